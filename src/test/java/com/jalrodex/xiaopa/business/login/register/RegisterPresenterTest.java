/*
 * Runs the register and login presenters end to end against the test server, with stub views that
 * record each callback. Every callback writes a short string to the shared event field, and each
 * success also stores its LoginBean in bean. A test calls a presenter method and then blocks in
 * waitFor until event starts with the expected prefix. setUp has to pass the upload address to
 * CommonInit, start the server and attach both views before any presenter call.
 */
package com.jalrodex.xiaopa.business.login.register;

import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.init.CommonInit;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.business.login.login.ILoginView;
import com.jalrodex.xiaopa.business.login.login.LoginPresenter;
import com.jalrodex.xiaopa.util.commonutils.UrlData;
import com.jalrodex.xiaopa.util.commonutils.UserConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class RegisterPresenterTest {

    private final LoginPresenter loginPresenter = new LoginPresenter();
    private final RegisterPresenter registerPresenter = new RegisterPresenter();
    /**
     * Holds only the latest callback and is never reset. A wait passes safely only because each
     * step in a test expects a prefix that differs from the step before it.
     */
    private String event;
    /**
     * Set by onRegisterSuc and onLoginSuc; read after the matching wait so that it holds that
     * step's user.
     */
    private LoginBean bean;

    @Before
    public void setUp() {
        HashMap<UrlName, String> urls = new HashMap<>();
        // The image-upload address is the only URL handed to CommonInit here, under
        // UrlName.UPLOAD_IMAGE.
        urls.put(UrlName.UPLOAD_IMAGE, UrlData.UPLOAD_IAMGE_URL);
        CommonInit.init(RuntimeEnvironment.getApplication(), urls);
        TestServer.start();
        loginPresenter.attachView(new LoginView());
        registerPresenter.attachView(new RegisterView());
    }

    @Test
    public void signsUpWithAnAvatarThenLogsIn() throws Exception {
        String phone = TestUser.newPhone();
        loginPresenter.requestVerify(phone, "86");
        waitFor("verified");
        // Reads the SMS code the server issued for this phone; the same code is reused later for
        // login.
        String code = TestServer.smsCode(phone);
        File avatar = File.createTempFile("avatar", ".png");
        // Writes a few header bytes so that the upload has a non-empty file with a .png suffix.
        Files.write(avatar.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        registerPresenter.upLoadImg(avatar.getPath());
        // The upload event carries the URL after the prefix, and substring drops the 9 prefix
        // characters; for example, "uploaded abc" becomes "abc".
        String avatarUrl = waitFor("uploaded ").substring("uploaded ".length());

        registerPresenter.register(phone, code, avatarUrl, "小新", "1", "3", "2016", "3", "86");
        waitFor("registered");
        String userId = bean.getUser().getUserId();
        assertNotNull(userId);
        // Registration must leave the new id in UserConfig and the bean's sign in the
        // HttpConnection singleton.
        assertEquals(userId, UserConfig.getUserId());
        assertEquals(bean.getUser().getSign(), HttpConnection.getInstance().getSign());

        loginPresenter.login(phone, code, "86");
        waitFor("logged in");
        // Logging in with the same phone has to return the id that registration created.
        assertEquals(userId, bean.getUser().getUserId());
    }

    @Test
    public void aWrongCodeFailsWithItsMessage() {
        String phone = TestUser.signUp("小美").phone;
        loginPresenter.requestVerify(phone, "86");
        waitFor("verified");
        // Appending "1" makes the code wrong; for example, "1234" becomes "12341".
        loginPresenter.login(phone, TestServer.smsCode(phone) + "1", "86");
        // The text follows onError's format, "error <code> <message>".
        assertEquals("error 1004 验证码错误", waitFor("error"));
    }

    /**
     * Polls through Waits.until, then returns the whole event so that callers can read any payload
     * after the prefix.
     */
    private String waitFor(final String prefix) {
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return event != null && event.startsWith(prefix);
            }
        });
        return event;
    }

    /**
     * Callbacks both stub views share: progress and load hooks do nothing, and onError records the
     * code and message.
     */
    private class View {
        public void onLoadSuccess(Object data, boolean isRefresh) {
        }

        public void onError(int code, String msg) {
            event = "error " + code + " " + msg;
        }

        public void showProgress() {
        }

        public void hideProgress() {
        }
    }

    private class LoginView extends View implements ILoginView {
        @Override
        public void onRequestVerifySuc(Object response) {
            event = "verified";
        }

        @Override
        public void onLoginSuc(LoginBean loginBean) {
            bean = loginBean;
            event = "logged in";
        }
    }

    private class RegisterView extends View implements IRegisterView {
        @Override
        public void onUpLoadImgSuc(String imgUrl, String imgPath) {
            event = "uploaded " + imgUrl;
        }

        @Override
        public void onRegisterSuc(LoginBean response) {
            bean = response;
            event = "registered";
        }

        /**
         * Left empty because no test here binds a phone.
         */
        @Override
        public void bindPhoneSuc(LoginBean response) {
        }
    }
}
