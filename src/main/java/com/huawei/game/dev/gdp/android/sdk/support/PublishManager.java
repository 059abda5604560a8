/*
 * Validates an instant moment post and opens the publish screen with it. publishInstant checks
 * that the moment cache is loaded, then validates and measures the images, then checks the text,
 * then signs the user in and starts the publish activity. Each step that fails reports through the
 * callback and stops the chain, so the callback gets one outcome per call. Images and text are
 * checked before sign-in, so invalid input never triggers a sign-in. One shared instance is
 * created through a holder class.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.api.bean.InstantPublishBean;
import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;
import com.huawei.game.dev.gdp.android.sdk.api.bean.RtnCodeEnum;
import com.huawei.game.dev.gdp.android.sdk.api.callback.InstantPublishCallback;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentPlateDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.PgsMomentPublishPostActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.bean.PublishImageItem;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.bean.PublishPostData;
import com.huawei.game.dev.gdp.android.sdk.forum.request.UploadImageData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PublishManager {
    /**
     * Allowed extensions in lower case, compared exactly against the text after the last dot.
     */
    private final List<String> imageTypes = Arrays.asList("jpeg", "jpg", "png", "webp", "gif", "bmp");

    private PublishManager() {
    }

    public static PublishManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns null after reporting SPECIAL_CHARACTER_ERROR. Otherwise longer text is cut to its
     * first 1000 characters, e.g. 1200 characters become 1000, and shorter text is returned
     * unchanged.
     */
    private String checkText(InstantPublishCallback callback, String content) {
        if (!ImageFormatUtil.hasNoSpecialCharacters(content)) {
            Log2.debug("PublishManager", "The text contains special characters.");
            callback.onFailure(RtnCodeEnum.SPECIAL_CHARACTER_ERROR.toResponse());
            return null;
        } else if (content.length() > 1000) {
            return content.substring(0, 1000);
        } else {
            return content;
        }
    }

    /**
     * A null or empty array gives an empty list, so a text-only post is allowed. More than 9
     * paths, a failed file check or a file that cannot be decoded reports the failure and returns
     * null, stopping at the first bad image.
     */
    private List<PublishImageItem> collectImages(InstantPublishCallback callback, String[] imagePaths) {
        List<PublishImageItem> publishItems = new ArrayList<>();
        if (imagePaths != null && imagePaths.length > 0) {
            if (imagePaths.length > 9) {
                Log2.debug("PublishManager", "image number over max count.");
                callback.onFailure(RtnCodeEnum.IMAGES_NUM_EXCEED_LIMITS.toResponse());
                return null;
            }
            for (String imagePath : imagePaths) {
                Response imgCheckResult = checkImage(imagePath);
                if (!imgCheckResult.isSuccess()) {
                    callback.onFailure(imgCheckResult);
                    return null;
                }
                // The bitmap is decoded only to read its width and height for the upload data.
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                if (bitmap == null) {
                    Log2.debug("PublishManager", "checkImage error,image can not be decoded.");
                    callback.onFailure(RtnCodeEnum.IMAGE_TYPE_INVALID.toResponse());
                    return null;
                }
                UploadImageData data = new UploadImageData(imagePath, bitmap.getWidth(), bitmap.getHeight());
                publishItems.add(new PublishImageItem(data));
            }
        }
        return publishItems;
    }

    /**
     * Success is reported as soon as startActivity returns. Any exception while starting is
     * reported as USER_STATUS_ERROR with its message.
     */
    private void startPublishActivity(Context context, PublishPostData publishData, InstantPublishCallback callback) {
        try {
            Intent intent = new Intent(context, PgsMomentPublishPostActivity.class);
            // Needed because the context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("key_publish_data", publishData);
            intent.putExtra("key_is_instant_publish", true);
            context.startActivity(intent);
            callback.onSuccess(RtnCodeEnum.SUCCESS.toResponse());
        } catch (Exception e) {
            Log2.debug("PublishManager", "startActivity error:" + e);
            callback.onFailure(new Response(RtnCodeEnum.USER_STATUS_ERROR, e.getMessage()));
        }
    }

    public void publishInstant(InstantPublishBean bean, InstantPublishCallback callback) {
        if (!PgsMomentCache.getInstance().isLoaded()) {
            Log2.debug("PublishManager", "sdk not init,open page failed.");
            callback.onFailure(RtnCodeEnum.NOT_INIT.toResponse());
            return;
        }
        final PublishPostData publishData = new PublishPostData(2);
        List<PublishImageItem> publishItems = collectImages(callback, bean.getImagePaths());
        if (publishItems == null) {
            return;
        }
        // The images are attached before the text is checked. Empty or null text leaves the
        // content unset.
        publishData.setContentList(publishItems);
        String content = bean.getMomentContent();
        if (!TextUtils.isEmpty(content)) {
            String checkedContent = checkText(callback, content);
            if (checkedContent == null) {
                return;
            }
            publishData.setContent(checkedContent);
        }
        // Sign-in and the publish screen use the context held by the moment cache, not one from
        // the caller.
        final Context context = PgsMomentCache.getInstance().getContext();
        final InstantPublishCallback instantPublishCallback = callback;
        UserService.getInstance().signIn(context, PgsMomentPlateDetailActivity.class, new LoginCallback() {
            @Override
            public void onFailure() {
                Log2.debug("PublishManager", "check user status failed");
                instantPublishCallback.onFailure(RtnCodeEnum.USER_STATUS_ERROR.toResponse());
            }

            @Override
            public void onSuccess() {
                Log2.warn("PublishManager", "check user status success,start to publish.");
                PublishManager.this.startPublishActivity(context, publishData, instantPublishCallback);
            }
        });
    }

    /**
     * Holder idiom: INSTANCE is built by class initialization the first time getInstance touches
     * this class.
     */
    private static final class InstanceHolder {
        private static final PublishManager INSTANCE = new PublishManager();
    }

    /**
     * The checks run in order (existence, then extension, then size), and the first failure is
     * returned. The size limit is 10485760 bytes (10 × 1024 × 1024), so a file of exactly that
     * size passes.
     */
    private Response checkImage(String imagePath) {
        File imageFile = new File(imagePath);
        if (!imageFile.exists()) {
            Log2.debug("PublishManager", "checkImage error,file not exist.");
            return RtnCodeEnum.IMAGE_PATH_INVALID.toResponse();
        } else if (!this.imageTypes.contains(getFileExtension(imagePath))) {
            Log2.debug("PublishManager", "checkImage error,image type not correct.");
            return RtnCodeEnum.IMAGE_TYPE_INVALID.toResponse();
        } else if (imageFile.length() > 10485760) {
            Log2.debug("PublishManager", "checkImage error,image size is over limit 10mb.");
            return RtnCodeEnum.IMAGE_SIZE_OVER_LIMIT.toResponse();
        } else {
            return RtnCodeEnum.SUCCESS.toResponse();
        }
    }

    /**
     * Example: "/data/a.b/pic.png" gives "png". A path with no dot gives the whole path, which
     * never matches an allowed type, and a trailing dot gives "".
     */
    private String getFileExtension(String path) {
        String fileName = path.substring(path.lastIndexOf(".") + 1, path.length());
        if (!TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        return "";
    }
}
