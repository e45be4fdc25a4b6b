/*
 * Stand-in for the GrowingIO analytics agent (com.growingio.android.sdk), which no registry serves.
 * Its tracking is not rebuilt: the on* hooks record nothing. The show* and set* calls take the
 * place of the call the agent wraps, so they do it: the toast, dialog or fragment is shown, the
 * web client is set.
 */
package com.growingio.android.sdk.agent;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class VdsAgent {

    public static void onClick(Object listener, View view) {
    }

    public static void onLocationChanged(Object listener, AMapLocation location) {
    }

    public static void setWebChromeClient(WebView view, WebChromeClient client) {
        view.setWebChromeClient(client);
    }

    public static void showToast(Toast toast) {
        toast.show();
    }

    public static void showDialog(Dialog dialog) {
        dialog.show();
    }

    public static void showDialogFragment(DialogFragment fragment, FragmentManager manager, String tag) {
        fragment.show(manager, tag);
    }
}
