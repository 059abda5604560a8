package com.huawei.hms.support.api.open.im;

import static org.junit.Assert.assertTrue;

import com.huawei.hms.support.api.open.im.api.IMClientApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The jobs on the IM client SDK backend: the host app's manifest declares api_openimkit. */
@RunWith(RobolectricTestRunner.class)
public class ImKitBackendTest extends ImJobsTest {
    @Override
    protected void chooseBackend() {
        // The manifest's own meta-data, as the host app declares it.
    }

    @Test
    public void imConfigComesFromTheClientSdk() throws Exception {
        assertTrue(new JSONObject(IMClientApi.getConfigManager().getImConfig()).getInt("maxGroupMembers") > 0);
    }
}
