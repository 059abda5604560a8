package com.huawei.game.dev.gdp.android.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.huawei.game.dev.gdp.android.sdk.forum.view.NormalSearchView;
import com.huawei.game.dev.gdp.android.sdk.support.AppContextHolder;
import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The search screen's bar: what a search hands on to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumSearchBarTest {
    private final List<String> searches = new ArrayList<>();

    private int clears;

    private NormalSearchView bar;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContextHolder.getInstance().setContext(activity.getApplicationContext());
        bar = new NormalSearchView(activity);
        bar.addEventListener();
        bar.setOnSearchActionBarListener(new NormalSearchView.SearchActionBarListener() {
            @Override
            public void onSearchCleared() {
                clears++;
            }

            @Override
            public void onSearch(String searchText) {
                searches.add(searchText);
            }
        });
    }

    private void type(String query) {
        ((HwSearchView) bar.findViewById(R.id.search_view)).setQuery(query, false);
    }

    private void search(String query) {
        type(query);
        bar.findViewById(R.id.hwsearchview_search_text_button).performClick();
    }

    @Test
    public void theSearchButtonHandsOnTheQueryWithEachRunOfSpacesMadeOne() {
        search(" dragon \t\n quest");

        assertEquals(List.of(" dragon quest"), searches);
    }

    @Test
    public void aClearedQueryIsReportedAndNotSearched() {
        type("dragon");
        search("");

        assertEquals(List.of(), searches);
        assertEquals(1, clears);
    }
}
