package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.content.Intent;

import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentImagePreviewActivity;
import com.huawei.game.dev.gdp.android.sdk.media.api.ImageBean;

import java.util.ArrayList;

/**
 * Opens the image preview at one picture of a list, as the publish grid does with its local
 * images; isNetworkImage tells the preview that the pictures are server URLs.
 */
public final class ImagePreviewLauncher {
    private ImagePreviewLauncher() {
    }

    public static void launch(Context context, int position, ArrayList<ImageBean> imageBeans,
        boolean isNetworkImage) {
        Intent intent = new Intent(context, PgsMomentImagePreviewActivity.class);
        intent.putExtra("curOffset", position);
        intent.putExtra("imageBeans", imageBeans);
        intent.putExtra("isNetworkImage", isNetworkImage);
        context.startActivity(intent);
    }
}
