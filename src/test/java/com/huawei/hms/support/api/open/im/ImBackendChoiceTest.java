/*
 * Checks how IMClientApi.init picks a chat backend from the meta-data names the test host puts in
 * the manifest, and when init refuses. Each test starts from ImTestHost.newProcess();
 * chatBackend() runs init and reads the chat manager's private backend field so its concrete class
 * can be asserted.
 */
package com.huawei.hms.support.api.open.im;

import static com.huawei.hms.support.api.open.im.ImTestHost.config;
import static com.huawei.hms.support.api.open.im.ImTestHost.context;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.huawei.hms.support.api.open.im.api.IMClientApi;
import com.huawei.hms.support.api.open.im.entity.sns.ClientConfig;
import com.huawei.hms.support.api.open.im.impl.chatmanager.ChatManagerFromIMFullSDK;
import com.huawei.hms.support.api.open.im.impl.chatmanager.ChatManagerFromIMSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Which backend the host app's manifest meta-data (and the device) chooses, and when init refuses. */
@RunWith(RobolectricTestRunner.class)
public class ImBackendChoiceTest {
    @Before
    public void newProcess() {
        ImTestHost.newProcess();
    }

    private static Object chatBackend() {
        assertTrue(IMClientApi.init(context(), config("dev-1")));
        // The chosen backend sits in the private field chatManagerFromSDK, read here with
        // ReflectionHelpers.
        return ReflectionHelpers.getField(IMClientApi.getChatManager(), "chatManagerFromSDK");
    }

    /**
     * Registers an enabled package under the name below with Robolectric's package manager; with
     * it installed, declaring both backends picks ChatManagerFromIMSDK.
     */
    private static void installCoreServiceApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.huawei.hwid";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.huawei.hwid";
        info.applicationInfo.enabled = true;
        shadowOf(context().getPackageManager()).installPackage(info);
    }

    @Test
    public void initRefusesAnAppWithoutMetaData() {
        // No meta-data names at all: init returns false and both managers stay null.
        ImTestHost.metaData();
        assertFalse(IMClientApi.init(context(), config("dev-1")));
        assertNull(IMClientApi.getChatManager());
        assertNull(IMClientApi.getGroupManager());
    }

    @Test
    public void initRefusesAnInvalidClientConfig() {
        ClientConfig unknownCategory = config("dev-1");
        // An unknown sub-device category, an empty phone type and an unset ClientConfig each make
        // init return false.
        unknownCategory.getDeviceInfo().setSubDeviceCategory("Toaster");
        ClientConfig noPhoneType = config("dev-1");
        noPhoneType.getDeviceInfo().setPhoneType("");
        assertFalse(IMClientApi.init(context(), unknownCategory));
        assertFalse(IMClientApi.init(context(), noPhoneType));
        assertFalse(IMClientApi.init(context(), new ClientConfig()));
        assertNull(IMClientApi.getChatManager());
    }

    @Test
    public void imKitAloneChoosesTheClientSdk() {
        ImTestHost.metaData("api_openimkit");
        assertTrue(chatBackend() instanceof ChatManagerFromIMSDK);
    }

    @Test
    public void fullSdkAloneChoosesTheFullSdk() {
        ImTestHost.metaData("api_openfullsdk");
        assertTrue(chatBackend() instanceof ChatManagerFromIMFullSDK);
    }

    @Test
    public void bothChooseTheClientSdkOnlyWithTheCoreServiceApp() {
        ImTestHost.metaData("api_openimkit", "api_openfullsdk");
        // Both names without the core package choose the full SDK; with the package installed, the
        // same names choose the client SDK.
        assertTrue(chatBackend() instanceof ChatManagerFromIMFullSDK);

        // Resets the host so the second init starts without the managers from the first.
        ImTestHost.newProcess();
        installCoreServiceApp();
        ImTestHost.metaData("api_openimkit", "api_openfullsdk");
        assertTrue(chatBackend() instanceof ChatManagerFromIMSDK);
    }
}
