/*
 * Drives the chat screens against a test server. Each test seeds messages straight into the
 * server's store, opens the conversation list, follows its first row into ChattingActivity, and
 * then checks rows, toasts and the stored messages. Helpers seed a message, open a chat while
 * checking the list row's name and unread badge, and wait for the chat list to reach an exact row
 * count. Every read or write of the store here happens inside a block synchronized on the store.
 */
package com.jalrodex.xiaopa.business.menu.msg.chat;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrodex.common.widget.PtrListView;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stubs.server.Message;
import com.jalrodex.stubs.server.Store;
import com.jalrodex.testing.Screens;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.msg.newprivacymsg.NewPrivacyMsgActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChattingActivityTest {

    /**
     * Store of the started test server; tests seed and inspect messages here rather than through
     * the app.
     */
    private Store store;
    private TestUser me;
    private TestUser other;

    /**
     * Only me is logged in, so the screens act as 小美; other is only signed up and is the peer in
     * every chat.
     */
    @Before
    public void setUp() {
        store = TestServer.start().store;
        me = TestUser.signUp("小美").logIn();
        other = TestUser.signUp("小新");
    }

    /**
     * Appends a message directly, bypassing the send route and its permission check, so it keeps a
     * new Message's default unread state; the conversation list counts such messages addressed to
     * me as unread.
     */
    private void message(TestUser from, TestUser to, String content) {
        // Holds the store's lock while the id is drawn and the message appended, like every other
        // store access in this test.
        synchronized (store) {
            Message message = new Message();
            message.messageId = store.newId();
            message.fromId = from.userId;
            message.toId = to.userId;
            message.time = System.currentTimeMillis();
            message.content = content;
            store.messages.add(message);
        }
    }

    /**
     * Expects the first conversation row to be 小新 with the given unread badge, clicks it, and
     * checks that the started intent links to other's chat before building ChattingActivity from
     * it.
     */
    private ChattingActivity openChat(String unread) {
        NewPrivacyMsgActivity conversations = Robolectric.buildActivity(NewPrivacyMsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewPrivacyMsgActivity.class)).setup().get();
        final RecyclerView rows = ((PtrRecyclerView) conversations.findViewById(R.id.prv_newprivacymsg)).getRefreshContentView();
        Waits.rows(rows, 1);
        assertEquals("小新", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_nickName)).getText().toString());
        assertEquals(unread, ((TextView) rows.getChildAt(0).findViewById(R.id.tv_msgnum)).getText().toString());
        rows.getChildAt(0).performClick();
        Intent intent = shadowOf(conversations).getNextStartedActivity();
        assertEquals("jalrodex://messageChatting?userId=" + other.userId, intent.getDataString());
        // Building the chat from the captured intent gives it the same link data a real click
        // delivers.
        return Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
    }

    /**
     * The adapter can be null before the first page arrives, hence the null check; the wait is for
     * an exact count, not a minimum.
     */
    private static ListView waitForRows(ChattingActivity chat, final int count) {
        final ListView list = ((PtrListView) chat.findViewById(R.id.plv_chatting)).getRefreshContentView();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
        return list;
    }

    @Test
    public void theConversationOpensFromTheListAndASentMessageReachesTheOtherSide() {
        // Two unread messages from other, so the row's badge reads "2" and the chat shows two
        // rows, the newer one second.
        message(other, me, "在吗");
        message(other, me, "看我的新视频");
        ChattingActivity chat = openChat("2");
        ListView list = waitForRows(chat, 2);
        assertEquals("小新", chat.getTitle().toString());
        assertEquals("看我的新视频", ((ChattingAdapter) list.getAdapter()).getItem(1).getContent());

        EditText input = chat.findViewById(R.id.et_input_msg);
        input.setText("在的");
        chat.findViewById(R.id.tv_send).performClick();
        // After the send, a third row must appear on the right because it is mine, the input must
        // be cleared, and the store's newest message must be mine to other with the typed text.
        list = waitForRows(chat, 3);
        assertEquals("right", ((ChattingAdapter) list.getAdapter()).getItem(2).getPosition());
        assertEquals("", input.getText().toString());
        synchronized (store) {
            Message last = store.messages.get(store.messages.size() - 1);
            assertEquals(other.userId, last.toId);
            assertEquals("在的", last.content);
        }
    }

    @Test
    public void pullingDownPutsTheOlderMessagesBeforeTheNewerOnes() {
        for (int i = 1; i <= 12; i++) {
            // Odd i go from other to me and even i from me to other, so six messages (1, 3, 5, 7,
            // 9, 11) are unread for me and the badge reads "6".
            message(i % 2 == 0 ? me : other, i % 2 == 0 ? other : me, "第" + i + "条");
        }
        ChattingActivity chat = openChat("6");
        // Only ten rows arrive first: the stub orders messages newest first, pages that list and
        // reverses the page, so 第12条..第3条 is shown as 第3条..第12条.
        ListView list = waitForRows(chat, 10);
        assertEquals("第3条", ((ChattingAdapter) list.getAdapter()).getItem(0).getContent());
        // Selecting row 0 and idling the main looper puts the list at its top before the pull
        // gesture.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        View ptr = chat.findViewById(R.id.plv_chatting);
        Screens.drag(ptr, 20, 420);
        // The next page holds 第2条 and 第1条, which must land before the existing rows, so row 0
        // becomes 第1条 and row 11 stays 第12条.
        waitForRows(chat, 12);
        assertEquals("第1条", ((ChattingAdapter) list.getAdapter()).getItem(0).getContent());
        assertEquals("第12条", ((ChattingAdapter) list.getAdapter()).getItem(11).getContent());
    }

    @Test
    public void theListPagesThroughEveryConversation() {
        message(other, me, "在吗");
        // Twelve conversations in all: other plus eleven new senders, 同学2 to 同学12, each signed up
        // as a separate user.
        for (int i = 2; i <= 12; i++) {
            message(TestUser.signUp("同学" + i), me, "你好");
        }
        NewPrivacyMsgActivity conversations = Robolectric.buildActivity(NewPrivacyMsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewPrivacyMsgActivity.class)).setup().get();
        RecyclerView rows = ((PtrRecyclerView) conversations.findViewById(R.id.prv_newprivacymsg)).getRefreshContentView();
        // The first page shows ten conversations; scrolling to the end must fetch the remaining
        // two.
        Waits.rows(rows, 10);
        Screens.scrollToEnd(rows);
        Waits.rows(rows, 12);
    }

    @Test
    public void anEmptyMessageIsNotSentAndAClosedInboxRefusesOne() {
        message(other, me, "在吗");
        ChattingActivity chat = openChat("1");
        waitForRows(chat, 1);
        ((EditText) chat.findViewById(R.id.et_input_msg)).setText("   ");
        // Text of spaces only counts as empty, so the send is refused with a toast.
        chat.findViewById(R.id.tv_send).performClick();
        assertEquals("发送信息不能为空!", ShadowToast.getTextOfLatestToast());

        synchronized (store) {
            // With letter set to 1, the stub's send route refuses any sender other than the
            // receiver, so my message is rejected.
            other.user().letter = 1;
        }
        ((EditText) chat.findViewById(R.id.et_input_msg)).setText("在的");
        chat.findViewById(R.id.tv_send).performClick();
        // The refusal must surface as a toast, and the store's newest message must still be the
        // seeded one, so nothing new was stored.
        Waits.toast("消息发送失败");
        synchronized (store) {
            assertEquals("在吗", store.messages.get(store.messages.size() - 1).content);
        }
    }
}
