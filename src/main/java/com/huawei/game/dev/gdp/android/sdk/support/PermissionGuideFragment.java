/*
 * Shows a non-cancelable dialog that guides the user to this app's system details page to change
 * permissions, then reports the permission state through a TaskCompletionSource.
 * showPermissionGuide creates a headless fragment, fills it through its setters and commits it at
 * once, and onCreate then builds the dialog. The positive button opens the settings page, and
 * onActivityResult reports when the user returns; any other button reports straight away.
 * reportResult rechecks each permission, completes the task and removes the fragment.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.dialog.impl.ActivityDialogBuilder;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.Locale;

/**
 * Display a popup window to the user. After the user touches Settings,
 * the application details page is displayed.
 */
@TargetApi(Build.VERSION_CODES.M)
public class PermissionGuideFragment extends Fragment {
    /**
     * Passed to startActivityForResult, but onActivityResult does not check it, so any result
     * delivered to this fragment triggers a report.
     */
    private static final int REQUEST_CODE_APPLICATION_DETAIL_SETTINGS = 1009;
    /**
     * Completed by reportResult; the caller's task ends only when that runs.
     */
    private TaskCompletionSource<PermissionResult> resultSource;
    /**
     * The original request, which supplies the request code, permission names and rationale flags
     * that the report copies or filters.
     */
    private PermissionResult permissionResult;
    /**
     * Private copy of the permissions to recheck, and the only field saved in the instance state.
     */
    private String[] permissions;
    private String customMessage;
    private String permissionName;
    private String title;

    private String getGuideMessage(Activity activity, @NonNull String permission) {
        // The permission's group label fills the format arguments of the localized tips string;
        // Locale.ENGLISH fixes locale-dependent formatting whatever the device locale.
        String tips = activity.getResources().getString(R.string.gdp_permission_guide_tips);
        String permissionTips = String.format(Locale.ENGLISH, tips, getPermissionLabel(activity, permission));
        return permissionTips;
    }

    private void removeFragment() {
        // commit can throw once the activity has saved its state; the error is then logged and the
        // fragment stays attached.
        try {
            getFragmentManager().beginTransaction().remove(this).commit();
        } catch (Exception exception) {
            Log2.info(PermissionGuideFragment.class.getSimpleName(), "removeFragment error: " + exception.toString());
        }
    }

    /**
     * The user returns through onActivityResult, which reports the permission state at that
     * moment. If the page cannot be started, the failure is logged and the current state is
     * reported from here.
     */
    private void showAppDetailsSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package scheme URI with this app's package name makes the system open this app's
            // own details page.
            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, REQUEST_CODE_APPLICATION_DETAIL_SETTINGS);
        } catch (Exception e) {
            Log2.info(PermissionGuideFragment.class.getSimpleName(), "showInstalledAppDetails error");
            reportResult();
        }
    }

    private static String getPermissionLabel(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        String permissionKey = "";
        try {
            // Maps the permission to its group through PermissionGroupMapper and reads that
            // group's label. Any failure, such as an unknown group, is logged and yields an empty
            // label.
            PermissionGroupInfo permissionGroupInfo = pm.getPermissionGroupInfo(
                    PermissionGroupMapper.getPermissionGroup(permission), 0);
            permissionKey = permissionGroupInfo.loadLabel(pm).toString();
        } catch (Exception ex) {
            Log2.info(PermissionGuideFragment.class.getSimpleName(), "getPermissionName: " + ex.toString());
        }
        return permissionKey;
    }

    /**
     * Set the interface permission Name identifier.
     *
     * @param permissionName String
     */
    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }

    private void reportResult() {
        // If any of the three is missing, nothing is reported, but the fragment is still removed
        // below.
        if (permissions == null || permissionResult == null || resultSource == null) {
            Log2.info(PermissionGuideFragment.class.getSimpleName(), "permissions is null or " +
                    "mPermissionResult is null or taskCompletionSource is null.");
        } else {
            int[] results = new int[permissions.length];
            boolean[] shouldShow = new boolean[results.length];
            for (int i = 0; i < permissions.length; i++) {
                // The grant state is read fresh, since the user may have changed it on the
                // settings page.
                results[i] = getActivity().checkSelfPermission(permissions[i]);
            }
            for (int i = 0; i < results.length; i++) {
                // A flag is true only for a denied permission whose original flag was true and for
                // which the system no longer offers a rationale. For example, denied with original
                // flag true and rationale now false gives true, while a granted permission stays
                // false.
                if (PackageManager.PERMISSION_DENIED == results[i] && permissionResult.getRationaleFlags() != null) {
                    shouldShow[i] = !ActivityCompat.shouldShowRequestPermissionRationale(
                            getActivity(), permissions[i]) && permissionResult.getRationaleFlags()[i];
                }
            }
            PermissionResult result = new PermissionResult();
            result.setGrantResults(results);
            result.setRequestCode(permissionResult.getRequestCode());
            // The permission names come from the original result, while the grant states were
            // checked against the cloned array.
            result.setPermissions(permissionResult.getPermissions());
            result.setRationaleFlags(shouldShow);
            resultSource.setResult(result);
        }

        // Removal runs on both paths, so each report ends the guide.
        removeFragment();
    }

    private void showGuideDialog(PermissionResult result) {
        DialogBuilder dialogBuilder = new ActivityDialogBuilder();
        String message;
        // A custom message wins over the generated guide text, which is the dialog's message. A
        // title, when set, is the dialog's title.
        if (!TextUtils.isEmpty(title)) {
            message = TextUtils.isEmpty(customMessage) ? getGuideMessage(getActivity(), permissionName)
                    : customMessage;
            dialogBuilder.setTitle(title);
        } else {
            message = TextUtils.isEmpty(customMessage) ? getGuideMessage(getActivity(), permissionName)
                    : customMessage;
        }
        dialogBuilder.setMessage(message);
        // Not cancelable: the back key cannot dismiss the dialog, so only a button press leads on
        // to a report.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setButtonText(DialogInterface.BUTTON_POSITIVE,
                getResources().getString(R.string.gdp_permission_settings));

        dialogBuilder.setButtonListener(new ActivityDialogListener() {
            @Override
            public void onDialogButtonClick(Activity activity, DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    showAppDetailsSettings();
                } else {
                    reportResult();
                }
            }
        });
        dialogBuilder.show(getActivity(), "PermissionWithGuideImpl");
    }

    /**
     * show the permission guide
     *
     * @param activity         Activities, activities that require authorization.
     * @param taskCompletionSource Task.
     *
     * @param result Permission Information.
     *
     * @param options permission guide ui config.
     */
    public static void showPermissionGuide(Activity activity, TaskCompletionSource<PermissionResult> taskCompletionSource,
                                           PermissionResult result, CloseOptions options) {
        // A missing or destroyed activity returns early and leaves the task source uncompleted.
        if (activity == null || activity.isDestroyed()) {
            Log2.debug(PermissionGuideFragment.class.getSimpleName(),
                    "activity is destroyed and can not show permission guide dialog.");
            return;
        }
        // With a fixed tag there is at most one guide per activity. A call made while one is
        // attached shows nothing, and its task source is completed with an exception.
        final String fragmentTag = "com.huawei.appgallery.guide_fragment_tag";
        FragmentManager fragmentManager = activity.getFragmentManager();
        Fragment fragment1 = fragmentManager.findFragmentByTag(fragmentTag);
        if (fragment1 == null) {
            PermissionGuideFragment fragment = new PermissionGuideFragment();
            // result and options are dereferenced here, so both must be non-null; the permissions
            // array is cloned.
            fragment.setPermissions(activity, result.getPermissions());
            fragment.setResultSource(taskCompletionSource);
            fragment.setPermissionResult(result);
            fragment.setCustomMessage(options.getCustomMessage());
            fragment.setPermissionName(options.getPermissionName());
            fragment.setTitle(options.getTitle());
            try {
                fragmentManager.beginTransaction().add(fragment, fragmentTag).commit();
                // Runs the add at once, so onCreate and the dialog happen inside this call and any
                // later call finds the tag.
                fragmentManager.executePendingTransactions();
            } catch (Exception e) {
                Log2.debug(PermissionGuideFragment.class.getSimpleName(), e.toString());
                if (taskCompletionSource != null) {
                    // A failed commit completes the task with that exception instead of a result.
                    taskCompletionSource.setException(e);
                }
            }
        } else if (taskCompletionSource != null) {
            taskCompletionSource.setException(new IllegalStateException("permission guide is already showing"));
        }
    }

    /**
     * Set the custom guide message.
     *
     * @param customMessage String.
     */
    public void setCustomMessage(String customMessage) {
        this.customMessage = customMessage;
    }

    /**
     * Set up permission.
     *
     * @param activity Activity
     * @param permissions      Permission array.
     */
    public void setPermissions(Activity activity, String[] permissions) {
        this.permissions = permissions.clone();
    }

    /**
     * Set the request permission result.
     *
     * @param permissionResult PermissionResult.
     */
    public void setPermissionResult(PermissionResult permissionResult) {
        this.permissionResult = permissionResult;
    }

    /**
     * Set the task completion source.
     *
     * @param resultSource Task.
     */
    public void setResultSource(TaskCompletionSource<PermissionResult> resultSource) {
        this.resultSource = resultSource;
    }

    /**
     * Set interface to display header information.
     *
     * @param title The header used to display the pop-up window.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        reportResult();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so the fields set before the
        // commit survive activity recreation.
        setRetainInstance(true);
        // Only a fresh create shows the dialog. A restore from saved state brings back just the
        // permission list, and the other fields stay unset, as on a newly built instance.
        if (savedInstanceState != null) {
            permissions = savedInstanceState.getStringArray("permission_tag");
        } else {
            showGuideDialog(permissionResult);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the permission list under the key that onCreate reads back.
        outState.putStringArray("permission_tag", permissions);
    }

}
