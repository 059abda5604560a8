/*
 * Checks that RecyclerViewHelper reads the item count and the first and last visible rows, and
 * scrolls, in the same way for a LinearLayoutManager and a one-span StaggeredGridLayoutManager.
 * Both lists hold 100 fixed-height rows laid out on the 1080 by 1920 screen of
 * PageTestSupport.layOut.
 */
package com.huawei.page;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewHelperTest {
    /** 100 rows of 100 px; the screen is 1920 px high, so 20 show at a time. */
    private static RecyclerView list(RecyclerView.LayoutManager manager) {
        RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication());
        view.setLayoutManager(manager);
        view.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
                View row = new View(parent.getContext());
                // Rows are exactly 100 px high: 1920 / 100 = 19.2, so rows 0 to 19 are on screen,
                // with row 19 cut off at 1920.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 100;
            }
        });
        PageTestSupport.layOut(view);
        return view;
    }

    @Test
    public void scrollsAndReportsVisibleRowsForLinearAndStaggeredLists() {
        RecyclerView linear = list(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // One span makes the staggered grid lay rows out one per line, like the linear list, so
        // the same numbers are expected.
        RecyclerView grid = list(new StaggeredGridLayoutManager(1, RecyclerView.VERTICAL));
        for (RecyclerView view : new RecyclerView[] {linear, grid}) {
            RecyclerViewHelper helper = new RecyclerViewHelper(view);
            assertEquals(100, helper.getItemCount());
            assertEquals(0, helper.getFirstVisiblePosition());
            assertEquals(19, helper.getLastVisiblePosition());

            // Offset 0 puts row 50 at the top. Rows 50 to 99 take 5000 px, more than the screen,
            // so the list can scroll that far and the first visible row becomes 50.
            helper.scrollToPosition(50, 0);
            PageTestSupport.layOut(view);
            assertEquals(50, helper.getFirstVisiblePosition());
        }
    }
}
