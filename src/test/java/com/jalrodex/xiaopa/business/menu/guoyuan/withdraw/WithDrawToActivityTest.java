/*
 * Follows a withdrawal started without a bound account. The server refuses it, and the screen
 * sends the user to bind an account. After binding, the same screen withdraws the 5 jelly named in
 * its link. The bind screen posts an event on success, and after another settle the withdraw
 * screen shows the account as bound.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan.withdraw;

import android.widget.EditText;

import com.jalrodex.stubs.server.Server;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.guoyuan.bindzhifubao.BindZhifubaoActivity;
import com.jalrodex.xiaopa.business.menu.guoyuan.bindzhifubao.OperateAlipaySucEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.jalrodex.xiaopa.business.menu.guoyuan.WaterTests.events;
import static com.jalrodex.xiaopa.business.menu.guoyuan.WaterTests.logIn;
import static com.jalrodex.xiaopa.business.menu.guoyuan.WaterTests.open;
import static com.jalrodex.xiaopa.business.menu.guoyuan.WaterTests.record;
import static com.jalrodex.testing.Waits.settle;
import static com.jalrodex.xiaopa.business.menu.guoyuan.WaterTests.started;
import static com.jalrodex.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WithDrawToActivityTest {

    @Test
    public void withNoBoundAccountItLeadsToBindingAndThenWithdraws() {
        Server server = TestServer.start();
        TestUser me = logIn("提现", 0, 10);
        WithDrawToActivity withdraw = open("jalrodex://withdrawTo?amount=5");
        assertEquals("支付宝(未绑)", text(withdraw, R.id.tv_desc));
        // the server refuses it too
        withdraw.getPresenter().requestWithDraw("5");
        settle();
        assertEquals("请先绑定支付宝账号", ShadowToast.getTextOfLatestToast());
        // The refused request leaves the balance at 10.
        assertEquals(10, me.user().jelly);

        withdraw.findViewById(R.id.rl_Alipay_item).performClick();
        // While no account is bound, the item click leads to the bind screen with isBind=0.
        BindZhifubaoActivity bind = started(withdraw);
        assertEquals("jalrodex://bindZhifubao?isBind=0", bind.getIntent().getDataString());
        bind.findViewById(R.id.tv_sure).performClick();
        // Empty fields are checked before anything is sent, starting with the name.
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.et_zhifubao_name)).setText("李四");
        ((EditText) bind.findViewById(R.id.et_zhifubao_account)).setText("13900001111");
        record();
        bind.findViewById(R.id.tv_sure).performClick();
        settle();
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());
        assertTrue(events.get(0) instanceof OperateAlipaySucEvent);
        assertEquals("13900001111", me.user().alipayAccount);

        // A second wait lets the withdraw screen reload before its label is read.
        settle();
        assertEquals("支付宝(已绑)", text(withdraw, R.id.tv_desc));
        withdraw.findViewById(R.id.rl_Alipay_item).performClick();
        settle();
        // 10 − 5 leaves 5, and the newest withdrawal went to the account just bound.
        assertEquals(5, me.user().jelly);
        assertEquals("13900001111", server.store.withdrawals.get(server.store.withdrawals.size() - 1).account);
    }
}
