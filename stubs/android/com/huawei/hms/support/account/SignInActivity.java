// Stand-in for the account kit's sign-in screen. There is no account service here: it signs the
// device's player in at once and answers RESULT_OK with the account (its access token when asked).
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class SignInActivity extends Activity {
    public static final String EXTRA_ACCESS_TOKEN = "accessToken";

    static final String EXTRA_DISPLAY_NAME = "displayName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent().putExtra(EXTRA_DISPLAY_NAME, "Player");
        if (getIntent().getBooleanExtra(EXTRA_ACCESS_TOKEN, false)) {
            data.putExtra(EXTRA_ACCESS_TOKEN, "at-" + UUID.randomUUID());
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
