package com.huawei.page.tabcontent.view;

import com.huawei.flexiblelayout.services.exposure.impl.CardExposureServiceImpl;

/**
 * Exposure filter for cards in a ViewPager2; it filters nothing.
 */
public class ViewPager2ExposureInterceptor implements CardExposureServiceImpl.Interceptor {
}
