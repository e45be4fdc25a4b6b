/*
 * Persists every user's drafts as one Gson JSON string under a single preferences key. readDraft
 * always returns a new mutable list, which is empty when nothing is stored or parsing fails.
 * putDraft overwrites the whole stored list, so callers read, change and write back the full list,
 * as DraftActivity's delete does.
 */
package com.jalrodex.xiaopa.business.menu.draft;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.jalrodex.common.util.Preferences;

import java.util.ArrayList;
import java.util.List;

public class DraftUtil {
    public static final String RELEASE_DRAFT_DATA = "release_draft_data";

    public static List<DraftListBean.DraftBean> readDraft() {
        List<DraftListBean.DraftBean> draftBeanList = new ArrayList<>();
        String draft = Preferences.getString(RELEASE_DRAFT_DATA);
        if (!TextUtils.isEmpty(draft)) {
            try {
                DraftListBean draftListBean = new Gson().fromJson(draft, DraftListBean.class);
                // A null list or malformed JSON throws inside this try and is caught, so the
                // caller receives the empty list.
                draftBeanList.addAll(draftListBean.getDraftBeanList());
            } catch (Exception e) {
                Log.i("DraftUtil", "---------read draft error");
            }
        }
        return draftBeanList;
    }

    public static void putDraft(DraftListBean draftListBean) {
        // Replaces every stored draft, including other users' drafts, with exactly what is passed
        // in.
        Preferences.putString(RELEASE_DRAFT_DATA, new Gson().toJson(draftListBean));
    }
}
