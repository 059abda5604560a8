/* Stand-in for FlexibleLayout's exposure container interface (implemented by the project). */
package com.huawei.flexiblelayout.services.exposure.impl;

import com.huawei.flexiblelayout.adapter.Visit;
import com.huawei.flexiblelayout.services.exposure.CardAttachStateOwner;

import java.util.List;

public interface ExposureContainer {
    List<Visit> getExposureItems();

    CardAttachStateOwner getAttachStateOwner();
}
