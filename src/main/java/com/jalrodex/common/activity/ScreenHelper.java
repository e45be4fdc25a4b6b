/*
 * Keeps the per-screen state behind those shared features: whether a title bar was found, and one
 * lazily made loading dialog bound to the context given at construction.
 */
package com.jalrodex.common.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.jalrodex.common.R;
import com.jalrodex.common.widget.TitleBar;

/**
 * What the base activities and fragments share: the title bar (a view with id title_bar in the
 * layout), the link's query parameters and the loading dialog.
 */
public class ScreenHelper {

    private final Context context;
    /**
     * Set only when initTitleBar finds the view; until then setTitle leaves the bar alone.
     */
    private boolean hasTitleBar;
    private ProgressDialog progressDialog;

    public ScreenHelper(Context context) {
        this.context = context;
    }

    void initTitleBar(Activity activity, TitleBar titleBar) {
        View bar = activity.findViewById(R.id.title_bar);
        if (bar != null) {
            titleBar.init(activity, bar);
            hasTitleBar = true;
        }
    }

    void setTitle(TitleBar titleBar, CharSequence title) {
        if (hasTitleBar) {
            titleBar.setTitle(title);
        }
    }

    static String getQueryParameter(Activity activity, String key) {
        Uri data = activity.getIntent().getData();
        // Returns null when the screen has no data uri, or when the uri is opaque and has no
        // query. For a hierarchical uri whose query is id=7, key id gives 7.
        return data == null || data.isOpaque() ? null : data.getQueryParameter(key);
    }

    public void showProgress() {
        // Made once and reused, so repeated calls show the same dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.common_loading));
        }
        // Skips showing while the context is an activity that is finishing; any other context
        // shows it.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        // Does nothing when no dialog was made or it is already hidden, so teardown can call it
        // every time.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
