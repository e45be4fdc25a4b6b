/*
 * Tests the two friend finders, phone contacts and Weibo. The phone address book is faked with a
 * RoboCursor set on the application's content resolver. Only contacts whose numbers belong to
 * accounts are listed, and follows made from the list are checked in the server's store. Without a
 * Weibo sign-in the Weibo list stays empty. With a stored token, and with the test server
 * answering Weibo's friends path, friends linked to accounts are listed and can be followed.
 */
package com.jalrodex.xiaopa.business.menu.search.user;

import android.app.Application;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stubs.server.Call;
import com.jalrodex.stubs.server.Json;
import com.jalrodex.stubs.server.Server;
import com.jalrodex.stubs.server.Store;
import com.jalrodex.testing.Screens;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.util.commonutils.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindFriendsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Runs once per test, because JUnit creates a new instance for each test method.
     */
    private final Store store = TestServer.start().store;
    private TestUser me;

    @Before
    public void setUp() {
        me = TestUser.signUp("找朋友").logIn();
    }

    /** "name(contactName)followLabel" of each row, in any order (the address book is read into a map) */
    static Callable<Boolean> rows(final RecyclerView list, final String... rows) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> shown = new ArrayList<>();
                for (int i = 0; i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i);
                    TextView follow = row.findViewById(R.id.tv_attention);
                    // Each row reads nickname, then the contact-name view, then the follow label
                    // only when that button is visible. The user's own row, for example, reads
                    // 找朋友(我自己) with no label.
                    shown.add(((TextView) row.findViewById(R.id.tv_NickName)).getText() + "" + ((TextView) row.findViewById(R.id.tv_Name)).getText()
                            + (follow.getVisibility() == View.VISIBLE ? follow.getText() : ""));
                }
                // containsAll ignores order, and the size check rejects any extra row, such as a
                // contact without an account.
                return shown.containsAll(Arrays.asList(rows)) && shown.size() == rows.length;
            }
        };
    }

    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.tv_NickName)).getText())) {
                return list.getChildAt(i);
            }
        }
        // Failing with the nickname makes a missing row show up as a plain assertion error, not a
        // NullPointerException on the next call.
        throw new AssertionError(name);
    }

    /** The device's address book, as a fresh cursor for the next read */
    private void addressBook(Object[][] contacts) {
        RoboCursor cursor = new RoboCursor();
        // The cursor gives only the two Phone columns, name and number, for the Phone content URI.
        cursor.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER));
        cursor.setResults(contacts);
        shadowOf(app.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, cursor);
    }

    @Test
    public void theContactsWhoHaveAccountsAreListedAndFollowedFromTheList() {
        TestUser ann = TestUser.signUp("通讯录甲");
        TestUser bob = TestUser.signUp("通讯录乙");
        // The numbers are written in different forms, with spaces and a dash, or with a +86
        // prefix, and must still match accounts. The unregistered number must drop out, and the
        // user's own number is listed without a follow button.
        Object[][] book = {
                {"安姐", ann.phone.substring(0, 3) + " " + ann.phone.substring(3, 7) + "-" + ann.phone.substring(7)},
                {"鲍哥", "+86 " + bob.phone},
                {"没注册", TestUser.newPhone()},
                {"我自己", me.phone}};
        addressBook(book);
        PhoneContactsActivity activity = Screens.open("jalrodex://phoneContacts");
        RecyclerView list = ((PtrRecyclerView) activity.findViewById(R.id.prv_phone_contacts)).getRefreshContentView();
        Waits.until(rows(list, "通讯录甲(安姐)关注+", "通讯录乙(鲍哥)关注+", "找朋友(我自己)"));
        assertEquals("手机通讯录", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        // The address book is set again before each tap, because the list is expected to be built
        // again from it after the follow changes.
        addressBook(book);
        row(list, "通讯录乙").findViewById(R.id.tv_attention).performClick();
        Waits.until(rows(list, "通讯录甲(安姐)关注+", "通讯录乙(鲍哥)已关注", "找朋友(我自己)"));
        synchronized (store) {
            // Store.has is read under the store lock and must find a follow from me to bob.
            assertTrue(Store.has(store.follows, me.userId, bob.userId));
        }
        addressBook(book);
        row(list, "通讯录乙").findViewById(R.id.tv_attention).performClick();
        Waits.until(rows(list, "通讯录甲(安姐)关注+", "通讯录乙(鲍哥)关注+", "找朋友(我自己)"));
    }

    @Test
    public void weiboStopsAtItsSignInWhichIsNotAvailable() {
        // This test stores no Weibo token, so the screen cannot sign in and its list stays empty.
        WeiboActivity activity = Screens.open("jalrodex://weibo");
        assertEquals("新浪微博", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(0, ((PtrRecyclerView) activity.findViewById(R.id.prv_weibo)).getRefreshContentView().getAdapter().getItemCount());
    }

    @Test
    public void weiboFriendsWhoHaveAccountsAreFollowedFromTheList() {
        TestUser friend = TestUser.signUp("微博甲");
        synchronized (store) {
            // Links the friend's account to the Weibo id that the friends answer will return.
            friend.user().openIds.put("weibo", "wb-" + friend.userId);
        }
        // Weibo's own friends call (api.weibo.com, out of reach here): the test server answers its path
        final Object users = Arrays.asList(Json.obj("idstr", "wb-" + friend.userId, "screen_name", "甲的微博"), Json.obj("idstr", "wb-nobody", "screen_name", "没注册"));
        // Answers with two users and a next_cursor of 0. Only wb-<friend id> is linked to an
        // account, so a single row is expected.
        TestServer.start().route("/2/friendships/friends.json", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                return call.json(200, Json.obj("next_cursor", 0, "users", users));
            }
        });
        // A token for this user that expires one minute from now, saved where the Weibo screen
        // reads it, so the screen treats the user as signed in and asks for friends.
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid("wb-" + me.userId);
        token.setToken("t");
        token.setExpiresTime(System.currentTimeMillis() + 60000);
        AccessTokenKeeper.writeAccessToken(app, token);

        WeiboActivity activity = Screens.open("jalrodex://weibo");
        RecyclerView list = ((PtrRecyclerView) activity.findViewById(R.id.prv_weibo)).getRefreshContentView();
        Waits.until(rows(list, "微博甲(甲的微博)关注+"));
        // Following from the list must change the label to 已关注 and record the follow in the store.
        row(list, "微博甲").findViewById(R.id.tv_attention).performClick();
        Waits.until(rows(list, "微博甲(甲的微博)已关注"));
        synchronized (store) {
            assertTrue(Store.has(store.follows, me.userId, friend.userId));
        }
    }
}
