/* Stand-in for FlexibleLayout's exposure service: it reports no exposures, so set-up and interceptors do nothing. */
package com.huawei.flexiblelayout.services.exposure.impl;

import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.services.exposure.CardExposureService;
import com.huawei.flexiblelayout.services.exposure.ExposureParam;

public class CardExposureServiceImpl implements CardExposureService {
    public interface Interceptor {
    }

    public static class ExposureTaskBuilder {
        public ExposureTaskBuilder addInterceptor(Interceptor interceptor) {
            return this;
        }
    }

    private final ExposureTaskBuilder taskBuilder = new ExposureTaskBuilder();

    public ExposureTaskBuilder getExposureTaskBuilder() {
        return taskBuilder;
    }

    @Override
    public void setup(FLayout layout, ExposureParam param) {
    }
}
