/*
 * Shows a list of strings in a focusable PopupWindow dropped below an anchor view and
 * right-aligned with it. The constructor inflates the content, fills its ListView through
 * MenuAdapter, measures it and builds the window. show() then uses that measured width to compute
 * the horizontal offset. Item clicks go to whatever listener setOnItemClickListener installs on
 * the list, while isShowing() and dismiss() forward to the window. The anchor is kept from
 * construction, and show() and dismiss() do nothing when it is null.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.support.CollectionUtil;
import com.huawei.game.dev.gdp.android.sdk.support.DensityUtil;
import com.huawei.game.dev.gdp.android.sdk.support.ScreenLayoutUtil;
import com.huawei.game.dev.gdp.android.sdk.support.TextSizeUtils;

import java.util.List;

/**
 * Popup window showing a list of menu items
 */
public class MenuPopup {
    private PopupWindow popupWindow;

    private ListView listView;

    private View anchorView;

    /**
     * Popup pop-up window hide
     */
    public void dismiss() {
        // Does nothing when no anchor was passed to the constructor, which matches show(): show()
        // never opens the window in that case.
        if (popupWindow != null && anchorView != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Set the list item click event to listview
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        if (listView != null) {
            listView.setOnItemClickListener(listener);
        }
    }

    /**
     * constructor
     */
    public MenuPopup(Context context, View anchor, List<String> menuNames) {
        // A null or empty list is rejected before anything is inflated, so every instance has at
        // least one row.
        if (CollectionUtil.isEmpty(menuNames)) {
            throw new IllegalArgumentException("menuNames can not be empty");
        }

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the PopupWindow hosts this content rather than an
        // existing view hierarchy.
        View contentView = layoutInflater.inflate(R.layout.gdp_pgsmoment_popupwindow_layout, null);

        listView = contentView.findViewById(R.id.pgsmoment_popupwindow_listview);
        listView.setAdapter(new MenuAdapter(context, menuNames));
        // The content is measured up front, with its rows, so that show() can read its measured
        // width before the window has ever been laid out.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // WRAP_CONTENT in both directions sizes the window to the content measured just above.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together with setFocusable, this lets the window take focus and react to touches outside
        // its bounds.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setElevation(50);// Set shadow

        this.anchorView = anchor;
    }

    /**
     * Whether the popup pop-up window is displayed
     */
    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    /**
     * Popup pop-up window
     */
    public void show() {
        if (popupWindow != null && anchorView != null) {
            // Example: with an anchor 120px wide and content measured at 300px, offsetX is -180,
            // so the popup's right edge lines up with the anchor's right edge.
            int offsetX = anchorView.getWidth() - popupWindow.getContentView().getMeasuredWidth();
            popupWindow.showAsDropDown(anchorView, offsetX, 0);
        }
    }

    /**
     * Produces one row per menu string, and each row's id is its position. A recycled row is
     * reconfigured completely on every call, so no state from its previous position carries over.
     */
    class MenuAdapter extends BaseAdapter {
        Context context;

        List<String> menuNames;

        public MenuAdapter(Context context, List<String> menuNames) {
            this.context = context;
            this.menuNames = menuNames;
        }

        @Override
        public int getCount() {
            return menuNames.size();
        }

        @Override
        public Object getItem(int position) {
            return menuNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // attachToRoot is false because the ListView attaches the returned row itself.
                convertView = LayoutInflater.from(context).inflate(R.layout.gdp_pgsmoment_popupwindow_listwindow, parent, false);
            }
            TextView textView = convertView.findViewById(R.id.tv_menu_item);
            ViewGroup.LayoutParams lp = textView.getLayoutParams();
            lp.width = (int) (2 * ScreenLayoutUtil.getScreenWidth(context));
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            textView.setLayoutParams(lp);
            // 12dp is converted to pixels on every bind and applied as padding on all four sides.
            int minPadding = DensityUtil.dpToPx(context, 12);
            textView.setPadding(minPadding, minPadding, minPadding, minPadding);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // The larger body1 size is applied only when TextSizeUtils.isHugeLevel3 reports true;
            // otherwise the row keeps the size from its layout.
            if (TextSizeUtils.isHugeLevel3(context)) {
                TextSizeUtils.applyTextSize(context, textView, context.getResources().getDimension(R.dimen.emui_text_size_body1));
            }
            textView.setText(menuNames.get(position));
            return convertView;
        }
    }
}
