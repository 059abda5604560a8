/* Stand-in for FlexibleLayout's attach-state owner type. */
package com.huawei.flexiblelayout.services.exposure;

public interface CardAttachStateOwner {
}
