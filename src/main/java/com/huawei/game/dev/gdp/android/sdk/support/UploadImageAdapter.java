/*
 * Backs the grid of images picked for a new post, with a trailing add tile while there is room.
 * The images list is the single source for both the item count and binding. onBindViewHolder
 * renders each image with delete and preview actions, or renders the add tile. Changes are
 * reported to an EditMomentFragment.ImageListener, which is asked to add images and told whether
 * more fit. The drag callbacks reorder the list in place through onItemMove.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol.SafeClickListener;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentImagePreviewActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.EditMomentFragment;
import com.huawei.game.dev.gdp.android.sdk.forum.request.UploadImageData;
import com.huawei.game.dev.gdp.android.sdk.media.api.ImageBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 上传图片适配器
 *
 */
public class UploadImageAdapter extends RecyclerView.Adapter<SelectImageViewHolder> implements DraggableAdapterCallback {
    /**
     * Owned here but handed out by reference from getSelectedImages, so changes made by a caller
     * bypass the notify calls.
     */
    private final ArrayList<UploadImageData> images = new ArrayList<>();

    /**
     * Total slots including the add tile; once the list holds this many images, the add tile is no
     * longer shown.
     */
    private final int maxCount;

    private EditMomentFragment.ImageListener listener;

    private final Context context;

    public UploadImageAdapter(Context context, int maxCount) {
        this.maxCount = maxCount;
        this.context = context;
    }

    public void setPublishListener(EditMomentFragment.ImageListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public SelectImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gdp_pgs_moment_select_image_item,
                parent,
                false);
        SelectImageViewHolder holder = new SelectImageViewHolder(view);
        // Holders are kept out of recycling, so each row gets its own view.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public boolean isItemDragEnabled() {
        return true;
    }


    /**
     * Moves one item by swapping neighbours step by step, which shifts everything between the two
     * positions by one, e.g. [a, b, c] moved from 0 to 2 becomes [b, c, a].
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(images, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(images, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    public void replaceImages(List<UploadImageData> imageArray) {
        images.clear();
        addImages(imageArray);
    }

    /**
     * Whether there is room left is reported only when something was added (size < maxCount). The view is
     * refreshed in every case, so replacing with an empty list still clears it.
     */
    public void addImages(List<UploadImageData> uploadImageData) {
        if (!CollectionUtil.isEmpty(uploadImageData)) {
            images.addAll(uploadImageData);
            if (listener != null) {
                listener.onImageRemoved(images.size() < maxCount);
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    public ArrayList<UploadImageData> getSelectedImages() {
        return images;
    }

    /**
     * notifyDataSetChanged rebinds every row, so the positions captured by the delete and preview
     * listeners are refreshed after the removal.
     */
    private void removeImageAt(int position) {
        images.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Always reports room left after a delete, without checking the count.
     */
    private void onDeleteClicked(int position, View v) {
        removeImageAt(position);
        if (listener != null) {
            listener.onImageRemoved(true);
        }
    }

    private void onAddClicked(View view) {
        if (listener != null) {
            listener.onImageAdd();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SelectImageViewHolder holder, int position) {
        // A position shows an image unless it is the last item while the list is not full. With
        // maxCount 9 and 3 images, positions 0 to 2 are images and 3 is the add tile; with 9
        // images, all 9 positions are images.
        if (images.size() == maxCount || position != getItemCount() - 1) {
            // The bound position is captured for the delete listener, so it depends on rows being
            // rebound after each change.
            final int offset = position;
            holder.showImage(true);
            holder.imageView.setUseSuper(false);
            UploadImageData data = images.get(offset);
            String loadUrl;
            ImageOptions2.Builder builder;
            if (data.isLocal()) {
                loadUrl = data.getAbsolutePath();
                builder = new ImageOptions2.Builder().setImageView(holder.imageView)
                        .setTransition(TextCheckUtils.isGif(loadUrl) ? ImageTransition.PIC_TYPE_GIF : ImageTransition.PIC_TYPE_IMG)
                        .setPlaceholderId(R.drawable.gdp_placeholder_base_right_angle);
            } else {
                loadUrl = data.getImageUrl();
                builder = new ImageOptions2.Builder().setPlaceholderId(R.drawable.gdp_placeholder_base_right_angle)
                        .setTransition(TextCheckUtils.isGif(loadUrl) ? ImageTransition.PIC_TYPE_GIF : ImageTransition.PIC_TYPE_IMG)
                        .setImageView(holder.imageView);
            }
            ImageUtils.loadImage(loadUrl,
                    builder.setHeight(300)
                    .setWidth(300)
                    .build());
            holder.addIcon.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(v -> onDeleteClicked(offset, v));
            holder.imageView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // The preview opens at the tapped position, with the whole list converted to
                    // ImageBean.
                    Intent intent = new Intent(context, PgsMomentImagePreviewActivity.class);
                    intent.putExtra("curOffset", position);
                    intent.putExtra("imageBeans", toImageBeans());
                    context.startActivity(intent);
                }
            });
        } else {
            holder.showImage(false);
            holder.imageView.setUseSuper(true);
            holder.imageView.setImageResource(R.drawable.gdp_publish_post_select_image_add);
            holder.deleteButton.setVisibility(View.GONE);
            holder.addIcon.setVisibility(View.VISIBLE);
            Drawable drawable =
                    ResourcesCompat.getDrawable(context.getResources(),
                            R.drawable.gdp_publish_post_ic_public_add,
                            null);
            if (drawable != null) {
                // The tint for the add icon is chosen by whether dark mode is on.
                int color = DensityUtil.isDarkMode() ? 0xE6FFFFFF : 0xDB000000;
                holder.addIcon.setImageDrawable(DrawableUtil.tint(drawable, color));
            }
            holder.imageView.setOnClickListener(v -> onAddClicked(v));
            holder.imageView.setContentDescription(context.getString(
                    R.string.gdp_forum_option_insert_img));
        }
    }

    /**
     * Local images use their absolute path as both the full image and the thumbnail. Remote ones
     * use the original URL for the full image and the image URL for the thumbnail.
     */
    private ArrayList<ImageBean> toImageBeans() {
        ArrayList<ImageBean> imageBeans = new ArrayList<>(images.size());
        for (UploadImageData data : images) {
            ImageBean bean = new ImageBean();
            bean.setImgUrl(data.isLocal() ? data.getAbsolutePath() : data.getImageOriUrl());
            bean.setThumbnail(data.isLocal() ? data.getAbsolutePath() : data.getImageUrl());
            imageBeans.add(bean);
        }
        return imageBeans;
    }

    @Override
    public int getItemCount() {
        // An empty list yields no items at all, so the add tile appears only once something is in
        // the list. Otherwise one extra slot is added for the tile, capped at maxCount, e.g.
        // maxCount 9 with 8 images gives 9 items, the last being the add tile.
        return images.isEmpty() ? 0 : Math.min(images.size() + 1, maxCount);

    }

    public int getImageCount() {
        return images.size();
    }
}
