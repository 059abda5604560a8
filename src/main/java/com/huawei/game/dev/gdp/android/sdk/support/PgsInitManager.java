/*
 * Initializes the SDK once per process and reports the outcome to a PgsInitCallback. init first
 * validates the orientation and stores it as the page index. It then sets up context, logging,
 * HTTP and modules synchronously and dispatches a developer-auth task. When auth succeeds, the
 * task fetches page info and preloads the background image. It then marks PgsMomentCache as loaded
 * before calling onSuccess. Each failure path clears that flag and calls onFailure, and
 * OpenForumManager checks the flag before opening pages.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.api.bean.MomentInitParam;
import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;
import com.huawei.game.dev.gdp.android.sdk.api.bean.RtnCodeEnum;
import com.huawei.game.dev.gdp.android.sdk.api.callback.PgsInitCallback;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.PageInfoService;
import com.huawei.game.dev.gdp.android.sdk.http.BaseBean;
import com.huawei.game.dev.gdp.android.sdk.http.HttpClientFactory;

public class PgsInitManager {
    /**
     * The application context captured in initSdk, read later by the auth callback for fetching
     * page info and preloading.
     */
    private Context appContext;

    private PgsInitManager() {

    }

    private void initSdkModules() {
        DeviceInfoReporter.getInstance().register();
        ModuleInitializer.getInstance().init();
    }

    private static class SingletonHolder {
        private static final PgsInitManager INSTANCE = new PgsInitManager();
    }

    public static PgsInitManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void notifyInitSuccess(PgsInitCallback callback, Response response) {
        // The flag is set before the callback, so the caller can already open forum pages from
        // within onSuccess.
        PgsMomentCache.getInstance().setLoaded(true);
        callback.onSuccess(response);
    }

    private void preloadBackground(Context context) {
        // preload forum bg image.
        String bgImgUrl = PgsMomentCache.getInstance().getConfigKey();
        // The value from getConfigKey is used as the image URL, and an empty value skips the
        // preload. Glide fetches the bitmap with DiskCacheStrategy.ALL and no view, so a later
        // load of the same URL can come from the disk cache.
        if (!TextUtils.isEmpty(bgImgUrl)) {
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context).asBitmap().placeholder(
                R.drawable.gdp_placeholder_base_right_angle)).dontAnimate()).load(bgImgUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)).listener(
                                new RequestListener<Bitmap>() {
                                    // Both listener methods return true, which tells Glide the
                                    // event is handled, so no target callback follows.
                                    @Override
                                    public boolean onLoadFailed(
                                        @Nullable GlideException e, Object model,
                                        Target<Bitmap> target,
                                        boolean isFirstResource) {
                                        Log2.info("PgsInitManager",
                                            "Glide preload background img failed.");
                                        return true;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model,
                                        Target<Bitmap> target,
                                        DataSource dataSource, boolean isFirstResource) {
                                        Log2.warn("PgsInitManager",
                                            "Glide preload background img ready.");
                                        return true;
                                    }
                                }).preload();
        }
    }

    private void initSdk(MomentInitParam initParam) {
        TextUtils.isEmpty("");
        // 应用上下文
        appContext = initParam.getContext().getApplicationContext();

        // The same application context goes to AppContextHolder, PgsMomentCache and GlobalConfig
        // before the HTTP client and modules are initialized.
        AppContextHolder.getInstance().setContext(appContext);
        PgsMomentCache.getInstance().setContext(appContext);

        GlobalConfig.init(appContext);

        // Debug output is off both in the SDK log setup and in BaseBean.
        LogSetup.setDebug(false);
        LogSetup.init(LogContext.of(appContext), LogSetup.DEFAULT_CONFIG);
        Log.setLogNode(new FlexLogNode());

        BaseBean.setIsDebug(false);

        HttpClientFactory.init(appContext);

        initSdkModules();

        DeviceUtil.initLocale();
    }

    public void init(MomentInitParam initParam, final PgsInitCallback callback) {
        // A repeated call after a successful init reports success at once without running
        // initialization again.
        if (PgsMomentCache.getInstance().isLoaded()) {
            Log2.warn("PgsInitManager", "Already Init success.");
            callback.onSuccess(RtnCodeEnum.SUCCESS.toResponse());
            return;
        }

        /*
         * 参数有效性检查
         */
        int pageIndex = initParam.getOrientation();
        // Only 0 and 1 are accepted. For example, 2 fails with PARAM_INVALID before any context or
        // module setup happens.
        if (pageIndex != 1
                && pageIndex != 0) {
            Log2.debug("PgsInitManager", "orientation is invalid,get pageInfo failed.");
            notifyInitFailure(callback, new Response(RtnCodeEnum.PARAM_INVALID,
                "orientation is invalid"));
            return;
        }

        // Stored for OpenForumManager, which copies it into every JumpProtocol it builds.
        PgsMomentCache.getInstance().setPageIndex(pageIndex);

        boolean isPortrait = isPortrait(pageIndex);

        // Initialize sdk context and inner modules.
        initSdk(initParam);

        // The callback runs inside the dispatched task, so fetchPageInfo runs there too, and its
        // result is checked before success is reported.
        DeveloperAuthTask task = new DeveloperAuthTask(
            initParam, new AuthResultCallback() {
            @Override
            public void onResult(Response result) {
                if (result.isSuccess()) {
                    Log2.warn("PgsInitManager", "DeveloperAuth process successfully.");

                    Response response = PageInfoService.getInstance().fetchPageInfo(appContext, isPortrait);

                    if (!response.isSuccess()) {
                        Log2.debug("PgsInitManager", "getPageInfo failed,open page failed.");
                        notifyInitFailure(callback, response);
                        return;
                    }

                    // preload background img.
                    preloadBackground(appContext);

                    // Success passes on the auth result, not the page-info response.
                    notifyInitSuccess(callback, result);
                } else {
                    // player auth fail;
                    Log2.debug("PgsInitManager",
                        "DeveloperAndPlayerAuth fail,PgsInit failed.");
                    notifyInitFailure(callback, result);
                }
            }
        });
        DispatchBlock block = new DispatchBlock(ExecutionMode.CONCURRENT, Priority.NORMAL, task);
        TaskDispatcher.INSTANCE.dispatch(block);
    }

    /**
     * Clearing the flag makes OpenForumManager keep returning NOT_INIT after a failed attempt.
     */
    private void notifyInitFailure(PgsInitCallback callback, Response response) {
        PgsMomentCache.getInstance().setLoaded(false);
        callback.onFailure(response);
    }

    /**
     * Index 0 means portrait; 1 is the only other accepted value.
     */
    private boolean isPortrait(int pageIndex) {
        return pageIndex == 0;
    }
}
