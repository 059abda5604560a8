/*
 * Holds a fixed set of supported sub-device category names in a single instance and answers
 * membership queries against it. The set is filled once in the private constructor, and nothing in
 * the class changes it afterwards.
 */
package com.huawei.hms.support.api.open.im.impl.innerentity;

import android.text.TextUtils;

import java.util.HashSet;

public class IMSpec {

    private final HashSet<String> subDeviceCategoryList = new HashSet<String>();

    /**
     * Built when the class is initialized; getInstance only returns this object.
     */
    private final static IMSpec INSTANCE = new IMSpec();

    private IMSpec() {
        this.subDeviceCategoryList.add("AosTV");
        this.subDeviceCategoryList.add("AosCar");
        this.subDeviceCategoryList.add("AosPad");
        this.subDeviceCategoryList.add("AosWear");
        this.subDeviceCategoryList.add("AosPhone");
        this.subDeviceCategoryList.add("HosTV");
        this.subDeviceCategoryList.add("HosCar");
        this.subDeviceCategoryList.add("HosPad");
        this.subDeviceCategoryList.add("HosWear");
        this.subDeviceCategoryList.add("HosPhone");
        this.subDeviceCategoryList.add("IosPad");
        this.subDeviceCategoryList.add("IosPhone");
        this.subDeviceCategoryList.add("LinuxCar");
        this.subDeviceCategoryList.add("Mac");
        this.subDeviceCategoryList.add("Linux");
        this.subDeviceCategoryList.add("Windows");
        this.subDeviceCategoryList.add("Web");
        // Lookup is an exact, case-sensitive match, which is why both "Web" and "web" are listed;
        // "WEB" or "Phone" would be rejected.
        this.subDeviceCategoryList.add("pad");
        this.subDeviceCategoryList.add("phone");
        this.subDeviceCategoryList.add("pc");
        this.subDeviceCategoryList.add("TV");
        this.subDeviceCategoryList.add("web");
        this.subDeviceCategoryList.add("wear");
    }

    public boolean isSupportSubDeviceCategory(String subDeviceCategory) {
        // Null and the empty string are rejected before the set is consulted, so neither can ever
        // count as supported.
        if (TextUtils.isEmpty(subDeviceCategory)) {
            return false;
        }

        return subDeviceCategoryList.contains(subDeviceCategory);
    }

    public static IMSpec getInstance() {
        return INSTANCE;
    }
}
