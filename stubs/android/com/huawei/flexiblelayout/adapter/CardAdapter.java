/*
 * Stand-in for FlexibleLayout's RecyclerView adapter over a data source (see FLEngine): one row
 * per item of all groups, a view type per type name, the cell built on the row's first bind and
 * unbound when the row is recycled.
 */
package com.huawei.flexiblelayout.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.data.FLDataSource;
import com.huawei.flexiblelayout.data.FLNodeData;

import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<ViewHolder> {
    private final FLDataSource dataSource;
    private final List<String> viewTypes = new ArrayList<>();
    private FLayout layout;
    private final Runnable observer = this::notifyDataSetChanged;

    public CardAdapter(FLDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /** The layout whose context the cells are built and bound with. */
    public void setLayout(FLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        dataSource.addObserver(observer);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        dataSource.removeObserver(observer);
    }

    @Override
    public int getItemCount() {
        return dataSource.getSize();
    }

    @Override
    public int getItemViewType(int position) {
        String type = dataSource.getData(position).getType();
        int index = viewTypes.indexOf(type);
        if (index < 0) {
            viewTypes.add(type);
            index = viewTypes.size() - 1;
        }
        return index;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(frame);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FLContext context = new FLContext(layout, holder.itemView.getContext());
        FLNodeData item = dataSource.getData(position);
        FLDataGroup group = dataSource.getDataGroupByPosition(position);
        FLCardData data = NodeContainer.cellData(FLEngine.getInstance(context.getContext()), item);
        ViewGroup frame = (ViewGroup) holder.itemView;
        boolean isNode = data instanceof FLNodeData;
        if (holder.cell == null || (isNode && holder.boundData != data)) {
            if (holder.cell != null) {
                holder.cell.performUnbind(context);
            }
            frame.removeAllViews();
            holder.cell = NodeContainer.newCell(context, item);
            if (holder.cell == null) {
                return;
            }
            android.view.View view = holder.cell.performBuild(context, data, frame);
            if (view != null) {
                frame.addView(view);
            }
        }
        holder.boundData = data;
        NodeContainer.bind(context, group, position - dataSource.getGroupStart(group), holder.cell, data);
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        if (holder.cell != null) {
            holder.cell.performUnbind(new FLContext(layout, holder.itemView.getContext()));
        }
    }
}
