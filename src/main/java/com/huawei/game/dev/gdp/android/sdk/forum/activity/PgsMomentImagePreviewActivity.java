/*
 * Builds its whole UI in code: a black ViewPager2 set as the content view, backed by an inner
 * adapter that makes one full-size ImageView per page and loads each picture only when that page
 * is bound.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.game.dev.gdp.android.sdk.media.api.ImageBean;
import com.huawei.game.dev.gdp.android.sdk.support.ImageOptions2;
import com.huawei.game.dev.gdp.android.sdk.support.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the pictures of extra "imageBeans" (an ArrayList of ImageBean) full screen, one page each,
 * starting at extra "curOffset". A tap closes it.
 */
public class PgsMomentImagePreviewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Object extra = getIntent().getSerializableExtra("imageBeans");
        // A missing extra, or one that is not an ArrayList, gives an empty list and so an empty
        // pager instead of a crash; the elements are cast unchecked.
        List<ImageBean> images = extra instanceof ArrayList ? (ArrayList<ImageBean>) extra : new ArrayList<>();
        ViewPager2 pager = new ViewPager2(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PageAdapter(images));
        // Opens on the requested page without animation; a missing curOffset means the first page.
        pager.setCurrentItem(getIntent().getIntExtra("curOffset", 0), false);
        setContentView(pager);
    }

    private final class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<ImageBean> images;

        PageAdapter(List<ImageBean> images) {
            this.images = images;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView view = new ImageView(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // finish belongs to the enclosing activity, so tapping any page closes the whole
            // preview.
            view.setOnClickListener(v -> finish());
            // An empty anonymous holder is enough, because binding reads the ImageView back from
            // itemView.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView view = (ImageView) holder.itemView;
            // Loads by URL on every bind, since a recycled ImageView may still show another page's
            // picture.
            ImageUtils.loadImage(images.get(position).getImgUrl(),
                new ImageOptions2.Builder().setImageView(view).build());
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }
}
