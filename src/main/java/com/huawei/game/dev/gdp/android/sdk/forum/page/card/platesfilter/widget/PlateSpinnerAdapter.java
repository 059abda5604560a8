/*
 * Binds a list of strings to a spinner. getView builds the closed spinner's label, reusing a
 * recycled view when its tag holds a ViewHolder2, and getDropDownView builds each row of the open
 * list. Both read a TextView with id android.R.id.text1 from the inflated layout and enlarge its
 * text when TextSizeUtils reports age adapter mode. The closed label takes its color from
 * PgsMomentCache inside PgsMomentPlateDetailActivity and is black elsewhere, while dropdown rows
 * switch between blue and black on the checked state.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card.platesfilter.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentPlateDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.game.dev.gdp.android.sdk.support.ScreenUtils;
import com.huawei.game.dev.gdp.android.sdk.support.TextSizeUtils;

import java.util.List;

public class PlateSpinnerAdapter extends ArrayAdapter<String> {

    private Context context;
    /**
     * Layout for the closed label. A value of 0 makes getView use
     * gdp_activity_pgs_moment_plate_sort_spinner_item, and the dropdown never reads it.
     */
    private int layoutRes;

    public PlateSpinnerAdapter(@NonNull Context context, @NonNull List<String> objects, int layoutRes) {
        super(context, layoutRes, objects);
        this.context = context;
        this.layoutRes = layoutRes;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        String item = this.getItem(position);
        TextView label;

        // A recycled view is reused only if it carries a ViewHolder2 tag. Any other view,
        // including a null one, is replaced by a fresh inflation.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder2)) {
            int rootRes = this.layoutRes == 0 ? R.layout.gdp_activity_pgs_moment_plate_sort_spinner_item : this.layoutRes;
            convertView = LayoutInflater.from(this.context).inflate(rootRes, null);
            // The inflated layout must hold a TextView with id text1, because the lines below call
            // methods on it without a null check.
            label = convertView.findViewById(android.R.id.text1);
            ViewHolder2 holder = new ViewHolder2();
            holder.label = label;
            if (TextSizeUtils.isAgeAdapterMode(context)) {
                TextSizeUtils.applyTextSize(context, label, context.getResources().getDimension(R.dimen.gdp_text_size_body2));
            }
            // Padding is cleared and the width capped at a third of the screen only when the view
            // is first built, so on a 1080 px wide screen the cap is 360 px. Reused views keep
            // both settings.
            label.setPadding(0, 0, 0, 0);
            // The tag lets later calls take the label from the holder instead of searching the
            // view tree again.
            convertView.setTag(holder);
            //限制选择框文本显示宽度
            label.setMaxWidth(ScreenUtils.getScreenWidth(context) / 3);
        } else {
            ViewHolder2 holder = (ViewHolder2) convertView.getTag();
            label = holder.label;
        }

        //设置item文本
        label.setText(item);

        Resources res = context.getResources();
        // The color is set on every bind, reused views included, so a change to the cached color
        // shows on the next bind. Color.parseColor throws IllegalArgumentException if the cached
        // string is not a color it can parse.
        if (context instanceof PgsMomentPlateDetailActivity) {
            String colorStr = PgsMomentCache.getInstance().getTextColor();
            int textColor = Color.parseColor(colorStr);
            label.setTextColor(textColor);
        } else {
            label.setTextColor(res.getColor(R.color.gdp_black));
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        String item = this.getItem(position);
        // convertView is ignored. Each dropdown row is inflated anew from its own layout, whatever
        // layoutRes holds.
        int rootRes = R.layout.hwspinner_dropdown_item;
        convertView = LayoutInflater.from(this.context).inflate(rootRes, null);
        TextView textView = convertView.findViewById(android.R.id.text1);
        if (TextSizeUtils.isAgeAdapterMode(context)) {
            TextSizeUtils.applyTextSize(context, textView, context.getResources().getDimension(R.dimen.emui_text_size_body1));
        }
        textView.setText(item);
        Resources resource = context.getResources();
        int textUnselected = resource.getColor(R.color.gdp_black);
        int textSelected = resource.getColor(R.color.gdp_comment_text_blue);
        // ColorStateList picks the first state set the view matches, so a checked row takes
        // gdp_comment_text_blue and any unchecked row takes gdp_black.
        int[][] states = new int[][]{new int[]{android.R.attr.state_checked}, new int[]{-android.R.attr.state_checked}};
        int[] colors = new int[]{textSelected, textUnselected};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        textView.setTextColor(colorStateList);
        return convertView;
    }


    /**
     * Holds the label of a view built in getView. A view carrying it as its tag counts as
     * reusable.
     */
    private static class ViewHolder2 {

        private TextView label;
    }
}
