/*
 * Headless fragment that runs one runtime permission request and hands the outcome to a
 * TaskCompletionSource as a PermissionResult. request() either attaches a new fragment under a
 * fixed tag or reconfigures the one already there. A new fragment asks in onCreate, while an
 * existing one asks at once. When the answer arrives, the result is delivered and the fragment
 * removes itself. Permissions, rationale flags and the request code are saved in instance state,
 * so a recreated fragment does not ask again.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.huawei.hmf.tasks.TaskCompletionSource;

@TargetApi(23)
public class PermissionFragment extends Fragment {
    private String[] permissions;

    private int requestCode;

    private boolean[] showRationale;

    private TaskCompletionSource<PermissionResult> resultSource;

    /**
     * 移除PermissionFragment
     *
     */
    private void removeFragment() {
        try {
            getFragmentManager().beginTransaction().remove(this).commit();
        } catch (Exception e) {
            Log2.info("PermissionFragment", "removeFragment error: " + e.toString());
        }
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setPermissions(Activity activity, String[] permission) {
        this.permissions = permission.clone();
        showRationale = new boolean[permission.length];
        for (int i = 0; i < permission.length; i++) {
            // Records, before asking, whether the system would not show a rationale for each
            // permission. onRequestPermissionsResult combines this with the state after the
            // answer.
            showRationale[i] = !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission[i]);
        }
    }

    public static void request(Activity activity, String[] permission, int requestCode,
                               TaskCompletionSource<PermissionResult> taskCompletionSource) {
        // Without a live activity nothing is requested, and the completion source is never set.
        if (activity == null || activity.isDestroyed()) {
            Log2.debug("PermissionFragment", "activity is destroyed and can not show permission dialog.");
            return;
        }
        PermissionFragment fragment;
        FragmentManager manager = activity.getFragmentManager();
        if (manager.findFragmentByTag("com.huawei.appgallery.report_fragment_tag") == null) {
            fragment = new PermissionFragment();
            fragment.setRequestCode(requestCode);
            fragment.setPermissions(activity, permission);
            fragment.setResultSource(taskCompletionSource);
            try {
                manager.beginTransaction()
                        .add(fragment, "com.huawei.appgallery.report_fragment_tag")
                        .commitAllowingStateLoss();
                // Running the pending transactions right away makes onCreate, and with it
                // requestPermissions, happen within this call.
                manager.executePendingTransactions();
            } catch (Exception e) {
                Log2.debug("PermissionFragment", e.toString());
            }
        } else if (manager.findFragmentByTag("com.huawei.appgallery.report_fragment_tag")
                instanceof PermissionFragment) {
            fragment = (PermissionFragment) manager.findFragmentByTag("com.huawei.appgallery.report_fragment_tag");
            fragment.setRequestCode(requestCode);
            fragment.setPermissions(activity, permission);
            fragment.setResultSource(taskCompletionSource);
            // An attached fragment does not pass through onCreate again, so the request is made
            // here directly.
            fragment.requestPermissions(fragment.permissions, requestCode);
        } else {
            Log2.debug("PermissionFragment", "injectIfNeededIn fragment not is PermissionFragment");
        }
    }

    public void setResultSource(TaskCompletionSource<PermissionResult> taskCompletionSource) {
        this.resultSource = taskCompletionSource;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the fields, including resultSource, across configuration
        // changes. When state is restored, no new request is made.
        setRetainInstance(true);
        if (null != savedInstanceState) {
            permissions = savedInstanceState.getStringArray("permission_tag");
            showRationale = savedInstanceState.getBooleanArray("showtips_tag");
            requestCode = savedInstanceState.getInt("request_tag");
        } else {
            requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public void onDestroyView() {
        // Once resultSource is cleared, a result that arrives after the view is destroyed is not
        // delivered.
        resultSource = null;
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean[] shouldShow = new boolean[grantResults.length];
        for (int i = 0; i < grantResults.length; i++) {
            // A flag is set only for a denied permission whose rationale was not shown before the
            // request and is not shown now. Granted permissions stay false, and every flag stays
            // false when showRationale is null.
            if (PackageManager.PERMISSION_DENIED == grantResults[i]) {
                if (null != showRationale) {
                    shouldShow[i] = !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i])
                            && showRationale[i];
                }
            }
        }
        if (resultSource != null) {
            PermissionResult result = new PermissionResult();
            result.setGrantResults(grantResults);
            result.setRequestCode(requestCode);
            result.setPermissions(permissions);
            result.setRationaleFlags(shouldShow);
            resultSource.setResult(result);
        }

        removeFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArray("permission_tag", permissions);
        outState.putBooleanArray("showtips_tag", showRationale);
        outState.putInt("request_tag", requestCode);
    }
}
