/*
 * Completion listener for a first permission request. It matches the returned grants against the
 * expected PermissionInfo list and builds a CloseOptions item for each match. It shows a dialog
 * for items with status 3 when the filter keeps any and dialogs are enabled. It then asks the
 * PermissionRequester again with a name-keyed map of all filtered items. The result of that second
 * request, with the dialog handler and the shown items, goes to a PermissionResultListener built
 * with completionSource.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.app.Activity;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 权限请求结果工具
 *
 */
public class PermissionStatusResultTask implements OnCompleteListener<List<PermissionGrant>> {

    private int requestCode;

    private TaskCompletionSource<PermissionStatus> completionSource;

    private Activity activity;

    private List<PermissionInfo> permissionInfos;

    private PermissionRequester checker;

    public PermissionStatusResultTask(Activity activity,
                                      List<PermissionInfo> permissionInfos, int requestCode, TaskCompletionSource<PermissionStatus> completionSource,
                                      PermissionRequester checker) {
        this.activity = activity;
        this.permissionInfos = permissionInfos;
        this.requestCode = requestCode;
        this.checker = checker;
        this.completionSource = completionSource;

    }

    /**
     * Title and subtitle come from the permission name; content and checked state come from the
     * info.
     */
    private CloseOptions buildPermissionItem(PermissionInfo permissionInfo) {
        CloseOptions item = new CloseOptions();
        item.setTitle(PermissionNameUtil.getTitle(permissionInfo.getPermission()));
        item.setContent(permissionInfo.getContent());
        item.setChecked(permissionInfo.isChecked());
        item.setSubtitle(PermissionDescUtil.getDescription(permissionInfo.getPermission()));
        return item;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void handleResults(int[] deniedResults, List<PermissionInfo> permissionInfos) {
        PermissionDialogHandler dialogHandler = new SystemPermissionDialog();
        List<CloseOptions> deniedItems = new ArrayList<>();
        List<CloseOptions> items = new ArrayList<>();
        // deniedResults and permissionInfos are parallel, so index i in one describes item i in
        // the other.
        for (int i = 0; i < permissionInfos.size(); i++) {
            CloseOptions item = buildPermissionItem(permissionInfos.get(i));
            items.add(item);
            if (deniedResults[i] == 3) {
                deniedItems.add(item);
            }
        }

        // Only denied items that pass the filter are shown, and the same filtered list goes to
        // PermissionResultListener.
        List<CloseOptions> grantedList = PermissionUtil.filterPermissionItems(deniedItems);
        if (!PermissionUtil.isDialogDisabled() && !grantedList.isEmpty()) {
            dialogHandler.showDialog(activity, grantedList);
        }
        // The second request covers all matched items, not just denied ones, keyed by permission
        // name through toMap.
        HashMap<String, CloseOptions> grantedCheckResults = PermissionNameUtil
                .toMap(PermissionUtil.filterPermissionItems(items));
        checker.requestPermissions(activity, grantedCheckResults, requestCode)
                .addOnCompleteListener(new PermissionResultListener(dialogHandler, grantedList, completionSource));

    }

    /**
     * TaskCompletionListener 完成回调接口，向外暴露运行结果
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onComplete(Task<List<PermissionGrant>> task) {
        // Without a result, completionSource is failed with an exception by this listener.
        if (task.getResult() == null || task.getResult() == null) {
            Log2.info("PermissionStatusResultTask", "onComplete, task is null");
            completionSource.setException(new IllegalStateException("permission result is null"));
            return;
        }

        // Sized for every result times every expected permission, the most matches possible. Only
        // the first slots, one per match, are written.
        int[] deniedResults = new int[task.getResult().size() * this.permissionInfos.size()];
        List<PermissionInfo> permissionInfos = new ArrayList<>();

        for (PermissionGrant result : task.getResult()) {
            for (int k = 0; k < this.permissionInfos.size(); k++) {
                if (this.permissionInfos.get(k).getPermission().equals(result.getPermission())) {
                    // Writes at the local list's current size before adding to it, which keeps
                    // statuses and infos aligned. For example, two matches fill slots 0 and 1. A
                    // grant that matches several infos adds each of them.
                    deniedResults[permissionInfos.size()] = PermissionUtil.getPermissionStatus(result);
                    permissionInfos.add(this.permissionInfos.get(k));
                }
            }
        }
        handleResults(deniedResults, permissionInfos);
    }
}
