/* Stand-in for FlexibleLayout's attach-state owner: remembers which visits are attached. */
package com.huawei.flexiblelayout.services.exposure.impl;

import com.huawei.flexiblelayout.adapter.Visit;
import com.huawei.flexiblelayout.services.exposure.CardAttachStateOwner;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class CardAttachStateOwnerImpl implements CardAttachStateOwner {
    private final Set<Visit> attached = Collections.newSetFromMap(new IdentityHashMap<>());

    public void notifyAttachStateChanged(boolean isAttached, Visit visit) {
        if (isAttached) {
            attached.add(visit);
        } else {
            attached.remove(visit);
        }
    }

    @Override
    public boolean isAttached(Visit visit) {
        return attached.contains(visit);
    }
}
