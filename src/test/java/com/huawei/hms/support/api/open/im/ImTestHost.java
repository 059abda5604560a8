/*
 * Test helpers that make a host app's process repeatable: newProcess uses reflection to drop the
 * IM API's static backend choice, context, manager maps and engine clients, and metaData rewrites
 * the app's manifest meta-data through Robolectric's shadow package manager. config and account
 * build the fixtures a host passes in, and await drains a queue until a matching item arrives or
 * five seconds pass. Peer logs a second account into the shared in-process ImEngine and records
 * everything pushed to it.
 */
package com.huawei.hms.support.api.open.im;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.huawei.hms.open.sns.SocialNativeManager;
import com.huawei.hms.support.api.open.im.api.IMClientApi;
import com.huawei.hms.support.api.open.im.entity.sns.Account;
import com.huawei.hms.support.api.open.im.entity.sns.ClientConfig;
import com.huawei.hms.support.api.open.im.util.APIUtil;
import com.huawei.hms.support.open.api.common.ImEngine;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/** What a host app does to use the IM API, and a second account on the process's IM engine to talk to. */
final class ImTestHost {
    private ImTestHost() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh process: the API's cached backend choice, managers and clients are dropped. */
    static void newProcess() {
        ReflectionHelpers.setStaticField(APIUtil.class, "apiType", 0);
        ReflectionHelpers.setStaticField(IMClientApi.class, "ctx", null);
        // The maps are cleared in place rather than replaced, so any code still holding them sees
        // them empty.
        for (String map : new String[] {"chatManagerMap", "groupManagerMap", "configManagerMap"}) {
            ((Map<?, ?>) ReflectionHelpers.getStaticField(IMClientApi.class, map)).clear();
        }
        ReflectionHelpers.setStaticField(com.huawei.hms.support.open.api.common.IMClientApi.class, "client", null);
        ReflectionHelpers.setStaticField(SocialNativeManager.class, "client", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(SocialNativeManager.class, "CALLBACKS")).clear();
    }

    /** Sets the host app's manifest meta-data to the given keys (none: no meta-data at all). */
    static void metaData(String... keys) {
        PackageInfo info = shadowOf(context().getPackageManager())
            .getInternalMutablePackageInfo(context().getPackageName());
        // With no keys the bundle stays null, which is safe because the loop below then runs zero
        // times.
        Bundle bundle = keys.length == 0 ? null : new Bundle();
        for (String key : keys) {
            // Each key is stored with its own name as the value.
            bundle.putString(key, key);
        }
        info.applicationInfo.metaData = bundle;
    }

    static ClientConfig config(String deviceId) {
        ClientConfig.DeviceInfo device = new ClientConfig.DeviceInfo(deviceId, "9", "AosPhone");
        device.setPhoneType("FRO-NX9");
        device.setDeviceName("demo1");
        return new ClientConfig(device);
    }

    static Account account(String userId, String token) {
        Account account = new Account();
        account.setCountryCode("CN");
        account.setUserId(userId);
        account.setAccessToken(token);
        return account;
    }

    static <T> T await(BlockingQueue<T> queue, Predicate<T> wanted) throws InterruptedException {
        // The five seconds cover the whole wait, not each poll. Items the predicate rejects are
        // dropped. For example, if an unwanted item arrives at 4.2 s, the next poll waits only 800
        // ms. Math.max keeps each poll at least 1 ms even after the deadline has passed.
        long end = System.currentTimeMillis() + 5000;
        for (T item = queue.poll(5, TimeUnit.SECONDS); item != null;
            item = queue.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) {
            if (wanted.test(item)) {
                return item;
            }
        }
        // Asserting that null is not null always fails with this message. The return below only
        // satisfies the compiler.
        assertNotNull("nothing wanted arrived", null);
        return null;
    }

    /** Another account, on another device, logged in to the same in-process IM engine. */
    static final class Peer {
        final String userId;
        final ImEngine.Client client;
        final BlockingQueue<JSONObject> messages = new LinkedBlockingQueue<>();
        final BlockingQueue<String> pushes = new LinkedBlockingQueue<>();

        Peer(String userId, String deviceId) throws Exception {
            this.userId = userId;
            client = ImEngine.getInstance().newClient(new JSONObject().put("deviceId", deviceId));
            // Every push is recorded as "type data", and only PUSH_MESSAGE data is also parsed
            // into messages. A parse failure is rethrown unchecked because the listener lambda
            // cannot throw JSONException.
            client.setListener((type, data) -> {
                pushes.add(type + " " + data);
                if (ImEngine.PUSH_MESSAGE.equals(type)) {
                    try {
                        messages.add(new JSONObject(data));
                    } catch (org.json.JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
            // The token is derived from the user id, so each peer's credentials are fixed by its
            // id.
            client.setAccount(userId, "token-" + userId);
            client.login();
        }

        void sendText(String to, int chatType, String content) throws Exception {
            // Text goes as content type 1, with its body under messageContent.
            send(to, chatType, 1, "messageContent", content);
        }

        /** A message of the given content type, with its fields in the engine's form as key, value pairs. */
        void send(String to, int chatType, int contentType, Object... fields) throws Exception {
            // The nanoTime suffix gives each message sent by this peer its own msgId.
            JSONObject message = new JSONObject().put("msgId", "p" + System.nanoTime()).put("chatType", chatType)
                .put("receiverId", to).put("msgContentType", contentType);
            // Fields alternate key, value. An odd count throws ArrayIndexOutOfBoundsException, and
            // a non-String key throws ClassCastException.
            for (int i = 0; i < fields.length; i += 2) {
                message.put((String) fields[i], fields[i + 1]);
            }
            client.sendMessage(message);
        }
    }
}
