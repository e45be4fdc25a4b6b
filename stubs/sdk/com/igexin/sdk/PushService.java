/*
 * Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: the push service an
 * app extends and hands to PushManager.initialize. No push connection runs in it here.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
