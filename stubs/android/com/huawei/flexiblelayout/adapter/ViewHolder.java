/* Stand-in for FlexibleLayout's row holder: a frame that gets the item's cell view on first bind. */
package com.huawei.flexiblelayout.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.FLCardData;

public class ViewHolder extends RecyclerView.ViewHolder {
    FLCell<FLCardData> cell;
    FLCardData boundData;

    public ViewHolder(View itemView) {
        super(itemView);
    }
}
