/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: the SDK's entry. init binds
 * the app to a client of the process's one IM engine (with the device it runs on); setAccount gives that
 * client its account; the managers are the app's chat, group and config clients, null before init.
 */
package com.huawei.hms.support.open.api.common;

import android.content.Context;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.open.api.chatmanager.manager.ChatManager;
import com.huawei.hms.support.open.api.configmanager.manager.ConfigManager;
import com.huawei.hms.support.open.api.groupmanager.manager.GroupManager;

import org.json.JSONObject;

public final class IMClientApi {
    private static ImEngine.Client client;
    private static ChatManager chatManager;
    private static GroupManager groupManager;
    private static ConfigManager configManager;

    private IMClientApi() {
    }

    public static synchronized void init(Context context, JSONObject device) {
        if (client == null) {
            client = ImEngine.getInstance().newClient(device);
            chatManager = new ChatManager(context, client);
            groupManager = new GroupManager(client);
            configManager = new ConfigManager(client);
        }
    }

    public static synchronized void setAccount(String userId, String accessToken) throws ApiException {
        if (client == null) {
            throw new ApiException(ImEngine.INVALID_PARAM, "IMClientApi not init");
        }
        client.setAccount(userId, accessToken);
    }

    public static synchronized void clearAccount() {
        if (client != null) {
            client.clearAccount();
        }
    }

    public static synchronized ChatManager getChatManager() {
        return chatManager;
    }

    public static synchronized GroupManager getGroupManager() {
        return groupManager;
    }

    public static synchronized ConfigManager getConfigManager() {
        return configManager;
    }
}
