/* Stand-in for FlexibleLayout's exposure service; it keeps the set-up layouts and interceptors only. */
package com.huawei.flexiblelayout.services.exposure.impl;

import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.services.exposure.CardExposureService;
import com.huawei.flexiblelayout.services.exposure.ExposureParam;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CardExposureServiceImpl implements CardExposureService {
    public interface Interceptor {
    }

    public static class ExposureTaskBuilder {
        private final List<Interceptor> interceptors = new CopyOnWriteArrayList<>();

        public ExposureTaskBuilder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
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
