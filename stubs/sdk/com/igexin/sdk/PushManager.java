/*
 * Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves. There is no push
 * server here: PushManager keeps the services the app registers, and no client id or message
 * ever arrives by itself (a test may hand one to the app's GTIntentService).
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;

public class PushManager {

    private static final PushManager instance = new PushManager();

    private Class<? extends Service> pushService;
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<? extends Service> pushService) {
        this.pushService = pushService;
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
        this.intentService = intentService;
    }

    /**
     * There is no server to take the receipt, so it is never sent.
     */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
