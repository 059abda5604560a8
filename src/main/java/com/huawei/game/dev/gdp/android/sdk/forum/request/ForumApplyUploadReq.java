/*
 * Builds the forum upload-apply request. It wraps one image's file details in an UploadInfo,
 * serializes that as a one-element JSON array, and Base64-encodes the UTF-8 text into uploadInfos.
 * toTransferFormBody then sends uploadInfos alongside the common forum fields. The constructor
 * fills the common fields once, so toCreateUploadInfo (or setUploadInfos) must run before
 * toTransferFormBody, or uploadInfos is still null.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.request;

import com.huawei.game.dev.gdp.android.sdk.annotation.ParamField;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.UploadType;
import com.huawei.hms.network.base.common.FormBody;
import com.huawei.hms.support.log.common.Base64;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛申请上传请求类
 *
 */
public class ForumApplyUploadReq extends ForumCommonReq {

    private static final String TAG = "ForumApplyUploadReq";

    private static final String METHOD = "client.jgw.forum.upload.apply";

    /**
     * Base64 text of a JSON array holding one UploadInfo object; filled by toCreateUploadInfo or
     * directly through the setter.
     */
    @ParamField
    private String uploadInfos;

    /**
     * 构造函数
     */
    public ForumApplyUploadReq() {
        buildForumCommonReq();
    }

    public String getUploadInfos() {
        return uploadInfos;
    }

    public void setUploadInfos(String forumUploadInfos) {
        this.uploadInfos = forumUploadInfos;
    }

    /**
     * 创建快速上传的文件信息。
     *
     * @param uploadImageData 需要发表的图片信息
     * @param type 上传类型 {@link UploadType}
     */
    public void toCreateUploadInfo(UploadImageData uploadImageData, UploadType type) {
        UploadInfo uploadInfo = new UploadInfo(uploadImageData, type);
        JSONArray uploadInfosJson = new JSONArray();
        JSONObject object = null;
        try {
            // toJson, inherited from BaseBean, can throw JSONException or IllegalAccessException,
            // and both are caught below.
            object = new JSONObject(uploadInfo.toJson());
        } catch (JSONException | IllegalAccessException e) {
            // On failure the image data is marked UPLOAD_FAIL and object stays null; the array is
            // still built and encoded below.
            Log2.debug(TAG, "uploadImageData create UploadInfo failed, e: " + e.toString());
            uploadImageData.setUploadState(UploadImageData.UPLOAD_FAIL);
        }
        uploadInfosJson.put(object);
        this.uploadInfos = Base64.encode(uploadInfosJson.toString().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public FormBody toTransferFormBody() {
        return toTransferFormBody(METHOD)
                .add("uploadInfos", getUploadInfos())
                .build();
    }
}
