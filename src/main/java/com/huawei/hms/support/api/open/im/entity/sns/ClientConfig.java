/*
 * Carries the client's device description and a module name, and uses selfVerify to decide whether
 * the device description is complete and supported. selfVerify reads the nested DeviceInfo's
 * private fields directly, which Java permits for a nested class. It checks them in a fixed order,
 * logs the first failure and returns false. The module name and the device category and name take
 * no part in that check.
 */
package com.huawei.hms.support.api.open.im.entity.sns;

import android.text.TextUtils;

import com.huawei.hms.support.api.open.im.impl.JsonBean;
import com.huawei.hms.support.api.open.im.impl.innerentity.IMSpec;
import com.huawei.hms.support.log.HMSLog;

public class ClientConfig extends JsonBean
{
    private DeviceInfo deviceInfo_;
    private String moduleName_;
    private static final String TAG;

    static
    {
        TAG = ClientConfig.class.getName();
    }

    public ClientConfig()
    {

    }

    public ClientConfig(DeviceInfo device)
    {
        this.deviceInfo_ = device;
    }

    public DeviceInfo getDeviceInfo()
    {
        return this.deviceInfo_;
    }

    public String getModuleName()
    {
        return this.moduleName_;
    }

    /**
     * Returns true only when deviceInfo is set, deviceId, deviceType, phoneType and
     * subDeviceCategory are all non-empty, and IMSpec reports the sub-category as supported. Any
     * other case returns false without throwing.
     */
    public boolean selfVerify()
    {
        // 判断该对象是否非空
        if (this.getDeviceInfo() == null)
        {
            HMSLog.e(TAG, "deviceInfo is null");
            return false;
        }

        // The null check above must come first, since this log line dereferences deviceInfo_ and
        // would throw a NullPointerException when no device is set.
        HMSLog.d(TAG, "subDevCategory:" + deviceInfo_.subDeviceCategory_ +
                " devName:" + deviceInfo_.deviceName_ + " phoneType:"  +
                deviceInfo_.phoneType_ + " devId" + deviceInfo_.deviceId_);

        //判断deviceId是否为空
        if (TextUtils.isEmpty(this.deviceInfo_.deviceId_))
        {
            HMSLog.e(TAG, "deviceId is null");
            return false;
        }

        //判断deviceType是否为空
        if (TextUtils.isEmpty(this.deviceInfo_.deviceType_))
        {
            HMSLog.e(TAG,"deviceType is null");
            return false;

        }

        //验证设备型号参数不能为空
        if (TextUtils.isEmpty(this.deviceInfo_.phoneType_))
        {
            HMSLog.e(TAG, "phoneType is null.");
            return false;
        }

        //验证手机子系统参数不能为空
        if (TextUtils.isEmpty(this.deviceInfo_.subDeviceCategory_))
        {
            HMSLog.e(TAG,"SubDeviceCategory is null.");
            return false;

        }

        //子类别匹配
        if(!IMSpec.getInstance().isSupportSubDeviceCategory(deviceInfo_.subDeviceCategory_)){
            HMSLog.e(TAG,"UnSupport subDeviceCategory " + deviceInfo_.subDeviceCategory_);
            return false;
        }

        return true;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo)
    {
        this.deviceInfo_ = deviceInfo;
    }

    public void setModuleName(String moduleName)
    {
        this.moduleName_ = moduleName;
    }

    /**
     * Plain holder of device attributes; only the outer selfVerify sets rules on which of them
     * must be filled.
     */
    public static class DeviceInfo extends JsonBean
    {
        private String deviceCategory_;
        private String deviceId_;
        private String deviceName_;
        private String deviceType_;
        private String phoneType_;

        //子类别
        private String subDeviceCategory_;

        public DeviceInfo()
        {
        }

        /**
         * Leaves phoneType and subDeviceCategory null, so selfVerify returns false until both are
         * set through their setters.
         */
        public DeviceInfo(String deviceId, String deviceType)
        {
            this.deviceId_ = deviceId;
            this.deviceType_ = deviceType;
        }

        //带子类别
        public DeviceInfo(String deviceId, String deviceType,String subDeviceCategory)
        {
            // Still leaves phoneType null, so selfVerify needs setPhoneType before it can pass.
            this.deviceId_ = deviceId;
            this.deviceType_ = deviceType;
            this.subDeviceCategory_ = subDeviceCategory;
        }

        public String getDeviceCategory()
        {
            return this.deviceCategory_;
        }

        public String getDeviceId()
        {
            return this.deviceId_;
        }

        public String getDeviceName()
        {
            return this.deviceName_;
        }

        public String getDeviceType()
        {
            return this.deviceType_;
        }

        public String getPhoneType() { return this.phoneType_; }

        public String getSubDeviceCategory() { return this.subDeviceCategory_; }

        public void setDeviceCategory(String deviceCategory)
        {
            this.deviceCategory_ = deviceCategory;
        }

        public void setDeviceId(String deviceId)
        {
            this.deviceId_ = deviceId;
        }

        public void setDeviceName(String deviceName)
        {
            this.deviceName_ = deviceName;
        }

        public void setDeviceType(String deviceType)
        {
            this.deviceType_ = deviceType;
        }

        public void setPhoneType(String phoneType)
        {
            this.phoneType_ = phoneType;
        }

        public void setSubDeviceCategory(String subDeviceCategory)
        {
            this.subDeviceCategory_ = subDeviceCategory;
        }
    }
}
