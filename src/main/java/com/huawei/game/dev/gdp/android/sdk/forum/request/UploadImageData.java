/*
 * Holds one image on its way to the forum: its path on the device, the file details the upload
 * request needs, and its state, which runs from not uploaded through uploading to success or
 * failure. Images picked on the device start local and not uploaded, with a fresh uuid. Images
 * already on the server start with their fileId and URL in the success state. The hashes, length
 * and extension, which UploadInfo copies, are filled only through setters. createImageData turns
 * the held values into the attachment array used in a local post copy. Two progress holders can be
 * attached: a listener whose callbacks do nothing unless overridden, and a ProgressInfo with
 * transfer figures.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.request;

import com.huawei.game.dev.gdp.android.sdk.http.BaseBean;
import com.huawei.game.dev.gdp.android.sdk.media.api.OriginalMediaBean;

import java.io.Serializable;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待上传图片数据类
 *
 */
public class UploadImageData extends BaseBean implements Serializable {
    private static final long serialVersionUID = 6683903679939371593L;

    /**
     * The four state values run from 0 to 3; this one is private and is reached through
     * getHasNotUpload.
     */
    private static final int HAS_NOT_UPLOAD = 0;
    /**
     * 正在上传
     */
    public static final int IS_UPLOADING = 1;

    /**
     * 上传成功
     */
    public static final int UPLOAD_SUCCESS = 2;

    /**
     * 上传失败
     */
    public static final int UPLOAD_FAIL = 3;

    private String absolutePath;

    private int uploadState;

    private String imageUrl;

    private String imageOriUrl;

    /**
     * -1 marks an image without a server file id; only the server constructor and setFileId change
     * it.
     */
    private long fileId = -1;

    /**
     * Random for each local image, and reused by UploadInfo as both the upload id and the file
     * name. The server constructor leaves it null.
     */
    private String uuid;

    private boolean isLocal;

    private boolean isUpdate = false;

    private String forumPath;

    private UploadProgressListener progress;

    private String hashMD5;

    private String hashSha256;

    private String fileType;

    private long fileLength;

    private String extension;

    private int width;

    private int height;

    /**
     * 获取预上传的图片。
     *
     * @param originalMediaBean 图片
     */
    public UploadImageData(OriginalMediaBean originalMediaBean) {
        // Takes the path, the MIME type and the size from the picked media. The hashes, length and
        // extension stay unset here.
        this.uuid = UUID.randomUUID().toString();
        this.absolutePath = originalMediaBean.get_data_();
        this.uploadState = HAS_NOT_UPLOAD;
        this.isLocal = true;
        this.fileType = originalMediaBean.getMime_type_();
        this.width = originalMediaBean.getWidth_();
        this.height = originalMediaBean.getHeight_();
    }

    /**
     * 构造UploadImageData
     *
     * @param fileId   fileId
     * @param imageUrl imageUrl
     */
    public UploadImageData(long fileId, String imageUrl) {
        // For an image already on the server: it has no local path or uuid and starts in
        // UPLOAD_SUCCESS.
        this.fileId = fileId;
        this.imageUrl = imageUrl;
        this.uploadState = UPLOAD_SUCCESS;
        this.isLocal = false;
    }

    /**
     * 构造UploadImageData
     *
     * @param absolutePath absolutePath
     * @param width        width
     * @param height       height
     */
    public UploadImageData(String absolutePath, int width, int height) {
        // Same as the media constructor but without a MIME type, so fileType stays null until set.
        this.uuid = UUID.randomUUID().toString();
        this.absolutePath = absolutePath;
        this.width = width;
        this.height = height;
        this.uploadState = HAS_NOT_UPLOAD;
        this.isLocal = true;
    }

    /**
     * getHasNotUpload
     *
     * @return 未上传状态值
     */
    public static int getHasNotUpload() {
        return HAS_NOT_UPLOAD;
    }

    /**
     * getIsUploading
     *
     * @return 正在上传状态值
     */
    public static int getIsUploading() {
        return IS_UPLOADING;
    }

    /**
     * getUploadFail
     *
     * @return 上传失败状态值
     */
    public static int getUploadFail() {
        return UPLOAD_FAIL;
    }

    /**
     * getUploadSuccess
     *
     * @return 上传成功状态值
     */
    public static int getUploadSuccess() {
        return UPLOAD_SUCCESS;
    }

    /**
     * createImageData
     *
     * @return JSONArray
     * @throws JSONException 创建数据异常
     */
    public JSONArray createImageData() throws JSONException {
        // Builds a one-element array. fileUrl and compressFileUrl both take imageUrl, and
        // fileWidthHeight joins the sizes with an underscore, so a 1080 by 1920 image gives
        // "1080_1920".
        JSONArray attachmentList = new JSONArray();
        JSONObject image = new JSONObject();
        image.put("fileUrl", getImageUrl());
        image.put("compressFileUrl", getImageUrl());
        image.put("fileId", getFileId());
        image.put("fileLength", getFileLength());
        image.put("fileType", getFileType());
        image.put("fileWidthHeight", getWidth() + "_" + getHeight());
        attachmentList.put(image);
        return attachmentList;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public String getExtension() {
        return extension;
    }

    public long getFileId() {
        return fileId;
    }

    public long getFileLength() {
        return fileLength;
    }

    public String getFileType() {
        return fileType;
    }

    public String getForumPath() {
        return forumPath;
    }

    public String getHashMD5() {
        return hashMD5;
    }

    public String getHashSha256() {
        return hashSha256;
    }

    public int getHeight() {
        return height;
    }

    public String getImageOriUrl() {
        return imageOriUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public UploadProgressListener getProgress() {
        return progress;
    }

    public int getUploadState() {
        return uploadState;
    }

    public String getUuid() {
        return uuid;
    }

    public int getWidth() {
        return width;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setForumPath(String forumPath) {
        this.forumPath = forumPath;
    }

    public void setHashMD5(String hashMD5) {
        this.hashMD5 = hashMD5;
    }

    public void setHashSha256(String hashSha256) {
        this.hashSha256 = hashSha256;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImageOriUrl(String imageOriUrl) {
        this.imageOriUrl = imageOriUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setProgress(UploadProgressListener progress) {
        this.progress = progress;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    /**
     * No range check: any int is stored, though only 0 to 3 have named meanings here.
     */
    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 图片上传进度监听器，默认实现为空
     */
    public static class UploadProgressListener implements Serializable {
        /**
         * 上传进度
         *
         * @param id id
         */
        public void onProgress(long id) {
        }

        /**
         * 上传完成
         *
         * @param id id
         */
        public void onComplete(long id) {
        }

        /**
         * 上传出错
         *
         * @param id id
         */
        public void onError(long id) {
        }

        /**
         * 上传状态
         *
         * @param uploadState uploadState
         */
        public void onStateChanged(int uploadState) {
        }
    }

    /**
     * Transfer figures set through the setProgress(ProgressInfo) overload, held apart from the
     * listener field progress.
     */
    private ProgressInfo progressInfo;

    /**
     * Shares its name with setProgress(UploadProgressListener); the argument's declared type
     * decides which field is written.
     */
    public void setProgress(ProgressInfo progressInfo) {
        this.progressInfo = progressInfo;
    }

    /**
     * Transfer progress of a video upload.
     */
    public static class ProgressInfo implements Serializable {
        /**
         * All four values are stored as the caller gives them; nothing here derives progress from
         * finishedSize and totalSize.
         */
        private long finishedSize;

        private int progress;

        private long speed;

        private long totalSize;

        public void setFinishedSize(long finishedSize) {
            this.finishedSize = finishedSize;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public void setSpeed(long speed) {
            this.speed = speed;
        }

        public void setTotalSize(long totalSize) {
            this.totalSize = totalSize;
        }
    }
}
