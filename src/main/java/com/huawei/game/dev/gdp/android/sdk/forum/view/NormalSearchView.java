/*
 * Builds a search title bar: it inflates a layout holding an HwSearchView, a search text button, a
 * back icon and a close icon, then styles them either with fixed theme colors or with shades of a
 * text color read from PgsMomentCache. A search starts from the button, the keyboard's search
 * action or an Enter key press. Each path reads the query, rejects an empty one with a toast,
 * collapses whitespace runs and hands the result to the registered SearchActionBarListener. The
 * constructor only builds and styles the views; the editor and query-change listeners are attached
 * only when addEventListener is called afterwards.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol.SafeClickListener;
import com.huawei.game.dev.gdp.android.sdk.support.ActivityCloser;
import com.huawei.game.dev.gdp.android.sdk.support.DrawableColorUtils;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.game.dev.gdp.android.sdk.support.TextSizeUtils;
import com.huawei.game.dev.gdp.android.sdk.support.ToastHelper;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;

/*
 * 搜索标题栏自定义组件
 */
public class NormalSearchView extends LinearLayout {
    /**
     * Kept from the constructor and used throughout for resources, system services and the back
     * action.
     */
    private Context context;
    /**
     * Its focusable-in-touch-mode flag also works as a marker: performSearch clears it after an
     * Enter-key search and onQueryTextChange sets it back.
     */
    private View searchViewContainer;
    private HwSearchView searchView;
    private EditText searchSrcText;
    private HwButton searchButton;
    /**
     * Null until setOnSearchActionBarListener is called; while null, nonempty searches and cleared
     * text are not reported to anyone.
     */
    private SearchActionBarListener actionBarListener;

    /**
     * Must run after context is assigned, since every lookup below goes through it. Views inside
     * the HwSearchView are looked up by its internal ids, so they are found on searchView rather
     * than on the inflated root.
     */
    private void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout directly to this LinearLayout.
        View view = layoutInflater.inflate(R.layout.gdp_search_normal_searchview, this);
        searchView = view.findViewById(R.id.search_view);
        ImageView searchIcon =
            searchView.findViewById(R.id.hwsearchview_search_src_icon);
        ImageView searchCancel =
            searchView.findViewById(R.id.search_close_btn);
        ImageView backIcon = view.findViewById(R.id.back_button);
        ImageView closeIcon = view.findViewById(R.id.gdp_pgs_moment_search_close);
        LinearLayout searchPlate = (LinearLayout) searchView
            .findViewById(R.id.search_plate);
        TextView divider = (TextView) searchView
            .findViewById(R.id.hwsearchview_search_list_divider);
        if (closeIcon != null) {
            // The close icon appears only when the cached style is not the default one.
            closeIcon.setVisibility(PgsMomentCache.getInstance().isDefaultStyle() ? View.GONE : View.VISIBLE);
            DrawableColorUtils.applyIconBackground(closeIcon, R.drawable.gdp_ic_public_close, false);
            closeIcon.setOnClickListener(NormalSearchView::onCloseClicked);
        }
        if (backIcon != null) {
            backIcon.setOnClickListener(this::onBackClicked);
        }
        searchButton = view.findViewById(R.id.hwsearchview_search_text_button);
        // At the largest font-scale level the button text is set to the body2 size so it fits the
        // bar; the same is done for the input text below.
        if (TextSizeUtils.isHugeLevel3(context)) {
            TextSizeUtils.applyTextSize(context, searchButton,
                context.getResources().getDimension(R.dimen.emui_text_size_body2));
        }
        searchButton.setText(context.getResources().getString(R.string.gdp_forum_search_title_activity));
        // Expands the search view at once so the text field is shown instead of a collapsed icon.
        searchView.onActionViewExpanded();
        searchView.setQueryHint(context.getString(R.string.gdp_forum_search_post_hint));
        // The button search passes false, so the cursor and focus state are left as they are.
        searchButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                startSearch(false);
            }
        });
        searchSrcText = (EditText) searchView
            .findViewById(R.id.search_src_text);
        if (searchSrcText != null) {
            // Caps the query at 50 characters; longer typed or pasted text is cut off by the
            // filter.
            searchSrcText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(50)});
        }
        if (TextSizeUtils.isHugeLevel3(context)) {
            TextSizeUtils.applyTextSize(context, searchSrcText,
                context.getResources().getDimension(R.dimen.emui_text_size_body2));
        }
        searchSrcText.setHint(context.getString(R.string.gdp_forum_search_post_hint));
        // Default style: fixed theme colors for the button, bar background, plate, icons, input
        // text and divider.
        if (PgsMomentCache.getInstance().isDefaultStyle()) {
            searchButton.setTextColor(ContextCompat.getColor(context, R.color.gdp_control_focused_outline));
            this.setBackgroundColor(ContextCompat.getColor(context, R.color.gdp_card_panel_bg));
            Drawable searchPlateDrawable = ContextCompat.getDrawable(context, R.drawable.gdp_normal_searchview_bg);
            searchPlateDrawable.setTint(ContextCompat.getColor(context, R.color.gdp_black_alpha_5));
            searchPlate.setBackground(searchPlateDrawable);
            int iconColor = ContextCompat.getColor(context, R.color.gdp_black_alpha_60);

            Drawable searchIconDrawable = ContextCompat.getDrawable(context, R.drawable.gdp_ic_public_search);
            searchIconDrawable.setTint(iconColor);
            searchIcon.setImageDrawable(searchIconDrawable);

            Drawable searchCancelDrawable = ContextCompat.getDrawable(context, R.drawable.gdp_ic_public_cancel);
            searchCancelDrawable.setTint(iconColor);
            searchCancel.setImageDrawable(searchCancelDrawable);

            // 设置I级文本颜色
            searchSrcText.setTextColor(ContextCompat.getColor(context, R.color.gdp_black));
            searchSrcText.setHintTextColor(iconColor);

            divider.setBackgroundColor(ContextCompat.getColor(context, R.color.gdp_black_alpha_20));
        } else {
            // Custom style: every color comes from the cached text color string, which
            // Color.parseColor must be able to parse or it throws IllegalArgumentException.
            DrawableColorUtils.applyIconBackground(backIcon, R.drawable.gdp_ic_public_back, false);
            int textMainColor = Color.parseColor(PgsMomentCache.getInstance().getTextColor());
            // Three alpha variants of the same text color: the first tints the search plate, the
            // second the divider, the third the hint, search icon and cancel icon.
            int primaryColor = DrawableColorUtils.withAlpha(textMainColor, 0x0D);
            int slightDivider = DrawableColorUtils.withAlpha(textMainColor, 0x33);
            int hintColor = DrawableColorUtils.withAlpha(textMainColor, 0x99);
            Drawable searchPlateDrawable = ContextCompat.getDrawable(context, R.drawable.gdp_normal_searchview_bg);
            searchPlateDrawable.setTint(primaryColor);
            searchPlate.setBackground(searchPlateDrawable);

            searchSrcText.setHintTextColor(hintColor);
            searchSrcText.setTextColor(textMainColor);

            Drawable searchIconDrawable = ContextCompat.getDrawable(context, R.drawable.gdp_ic_public_search);
            searchIconDrawable.setTint(hintColor);
            searchIcon.setImageDrawable(searchIconDrawable);

            Drawable searchCancelDrawable = ContextCompat.getDrawable(context, R.drawable.gdp_ic_public_cancel);
            searchCancelDrawable.setTint(hintColor);
            searchCancel.setImageDrawable(searchCancelDrawable);

            divider.setBackgroundColor(slightDivider);
            searchButton.setTextColor(textMainColor);
        }

        searchViewContainer = view.findViewById(R.id.search_view_container);
    }

    /**
     * Attaches the keyboard and query-change listeners; call it once after construction, since the
     * constructor does not. If searchView was not found it only writes a debug log.
     */
    public void addEventListener() {
        if (searchView == null) {
            Log2.debug("GdpNormalSearchView", "addEventListener: mSearchView is null");
            return;
        }
        if (searchSrcText != null) {
            searchSrcText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                    // The keyboard's search action searches without touching the cursor state.
                    if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                        startSearch(false);
                    } else {
                        // Only the first key-down of Enter counts; key-up events and auto-repeats
                        // fall through, so one press triggers one search.
                        boolean pressedEnterKey = event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                            && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0;
                        if (!pressedEnterKey) {
                            // 不响应非搜索键或Enter 键
                            return false;
                        }
                        // Passing true makes performSearch hide the cursor and mark the container
                        // non-focusable in touch mode.
                        startSearch(true);
                    }
                    // 搜索后把焦点放到搜索按钮
                    searchButton.requestFocus();
                    // Returning true consumes the action so the editor does not handle it further.
                    return true;
                }
            });
        } else {
            Log2.debug("GdpNormalSearchView", "addEventListener: mSearchView.getSearchSrcTextView() is null");
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to SearchView's default handling; searches
                // here go through the editor listener and the button.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (actionBarListener != null) {
                    // A non-focusable container means an Enter-key search hid the cursor, so any
                    // text change shows it again and restores focusability. For example, after
                    // searching with Enter and then deleting one letter, the cursor reappears.
                    boolean isCursorInvisible = searchSrcText != null && searchViewContainer != null
                        && !searchViewContainer.isFocusableInTouchMode();
                    if (isCursorInvisible) {
                        searchSrcText.setCursorVisible(true);
                        searchViewContainer.setFocusableInTouchMode(true);
                    }
                    // Only a change to empty text is reported, through onSearchCleared; nonempty
                    // changes are not passed on.
                    if (TextUtils.isEmpty(newText)) {
                        actionBarListener.onSearchCleared();
                    }
                }
                // Always reports the change as handled, whether or not a listener is set.
                return true;
            }
        });
    }

    /**
     * Static because it needs no instance state; closing is delegated to ActivityCloser.
     */
    private static void onCloseClicked(View v) {
        ActivityCloser.close();
    }

    private void onBackClicked(View view) {
        // Only an Activity context can be asked to go back; with any other context the tap does
        // nothing.
        if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }

    private void startSearch(boolean needHandleLongClick) {
        // Logs the start time in milliseconds at warn level before any checks, so a timestamp is
        // written even when the query turns out empty.
        Log2.warn("GdpNormalSearchView", "TIME_COST searchlist_begin time = " + System.currentTimeMillis());
        if (searchView == null) {
            return;
        }
        // getQuery returns a CharSequence; String.valueOf turns it into the text passed on.
        String searchText = String.valueOf(searchView.getQuery());
        performSearch(needHandleLongClick, searchText);
    }

    /**
     * Rejects an empty query with an asynchronous toast and stops. Otherwise, only when a listener
     * is set, it hides the cursor for an Enter-key search, normalizes whitespace, calls onSearch
     * and takes focus off the input.
     */
    private void performSearch(boolean needHandleLongClick, String text) {
        if (TextUtils.isEmpty(text)) {
            ToastHelper.showAsync(context.getString(R.string.gdp_forum_search_content_empty));
            return;
        } else {
            if (actionBarListener != null) {
                if (needHandleLongClick && searchSrcText != null && searchViewContainer != null) {
                    searchSrcText.setCursorVisible(false);
                    searchViewContainer.setFocusableInTouchMode(false);
                }
                String includeSpace = "\\s+";
                // Each run of whitespace becomes one space, but the ends are not trimmed. For
                // example, "a" followed by a tab and two spaces and then "b" becomes "a b", two
                // leading spaces before "a" become one, and a whitespace-only query passes the
                // empty check and is sent as a single space.
                String searchStr = text.replaceAll(includeSpace, " ");
                actionBarListener.onSearch(searchStr);
                // Runs after onSearch, so the input loses focus once the query has been handed
                // over.
                searchSrcText.clearFocus();
            }
        }
    }

    /**
     * The context is saved before initViews, which reads it for every lookup and resource.
     */
    public NormalSearchView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * 设置ActionBar上搜索框的监听器接口
     *
     * @param listener 搜索监听器接口
     */
    public void setOnSearchActionBarListener(SearchActionBarListener listener) {
        // Read at event time, so it may be set before or after addEventListener.
        this.actionBarListener = listener;
    }

    /**
     * Callbacks to the owner: onSearch gets the nonempty query with whitespace collapsed, and
     * onSearchCleared fires when the text becomes empty.
     */
    public interface SearchActionBarListener {
        void onSearchCleared();

        void onSearch(String searchText);
    }
}
