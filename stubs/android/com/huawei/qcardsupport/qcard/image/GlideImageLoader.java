/* Stand-in for the maker's quick-card support: FlexibleLayout's image loader, done with Glide. */
package com.huawei.qcardsupport.qcard.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.flexiblelayout.services.imageloader.ImageLoaderService;
import com.huawei.flexiblelayout.services.imageloader.ImageOptions;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.qcardsupport.GlideLoadListener;

public class GlideImageLoader implements ImageLoaderService.ImageLoader {
    @Override
    public Task<Drawable> load(Context context, ImageOptions options) {
        TaskCompletionSource<Drawable> source = new TaskCompletionSource<>();
        Glide.with(context.getApplicationContext()).load(options.getUrl())
                .listener(new GlideLoadListener())
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
                        source.setResult(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        source.setException(new IllegalStateException("image load failed: " + options.getUrl()));
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
        return source.getTask();
    }
}
