/*
 * Opens SDK forum screens, either the main forum page directly or a scene looked up by id. Both
 * entry points need a non-null callback and a loaded PgsMomentCache, and they report every outcome
 * through the callback. openScene fetches the scene in a dispatched task and checks its return
 * code and status. It then sends type 1 to a topic screen and type 2 to a link through
 * GameBoxJumpHandler. Screen launches share preload and pass a JumpProtocol extra to
 * PgsMomentMainActivity.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.game.dev.gdp.android.sdk.api.bean.RtnCodeEnum;
import com.huawei.game.dev.gdp.android.sdk.api.callback.PgsOpenCallback;
import com.huawei.game.dev.gdp.android.sdk.forum.jumpdispatcher.JumpProtocol;
import com.huawei.game.dev.gdp.android.sdk.forum.jumpdispatcher.PgsMomentMainActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.scene.GetSceneEntryResponse;
import com.huawei.game.dev.gdp.android.sdk.forum.scene.SceneEntryService;

public class OpenForumManager {
    private OpenForumManager() {}

    public static OpenForumManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        private static final OpenForumManager INSTANCE = new OpenForumManager();
    }

    /**
     * ForumPageState.prepare runs on the caller's thread before the intent is built. The agreement
     * refresh runs in a concurrent task using the context from AppContextHolder, so the activity
     * can start before that refresh finishes.
     */
    private void preload(Context context) {
        ForumPageState.getInstance().prepare();
        TaskDispatcher.INSTANCE.dispatch(ExecutionMode.CONCURRENT, new DispatchTask() {
            @Override
            public void run() {
                AgreementService.getInstance().refreshAgreementStatus(AppContextHolder
                        .getInstance().getContext());
            }
        });

    }

    public void openForumPage(final PgsOpenCallback callback) {

        if (callback == null) {
            Log2.debug("OpenForumManager", "Open forum page param callback is null.");
            // Not need to callback in this case.
            return;
        }

        // PgsInitManager sets the loaded flag only after a successful init, so a call made before
        // then reports NOT_INIT.
        if (!PgsMomentCache.getInstance().isLoaded()) {
            Log2.debug("OpenForumManager", "sdk not init,open page failed.");
            callback.onFailure(RtnCodeEnum.NOT_INIT.toResponse());
            return;
        }

        Context context = AppContextHolder.getInstance().getContext();
        preload(context);
        Intent intent = new Intent(context, PgsMomentMainActivity.class);
        JumpProtocol jumpProtocol = new JumpProtocol();
        jumpProtocol.setActivityName("pgs_moment_plate_detail_activity");
        jumpProtocol.setPageIndex(PgsMomentCache.getInstance().getPageIndex());
        // A non-Activity context, such as the application context stored at init, needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("_protocol", jumpProtocol);
        // onSuccess is sent only after startActivity returns. Any exception is reported as
        // SCENE_STATUS_INVALID.
        try {
            context.startActivity(intent);
            callback.onSuccess(RtnCodeEnum.SUCCESS.toResponse());
        } catch (Exception e) {
            callback.onFailure(RtnCodeEnum.SCENE_STATUS_INVALID.toResponse());
            Log2.debug("OpenForumManager", "startActivity error");
        }

    }

    private void dispatchScene(GetSceneEntryResponse response, PgsOpenCallback callback) {
        // The content field holds a topic id for type 1 and a jump link for type 2. Any other type
        // fails with SCENE_STATUS_INVALID.
        int type = response.getSceneEntry().getSceneType();
        if (type == 1) {
            openTopicScene(response.getSceneEntry().getContent(), callback);
        } else if (type == 2) {
            openHtmlScene(response.getSceneEntry().getContent(), callback);
        } else {
            Log2.debug("OpenForumManager", "Unrecognised scene type : " + type);
            callback.onFailure(RtnCodeEnum.SCENE_STATUS_INVALID.toResponse());
        }
    }

    public void openScene(final String sceneId, final PgsOpenCallback callback) {

        if (callback == null) {
            Log2.debug("OpenForumManager", "Open scene param callback is null.");
            return;
        }

        if (!PgsMomentCache.getInstance().isLoaded()) {
            Log2.debug("OpenForumManager", "sdk not init, checkSceneId failed.");
            callback.onFailure(RtnCodeEnum.NOT_INIT.toResponse());
            return;
        }

        // The server lookup runs in a dispatched task, and every callback result of openScene past
        // this point is sent from inside that task.
        TaskDispatcher.INSTANCE.dispatch(ExecutionMode.CONCURRENT,
            new DispatchTask() {
                @Override
                public void run() {
                    GetSceneEntryResponse response = SceneEntryService.getInstance().getSceneEntry(sceneId);
                    if (response == null) {
                        Log2.info("OpenForumManager", "Get scene entry from server failed.");
                        callback.onFailure(RtnCodeEnum.SERVER_REQUEST_FAILED.toResponse());
                        return;
                    }

                    /*
                     * Check whether the scene is valid.
                     */
                    if (!isSceneValid(response)) {
                        Log2.info("OpenForumManager", "Scene is not valid. id :" + sceneId);
                        callback.onFailure(RtnCodeEnum.SCENE_STATUS_INVALID.toResponse());
                        return;
                    }

                    dispatchScene(response, callback);

                }
            });

    }

    /**
     * A scene counts as valid only when rtnCode is 0 and its status is 1. getSceneEntry is
     * dereferenced directly, so the entry must be present whenever rtnCode is 0.
     */
    private boolean isSceneValid(GetSceneEntryResponse response) {
        return response.getRtnCode() == 0
            && response.getSceneEntry().getStatus() == 1;
    }

    private void openHtmlScene(String jumpLink, PgsOpenCallback callback) {

        // The link is prefixed for the jump handler, so "page" becomes "html|page".
        String linkContent = "html|" + jumpLink;

        Context context = AppContextHolder.getInstance().getContext();

        GameBoxJumpHandler.jumpToGameBox(context, linkContent);

        // Success is reported as soon as jumpToGameBox returns.
        callback.onSuccess(RtnCodeEnum.SUCCESS.toResponse());

    }

    /**
     * As in openForumPage, a failed startActivity here reports SCENE_STATUS_INVALID.
     */
    private void openTopicScene(String topicId, PgsOpenCallback callback) {
        Context context = AppContextHolder.getInstance().getContext();

        preload(context);

        Intent intent = new Intent(context, PgsMomentMainActivity.class);
        JumpProtocol jumpProtocol = new JumpProtocol();
        // This differs from openForumPage only in the activity name and the added topic id.
        jumpProtocol.setActivityName("pgs_moment_topic_detail_activity");
        jumpProtocol.setPageIndex(PgsMomentCache.getInstance().getPageIndex());
        jumpProtocol.setTopicId(topicId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("_protocol", jumpProtocol);

        try {
            context.startActivity(intent);
            callback.onSuccess(RtnCodeEnum.SUCCESS.toResponse());
        } catch (Exception e) {
            callback.onFailure(RtnCodeEnum.SCENE_STATUS_INVALID.toResponse());
            Log2.debug("OpenForumManager", "startActivity error");
        }
    }

}
