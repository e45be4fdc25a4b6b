/*
 * Checks the bind screen opened for an account already stored on the server. The stored name and
 * account are shown, with the account field locked. One button first unlocks the field and then
 * saves it. The server record is set beforehand under the store's lock and read back afterwards,
 * which shows the change reaches it only on the second click.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan.bindzhifubao;

import android.widget.EditText;

import com.jalrodex.stubs.server.Server;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.xiaopa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jalrodex.xiaopa.business.menu.guoyuan.WaterTests.open;
import static com.jalrodex.testing.Waits.settle;
import static com.jalrodex.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BindZhifubaoActivityTest {

    @Test
    public void showsTheBoundAccountLockedAndChangesItAfterModify() {
        Server server = TestServer.start();
        TestUser me = TestUser.signUp("支付宝").logIn();
        synchronized (server.store) {
            me.user().alipayName = "王五";
            me.user().alipayAccount = "wangwu@example.com";
        }
        BindZhifubaoActivity bind = open("jalrodex://bindZhifubao?isBind=1");
        EditText account = bind.findViewById(R.id.et_zhifubao_account);
        assertEquals("王五", text(bind, R.id.et_zhifubao_name));
        assertEquals("wangwu@example.com", account.getText().toString());
        assertFalse(account.isEnabled());
        assertEquals("已通过", text(bind, R.id.tv_right));
        assertEquals("修改", text(bind, R.id.tv_sure));

        bind.findViewById(R.id.tv_sure).performClick();
        assertTrue(account.isEnabled());
        assertEquals("保存", text(bind, R.id.tv_sure));
        // The first click only switches to editing, so nothing has been sent yet.
        assertEquals("wangwu@example.com", me.user().alipayAccount);
        account.setText("wangwu@example.org");
        bind.findViewById(R.id.tv_sure).performClick();
        // Waits for the save request to be answered before the stored account is checked.
        settle();
        assertEquals("wangwu@example.org", me.user().alipayAccount);
        // A successful save closes the screen.
        assertTrue(bind.isFinishing());
    }
}
