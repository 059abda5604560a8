/* Stand-in for FlexibleLayout's attach-state owner type. */
package com.huawei.flexiblelayout.services.exposure;

import com.huawei.flexiblelayout.adapter.Visit;

public interface CardAttachStateOwner {
    boolean isAttached(Visit visit);
}
