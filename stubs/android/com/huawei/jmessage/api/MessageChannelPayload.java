/* Stand-in for the maker's jmessage message-channel payload: a method name, arguments and a reply callback. */
package com.huawei.jmessage.api;

import android.os.RemoteException;

import com.huawei.flexiblelayout.data.primitive.FLMap;

public class MessageChannelPayload {
    public interface SuccessCallback {
        Object onSuccess(Object[] result) throws RemoteException;
    }

    private final String method;
    private final FLMap args;
    private final SuccessCallback success;

    private MessageChannelPayload(Builder builder) {
        method = builder.method;
        args = builder.args;
        success = builder.success;
    }

    public String getMethod() {
        return method;
    }

    public FLMap getArgs() {
        return args;
    }

    public SuccessCallback getSuccess() {
        return success;
    }

    public static class Builder {
        private final String method;
        private FLMap args = new FLMap();
        private SuccessCallback success;

        public Builder(String method) {
            this.method = method;
        }

        public Builder args(FLMap args) {
            this.args = args;
            return this;
        }

        public Builder success(SuccessCallback success) {
            this.success = success;
            return this;
        }

        public MessageChannelPayload build() {
            return new MessageChannelPayload(this);
        }
    }
}
