/* Stand-in for the maker's jmessage event callback (see EventQueue). */
package com.huawei.jmessage.api;

import android.os.RemoteException;

public interface EventCallback {
    class Message {
        public Object payload;

        public Message(Object payload) {
            this.payload = payload;
        }

        /** The payload when it is of the class, else null. */
        public <T> T getPayload(Class<T> cls) {
            return cls.isInstance(payload) ? cls.cast(payload) : null;
        }
    }

    void onMessage(Message message) throws RemoteException;
}
