/*
 * Drives the profile edit flow against the test server. The logged-in user opens their own page
 * and taps the header button to reach ModifyDataActivity, and an empty name is refused with a
 * toast. The test then changes name, signature, gender and avatar, and submits. It checks the
 * stored user, the ModifyDataEvent posted on EventBus and the page title shown behind the edit
 * screen. The subscriber keeps the last event in a field, and it is registered only just before
 * the final submit.
 */
package com.jalrodex.xiaopa.business.userinfo.modifydata;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrodex.common.widget.ptr.PtrGifRecyclerView;
import com.jalrodex.stubs.server.User;
import com.jalrodex.testing.Screens;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.userinfo.userdetail.UserDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModifyDataActivityTest {

    /**
     * Stays null until the test registers and the final submit posts an event.
     */
    private ModifyDataEvent event;

    @Subscribe
    public void onEvent(ModifyDataEvent event) {
        this.event = event;
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void theEditedProfileIsSavedAndAnnounced() throws Exception {
        TestServer.start();
        TestUser me = TestUser.signUp("我").logIn();
        // On one's own page the header's attention button opens the edit screen, so the header row
        // must be bound before it is clicked.
        UserDetailActivity page = Screens.open("jalrodex://userInfo?userId=" + me.userId);
        RecyclerView header = ((PtrGifRecyclerView) page.findViewById(R.id.prv_kid_detail)).getRefreshContentView();
        Waits.rows(header, 1);
        header.findViewById(R.id.tv_attention).performClick();
        final ModifyDataActivity edit = Screens.started(page);
        final EditText name = edit.findViewById(R.id.et_new_kid_nickname);
        // The edit screen fills the name field with the current name on its own, so the test waits
        // for that before editing and the fill cannot land on top of the new values.
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return name.getText().toString().equals("我");
            }
        });

        name.setText("");
        edit.findViewById(R.id.tv_new_kid_submit).performClick();
        // An empty name only shows this toast and leaves the screen open.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        name.setText("小新");
        ((EditText) edit.findViewById(R.id.et_desc)).setText("爱画画");
        edit.findViewById(R.id.ll_gener).performClick();
        // The gender row opens a dialog, and picking its female entry must show 女 on the edit
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_female).performClick();
        assertEquals("女", ((TextView) edit.findViewById(R.id.tv_new_kid_gender)).getText().toString());
        edit.findViewById(R.id.ll_new_kid_avatar).performClick();
        // The avatar row starts a picker for a result. The test answers it itself with an
        // extra_result list holding one temp file that begins with the PNG signature bytes.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("avatar", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("extra_result", new ArrayList<>(Arrays.asList(photo.getPath()))));
        // Lets the handling of the picked avatar finish before the submit below uses it.
        Waits.settle();

        // Registering only here means the field can hold only the event from this submit.
        EventBus.getDefault().register(this);
        edit.findViewById(R.id.tv_new_kid_submit).performClick();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        // The store is read under its own lock, as the server code also locks it.
        synchronized (TestServer.start().store) {
            User user = me.user();
            // The female choice made above is stored as gender 2.
            assertEquals("小新 2 爱画画", user.name + " " + user.gender + " " + user.signature);
            // The stored avatar must be a new .png path and must not end in /avatar.png.
            assertTrue(user.avatar.endsWith(".png") && !user.avatar.endsWith("/avatar.png"));
            // The event carries the same avatar as the server and the new name.
            assertEquals(user.avatar + " 小新", event.avatar + " " + event.name);
        }
        Waits.settle();
        // After the screens settle, the page behind the edit screen shows the new name as its
        // title.
        assertEquals("小新", ((TextView) page.findViewById(R.id.title)).getText().toString());
    }
}
