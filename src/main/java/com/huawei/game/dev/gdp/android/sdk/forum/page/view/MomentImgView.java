/*
 * Shows a post's images either as one large banner or as a MomentGridView, both inflated from one
 * layout. setImages derives the grid cell size from the container width and shows exactly one of
 * the two views. It sizes the banner from the image's aspect ratio, and either routes taps to a
 * preview opened at the tapped index or clears click handling. The list passed in is kept by
 * reference for building that preview. The banner reads showGif only while binding.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.view.GdpForumLineImageView;
import com.huawei.game.dev.gdp.android.sdk.imageloader.bean.ImageInfo;
import com.huawei.game.dev.gdp.android.sdk.media.api.ImageBean;
import com.huawei.game.dev.gdp.android.sdk.support.CollectionUtil;
import com.huawei.game.dev.gdp.android.sdk.support.ForumImageUtil;
import com.huawei.game.dev.gdp.android.sdk.support.ImageOptions2;
import com.huawei.game.dev.gdp.android.sdk.support.ImagePreviewLauncher;
import com.huawei.game.dev.gdp.android.sdk.support.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子的图片控件，单张大图或九宫格显示
 *
 */
public class MomentImgView extends LinearLayout {

    // 单张大图
    private GdpForumLineImageView bannerImage;

    // 多张小图
    private MomentGridView picGrid;

    // 九宫格内的格子大小
    private int cellSize;

    private List<ImageInfo> images;

    private boolean showGif = false;

    public MomentImgView(Context context) {
        this(context, null);
    }

    public MomentImgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MomentImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.gdp_activity_pgs_moment_dynamic_img, this);
        bannerImage = findViewById(R.id.forum_post_monent_banner);
        picGrid = findViewById(R.id.forum_post_moment_pics);
    }

    /**
     * 传入必要信息进行绑定，
     *
     * @param images         图片列表
     * @param containerWidth MomentImgView的父view宽度
     * @param enablePreview  是否可点击预览图片
     */
    public void setImages(List<ImageInfo> images, int containerWidth, boolean enablePreview) {
        // A null or empty list returns early and leaves the images, visibility and listeners
        // already bound unchanged.
        if (CollectionUtil.isEmpty(images)) {
            return;
        }
        this.images = images;
        cellSize = calcCellSize(containerWidth);
        if (images.size() == 1) {
            bannerImage.setVisibility(View.VISIBLE);
            picGrid.setVisibility(View.GONE);
            bindSingleImage(images.get(0));
        } else {
            bannerImage.setVisibility(View.GONE);
            picGrid.setVisibility(View.VISIBLE);
            bindImages(images);
        }
        // Both views get listeners, whichever is visible; a grid position matches the full list
        // index because the grid shows the first nine in order.
        if (enablePreview) {
            bannerImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPreview(0);
                }
            });

            // Needed because MomentGridView.onTouchEvent ignores touches while not clickable.
            picGrid.setClickable(true);
            picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    openPreview(position);
                }
            });
        } else {
            bannerImage.setOnClickListener(null);
            bannerImage.setClickable(false);
            picGrid.setOnItemClickListener(null);
            picGrid.setClickable(false);
        }
    }

    // 预览多图
    private void openPreview(int pos) {
        // Copies URL, size and thumbnail of every image, not only the nine shown, into ImageBean
        // objects, then opens the preview at pos.
        ArrayList<ImageBean> imageBeen = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            ImageInfo imageInfo = images.get(i);
            ImageBean imageBean = new ImageBean();
            imageBean.setImgUrl(imageInfo.getImgUrl());
            imageBean.setWidth(imageInfo.getWidth());
            imageBean.setHeight(imageInfo.getHeight());
            imageBean.setThumbnail(imageInfo.getThumbnail());
            imageBeen.add(imageBean);
        }
        ImagePreviewLauncher.launch(getContext(), pos, imageBeen, true);
    }

    // 计算九宫格内的格式子大小
    private int calcCellSize(int containerWidth) {
        // Three cells share the width less two gaps: containerWidth 330 and a 12px gap give (330 -
        // 24) / 3 = 102.
        Context context = getContext();
        int space = context.getResources().getDimensionPixelSize(R.dimen.gdp_margin_s);
        return (containerWidth - 2 * space) / 3;
    }

    // 对单张大图进行绑定，根据图片宽高显示合适大小
    private void bindSingleImage(ImageInfo imageInfo) {
        int finalWidth, finalHeight;
        int width = imageInfo.getWidth(), height = imageInfo.getHeight();
        Context context = getContext();
        int space = context.getResources().getDimensionPixelSize(R.dimen.gdp_margin_s);

        // The base side is two cells plus one gap, (102 + 12) * 2 = 228, and a missing width or
        // height gives a 228 square.
        if (width <= 0 || height <= 0) {
            finalWidth = finalHeight = (cellSize + space) * 2;
        } else if (width > height) {
            // 横向长图
            finalHeight = (cellSize + space) * 2;
            // Landscape: height is the base side and width at most 4:3 of it, cut to the real
            // aspect when the image is narrower; 1600x900 keeps 304 since its scaled width is 405,
            // while 1000x900 gets 253.
            finalWidth = (int) (finalHeight * (4.0 / 3));
            // 判断长图比例是否过大
            int imageScaledWidth = width * finalHeight / height;
            if (finalWidth > imageScaledWidth) {
                finalWidth = imageScaledWidth;
            }
        } else {
            // 竖向长图
            finalWidth = (cellSize + space) * 2;
            // Portrait and square images mirror this, with width as the base side and height at
            // most 4:3 of it; a square image gives 228 by 228.
            finalHeight = (int) (finalWidth * (4.0 / 3));
            // 判断长图比例是否过大
            int imageScaledHeight = height * finalWidth / width;
            if (finalHeight > imageScaledHeight) {
                finalHeight = imageScaledHeight;
            }
        }

        // The existing layout params are updated in place, so fields other than width and height
        // are kept.
        LinearLayout.LayoutParams lp = (LayoutParams) bannerImage.getLayoutParams();
        lp.width = finalWidth;
        lp.height = finalHeight;
        bannerImage.setLayoutParams(lp);
        String imgUrl = TextUtils.isEmpty(imageInfo.getThumbnail()) ? imageInfo.getImgUrl() : imageInfo.getThumbnail();
        if (showGif) {
            ImageUtils.loadImage(imgUrl, new ImageOptions2.Builder().setImageView(bannerImage)
                    .setPlaceholderId(R.drawable.gdp_placeholder_base_right_angle).build());
        } else {
            ForumImageUtil.displayImage(bannerImage, imgUrl);
        }
    }

    // 对九宫格进行绑定
    private void bindImages(List<ImageInfo> images) {
        picGrid.setImages(images, cellSize);
    }

    /**
     * The grid reads the flag on each cell bind, but the banner reads it only in bindSingleImage,
     * so the banner changes at the next setImages.
     */
    public void setShowGif(boolean isShow) {
        this.showGif = isShow;
        picGrid.setShowGif(showGif);
    }
}
