/*
 * Stand-in for the maker's real-time voice SDK (com.huawei.rtc), which is not served: statistics the
 * stand-in does not measure.
 */
package com.huawei.rtc.models;

public class HRTCLocalAudioStats {
}
