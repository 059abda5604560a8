/* Stand-in for FlexibleLayout's image loader service: holds the registered loader. */
package com.huawei.flexiblelayout.services.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

public class ImageLoaderService {
    public interface ImageLoader {
        Task<Drawable> load(Context context, ImageOptions options);
    }

    private volatile ImageLoader imageLoader = (context, options) -> {
        TaskCompletionSource<Drawable> source = new TaskCompletionSource<>();
        source.setException(new IllegalStateException("no image loader registered"));
        return source.getTask();
    };

    public void registerImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
