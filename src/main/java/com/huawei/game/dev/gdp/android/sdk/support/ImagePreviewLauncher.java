package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.content.Intent;

import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentImagePreviewActivity;
import com.huawei.game.dev.gdp.android.sdk.media.api.ImageBean;

import java.util.ArrayList;

/**
 * Opens the image preview at one picture of a list, as the publish grid does with its local
 * images. The preview loads server URLs and local files alike, so isNetworkImage changes nothing.
 */
public final class ImagePreviewLauncher {
    private ImagePreviewLauncher() {
    }

    public static void launch(Context context, int position, ArrayList<ImageBean> imageBeans,
        boolean isNetworkImage) {
        Intent intent = new Intent(context, PgsMomentImagePreviewActivity.class);
        intent.putExtra("curOffset", position);
        intent.putExtra("imageBeans", imageBeans);
        context.startActivity(intent);
    }
}
