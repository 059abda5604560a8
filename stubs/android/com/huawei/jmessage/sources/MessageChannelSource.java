/* Stand-in for the maker's jmessage message-channel source: the payload as the receiver sees it. */
package com.huawei.jmessage.sources;

import android.os.RemoteException;

import com.huawei.jmessage.api.MessageChannelPayload;

public final class MessageChannelSource {
    public static final String NAME = "MessageChannel";

    private MessageChannelSource() {
    }

    public static class Payload {
        private final MessageChannelPayload payload;

        public Payload(MessageChannelPayload payload) {
            this.payload = payload;
        }

        public String getMethod() {
            return payload.getMethod();
        }

        /** The argument, with a number converted to the asked box type; null when missing or of another type. */
        public <T> T getArgument(String name, Class<T> cls) {
            Object value = payload.getArgs() == null ? null : payload.getArgs().opt(name);
            if (value instanceof Number && !cls.isInstance(value)) {
                Number n = (Number) value;
                Object converted = cls == Integer.class ? (Object) n.intValue()
                        : cls == Float.class ? (Object) n.floatValue()
                        : cls == Long.class ? (Object) n.longValue()
                        : cls == Double.class ? (Object) n.doubleValue() : null;
                return cls.cast(converted);
            }
            return cls.isInstance(value) ? cls.cast(value) : null;
        }

        /** Replies to the sender through its success callback, if it gave one. */
        public void onSuccess(Object... result) throws RemoteException {
            if (payload.getSuccess() != null) {
                payload.getSuccess().onSuccess(result);
            }
        }
    }
}
