/*
 * Builds a link-preview message from a MessageBuilder. The message holds a title, URL, brief, app
 * details and two optional images, a link image and an app icon. The builder constructor copies
 * the fields, sets content type code 10 and validates them. Only after every check passes does it
 * encode the images as Base64 LinkBlobItems in blobItemList_. As a result, a rejected builder
 * never leaves blobs behind. The no-argument constructor runs no checks and leaves the blob list
 * empty.
 */
package com.huawei.hms.support.api.open.im.entity.im.message;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.hms.open.sns.ErrorCode;
import com.huawei.hms.support.api.open.im.entity.im.rsp.LinkBlobItem;
import com.huawei.hms.support.api.open.im.exception.CommonException;
import com.huawei.hms.support.api.open.im.exception.IMException;

import java.util.ArrayList;
import java.util.List;

public class LinkMessageItem extends MessageItem {
    private static final int ICON_BLOB_ITEM_INDEX = 1;
    private static final int LINK_BLOB_ITEM_INDEX = 0;
    private static final int MAX_ICON_SIZE = 4096;
    private static final int MAX_IMAGE_SIZE = 30720;
    /**
     * BLOB_POSITION, BLOB_TYPE, BLOB_WIDTH and BLOB_LENGTH are parallel arrays. Index 0 describes
     * the link image ("image/jpg", "link", 45, 45), and index 1 describes the app icon
     * ("image/png", "app", 12, 12).
     */
    private static final String[] BLOB_POSITION = {"link", "app"};
    private static final String[] BLOB_TYPE = {"image/jpg", "image/png"};
    private static final int[] BLOB_LENGTH = {45, 12};
    private static final int[] BLOB_WIDTH = {45, 12};
    /**
     * This list is final and filled once, at build time. The getter returns this same list, not a
     * copy.
     */
    private final List<LinkBlobItem> blobItemList_ = new ArrayList<>();
    private byte[] appIcon_;
    private String linkAppID_;
    private String linkAppName_;
    private String linkAppPackage_;
    private String linkBrief_;
    private byte[] linkImage_;
    private String linkReqVerCode_;
    private String linkTitle_;
    private String linkUrl_;

    public List<LinkBlobItem> getBlobItemList() {
        return this.blobItemList_;
    }

    public String getLinkAppID() {
        return this.linkAppID_;
    }

    public String getLinkAppName() {
        return this.linkAppName_;
    }

    public String getLinkAppPackage() {
        return this.linkAppPackage_;
    }

    public String getLinkBrief() {
        return this.linkBrief_;
    }

    public String getLinkReqVerCode() {
        return this.linkReqVerCode_;
    }

    public String getLinkTitle() {
        return this.linkTitle_;
    }

    public String getLinkUrl() {
        return this.linkUrl_;
    }

    /**
     * The app name, ID, package and version code are copied without any validation.
     */
    protected LinkMessageItem(MessageBuilder messageBuilder) throws IMException {
        super(messageBuilder);
        this.linkTitle_ = messageBuilder.linkTitle;
        this.linkBrief_ = messageBuilder.linkBrief;
        this.linkUrl_ = messageBuilder.linkUrl;
        this.linkAppName_ = messageBuilder.linkAppName;
        this.linkAppID_ = messageBuilder.linkAppID;
        this.linkAppPackage_ = messageBuilder.linkAppPackage;
        this.linkReqVerCode_ = messageBuilder.linkReqVerCode;
        this.linkImage_ = messageBuilder.linkImage;
        this.appIcon_ = messageBuilder.appIcon;
        this.msgContentType_ = 10;
        checkNecessaryParam();
        // Runs after checkNecessaryParam, so only images that passed both the format and size
        // checks are encoded.
        fillLinkBlobItemList();
    }

    public LinkMessageItem() {
    }

    private void checkAppIcon() throws IMException {
        // The limit is 4096 bytes of raw image data, checked before encoding. A null icon is
        // allowed.
        if (this.appIcon_ != null && this.appIcon_.length > 4096) {
            IMException commonException = new IMException(ErrorCode.INVALID_PARAM);
            commonException.setErrorMsg(commonException.getErrorMsg() + " appIcon to large.");
            throw commonException;
        }
    }

    private void checkAppIconFormat() throws IMException {
        // A null icon skips the check. Any non-null array, even an empty one, is passed to
        // CheckPicFormat.
        if (this.appIcon_ != null && !LinkMessageImageFormat.CheckPicFormat(this.appIcon_)) {
            IMException commonException = new IMException(ErrorCode.INVALID_PARAM);
            commonException.setErrorMsg(commonException.getErrorMsg() + " AppIcon invalid format.");
            throw commonException;
        }
    }

    private void checkLinkBrief() throws IMException {
        if (TextUtils.isEmpty(this.linkBrief_)) {
            IMException commonException = new IMException(ErrorCode.INVALID_PARAM);
            commonException.setErrorMsg(commonException.getErrorMsg() + " linkBrief is empty.");
            throw commonException;
        }
    }

    private void checkLinkImage() throws IMException {
        // A link image of 30720 bytes passes and 30721 throws. Once encoded, 30720 bytes become
        // 40960 Base64 characters, not counting line breaks.
        if (this.linkImage_ != null && this.linkImage_.length > 30720) {
            IMException commonException = new IMException(ErrorCode.INVALID_PARAM);
            commonException.setErrorMsg(commonException.getErrorMsg() + " linkImage to large.");
            throw commonException;
        }
    }

    private void checkLinkImageFormat() throws IMException {
        if (this.linkImage_ != null && !LinkMessageImageFormat.CheckPicFormat(this.linkImage_)) {
            IMException commonException = new IMException(ErrorCode.INVALID_PARAM);
            commonException.setErrorMsg(commonException.getErrorMsg() + " LinkImage invalid format.");
            throw commonException;
        }
    }

    private void checkLinkTitle() throws IMException {
        if (TextUtils.isEmpty(this.linkTitle_)) {
            IMException commonException = new IMException(ErrorCode.INVALID_PARAM);
            commonException.setErrorMsg(commonException.getErrorMsg() + " linkTitle is empty.");
            throw commonException;
        }
    }

    private void checkLinkUrl() throws IMException {
        if (TextUtils.isEmpty(this.linkUrl_)) {
            IMException commonException = new IMException(ErrorCode.INVALID_PARAM);
            commonException.setErrorMsg(commonException.getErrorMsg() + " linkUrl is empty.");
            throw commonException;
        }
    }

    /**
     * A null or empty icon adds no blob. The entry is always labelled "image/png" with position
     * "app", whatever format the bytes have.
     */
    private void createLinkIconItem() {
        if (this.appIcon_ != null && this.appIcon_.length > 0) {
            LinkBlobItem linkBlobItem = new LinkBlobItem(BLOB_TYPE[1], BLOB_POSITION[1], BLOB_WIDTH[1], BLOB_LENGTH[1]);
            // Flag 0 is Base64.DEFAULT, which inserts line breaks into the output.
            linkBlobItem.setBlobData(Base64.encodeToString(this.appIcon_, 0));
            this.blobItemList_.add(linkBlobItem);
        }
    }

    private void createLinkImageItem() {
        if (this.linkImage_ != null && this.linkImage_.length > 0) {
            LinkBlobItem linkBlobItem = new LinkBlobItem(BLOB_TYPE[0], BLOB_POSITION[0], BLOB_WIDTH[0], BLOB_LENGTH[0]);
            linkBlobItem.setBlobData(Base64.encodeToString(this.linkImage_, 0));
            this.blobItemList_.add(linkBlobItem);
        }
    }

    /**
     * Adds the image before the icon. With both present the list is [image, icon]. With only an
     * icon, the icon sits at index 0.
     */
    private void fillLinkBlobItemList() {
        createLinkImageItem();
        createLinkIconItem();
    }

    /**
     * The checks run in order: title, URL, brief, image format, icon format, image size, icon
     * size. Only the first failure is reported, so a badly formatted 40 KB image is rejected for
     * its format, not its size.
     */
    @Override
    protected final void checkNecessaryParam() throws IMException {
        super.checkNecessaryParam();
        checkLinkTitle();
        checkLinkUrl();
        checkLinkBrief();
        checkLinkImageFormat();
        checkAppIconFormat();
        checkLinkImage();
        checkAppIcon();
    }
}
