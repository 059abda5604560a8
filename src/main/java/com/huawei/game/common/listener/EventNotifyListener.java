package com.huawei.game.common.listener;

import com.huawei.game.common.https.request.EventNotifyRequest;
import com.huawei.game.common.https.response.EventNotifyResponse;
import com.huawei.game.common.https.response.HttpBaseResponse;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;

/**
 * Base of the listeners of an event notify call; they read the request that was sent.
 */
public abstract class EventNotifyListener
    implements OnSuccessListener<HttpBaseResponse<EventNotifyResponse>>, OnFailureListener {
    protected EventNotifyRequest request;

    public void setRequest(EventNotifyRequest request) {
        this.request = request;
    }
}
