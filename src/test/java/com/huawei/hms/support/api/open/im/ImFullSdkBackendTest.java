/*
 * Runs every ImJobsTest job on the full-SDK backend by declaring only api_openfullsdk, and adds
 * two checks: init creates the nk-grs and config directories in the app files dir, and getImConfig
 * throws IMException on this backend.
 */
package com.huawei.hms.support.api.open.im;

import static com.huawei.hms.support.api.open.im.ImTestHost.context;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.support.api.open.im.api.IMClientApi;
import com.huawei.hms.support.api.open.im.exception.IMException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The jobs on the full-SDK backend: the host app's manifest declares api_openfullsdk only. */
@RunWith(RobolectricTestRunner.class)
public class ImFullSdkBackendTest extends ImJobsTest {
    @Override
    protected void chooseBackend() {
        // Called by the inherited @Before after newProcess and before init.
        ImTestHost.metaData("api_openfullsdk");
    }

    @Test
    public void initCopiesTheNativeLayersConfig() {
        assertTrue(new File(context().getFilesDir(), "nk-grs").isDirectory());
        assertTrue(new File(context().getFilesDir(), "config").isDirectory());
    }

    @Test(expected = IMException.class)
    public void imConfigIsOnlyServedByTheClientSdk() throws Exception {
        IMClientApi.getConfigManager().getImConfig();
    }
}
