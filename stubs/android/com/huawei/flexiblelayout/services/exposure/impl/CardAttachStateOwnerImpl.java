/* Stand-in for FlexibleLayout's attach-state owner: the stand-in exposure service reads no attach states. */
package com.huawei.flexiblelayout.services.exposure.impl;

import com.huawei.flexiblelayout.adapter.Visit;
import com.huawei.flexiblelayout.services.exposure.CardAttachStateOwner;

public class CardAttachStateOwnerImpl implements CardAttachStateOwner {
    public void notifyAttachStateChanged(boolean isAttached, Visit visit) {
    }
}
