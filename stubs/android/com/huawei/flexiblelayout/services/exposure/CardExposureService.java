/* Stand-in for FlexibleLayout's card exposure service (exposure reporting is not kept by the stand-in). */
package com.huawei.flexiblelayout.services.exposure;

import com.huawei.flexiblelayout.FLayout;

public interface CardExposureService {
    void setup(FLayout layout, ExposureParam param);
}
