/*
 * Grid of image thumbnails that lays out all its rows instead of scrolling, for use inside another
 * layout. setImages copies the list, fixes every cell to the given square size, picks the column
 * count and installs a fresh adapter. The adapter shows at most nine images and loads each through
 * one of two image loaders, chosen by showGif. Touches are reported unhandled when the grid is not
 * clickable or when they land outside every item, so a parent can react.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.view.GdpForumLineImageView;
import com.huawei.game.dev.gdp.android.sdk.imageloader.bean.ImageInfo;
import com.huawei.game.dev.gdp.android.sdk.support.DensityUtil;
import com.huawei.game.dev.gdp.android.sdk.support.ForumImageUtil;
import com.huawei.game.dev.gdp.android.sdk.support.ImageOptions2;
import com.huawei.game.dev.gdp.android.sdk.support.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 不可滚动的，默认3列的gridView
 *
 */
public class MomentGridView extends GridView {
    // 图片大小
    private int itemSize;

    /**
     * Own copy filled by setImages, so later changes to the caller's list do not reach the
     * adapter.
     */
    private List<ImageInfo> images;

    private boolean showGif = false;

    public MomentGridView(Context context) {
        super(context);
        initView();
    }

    public MomentGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MomentGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        configureGrid();
        initImageList();
    }

    private void initImageList() {
        images = new ArrayList<>();
    }

    /**
     * Three columns with 4dp gaps by default; NO_STRETCH keeps cells at the column width and
     * leaves spare width at the side.
     */
    private void configureGrid() {
        // 设置列数
        setNumColumns(3);
        // 设置横向间隔、纵向间隔
        setHorizontalSpacing(DensityUtil.dpToPx(getContext(), 4));
        setVerticalSpacing(DensityUtil.dpToPx(getContext(), 4));
        // 不在拉伸列，如有多余，放在边上
        setStretchMode(NO_STRETCH);
    }

    /**
     * Exactly four images use two columns, a 2 by 2 block; other counts use three, so five images
     * become rows of three and two. A new adapter is set on every call, so all cells bind again.
     */
    public void setImages(List<ImageInfo> images, int cellSize) {
        this.itemSize = cellSize;
        this.images.clear();
        this.images.addAll(images);
        setColumnWidth(cellSize);
        // 4张图用2列显示
        setNumColumns(images.size() == 4 ? 2 : 3);
        setAdapter(new ImageAdapter());
    }

    private class ImageAdapter extends BaseAdapter {
        /**
         * Capped at nine, so images past the ninth never appear in the grid.
         */
        @Override
        public int getCount() {
            // 最多显示九张图
            return images.size() <= 9 ? images.size() : 9;
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the holder kept in the view's tag when a cell is recycled; each cell gets
            // itemSize square LinearLayout params and loads the thumbnail when one exists, else
            // the full image URL.
            ViewHolder2 holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.gdp_activity_pgs_moment_dynamic_item, parent, false);
                holder = new ViewHolder2();
                holder.image = convertView.findViewById(R.id.forum_post_card_moment_item_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            GdpForumLineImageView image = holder.image;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemSize,
                    itemSize);
            image.setLayoutParams(lp);
            ImageInfo imageInfo = images.get(position);

            String imgUrl = TextUtils.isEmpty(imageInfo.getThumbnail()) ? imageInfo
                    .getImgUrl() : imageInfo.getThumbnail();
            // showGif is read when a cell binds, so changing it affects only cells bound
            // afterwards.
            if (showGif) {
                ImageUtils.loadImage(imgUrl, new ImageOptions2.Builder().setImageView(image)
                        .setPlaceholderId(R.drawable.gdp_placeholder_base_right_angle).build());
            } else {
                ForumImageUtil.displayImage(image, imgUrl);
            }

            return convertView;
        }
    }

    private static class ViewHolder2 {
        GdpForumLineImageView image;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec holds beside its mode bits;
        // with AT_MOST the grid measures to its full content height, so every row is shown.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the touch to the parent.
        if (!isClickable()) {
            return false;
        }

        // A touch where pointToPosition gives -1 still updates the grid's own touch state but is
        // reported unhandled.
        if (pointToPosition((int) ev.getX(), (int) ev.getY()) == -1) {
            super.onTouchEvent(ev);
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setShowGif(boolean isShow) {
        this.showGif = isShow;
    }

}
