/*
 * Builds the plate header from a sub-tab strip, a sort title, a sort spinner and an optional
 * search entry. setColumns creates one ColumnEntry and one tab for each PlateFilterTabInfo,
 * selects a tab, and loadColumn sets up the spinner for that tab's sort type before notifying the
 * ColumnSelectListener. Later tab changes arrive through b, and spinner picks arrive through the
 * item-selected listener; both update the matching ColumnEntry and notify the listener.
 * suppressSelection blocks spinner callbacks caused by programmatic setSelection calls until
 * markInitDone clears it. Subclasses provide the layout through getLayoutId, which is called while
 * the constructor is running.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card.platesfilter.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol.SafeClickListener;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentPlateDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentSearchActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.NamedLink;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.PlateFilterTabInfo;
import com.huawei.game.dev.gdp.android.sdk.support.DrawableColorUtils;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.game.dev.gdp.android.sdk.support.ScreenReaderUtils;
import com.huawei.game.dev.gdp.android.sdk.support.TextSizeUtils;
import com.huawei.game.dev.gdp.android.sdk.video.impl.VideoPlayManager;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * 板块详情页子标题栏，包含子Tab与排序下拉框
 */
public abstract class SectionDetailSubHead extends LinearLayout implements
        SubTabReselectListener, HwSubTabWidget.a_2 {
    /**
     * Kept parallel to tabInfos, so entry i belongs to tab i; setColumns rebuilds it.
     */
    protected List<ColumnEntry> columnEntries = new ArrayList<>();

    protected TextView titleView;

    /**
     * May be null when the layout has no spinner; initView then skips the listeners and the theme.
     */
    protected SectionDetailSpinner spinner;

    protected PlateSpinnerAdapter sortAdapter;

    private HwSubTabWidget subTab;

    /**
     * Must be set before setColumns, because loadColumn calls it without a null check.
     */
    private ColumnSelectListener columnListener;

    /**
     * Index of the selected tab, used by the spinner callback to find the ColumnEntry to update.
     */
    private int currentColumn = 0;

    /**
     * True at start and again after every loadColumn; only markInitDone sets it back to false.
     */
    private boolean suppressSelection = true;

    private List<PlateFilterTabInfo> tabInfos;

    public SectionDetailSubHead(Context context) {
        super(context);
        initView(context);
    }

    /**
     * position is passed on, but the ColumnEntry constructor does not store it.
     */
    protected ColumnEntry createColumn(String id, String title, int position) {
        return new ColumnEntry(id, title, position);
    }

    public SectionDetailSubHead(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.SectionDetailSubHead);
        typedArray.recycle();
        initView(context);
    }

    public SectionDetailSubHead(
            Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * selectedIndex is the sort option chosen for the tab; selected is true when loadColumn
     * produced the entry and false when a spinner pick did.
     */
    public static class ColumnEntry {
        private String id;

        private String name;

        private int selectedIndex = 0;

        private boolean selected = true;

        public String getId() {
            return id;
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public ColumnEntry(String skey, String name, int position) {
            this.id = skey;
            this.name = name;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }
    }

    /**
     * Index 0 is last post and index 1 is last comment; a tab's numeric sortType is used as an
     * index into this list.
     */
    @NonNull
    private List<String> defaultSortOptions(Context context) {
        List<String> data = new ArrayList<>();
        data.add(context.getResources().getString(R.string.gdp_section_last_post));
        data.add(context.getResources().getString(R.string.gdp_section_last_comment));
        return data;
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a malformed cached color; alpha 153 is
     * 60% of 255, used for the title and unselected tabs, while selected tabs and the indicator
     * use the full color.
     */
    private void applyTheme() {
        int accentColor = Color.parseColor(PgsMomentCache.getInstance().getTextColor());
        if (titleView != null) {
            int blackAlpha60 = DrawableColorUtils.withAlpha(accentColor, 153);
            titleView.setTextColor(blackAlpha60);
        }

        ColorStateList colorStateList = new ColorStateList(
                new int[][] {
                        new int[] {android.R.attr.state_selected},
                        new int[] {-android.R.attr.state_selected}
                },
                new int[] {
                        accentColor,
                        DrawableColorUtils.withAlpha(accentColor, 153)
                });
        subTab.setSubTabItemTextColors(colorStateList);
        subTab.setIndicatorColor(accentColor);

        // The spinner background is tinted only inside PgsMomentPlateDetailActivity, and the
        // disabled drawable replaces the default one when the spinner is disabled.
        if (getContext() instanceof PgsMomentPlateDetailActivity) {
            Drawable drawable = ContextCompat
                    .getDrawable(getContext(), R.drawable.hwspinner_default_emui);
            if (!spinner.isEnabled()) {
                drawable = ContextCompat
                        .getDrawable(getContext(), R.drawable.hwspinner_disabled_emui);
            }
            drawable.setTint(DrawableColorUtils.withAlpha(accentColor, 255));
            spinner.setBackground(drawable);
        }
    }

    @Override
    public void c(com.huawei.uikit.hwsubtab.widget.a_2 subTab) {
        // 重复选中tab时停止视频播放
        VideoPlayManager.getInstance().stop();
    }

    /**
     * Skips the update when currentColumn is beyond the list, as it is before setColumns has run.
     */
    private void applySelectedIndex(int index) {
        if (currentColumn < columnEntries.size()) {
            columnEntries.get(currentColumn).setSelectedIndex(index);
        }
    }

    @Override
    public void markInitDone() {
        suppressSelection = false;
    }

    /**
     * Has no bounds check, so the caller must pass a valid tab index.
     */
    public void setSelectedColumnIndex(int tabIndex) {
        setCurrentColumn(tabIndex);
        loadColumn(tabIndex, getContext());
    }

    /**
     * A null sortType hides the spinner and returns without notifying the listener; a non-numeric
     * one falls back to 0, so "1" selects last comment and "x" selects last post.
     */
    protected void loadColumn(int tabIndex, Context context) {
        String objectId = tabInfos.get(tabIndex).getSortType();
        if (objectId == null) {
            spinner.setVisibility(GONE);
            return;
        }
        spinner.setVisibility(VISIBLE);
        int position = 0;
        try {
            position = Integer.parseInt(objectId);
        } catch (NumberFormatException e) {
            position = 0;
        }

        List<String> options = defaultSortOptions(context);
        if (sortAdapter == null) {
            sortAdapter = new PlateSpinnerAdapter(context, options,
                    R.layout.gdp_activity_pgs_moment_plate_title_sort_spinner_item);
            spinner.setAdapter(sortAdapter);
        } else {
            sortAdapter.clear();
            sortAdapter.addAll(options);
        }
        spinner.setAdapter(sortAdapter);
        // Set just before setSelection so the spinner callback this triggers is ignored; the
        // listener is instead notified directly below, with selected set to true.
        suppressSelection = true;
        spinner.setSelection(position);
        ColumnEntry entry = columnEntries.get(tabIndex);
        entry.setSelectedIndex(position);
        entry.setSelected(true);
        columnListener.onColumnSelected(entry);
    }

    /**
     * Runs from the constructor, so getLayoutId is called before the subclass has finished
     * constructing.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(getLayoutId(), this);
        subTab = view.findViewById(R.id.forum_subtab);
        titleView = view.findViewById(R.id.txtSortPost);
        if (TextSizeUtils.isAgeAdapterMode(context)) {
            TextSizeUtils.applyTextSize(context, titleView,
                    context.getResources().getDimension(R.dimen.gdp_text_size_body2));
        }
        spinner = view.findViewById(R.id.forum_section_detail_subhead_options);

        View searchView = view.findViewById(R.id.forum_section_detail_searchview);
        ImageView searchIcon = view.findViewById(R.id.forum_section_detail_search_icon);
        if (searchView != null) {
            DrawableColorUtils.applyIconBackground(searchIcon, R.drawable.gdp_ic_public_search, false);
            searchView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    context.startActivity(new Intent(context, PgsMomentSearchActivity.class));
                }
            });
        }
        if (spinner == null) {
            return;
        }

        // 设置HwSpinner下拉列表阴影
        spinner.setListShadowEnabled(true);
        spinner.setListShadowSize(2);
        spinner.setListShadowColor(R.color.hwspinner_list_shadow_color);
        // The delegate is installed only if a screen reader is on when the view is built, and it
        // drops TYPE_VIEW_SELECTED events from the spinner.
        if (ScreenReaderUtils.getInstance().isScreenReaderEnabled()) {
            spinner.setAccessibilityDelegate(
                    new AccessibilityDelegate() {
                        @Override
                        public void sendAccessibilityEvent(View host, int eventType) {
                            if (eventType == AccessibilityEvent.TYPE_VIEW_SELECTED) {
                                // 禁止forcesendtype-view-selected
                                return;
                            }
                            super.sendAccessibilityEvent(host, eventType);
                        }
                    });
        }
        spinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> parent, View spView, int position, long id) {
                        // Recolors the chosen item view to the accent color, but only inside
                        // PgsMomentPlateDetailActivity.
                        if (spView instanceof TextView
                                && getContext() instanceof PgsMomentPlateDetailActivity) {
                            int accentColor = Color
                                    .parseColor(PgsMomentCache.getInstance().getTextColor());
                            ((TextView) spView).setTextColor(accentColor);
                        }
                        if (suppressSelection) {
                            // 页面初始化会点击一次，此处增加限制避免Spinner初始化会触发多次加载
                            Log2.warn("SectionDetailSubHead", "spinner initialization click");
                            return;
                        }
                        if (columnListener == null) {
                            return;
                        }
                        PlateFilterTabInfo columnEntry = tabInfos.get(currentColumn);
                        if (columnEntry == null) {
                            return;
                        }

                        // Stores the new sort index and marks the entry as not selected, which
                        // tells the listener that a sort change caused the call.
                        applySelectedIndex(position);
                        ColumnEntry entry = columnEntries.get(currentColumn);
                        entry.setSelected(false);
                        columnListener.onColumnSelected(entry);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

        spinner.setExtendClick(this);
        applyTheme();
    }

    /**
     * Ignores a position past the end: with 3 tabs, position 3 gives 2 < 3 and returns; negative
     * positions are not checked here.
     */
    public void selectColumnSafely(int position, Context context) {
        if (tabInfos == null || tabInfos.size() - 1 < position) {
            return;
        }
        setCurrentColumn(position);
        loadColumn(position, context);
    }

    /**
     * Columns must be non-empty, because columnEntries.get(selectedTab) runs even with zero tabs;
     * an out-of-range selectedTab such as -1 or 5 with 3 tabs becomes 0.
     */
    public void setColumns(Context context, List<PlateFilterTabInfo> columns, int selectedTab) {
        tabInfos = columns;
        columnEntries.clear();
        // Clears the widget's existing tabs so they stay in step with the cleared columnEntries.
        subTab.e();
        for (int i = 0; i < tabInfos.size(); i++) {
            PlateFilterTabInfo info = tabInfos.get(i);
            ColumnEntry entry = createColumn(info.getTabId(), info.getTabName(), i);
            columnEntries.add(entry);
            subTab.a(
                    new com.huawei.uikit.hwsubtab.widget.a_2(subTab, info.getTabName()), i, false);
        }

        if (selectedTab < 0 || selectedTab >= columnEntries.size()) {
            selectedTab = 0;
        }

        setHiAnalyticsData(columnEntries.get(selectedTab));
        setHwSubTabWidgetfirstColumNotAccessibility(selectedTab);
        selectColumnSafely(selectedTab, context);
        // The tab-change listener is attached only after the initial selection above.
        subTab.setOnSubTabChangeListener(this);
    }

    /**
     * Runs when the selected tab changes: the view model is enabled only for tab 0, then the tab's
     * sort options load and its analytics entry is recorded.
     */
    @Override
    public void b(com.huawei.uikit.hwsubtab.widget.a_2 subTab) {
        int selectedTab = subTab.b();
        PgsMomentCache.getInstance().getViewModel().setEnabled(selectedTab == 0);
        setSelectedColumnIndex(selectedTab);
        ColumnEntry entry = columnEntries.get(selectedTab);
        setHiAnalyticsData(entry);
    }

    @Override
    public void a(com.huawei.uikit.hwsubtab.widget.a_2 subTab) {
    }

    /**
     * Updates the widget before storing the index, so currentColumn matches the selected tab from
     * then on.
     */
    private void setCurrentColumn(int position) {
        subTab.setSubTabSelected(position);
        currentColumn = position;
    }

    /**
     * Stores a NamedLink whose name is the tab id, whose link is the tab name, and whose timestamp
     * is the current time, as the cache's start model.
     */
    private void setHiAnalyticsData(ColumnEntry entry) {
        PgsMomentCache.getInstance().setStartModel(
                NamedLink.newBuilder().setName(entry.getId()).setLink(entry.getName())
                        .setTimestamp(System.currentTimeMillis()).build());
    }

    /**
     * Only for tab 0 with a screen reader on, that tab's view stops sending TYPE_VIEW_SELECTED
     * events.
     */
    private void setHwSubTabWidgetfirstColumNotAccessibility(int selectedTab) {
        if (ScreenReaderUtils.getInstance().isScreenReaderEnabled() && subTab != null && selectedTab == 0
                && subTab.getSubTabCount() > 0
                && subTab.b(selectedTab) != null) {
            subTab
                    .b(selectedTab)
                    .setAccessibilityDelegate(
                            new AccessibilityDelegate() {
                                @Override
                                public void sendAccessibilityEvent(View host, int eventType) {
                                    if (eventType == AccessibilityEvent.TYPE_VIEW_SELECTED) {
                                        // 禁止forcesendtype-view-selected
                                        return;
                                    }
                                    super.sendAccessibilityEvent(host, eventType);
                                }
                            });
        }
    }

    /**
     * The layout must contain forum_subtab, which applyTheme and setColumns use without null
     * checks; the title, spinner and search views are null-checked.
     */
    abstract int getLayoutId();

    public void setSpinnerClickLisenter(ColumnSelectListener listener) {
        this.columnListener = listener;
    }

    /**
     * 栏目或排序方式变化时的回调
     */
    public interface ColumnSelectListener {
        void onColumnSelected(ColumnEntry column);
    }
}
