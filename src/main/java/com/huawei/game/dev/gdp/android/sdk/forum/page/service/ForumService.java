/*
 * Sends forum actions such as publishing, replying, deleting, voting, liking and upload requests
 * as POST form bodies to one server URL, and turns each response into calls on a callback the
 * caller supplies. Each public method builds the body from its request object, logs it and passes
 * an HttpRequest to executeRequest. Listeners on the returned task map the parsed response, its
 * return code or the exception onto the callback. Most methods first call checkNetwork and end
 * without any callback when offline. Image uploads take two steps: applyUpload fetches an upload
 * URL and headers, then startUpload sends the file.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.service;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.bean.ForumPublishPostReq;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.bean.ForumPublishPostRes;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.bean.PublishPostData;
import com.huawei.game.dev.gdp.android.sdk.forum.request.CreateVoteReq;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumApplyUploadReq;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumDeleteCommentReq;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumDeletePostReq;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumDeleteTopicReq;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumReplyPostReq;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumTopicPostReq;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumTopicProfilesReq;
import com.huawei.game.dev.gdp.android.sdk.forum.request.JoinVoteReq;
import com.huawei.game.dev.gdp.android.sdk.forum.request.LikeReq;
import com.huawei.game.dev.gdp.android.sdk.forum.request.UploadImageData;
import com.huawei.game.dev.gdp.android.sdk.forum.response.CreateVoteRsp;
import com.huawei.game.dev.gdp.android.sdk.forum.response.ForumAppUploadRes;
import com.huawei.game.dev.gdp.android.sdk.forum.response.ForumCommonRsp;
import com.huawei.game.dev.gdp.android.sdk.forum.response.ForumReplyCommentResp;
import com.huawei.game.dev.gdp.android.sdk.forum.response.ForumReplyPostResp;
import com.huawei.game.dev.gdp.android.sdk.forum.response.ForumTopicProfilesResp;
import com.huawei.game.dev.gdp.android.sdk.forum.response.JoinVoteRes;
import com.huawei.game.dev.gdp.android.sdk.forum.response.UploadHeader;
import com.huawei.game.dev.gdp.android.sdk.forum.response.UploadResult;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.DeleteVoteRsp;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.ForumDeleteVoteReq;
import com.huawei.game.dev.gdp.android.sdk.http.HttpExecutor;
import com.huawei.game.dev.gdp.android.sdk.http.HttpRequest;
import com.huawei.game.dev.gdp.android.sdk.http.HttpResponse;
import com.huawei.game.dev.gdp.android.sdk.support.AppContextHolder;
import com.huawei.game.dev.gdp.android.sdk.support.CollectionUtil;
import com.huawei.game.dev.gdp.android.sdk.support.CreateVoteCallback;
import com.huawei.game.dev.gdp.android.sdk.support.DeleteCallback;
import com.huawei.game.dev.gdp.android.sdk.support.FileUtils2;
import com.huawei.game.dev.gdp.android.sdk.support.ForumResultCallback;
import com.huawei.game.dev.gdp.android.sdk.support.ForumUrls;
import com.huawei.game.dev.gdp.android.sdk.support.JoinVoteCallback;
import com.huawei.game.dev.gdp.android.sdk.support.LikeCallback;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.NetworkUtils;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.game.dev.gdp.android.sdk.support.ToastHelper;
import com.huawei.game.dev.gdp.android.sdk.support.TopicProfileCallback;
import com.huawei.game.dev.gdp.android.sdk.support.UploadStateCallback;
import com.huawei.game.dev.gdp.android.sdk.support.UploadImageUtil;
import com.huawei.game.dev.gdp.android.sdk.support.UploadType;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.network.base.common.FormBody;
import com.huawei.hms.network.file.api.Progress;
import com.huawei.hms.network.file.api.Response;
import com.huawei.hms.network.file.api.exception.NetworkException;
import com.huawei.hms.network.file.upload.api.BodyRequest;
import com.huawei.hms.network.file.upload.api.FileEntity;
import com.huawei.hms.network.file.upload.api.FileUploadCallback;
import com.huawei.hms.network.file.upload.api.PutRequest;
import com.huawei.hms.network.file.upload.api.UploadManager;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 *
 * @Description 论坛相关接口
 */
public class ForumService {
    /**
     * Private, so the only instance is the one held by SingletonHolder.
     */
    private ForumService() {}

    /**
     * The JVM initializes this holder class, and so creates INSTANCE, once, on the first
     * getInstance call rather than when ForumService itself loads.
     */
    private static class SingletonHolder {
        private static final ForumService INSTANCE = new ForumService();
    }

    /**
     * Returns the same instance on every call. The service has no instance fields, so callers
     * share no state through it.
     */
    public static ForumService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 发布帖。
     *
     * @param context      Context
     * @param req          具体的发帖请求req
     * @param data         PublishPostData
     * @param isCreateVote boolean
     * @param callback     publishPost 接口调用结果回调，
     */
    public void publishPost(Context context, ForumPublishPostReq req, PublishPostData data, boolean isCreateVote,
        final ForumResultCallback callback) {
        // 判断网络是否连接
        if (!checkNetwork()) {
            // When offline, checkNetwork has already shown a toast, and the callback is not
            // invoked on this path, so a caller waiting on it gets no result at all.
            return;
        }
        // 设置req参数
        req.setPostData(data);

        // Built only after setPostData, so req already carries data when the body is made.
        // isCreateVote goes only to toPublishFormBody and is used nowhere else here.
        FormBody transferData = req.toPublishFormBody(isCreateVote);
        // Every request in this class goes to this same URL; what differs between operations is
        // the form body and the response class set on the builder.
        String url = ForumUrls.SERVER_URL;
        // 生成HttpRequest参数，用于接口调用
        HttpRequest httpRequest = HttpRequest.builder()
            .setContext(context)
            .setUrl(url)
            .setMethod("POST")
            .setBody(transferData)
            .setResponseClass(ForumPublishPostRes.class)
            .build();
        // log requst
        HttpExecutor.logRequest(req, req.getMethod(), url);
        // A failed task reaches the callback twice: publishPostComplete calls onTaskFailed and
        // publishPostFailure calls onFailure for the same failure. On success, only
        // publishPostResponse reaches the callback.
        Task<HttpResponse> task = executeRequest(httpRequest);
        task.addOnCompleteListener(task1 -> publishPostComplete(callback, task1))
            .addOnSuccessListener(response -> publishPostResponse(callback, response))
            .addOnFailureListener(exception -> publishPostFailure(callback, exception));
    }

    /**
     * 获取话题内容，经过处理，可以供外部页面展示
     *
     * @param context  Context
     * @param req      ForumTopicProfilesReq
     * @param callback TopicProfileCallback
     */
    public void getTopicProfiles(Context context, ForumTopicProfilesReq req, TopicProfileCallback callback) {
        // Offline ends here with a toast from checkNetwork and no call on the callback.
        if (!checkNetwork()) {
            return;
        }
        FormBody transferData = req.toTransferFormBody();
        String url = ForumUrls.SERVER_URL;
        HttpRequest httpRequest = HttpRequest.builder()
            .setContext(context)
            .setUrl(url)
            .setMethod("POST")
            .setBody(transferData)
            .setResponseClass(ForumTopicProfilesResp.class)
            .build();
        HttpExecutor.logRequest(req, req.getMethod(), url);
        // The complete listener here only logs, so a failed task reaches the callback once,
        // through topicProfilesFailure.
        executeRequest(httpRequest).addOnCompleteListener(task -> topicProfilesComplete(task))
            .addOnSuccessListener(resp -> topicProfilesResponse(callback, resp))
            .addOnFailureListener(exception -> topicProfilesFailure(callback, exception));
    }

    /**
     * 帖子回复。
     *
     * @param context  Context
     * @param req      ForumReplyPostReq
     * @param callback ForumResultCallback
     */
    public void replyPost(Context context, ForumReplyPostReq req, final ForumResultCallback callback) {
        // 判断是否存在网络
        if (!checkNetwork()) {
            // Returns with no callback when offline, as in the other network-checked methods.
            return;
        }
        // 目标body
        FormBody transferData = req.toTransferFormBody();
        String url = ForumUrls.SERVER_URL;
        HttpRequest httpRequest = HttpRequest.builder()
            .setContext(context)
            .setUrl(url)
            .setMethod("POST")
            .setBody(transferData)
            .setResponseClass(ForumReplyCommentResp.class)
            .build();
        HttpExecutor.logRequest(req, req.getMethod(), url);
        // Replies are parsed as ForumReplyCommentResp and report a comment id. A failed task calls
        // both onTaskFailed and onFailure on the same callback.
        executeRequest(httpRequest).addOnCompleteListener(task -> replyPostComplete(callback, task))
            .addOnSuccessListener(resp -> replyCommentResponse(callback, resp))
            .addOnFailureListener(exception -> replyCommentFailure(callback, exception));
    }

    /**
     * 话题回复。
     *
     * @param context  Context
     * @param req      ForumTopicPostReq
     * @param callback ForumResultCallback
     */
    public void topicPost(Context context, ForumTopicPostReq req, final ForumResultCallback callback) {
        // 判断网络是否连接
        if (!checkNetwork()) {
            // Returns with no callback when offline.
            return;
        }
        // 请求接口，进行话题回复
        FormBody transferData = req.toTransferFormBody();
        String url = ForumUrls.SERVER_URL;
        // Http请求
        HttpRequest httpRequest = HttpRequest.builder()
            .setContext(context)
            .setUrl(url)
            .setMethod("POST")
            .setBody(transferData)
            .setResponseClass(ForumReplyPostResp.class)
            .build();
        HttpExecutor.logRequest(req, req.getMethod(), url);
        // topicPost reports through replyPostResponse and replyPost through replyCommentResponse;
        // keep that pairing when editing either, because each casts to a different response class.
        executeRequest(httpRequest).addOnCompleteListener(task -> replyPublishPostComplete(callback, task))
            .addOnSuccessListener(resp -> replyPostResponse(callback, resp))
            .addOnFailureListener(exception -> replyPostFailure(callback, exception));
    }

    /**
     * The exception is dropped; the callback learns only that the request failed, not why.
     */
    private static void replyPostFailure(ForumResultCallback callback, Exception exception) {
        callback.onFailure();
    }

    /**
     * Maps the parsed body onto the callback: a missing body gives onFailure, otherwise the return
     * code chooses between onError and onSuccess.
     */
    private static void replyCommentResponse(ForumResultCallback callback, HttpResponse response) {
        ForumReplyCommentResp forumResp = (ForumReplyCommentResp) response.getData();
        if (forumResp == null) {
            callback.onFailure();
        } else {
            // The code is compared as text with "0". Any other code goes through Integer.parseInt,
            // so "1001" becomes onError(1001), while a null or non-numeric code throws
            // NumberFormatException inside this listener.
            if (!String.valueOf(0).equals(forumResp.getRtnCode())) {
                // 错误码回调
                callback.onError(Integer.parseInt(forumResp.getRtnCode()));
            } else {
                // 成功回调
                callback.onSuccess(forumResp.getCommentId());
            }
        }
    }

    private static void replyCommentFailure(ForumResultCallback callback, Exception exception) {
        callback.onFailure();
    }

    /**
     * Same mapping as replyCommentResponse, but it casts to ForumReplyPostResp and reports the
     * post id on success.
     */
    private static void replyPostResponse(ForumResultCallback callback, HttpResponse response) {
        ForumReplyPostResp forumResp = (ForumReplyPostResp) response.getData();
        if (forumResp == null) {
            callback.onFailure();
        } else {
            // For example, a code of "0" gives onSuccess(postId) and "2" gives onError(2). The
            // code must be a decimal integer string for the parse to succeed.
            if (!String.valueOf(0).equals(forumResp.getRtnCode())) {
                // 错误码回调
                callback.onError(Integer.parseInt(forumResp.getRtnCode()));
            } else {
                // 成功回调
                callback.onSuccess(forumResp.getPostId());
            }
        }
    }

    /**
     * Runs for every finished task, successful or not. It adds onTaskFailed only when the task is
     * null or failed; the failure listener still calls onFailure as well.
     */
    private static void replyPostComplete(ForumResultCallback callback, Task task) {
        Log2.verbose("ForumService", "replyPost Complete");
        if (task == null || !task.isSuccessful()) {
            callback.onTaskFailed();
        }
    }

    /**
     * Same rule as replyPostComplete, used for topicPost: onTaskFailed only on a null or failed
     * task.
     */
    private static void replyPublishPostComplete(ForumResultCallback callback, Task task) {
        Log2.verbose("ForumService", "replyPublishPost Complete");
        if (task == null || !task.isSuccessful()) {
            callback.onTaskFailed();
        }
    }

    /**
     * 删除评论
     *
     * @param context  Context
     * @param req      ForumDeleteCommentReq
     * @param callback DeleteCallback
     */
    public void deleteComment(Context context, ForumDeleteCommentReq req, DeleteCallback callback) {
        // Returns with no callback when offline.
        if (!checkNetwork()) {
            return;
        }
        FormBody transferData = req.toTransferFormBody();
        String url = ForumUrls.SERVER_URL;
        HttpRequest httpRequest = HttpRequest.builder()
            .setContext(context)
            .setUrl(url)
            .setMethod("POST")
            .setBody(transferData)
            .setResponseClass(ForumCommonRsp.class)
            .build();
        HttpExecutor.logRequest(req, req.getMethod(), url);
        // Only the success and failure listeners reach the callback; the complete listener just
        // logs.
        executeRequest(httpRequest).addOnCompleteListener(task -> deleteCommentComplete(task))
            .addOnSuccessListener(resp -> deleteCommentResponse(callback, resp))
            .addOnFailureListener(exception -> deleteCommentFailure(callback, exception));
    }

    /**
     * Logs only and never touches the callback.
     */
    private static void deleteCommentComplete(Task task) {
        Log2.verbose("ForumService", "delete comment Complete");
    }

    /**
     * Only a success code reaches the callback. A missing body, a missing code or a non-success
     * code is logged at debug level, and the callback gets neither onSuccess nor onFailure, so a
     * refusal by the server leaves the caller with no result.
     */
    private static void deleteCommentResponse(DeleteCallback callback, HttpResponse response) {
        String reason;
        ForumCommonRsp rsp = (ForumCommonRsp) response.getData();
        // A null code counts as a missing body, so isSuccess is asked only when a code exists.
        if (rsp == null || rsp.getRtnCode() == null) {
            reason = "delete comment get null resp";
        } else if (rsp.isSuccess()) {
            callback.onSuccess();
            return;
        } else {
            // For example, a code of "5" logs "delete comment get 5 resp".
            reason = "delete comment get " + rsp.getRtnCode() + " resp";
        }
        Log2.debug("ForumService", reason);
    }

    /**
     * Reached only when the HTTP task itself fails, not when the server rejects the delete.
     */
    private static void deleteCommentFailure(DeleteCallback callback, Exception exception) {
        callback.onFailure();
    }

    /**
     * 删帖
     *
     * @param context  Context
     * @param req      ForumDeletePostReq
     * @param callback DeleteCallback
     */
    public void deletePost(Context context, ForumDeletePostReq req, DeleteCallback callback) {
        // Returns with no callback when offline.
        if (!checkNetwork()) {
            return;
        }
        FormBody transferData = req.toTransferFormBody();
        String url = ForumUrls.SERVER_URL;
        HttpRequest httpRequest = HttpRequest.builder()
            .setContext(context)
            .setUrl(url)
            .setMethod("POST")
            .setBody(transferData)
            .setResponseClass(ForumCommonRsp.class)
            .build();
        HttpExecutor.logRequest(req, req.getMethod(), url);
        executeRequest(httpRequest).addOnCompleteListener(task -> deletePostComplete(task))
            .addOnSuccessListener(resp -> deletePostResponse(callback, resp))
            .addOnFailureListener(exception -> deletePostFailure(callback, exception));
    }

    private static void deletePostComplete(Task task) {
        Log2.verbose("ForumService", "delete post Complete");
    }

    /**
     * Same three-way split as deleteCommentResponse. Success calls onSuccess; everything else is
     * only logged with a post-specific message.
     */
    private static void deletePostResponse(DeleteCallback callback, HttpResponse response) {
        String reason;
        ForumCommonRsp rsp = (ForumCommonRsp) response.getData();
        if (rsp == null || rsp.getRtnCode() == null) {
            reason = "delete post get null resp";
        } else if (rsp.isSuccess()) {
            callback.onSuccess();
            return;
        } else {
            reason = "delete post get " + rsp.getRtnCode() + " resp";
        }
        Log2.debug("ForumService", reason);
    }

    /**
     * As for comments, onFailure means the task failed, not that the server refused.
     */
    private static void deletePostFailure(DeleteCallback callback, Exception exception) {
        callback.onFailure();
    }

    /**
     * 获取预上传图片的信息
     *
     * @param context     Context
     * @param data        ForumApplyUploadReq
     * @param uploadImage UploadImageData
     * @param filePath    String
     * @param uCallback   UploadStateCallback
     */
    public void applyUpload(Context context, ForumApplyUploadReq data, UploadImageData uploadImage, String filePath,
        final UploadStateCallback uCallback) {
        // String.valueOf turns a null path into the text "null" instead of throwing, so a null
        // filePath still reaches checkUploadData. There is no checkNetwork call in this method, so
        // the request is sent whatever the connection state.
        String fileDir = String.valueOf(filePath);

        // 预处理，初始化uploadImage数据之后真实上传
        checkUploadData(uploadImage, fileDir, UploadType.UPLOAD_IMAGE, true);
        // 设置uploadImage接口请求参数
        data.toCreateUploadInfo(uploadImage, UploadType.UPLOAD_IMAGE);

        // checkUploadData returns nothing, so this request is built and sent even when it left
        // uploadImage in UPLOAD_FAIL.
        FormBody transferData = data.toTransferFormBody();
        String url = ForumUrls.SERVER_URL;
        HttpRequest httpRequest = HttpRequest.builder()
            .setContext(context)
            .setUrl(url)
            .setMethod("POST")
            .setBody(transferData)
            .setResponseClass(ForumAppUploadRes.class)
            .build();
        // log request
        HttpExecutor.logRequest(data, data.getMethod(), url);

        Task<HttpResponse> task = executeRequest(httpRequest);
        // A failed task marks the image failed twice: handleUploadComplete sets UPLOAD_FAIL
        // without notifying anyone, and handleUploadFailure sets it again and calls
        // onUploadResult. A successful task reaches startUpload through handleUploadResponse.
        task.addOnCompleteListener(task1 -> handleUploadComplete(uploadImage, task1))
            .addOnSuccessListener(response -> handleUploadResponse(uploadImage, uCallback, response))
            .addOnFailureListener(exception -> handleUploadFailure(uploadImage, uCallback, exception));
    }

    /**
     * Every missing piece (the response, its raw body, the parsed data, the result list, or the
     * first result) ends the upload with state UPLOAD_FAIL and onUploadResult(UPLOAD_FAIL). Only
     * the first UploadResult is used, and any further entries are ignored.
     */
    private void handleUploadResponse(UploadImageData uploadImage, UploadStateCallback uCallback, HttpResponse response) {
        if (response != null && response.getRawBody() != null && response.getData() != null) {
            ForumAppUploadRes responseData = (ForumAppUploadRes) response.getData();
            if (responseData == null) {
                Log2.info("ForumService", "response data is null");
                updateUploadState(uploadImage, UploadImageData.UPLOAD_FAIL);
                uCallback.onUploadResult(UploadImageData.UPLOAD_FAIL);
                return;
            }
            List<UploadResult> urlList = responseData.getUploadResultList();
            if (CollectionUtil.isEmpty(urlList)) {
                Log2.info("ForumService", "getUploadResultList is null");
                updateUploadState(uploadImage, UploadImageData.UPLOAD_FAIL);
                uCallback.onUploadResult(UploadImageData.UPLOAD_FAIL);
                return;
            }
            UploadResult uploadResult = urlList.get(0);
            if (uploadResult == null) {
                Log2.info("ForumService", "uploadResult is null");
                updateUploadState(uploadImage, UploadImageData.UPLOAD_FAIL);
                uCallback.onUploadResult(UploadImageData.UPLOAD_FAIL);
                return;
            }

            // 开始预上传图片
            startUpload(uploadResult, uploadImage, UploadType.UPLOAD_IMAGE, uCallback);
        } else {
            Log2.info("ForumService", "applyUpload SuccessListener, body is null.");
            updateUploadState(uploadImage, UploadImageData.UPLOAD_FAIL);
            uCallback.onUploadResult(UploadImageData.UPLOAD_FAIL);
        }
    }

    // 上传状态：1 上传中，2 上传成功，3 上传失败
    private void updateUploadState(UploadImageData uploadImage, int uploadState) {
        // All listeners and the file-upload callback write the outcome here, so callers can read
        // the result from uploadImage as well as from UploadStateCallback.
        uploadImage.setUploadState(uploadState);
    }

    /**
     * The exception is only logged as a generic message; the callback receives just UPLOAD_FAIL.
     */
    private void handleUploadFailure(UploadImageData uploadImage, UploadStateCallback uCallback, Exception exception) {
        Log2.debug("ForumService", "applyUpload response is failed");
        updateUploadState(uploadImage, UploadImageData.UPLOAD_FAIL);
        uCallback.onUploadResult(UploadImageData.UPLOAD_FAIL);
    }

    /**
     * Only updates the state. The caller is told through handleUploadFailure, which runs for the
     * same failed task.
     */
    private void handleUploadComplete(UploadImageData uploadImage, Task task) {
        if (task == null || !task.isSuccessful()) {
            Log2.info("ForumService", "applyUpload CompleteListener, task is not successful.");
            updateUploadState(uploadImage, UploadImageData.UPLOAD_FAIL);
        }
    }

    /**
     * 删除话题
     *
     * @param context  Context
     * @param data     ForumDeleteTopicReq
     * @param callback DeleteCallback
     */
    public void deleteTopic(Context context, ForumDeleteTopicReq data, final DeleteCallback callback) {
        // Returns with no callback when offline.
        if (!checkNetwork()) {
            return;
        }
        FormBody transferData = data.toTransferFormBody();
        String url = ForumUrls.SERVER_URL;
        HttpRequest httpRequest = HttpRequest.builder()
            .setContext(context)
            .setUrl(url)
            .setMethod("POST")
            .setBody(transferData)
            .setResponseClass(ForumCommonRsp.class)
            .build();
        HttpExecutor.logRequest(data, data.getMethod(), url);
        // As with the other deletes, the complete listener only logs.
        executeRequest(httpRequest).addOnCompleteListener(task -> deleteTopicComplete(task))
            .addOnSuccessListener(resp -> deleteTopicResponse(callback, resp))
            .addOnFailureListener(exception -> deleteTopicFailure(callback, exception));
    }

    private static void deleteTopicComplete(Task task) {
        Log2.verbose("ForumService", "delete topic Complete");
    }

    /**
     * Same three-way split as the other delete responses: a rejected topic delete is only logged
     * and the callback is not invoked.
     */
    private static void deleteTopicResponse(DeleteCallback callback, HttpResponse response) {
        ForumCommonRsp rsp = (ForumCommonRsp) response.getData();
        String reason;
        if (rsp == null || rsp.getRtnCode() == null) {
            reason = "delete topic get null resp";
        } else if (rsp.isSuccess()) {
            callback.onSuccess();
            return;
        } else {
            reason = "delete topic get " + rsp.getRtnCode() + " resp";
        }
        Log2.debug("ForumService", reason);
    }

    /**
     * Reached only when the HTTP task fails.
     */
    private static void deleteTopicFailure(DeleteCallback callback, Exception exception) {
        callback.onFailure();
    }

    /**
     * 创建贴图文件上传回调。
     *
     * @param data     UploadImageData
     * @param type     UploadType
     * @param callback UploadStateCallback
     * @return FileUploadCallback
     */
    private FileUploadCallback createUploadCallback(UploadImageData data, UploadType type, UploadStateCallback callback) {
        // The anonymous callback captures data, type and callback, so each started upload reports
        // to its own UploadImageData and UploadStateCallback.
        return new FileUploadCallback() {
            @Override
            public BodyRequest onStart(BodyRequest request) {
                Log2.verbose("ForumService", "onStart");
                return null;
            }

            @Override
            public void onProgress(BodyRequest request, Progress progress) {
                // A null progress is ignored, leaving state and progress unchanged.
                if (progress == null) {
                    return;
                }
                Log2.verbose("ForumService", "onProgress = " + progress);
                // Only video uploads record progress and IS_UPLOADING here. Image uploads keep the
                // state checkUploadData set until onSuccess or onException.
                if (type == UploadType.UPLOAD_VIDEO) {
                    data.setUploadState(UploadImageData.IS_UPLOADING);
                    // A new ProgressInfo is built on each event and replaces the previous one
                    // instead of changing it, copying finished size, progress, speed and total
                    // size from the library's Progress.
                    UploadImageData.ProgressInfo progressInfo = new UploadImageData.ProgressInfo();
                    progressInfo.setFinishedSize(progress.getFinishedSize());
                    progressInfo.setProgress(progress.getProgress());
                    progressInfo.setSpeed(progress.getSpeed());
                    progressInfo.setTotalSize(progress.getTotalSize());
                    data.setProgress(progressInfo);
                }
            }

            @Override
            public void onException(BodyRequest request, NetworkException error,
                Response<BodyRequest, String, Closeable> response) {
                // Logging needs both error and response, but the failed state and callback below
                // run even when either is null.
                if ((error != null) && (response != null)) {
                    // 再action exception 回调打印一下
                    Log2.verbose("ForumService",
                        "onException = " + error + " Response = " + response.getContent() + response.getMessage());
                }
                updateUploadState(data, UploadImageData.UPLOAD_FAIL);
                callback.onUploadResult(UploadImageData.UPLOAD_FAIL);
            }

            @Override
            public void onSuccess(Response<BodyRequest, String, Closeable> response) {
                // Success is recorded and reported even when response is null; only the log line
                // depends on it.
                if (response != null) {
                    Log2.verbose("ForumService", "onSuccess = " + response.getContent());
                }
                updateUploadState(data, UploadImageData.UPLOAD_SUCCESS);
                callback.onUploadResult(UploadImageData.UPLOAD_SUCCESS);
            }
        };
    }

    /**
     * Prepares an image for a new attempt. After an earlier failure it deletes the old forum-path
     * file and assigns a fresh UUID. If that path is empty, it returns early, leaving UPLOAD_FAIL
     * and skipping pretreatment. Otherwise the state becomes IS_UPLOADING and stays so only when
     * the type is an image and pretreatImage returns true; every other outcome ends in
     * UPLOAD_FAIL.
     */
    private void checkUploadData(UploadImageData data, String filePath, UploadType type,
        boolean isUploadPretreatment) {
        if (data.getUploadState() == UploadImageData.UPLOAD_FAIL) {
            if (TextUtils.isEmpty(data.getForumPath())) {
                Log2.info("ForumService",
                    " checkUploadData uploadImageData abnormal. Image path invalid.");
                return;
            }
            // The file is removed while getForumPath still names it; the new UUID is set only
            // afterwards.
            FileUtils2.deleteRecursively(new File(data.getForumPath()));
            data.setUuid(UUID.randomUUID().toString());
        }
        data.setUploadState(UploadImageData.IS_UPLOADING);
        // Only image uploads are pretreated; any other type falls through to UPLOAD_FAIL.
        if (type == UploadType.UPLOAD_IMAGE) {
            // 图片处理成功，直接返回
            if (UploadImageUtil.pretreatImage(data, isUploadPretreatment, filePath)) {
                return;
            }
        }
        updateUploadState(data, UploadImageData.UPLOAD_FAIL);
    }

    private void startUpload(UploadResult uploadResult, UploadImageData data, UploadType type,
        final UploadStateCallback callback) {
        Log2.warn("ForumService", "start Upload Image");
        // The server's file id and upload URL are stored on data before the transfer starts, so
        // they are set whether or not the upload then succeeds.
        data.setFileId(uploadResult.getFileId());
        data.setImageUrl(uploadResult.getUploadUrl());
        List<UploadHeader> headersList = uploadResult.getUploadHeader();
        Map<String, String> headers = new HashMap<String, String>();
        // Null header entries are skipped. If two headers share a name, the HashMap keeps the
        // later value.
        if (!CollectionUtil.isEmpty(headersList)) {
            for (UploadHeader uploadHeader : headersList) {
                if (uploadHeader == null) {
                    continue;
                }
                headers.put(uploadHeader.getName(), uploadHeader.getValue());
            }
        }

        // Images upload from getForumPath, the path checkUploadData deletes after a failure; other
        // types upload from getAbsolutePath.
        String uploadPath =
            (type == UploadType.UPLOAD_IMAGE) ? data.getForumPath() : data.getAbsolutePath();
        // 根据文件路径，构建文件
        File uploadFile = new File(uploadPath);
        // 构建上传信息
        FileEntity entry = new FileEntity(Uri.fromFile(uploadFile));
        List<FileEntity> entries = new ArrayList<>();
        entries.add(entry);
        // One PUT that carries the single file to the server-given URL with the server-given
        // headers.
        PutRequest request =
            UploadManager.newPutRequestBuilder().url(uploadResult.getUploadUrl()).fileParams(entries).headers(headers)
                .build();

        // 创建文件上传回调
        FileUploadCallback filecallback = createUploadCallback(data, type, callback);
        // 上传贴图
        UploadManager.getInstance(AppContextHolder.getInstance().getContext()).start(request, filecallback);
    }

    /**
     * 创建投票。
     *
     * @param context  创建投票的上下文
     * @param req      创建投票的参数类 CreateVoteReq
     * @param callback 创建投票的回调
     */
    public void createVote(Context context, CreateVoteReq req, CreateVoteCallback callback) {
        // There is no checkNetwork call here, so the request is sent whatever the connection
        // state.
        FormBody transferData = req.toTransferFormBody();
        String url = ForumUrls.SERVER_URL;
        HttpRequest httpRequest = HttpRequest.builder()
            .setContext(context)
            .setUrl(url)
            .setMethod("POST")
            .setBody(transferData)
            .setResponseClass(CreateVoteRsp.class)
            .build();
        HttpExecutor.logRequest(req, req.getMethod(), url);
        // The complete listener only logs; the callback is reached through the success or failure
        // listener.
        executeRequest(httpRequest).addOnCompleteListener(task -> createVoteComplete(task))
            .addOnSuccessListener(rsp -> createVoteResponse(callback, rsp))
            .addOnFailureListener(exception -> createVoteFailure(callback, exception));
    }

    private static void createVoteComplete(Task task) {
        Log2.verbose("ForumService", "create vote Complete");
    }

    /**
     * A null body is only logged and the callback is not invoked. Otherwise both the success flag
     * and the whole response are passed on, even when isSuccess is false.
     */
    private static void createVoteResponse(CreateVoteCallback callback, HttpResponse response) {
        CreateVoteRsp rsp = (CreateVoteRsp) response.getData();
        if (rsp == null) {
            Log2.info("ForumService", "create vote response is null");
            return;
        }
        callback.onResult(rsp.isSuccess(), rsp);
    }

    /**
     * Callers get false with a newly constructed CreateVoteRsp, never null, so they can read it
     * without a null check.
     */
    private static void createVoteFailure(CreateVoteCallback callback, Exception exception) {
        callback.onResult(false, new CreateVoteRsp());
    }

    /**
     * 参与投票。
     *
     * @param context  参与投票的上下文
     * @param req      投票Req
     * @param callback 参与投票的回调
     */
    public void joinVote(Context context, JoinVoteReq req, JoinVoteCallback callback) {
        // Returns with no callback when offline.
        if (!checkNetwork()) {
            return;
        }
        FormBody transferData = req.toTransferFormBody();
        String url = ForumUrls.SERVER_URL;
        HttpRequest httpRequest = HttpRequest.builder()
            .setContext(context)
            .setUrl(url)
            .setMethod("POST")
            .setBody(transferData)
            .setResponseClass(JoinVoteRes.class)
            .build();
        HttpExecutor.logRequest(req, req.getMethod(), url);
        // The complete listener only logs; success and failure listeners drive the callback.
        executeRequest(httpRequest).addOnCompleteListener(task -> joinVoteComplete(task))
            .addOnSuccessListener(rsp -> joinVoteResponse(callback, rsp))
            .addOnFailureListener(exception -> joinVoteFailure(callback, exception));
    }

    private static void joinVoteComplete(Task task) {
        Log2.verbose("ForumService", "join vote Complete");
    }

    /**
     * Same pattern as createVoteResponse: a null body is only logged, otherwise the flag and
     * response go through unchanged.
     */
    private static void joinVoteResponse(JoinVoteCallback callback, HttpResponse response) {
        JoinVoteRes rsp = (JoinVoteRes) response.getData();
        if (rsp == null) {
            Log2.info("ForumService", "join vote response is null");
            return;
        }
        callback.onResult(rsp.isSuccess(), rsp);
    }

    /**
     * Failure yields false plus a new, empty JoinVoteRes instead of null.
     */
    private static void joinVoteFailure(JoinVoteCallback callback, Exception exception) {
        callback.onResult(false, new JoinVoteRes());
    }

    /**
     * 删除投票。
     *
     * @param context Context
     * @param req     ForumDeleteVoteReq
     */
    public void deleteVote(Context context, ForumDeleteVoteReq req, ForumResultCallback callback) {
        // Returns with no callback when offline.
        if (!checkNetwork()) {
            return;
        }
        FormBody transferData = req.toTransferFormBody();
        String url = ForumUrls.SERVER_URL;
        HttpRequest httpRequest = HttpRequest.builder()
            .setContext(context)
            .setUrl(url)
            .setMethod("POST")
            .setBody(transferData)
            .setResponseClass(DeleteVoteRsp.class)
            .build();
        HttpExecutor.logRequest(req, req.getMethod(), url);
        // As with publishPost, a failed task reaches the callback through both onTaskFailed and
        // onFailure.
        executeRequest(httpRequest).addOnCompleteListener(task -> deleteVoteComplete(callback, task))
            .addOnSuccessListener(resp -> deleteVoteResponse(callback, resp))
            .addOnFailureListener(exception -> deleteVoteFailure(callback, exception));
    }

    /**
     * 点赞与取消点赞。
     *
     * @param req      点赞（或取消点赞）Req
     * @param callback 点赞（或取消点赞）回调
     */
    public void like(LikeReq req, LikeCallback callback) {
        // Returns with no callback when offline.
        if (!checkNetwork()) {
            return;
        }
        FormBody transferData = req.toTransferFormBody();
        String url = ForumUrls.SERVER_URL;
        // like takes no Context, so the request uses the one held by PgsMomentCache.
        HttpRequest httpRequest = HttpRequest.builder()
            .setUrl(url)
            .setContext(PgsMomentCache.getInstance().getContext())
            .setMethod("POST")
            .setMethod("POST")
            .setBody(transferData)
            .setResponseClass(ForumCommonRsp.class)
            .build();
        HttpExecutor.logRequest(req, req.getMethod(), url);
        // No complete listener is attached, so only the success and failure listeners reach the
        // callback.
        executeRequest(httpRequest).addOnSuccessListener(rsp -> likeResponse(callback, req, rsp))
            .addOnFailureListener(exception -> likeFailure(callback, req, exception));
    }

    /**
     * Logs at warn level, unlike the other complete handlers, and adds onTaskFailed for a null or
     * failed task.
     */
    private static void deleteVoteComplete(ForumResultCallback callback, Task task) {
        Log2.warn("ForumService", "deleteVote Complete");
        if (task == null || !task.isSuccessful()) {
            callback.onTaskFailed();
        }
    }

    /**
     * A vote delete has no id to return, so success reports 0L. Other codes go through the same
     * text comparison and Integer.parseInt as the reply responses.
     */
    private static void deleteVoteResponse(ForumResultCallback callback, HttpResponse response) {
        DeleteVoteRsp forumResp = (DeleteVoteRsp) response.getData();
        if (forumResp == null) {
            callback.onFailure();
        } else {
            if (!String.valueOf(0).equals(forumResp.getRtnCode())) {
                // 错误码回调
                callback.onError(Integer.parseInt(forumResp.getRtnCode()));
            } else {
                // 成功回调
                callback.onSuccess(0L);
            }
        }
    }

    private static void deleteVoteFailure(ForumResultCallback callback, Exception exception) {
        callback.onFailure();
    }

    /**
     * Failure passes "unknown" as the return code and the exception's message, which may be null,
     * as the error text.
     */
    private static void likeFailure(LikeCallback callback, LikeReq req, Exception exception) {
        callback.onResult(req, false, "unknown", exception.getMessage());
    }

    /**
     * A null body is only logged and the callback is not invoked. Otherwise the server's success
     * flag, code and message are passed along with the original request, so the caller can tell
     * which like or unlike this answers.
     */
    private static void likeResponse(LikeCallback callback, LikeReq req, HttpResponse response) {
        ForumCommonRsp rsp = (ForumCommonRsp) response.getData();
        if (rsp == null) {
            Log2.info("ForumService", "like req response is null");
            return;
        }
        callback.onResult(req, rsp.isSuccess(), rsp.getRtnCode(), rsp.getErrMsg());
    }

    /**
     * Logs only; failures reach the callback through topicProfilesFailure.
     */
    private static void topicProfilesComplete(Task task) {
        Log2.verbose("ForumService", "getTopicProfiles Complete");
    }

    private static void topicProfilesResponse(TopicProfileCallback callback, HttpResponse response) {
        ForumTopicProfilesResp forumResp = (ForumTopicProfilesResp) response.getData();
        // A null response fails at once; a null topic-profile list fails only after a success
        // code. Here onError receives the code as a string, not an int.
        if (forumResp == null) {
            callback.onFailure();
        } else {
            // For example, a code of "3" gives onError("3") with no parsing, so a non-numeric code
            // cannot throw here.
            if (!String.valueOf(0).equals(forumResp.getRtnCode())) {
                // 错误码回调
                callback.onError(forumResp.getRtnCode());
            } else {
                // 成功回调
                if (forumResp.getTopicProfiles() == null) {
                    callback.onFailure();
                } else {
                    callback.onSuccess(forumResp.getTopicProfiles());
                }
            }
        }
    }

    /**
     * The exception is dropped; the callback receives only onFailure.
     */
    private static void topicProfilesFailure(TopicProfileCallback callback, Exception exception) {
        callback.onFailure();
    }

    /**
     * Adds onTaskFailed for a null or failed task, alongside publishPostFailure's onFailure.
     */
    private static void publishPostComplete(ForumResultCallback callback, Task task) {
        Log2.verbose("ForumService", "publishPost Complete");
        if (task == null || !task.isSuccessful()) {
            callback.onTaskFailed();
        }
    }

    /**
     * Reached only when the HTTP task fails.
     */
    private static void publishPostFailure(ForumResultCallback callback, Exception exception) {
        callback.onFailure();
    }

    /**
     * Unlike the reply responses, success is decided by isSuccess rather than comparing the code
     * with "0"; a non-success code still goes through Integer.parseInt, so it must be a decimal
     * integer string.
     */
    private static void publishPostResponse(ForumResultCallback callback, HttpResponse response) {
        ForumPublishPostRes forumResp = (ForumPublishPostRes) response.getData();
        if (forumResp == null) {
            callback.onFailure();
        } else {
            if (!forumResp.isSuccess()) {
                // 错误码回调
                callback.onError(Integer.parseInt(forumResp.getRtnCode()));
            } else {
                // 成功回调
                callback.onSuccess(forumResp.getPostId());
            }
        }
    }

    /**
     * Wraps HttpExecutor's task in a new TaskCompletionSource that copies its result or exception,
     * so callers attach listeners to a task this class completes itself. Each call submits the
     * request once.
     */
    private Task<HttpResponse> executeRequest(HttpRequest req) {
        TaskCompletionSource<HttpResponse> completionSource = new TaskCompletionSource<>();
        HttpExecutor.submit(req)
            .addOnSuccessListener(completionSource::setResult)
            .addOnFailureListener(completionSource::setException);
        return completionSource.getTask();
    }

    /**
     * Checks connectivity with the application context from AppContextHolder, not a caller's
     * context. With no connection it shows the localized warning toast asynchronously and returns
     * false; callers then return without calling their callback.
     */
    private boolean checkNetwork() {
        Context context = AppContextHolder.getInstance().getContext();
        // 无网络连接
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastHelper.showAsync(context.getString(R.string.gdp_forum_base_no_network_warning));
            return false;
        }
        return true;
    }
}
