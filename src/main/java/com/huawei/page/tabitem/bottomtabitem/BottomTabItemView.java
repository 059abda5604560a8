/*
 * Adapts a BottomNavigationView to the TabItemView contract. Each tab-button cell becomes a menu
 * item whose id is its position and whose label is the data's name. Its icon is loaded
 * asynchronously through the engine's image loader service and set when the load succeeds.
 * Selecting a position selects the menu item with that id. One listener object serves both
 * selection and reselection, turning them into selected, unselected and reselected callbacks while
 * remembering the previous selection. Text styles come from the first tab button's style names,
 * resolved as style resources of the app package.
 */
package com.huawei.page.tabitem.bottomtabitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.flexiblelayout.services.imageloader.ImageLoaderService;
import com.huawei.flexiblelayout.services.imageloader.ImageOptions;
import com.huawei.page.tabitem.TabItemView;
import com.huawei.page.tabitem.tabbutton.TabButtonData;

public class BottomTabItemView implements TabItemView {

    private static final String LOG_TAG = "BottomTabItemView";

    private final Context context;

    private final BottomNavigationView navigationView;

    private boolean styleApplied;

    public BottomTabItemView(@NonNull BottomNavigationView navigationView) {
        this.context = navigationView.getContext();
        this.navigationView = navigationView;

        // Do not use color effect.
        navigationView.setItemIconTintList(null);
        // Default visible all text.
        navigationView.setLabelVisibilityMode(1);
    }

    @Override
    public void addChild(@NonNull FLCell<FLCardData> cell, int position) {
        // Cells with other data produce no menu item, so nothing exists to select or to receive an
        // icon at that position.
        if (!(cell.getData() instanceof TabButtonData)) {
            return;
        }
        TabButtonData tabButtonData = (TabButtonData) cell.getData();
        applyTextStyles(tabButtonData);
        // The position doubles as the item id, which setCurrentPosition, setMenuItemIcon and the
        // listener all rely on; position 2 becomes item id 2, and selecting it reports 2.
        navigationView.getMenu()
                .add(Menu.NONE, position, Menu.NONE, tabButtonData.getName());

        ImageOptions options = new ImageOptions();
        options.setUrl(tabButtonData.getIcon());

        // The icon arrives later and is looked up by id at that time. If the menu was cleared in
        // between, setMenuItemIcon finds no item and does nothing. If it was rebuilt with an item
        // at the same id, that new item receives the icon.
        FLEngine.getInstance(context).getService(ImageLoaderService.class).getImageLoader()
                .load(context, options).addOnSuccessListener(drawable -> {
                    setMenuItemIcon(position, drawable);
                });
    }

    @Override
    public void setCurrentPosition(int position) {
        navigationView.setSelectedItemId(position);
    }

    @Override
    public void setPositionOffset(int position, float positionOffset,
            int positionOffsetPixels) {
        // Do nothing, This type of tabItem does not support displacement offsets.
    }

    @Override
    public void setOnTabSelectedListener(@NonNull OnTabSelectedListener listener) {
        NavigationSelectListenerImpl impl = new NavigationSelectListenerImpl(listener);
        navigationView.setOnNavigationItemSelectedListener(impl);
        navigationView.setOnNavigationItemReselectedListener(impl);
    }

    @NonNull
    @Override
    public ViewGroup getView() {
        return navigationView;
    }

    @Override
    public void removeAllChild() {
        // Clearing the menu does not reset styleApplied, so rebuilt tabs keep the styles chosen
        // the first time.
        navigationView.getMenu().clear();
    }

    private void setMenuItemIcon(int position, Drawable drawable) {
        MenuItem menuItem = navigationView.getMenu().findItem(position);
        if (menuItem == null) {
            return;
        }
        menuItem.setIcon(drawable);
    }

    private void applyTextStyles(TabButtonData data) {
        // Only the first TabButtonData ever added styles the view; style names on later buttons
        // are ignored.
        if (styleApplied) {
            return;
        }
        styleApplied = true;

        String normalStyle = data.getNormalStyle();
        if (!TextUtils.isEmpty(normalStyle)) {
            // getIdentifier returns 0 when no style of that name exists in the package, and that 0
            // is passed straight to the setter.
            int styleId = context.getResources().getIdentifier(normalStyle, "style",
                    context.getPackageName());
            navigationView.setItemTextAppearanceInactive(styleId);
        }

        String selectedStyle = data.getSelectedStyle();
        if (!TextUtils.isEmpty(selectedStyle)) {
            int styleId = context.getResources().getIdentifier(selectedStyle, "style",
                    context.getPackageName());
            navigationView.setItemTextAppearanceActive(styleId);
        }
    }

    private static class NavigationSelectListenerImpl
            implements BottomNavigationView.OnNavigationItemSelectedListener,
            BottomNavigationView.OnNavigationItemReselectedListener {

        /**
         * -1 means nothing has been selected yet, so the first selection reports no unselect.
         */
        private int selectedPosition = -1;

        private OnTabSelectedListener listener;

        public NavigationSelectListenerImpl(@NonNull OnTabSelectedListener listener) {
            this.listener = listener;
        }

        /**
         * A reselection is passed on without changing selectedPosition.
         */
        @Override
        public void onNavigationItemReselected(@NonNull MenuItem item) {
            Log.i(LOG_TAG, "onNavigationItemReselected, " + item.getItemId());
            listener.onTabReSelected(item.getItemId());
        }

        /**
         * The new tab is reported before the old one is unselected. For example, selecting id 1
         * and then id 3 gives onTabSelected(1), then onTabSelected(3) followed by
         * onTabUnSelected(1). Returning true tells the navigation view to show the item as
         * selected.
         */
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            Log.i(LOG_TAG, "onNavigationItemSelected, " + item.getItemId());
            listener.onTabSelected(item.getItemId());
            if (selectedPosition != -1) {
                listener.onTabUnSelected(selectedPosition);
            }
            selectedPosition = item.getItemId();
            return true;
        }
    }
}
