/*
 * Checks the tab cards built from page JSON. render serves one page whose children are the given
 * JSON, renders it with auto-manage on the activity, and lays it out. TABS joins a bottomtabitem
 * strip of two buttons with a tabcontent pager of two pages, with position 1 selected. The tests
 * check that strip and pager follow each other, and that destroying the activity unbinds the pager
 * and silences card events.
 */
package com.huawei.page;

import static com.huawei.page.PageTestSupport.find;
import static com.huawei.page.PageTestSupport.layOut;
import static com.huawei.page.PageTestSupport.servePage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.huawei.page.parser.FLPageBundleLoader;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.jmessage.api.EventQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    private static final String BUTTONS = "[{'type':'tabbutton','name':'News'},{'type':'tabbutton','name':'Posts'}]";

    private static final String PAGES = "[{'type':'tabbutton','name':'news page'},{'type':'tabbutton','name':'posts page'}]";

    /**
     * selectedPosition 1 picks the second button and page, Posts and posts page.
     */
    private static final String TABS = "[{'type':'tabs','selectedPosition':1,'children':[{'type':'bottomtabitem',"
            + "'children':" + BUTTONS + "},{'type':'tabcontent','children':" + PAGES + "}]}]";

    /**
     * Kept so a test can drive the activity through pause, stop and destroy.
     */
    private ActivityController<AppCompatActivity> controller;

    private AppCompatActivity activity;

    private Frame frame;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = controller.get();
        frame = new Frame(activity);
        activity.setContentView(frame);
    }

    private void render(String children) throws Exception {
        servePage(activity, "{'pages':[{'children':" + children + "}]}");
        frame.render(PageInstanceManager.builder(activity)
                .enableAutoManage(activity)
                .setPageBundleLoader(FLPageBundleLoader.createBundleFromNetworkLoader(activity, "tabs"))
                .build());
        layOut(frame);
    }

    @Test
    public void subTabItemShowsOneTabPerButton() throws Exception {
        render("[{'type':'subtabitem','children':" + BUTTONS + "}]");

        TabLayout tabs = find(frame, TabLayout.class);
        assertEquals(2, tabs.getTabCount());
        // Each tab uses a custom view; its first text is expected to be the button's name.
        assertEquals("Posts", PageTestSupport.texts(tabs.getTabAt(1).getCustomView()).get(0));
    }

    @Test
    public void tabsJoinTheStripAndThePages() throws Exception {
        render(TABS);
        BottomNavigationView strip = find(frame, BottomNavigationView.class);
        ViewPager2 pager = find(frame, ViewPager2.class);

        // The default item reaches the strip, and the strip's selection moves the pager.
        assertEquals("News", strip.getMenu().getItem(0).getTitle().toString());
        // The test expects menu item ids to follow button positions, so the selected position 1
        // shows as id 1.
        assertEquals(1, strip.getSelectedItemId());
        assertEquals(1, pager.getCurrentItem());

        assertTrue(PageTestSupport.texts(pager).contains("posts page"));

        // Id 0 is the News button; layOut runs the posted page change before the check.
        strip.setSelectedItemId(0);
        layOut(frame);
        assertEquals(0, pager.getCurrentItem());

        // A swipe of the pages selects the strip's tab.
        pager.setCurrentItem(1);
        layOut(frame);
        assertEquals(1, strip.getSelectedItemId());
    }

    @Test
    public void destroyingTheOwnerUnbindsTheCardsAndEndsTheirEvents() throws Exception {
        render(TABS);
        BottomNavigationView strip = find(frame, BottomNavigationView.class);
        ViewPager2 pager = find(frame, ViewPager2.class);
        // Subscribes to MessageChannel on the "mq" queue of the jmessage component before destroy,
        // to catch any message cards send after it.
        EventQueue queue = ComponentRepository.getRepository().lookup("jmessage").create(EventQueue.class, "mq");
        List<Object> messages = new ArrayList<>();
        int id = queue.subscribe("MessageChannel", message -> messages.add(message.payload));

        // The selection after destroy would move the pager, and could send a message, if the cards
        // were still bound. The test expects no adapter and no message.
        controller.pause().stop().destroy();
        strip.setSelectedItemId(0);
        layOut(frame);
        // Unsubscribing ends the listener so it does not outlive this test.
        queue.unsubscribe(id);

        assertNull(pager.getAdapter());
        assertEquals(0, messages.size());
    }
}
