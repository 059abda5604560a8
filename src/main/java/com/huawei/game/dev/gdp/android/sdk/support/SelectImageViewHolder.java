package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.game.dev.gdp.android.sdk.R;

/**
 * A cell of the publish screen's picture grid (gdp_pgs_moment_select_image_item): a picture with
 * its delete button, or the add tile with its icon.
 */
public class SelectImageViewHolder extends RecyclerView.ViewHolder {
    public final SelectImageView imageView;

    public final ImageView addIcon;

    public final View deleteButton;

    public SelectImageViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.select_image);
        addIcon = itemView.findViewById(R.id.select_image_add);
        deleteButton = itemView.findViewById(R.id.select_image_delete);
    }

    /**
     * A picture is cropped to fill the cell; the add tile shows its drawable whole.
     */
    public void showImage(boolean isImage) {
        imageView.setScaleType(isImage ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_XY);
    }

    /**
     * Draws pictures with rounded corners, or plainly as an ImageView when told to use super.
     */
    public static class SelectImageView extends AppCompatImageView {
        private final Path clip = new Path();

        private boolean useSuper = true;

        public SelectImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setUseSuper(boolean useSuper) {
            this.useSuper = useSuper;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (!useSuper) {
                float radius = 8 * getResources().getDisplayMetrics().density;
                clip.reset();
                clip.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
                canvas.clipPath(clip);
            }
            super.onDraw(canvas);
        }
    }
}
