package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hmf.services.internal.ApplicationContext;

public class SecureRequestBuilders {
    public static RequestBuilder loadImage(Context context, String url, boolean ignoreCache) {
        // With no Activity context, the application context is used so Glide can still load.
        Context realContext = ContextUtil.getActivityContext(context);
        if (realContext == null) {
            realContext = ApplicationContext.getContext();
        }
        RequestBuilder<Drawable> builder = null;
        try {
            builder = Glide.with(realContext).load(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            RequestOptions requestOptions = new RequestOptions();
            if (ignoreCache) {
                requestOptions.circleCrop();
            }
            // If Glide throws, the builder is returned as it stands. It is null when Glide.with
            // failed and without options when apply failed.
            return builder.apply(requestOptions);
        } catch (IllegalArgumentException e) {
            Log2.debug("SecureRequestBuilders", "getBitmapBuilder Glide IllegalArgumentException, " + e.toString());
            return builder;
        } catch (IllegalStateException e) {
            Log2.debug("SecureRequestBuilders", "getBitmapBuilder Glide IllegalStateException, " + e.toString());
            return builder;
        }
    }
}
