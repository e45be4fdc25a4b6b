/*
 * Checks a set of permissions against the current process. If any are denied, it shows one long
 * toast listing them through XMToast, which must already be initialized.
 */
package com.jalrodex.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;

public class PermissionUtil {
    /**
     * 检查权限
     */
    public static boolean checkPermission(Context context, String... permissions) {

        boolean success = true;
        StringBuilder denied = new StringBuilder();
        // Every permission is checked, not just those up to the first denial, so the message names
        // all of them, e.g. "A,B" for two denied. Empty input returns true with no toast.
        for(int i = 0 ; i < permissions.length ; i ++){
            String permission = permissions[i];
           if(context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_DENIED){
               success = false;
               if(denied.length() > 0){
                   denied.append(",");
               }
               denied.append(permission);
           }
        }

        if(!success){
            Toast toast = XMToast.makeText(String.format("获取相关权限失败，请在“设置-应用”里打开：%s", denied.toString()), Toast.LENGTH_LONG);
            VdsAgent.showToast(toast);
        }

        return success;
    }
}
