/*
 * Static entry point that ties the IM client to one Android Context. init validates its inputs,
 * then stores the context and a ClientCommonApi. After that, the getters create the chat, config
 * and group managers on their first call and cache them by package name. Every public method
 * except getTokenType first checks isInit. Before init succeeds, those methods log an error and
 * return null or false, or do nothing.
 */
package com.huawei.hms.support.api.open.im.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.huawei.hms.support.api.open.im.entity.sns.Account;
import com.huawei.hms.support.api.open.im.entity.sns.ClientConfig;
import com.huawei.hms.support.api.open.im.impl.chatmanager.ChatManagerImpl;
import com.huawei.hms.support.api.open.im.impl.common.ClientCommonApi;
import com.huawei.hms.support.api.open.im.impl.configmanager.ConfigManagerImpl;
import com.huawei.hms.support.api.open.im.impl.groupmanager.GroupManagerImpl;
import com.huawei.hms.support.api.open.im.util.APIUtil;
import com.huawei.hms.support.log.HMSLog;

import java.util.concurrent.ConcurrentHashMap;

public class IMClientApi {
    private static final String TAG = IMClientApi.class.getName();
    /**
     * Set only by init. Its being non-null is the sole test isInit uses.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context ctx;
    private static ClientCommonApi commonApi;
    /**
     * These caches are keyed by ctx's package name. ctx never changes once set, so each map holds
     * at most one entry.
     */
    private static ConcurrentHashMap<String, GroupManager> groupManagerMap = new ConcurrentHashMap<>();
    private static ConcurrentHashMap<String, ChatManager> chatManagerMap = new ConcurrentHashMap<>();
    private static ConcurrentHashMap<String, ConfigManager> configManagerMap = new ConcurrentHashMap<>();

    /**
     * Stays at its default until setAccount copies a value from an account.
     */
    private static int tokenType = 2;

    /**
     * Does nothing before init, because commonApi is still null.
     */
    public static void clearAccount() {
        if (!isInit()) {
            return;
        }
        commonApi.clearAccount();
    }

    public static ChatManager getChatManager() {
        if (!isInit()) {
            return null;
        }

        if (chatManagerMap.containsKey(ctx.getPackageName())) {
            return chatManagerMap.get(ctx.getPackageName());
        }

        // The manager is built with empty module names for both module settings.
        ChatManagerImpl chatManager = new ChatManagerImpl(ctx).moduleName("").selfModuleName("").build();
        chatManagerMap.put(ctx.getPackageName(), chatManager);

        return chatManager;
    }

    public static ConfigManager getConfigManager() {
        if (!isInit()) {
            return null;
        }

        if (configManagerMap.containsKey(ctx.getPackageName())) {
            return configManagerMap.get(ctx.getPackageName());
        }

        ConfigManagerImpl configManager = new ConfigManagerImpl(ctx);
        configManagerMap.put(ctx.getPackageName(), configManager);

        return configManager;
    }

    public static GroupManager getGroupManager() {
        if (!isInit()) {
            return null;
        }

        if (groupManagerMap.containsKey(ctx.getPackageName())) {
            return groupManagerMap.get(ctx.getPackageName());
        }

        GroupManagerImpl groupManager = new GroupManagerImpl(ctx).build();
        groupManagerMap.put(ctx.getPackageName(), groupManager);

        return groupManager;
    }

    /**
     * A second call returns true at once and ignores the new arguments. The context and config
     * checks run before APIUtil.canUse, so a null context never reaches it.
     */
    public static boolean init(Context context, ClientConfig config) {
        if (isInit()) {
            return true;
        }

        if (context == null || config == null || !config.selfVerify()) {
            HMSLog.e(TAG, "context or clientConfig is invalid.");

            return false;
        }

        if (!APIUtil.canUse(context)) {
            HMSLog.e(TAG, "imkit imfullsdk both excluded");

            return false;
        }

        ctx = context;
        commonApi = new ClientCommonApi(context);
        commonApi.init(context, config);

        return true;
    }

    private static boolean isInit() {
        if (ctx != null) {
            return true;
        }

        HMSLog.e(TAG, "IMClientApi not init yet");
        return false;
    }

    /**
     * Checks for init before the null-account check. A null account returns false without touching
     * tokenType.
     */
    public static boolean setAccount(Account account) {
        if (!isInit()) {
            return false;
        }

        if (account == null) {
            HMSLog.e(TAG, "account is invalid.");

            return false;
        }

        // Recorded before delegating, so getTokenType reflects this account even when
        // commonApi.setAccount returns false.
        tokenType = account.getTokenType();

        return commonApi.setAccount(account);
    }

    /**
     * Skips the init check and returns the stored or default value.
     */
    public static int getTokenType(){
        return tokenType;
    }

}
