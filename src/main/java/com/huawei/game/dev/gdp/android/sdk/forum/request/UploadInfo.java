/*
 * Describes one file for the upload-apply request, copying its details from an UploadImageData at
 * construction; ForumApplyUploadReq turns it into JSON through toJson. uploadId and fileName both
 * take the image's uuid. The file type becomes 0 for images and 1 for anything else, and the width
 * and height are joined into one string.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.request;

import androidx.annotation.NonNull;

import com.huawei.game.dev.gdp.android.sdk.annotation.ParamField;
import com.huawei.game.dev.gdp.android.sdk.annotation.Secured;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;
import com.huawei.game.dev.gdp.android.sdk.http.BaseBean;
import com.huawei.game.dev.gdp.android.sdk.support.UploadType;

/**
 * 论坛上传文件信息类
 *
 */
public class UploadInfo extends BaseBean {
    private static final int IMAGE_TYPE_ORIGINAL = 0;

    /**
     * Used for every upload type other than UPLOAD_IMAGE, including a null type.
     */
    private static final int VIDE_TYPE_ORIGINAL = 1;

    private static final String WIDTH_HEIGHT_TAG = "_";

    @Secured(security = SecurityLevel.PRIVACY)
    @ParamField
    private String uploadId;

    @Secured(security = SecurityLevel.PRIVACY)
    @ParamField
    private String fileName;

    @ParamField
    private String fileMd5;

    @ParamField
    private String fileSha256;

    @ParamField
    private long fileLength;

    @ParamField
    private String extension;

    @ParamField
    private int fileType;

    @ParamField
    private String fileWidthHeight;

    /**
     * 构造UploadInfo
     *
     * @param uploadImageData 压缩后的数据
     * @param uploadType      上传类型
     */
    public UploadInfo(@NonNull UploadImageData uploadImageData, UploadType uploadType) {
        // The same uuid fills both fields, so for an image built by the server-side constructor
        // both are null.
        this.uploadId = uploadImageData.getUuid();
        this.fileName = uploadImageData.getUuid();
        this.fileMd5 = uploadImageData.getHashMD5();
        this.fileSha256 = uploadImageData.getHashSha256();
        this.fileLength = uploadImageData.getFileLength();
        this.extension = uploadImageData.getExtension();
        this.fileType = (uploadType == UploadType.UPLOAD_IMAGE) ? IMAGE_TYPE_ORIGINAL : VIDE_TYPE_ORIGINAL;
        // A 720 by 1280 image gives "720_1280".
        this.fileWidthHeight = uploadImageData.getWidth() + WIDTH_HEIGHT_TAG + uploadImageData.getHeight();
    }
}
