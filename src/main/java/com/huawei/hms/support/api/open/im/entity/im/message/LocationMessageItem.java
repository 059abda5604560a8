/*
 * Builds a location message that stores longitude, latitude and altitude as doubles, plus a
 * description. The builder constructor copies these from a MessageBuilder, sets content type code
 * 16 and validates them. Only the description is required. The coordinates are taken without range
 * checks, so values such as 0.0 or 200.0 are accepted as they are. The no-argument constructor
 * sets zero coordinates, leaves the description null and runs no check.
 */
package com.huawei.hms.support.api.open.im.entity.im.message;

import android.text.TextUtils;

import com.huawei.hms.open.sns.ErrorCode;
import com.huawei.hms.support.api.open.im.exception.CommonException;
import com.huawei.hms.support.api.open.im.exception.IMException;

public class LocationMessageItem extends MessageItem {
    private double altitude_;
    private String description_;
    private double latitude_;
    private double longitude_;

    public double getAltitude() {
        return this.altitude_;
    }

    public String getDescription() {
        return this.description_;
    }

    public double getLatitude() {
        return this.latitude_;
    }

    public double getLongitude() {
        return this.longitude_;
    }

    public void setAltitude(double altitude) {
        this.altitude_ = altitude;
    }

    public void setDescription(String description) {
        this.description_ = description;
    }

    public void setLatitude(double latitude) {
        this.latitude_ = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude_ = longitude;
    }

    /**
     * The zero assignments are replaced at once by the builder's coordinates.
     */
    protected LocationMessageItem(MessageBuilder messageBuilder) throws IMException {
        super(messageBuilder);
        this.longitude_ = 0.0d;
        this.latitude_ = 0.0d;
        this.altitude_ = 0.0d;
        this.description_ = messageBuilder.description;
        this.longitude_ = messageBuilder.longitude;
        this.latitude_ = messageBuilder.latitude;
        this.altitude_ = messageBuilder.altitude;
        // The content type is set before the check so that the object is fully populated when
        // validated.
        this.msgContentType_ = 16;
        checkNecessaryParam();
    }

    public LocationMessageItem() {
        this.longitude_ = 0.0d;
        this.latitude_ = 0.0d;
        this.altitude_ = 0.0d;
    }

    /**
     * The description must be non-null and non-empty. A location with only coordinates and no
     * description throws IMException with INVALID_PARAM.
     */
    private void checkContent() throws IMException {
        if (TextUtils.isEmpty(this.description_)) {
            IMException commonException = new IMException(ErrorCode.INVALID_PARAM);
            commonException.setErrorMsg(commonException.getErrorMsg() + "description is invalid.");
            throw commonException;
        }
    }

    /**
     * Runs the parent's check before requiring a description.
     */
    @Override
    protected final void checkNecessaryParam() throws IMException {
        super.checkNecessaryParam();
        checkContent();
    }
}
