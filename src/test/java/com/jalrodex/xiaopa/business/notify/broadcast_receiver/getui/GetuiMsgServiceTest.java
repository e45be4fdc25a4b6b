/*
 * Tests two push entry points: the push service and the older broadcast receiver. Each one uploads
 * its client id, which the server stores as the user's push token. Each also turns a JSON payload
 * into a `GetuiMsgEvent` on EventBus, and into a notification only when the payload has a "link".
 * The tests show that the notification opens "alink" when the payload has one, and otherwise opens
 * "link". This object is registered on EventBus around each test, so that `onEvent` can collect
 * the events in `events`.
 */
package com.jalrodex.xiaopa.business.notify.broadcast_receiver.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GetuiMsgServiceTest {

    /**
     * Filled in arrival order by `onEvent`, so index 0 is the first payload of the test.
     */
    private final List<GetuiMsgBean> events = new ArrayList<>();
    private TestUser me;

    @Before
    public void setUp() {
        TestServer.start();
        me = TestUser.signUp("小美").logIn();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(GetuiMsgEvent event) {
        events.add(event.getuiMsgBean);
    }

    /**
     * The upload runs asynchronously, so this polls the store until the user's push token equals
     * `cid`.
     */
    private void waitForPushToken(final String cid) {
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The store is reached through `TestServer.start()`, because this test keeps no
                // server field; it is read under the store's lock.
                synchronized (TestServer.start().store) {
                    return cid.equals(me.user().pushToken);
                }
            }
        });
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    private static String opens(Notification notification) {
        // The notification's `PendingIntent` keeps the intent a tap would send, and its data
        // string is the link that tap opens.
        return shadowOf(notification.contentIntent).getSavedIntent().getDataString();
    }

    @Test
    public void theServiceUploadsTheClientIdAndTurnsAPayloadIntoAnEventAndANotification() {
        GetuiMsgService service = Robolectric.setupService(GetuiMsgService.class);
        // The service passes itself as the context argument.
        service.onReceiveClientId(service, "cid-service");
        waitForPushToken("cid-service");

        String payload = "{\"type\":\"7\",\"title\":\"新的水果\",\"content\":\"小新给你浇了5水滴\",\"time\":\"2024-05-01 08:30\","
                + "\"link\":\"jalrodex://newWater\",\"alink\":\"jalrodex://kidContent?feedId=112\"}";
        // The payload goes in as UTF-8 bytes, so its Chinese text survives. It has both "link" and
        // "alink", and the notification opens "alink".
        service.onReceiveMessageData(service, new GTTransmitMessage("app", "task", "msg", payload.getBytes(StandardCharsets.UTF_8), "com.jalrodex.xiaopa", "cid-service"));
        // These checks run right after the call with no wait, so the event and the notification
        // are both produced inside `onReceiveMessageData`.
        assertEquals("7", events.get(0).getType());
        assertEquals(1, notifications().size());
        assertEquals("新的水果", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("jalrodex://kidContent?feedId=112", opens(notifications().get(0)));

        // a push with no link only sets the dots
        service.onReceiveMessageData(service, new GTTransmitMessage("app", "task", "msg2", "{\"type\":\"2\"}".getBytes(StandardCharsets.UTF_8), "com.jalrodex.xiaopa", "cid-service"));
        // For a payload of type 2 with no link, the event count rises to 2 while the notification
        // count stays at 1.
        assertEquals(2, events.size());
        assertEquals(1, notifications().size());
    }

    @Test
    public void theOlderReceiverDoesTheSame() {
        GetuiReceiver receiver = new GetuiReceiver();
        Context context = RuntimeEnvironment.getApplication();
        // The client id arrives as the "clientid" extra of an intent whose "action" extra is
        // 10002.
        receiver.onReceive(context, new Intent().putExtra("action", 10002).putExtra("clientid", "cid-receiver"));
        waitForPushToken("cid-receiver");

        String payload = "{\"type\":\"1\",\"title\":\"小新\",\"content\":\"在吗\",\"link\":\"jalrodex://messageChatting?userId=1\"}";
        // This payload has "link" but no "alink", so the notification opens "link".
        receiver.onReceive(context, new Intent().putExtra("action", 10001).putExtra("payload", payload.getBytes(StandardCharsets.UTF_8)));
        assertEquals("1", events.get(0).getType());
        assertEquals("jalrodex://messageChatting?userId=1", opens(notifications().get(0)));

        // no link: the event is posted and no notification is shown
        receiver.onReceive(context, new Intent().putExtra("action", 10001).putExtra("payload", "{\"type\":7,\"alink\":\"jalrodex://newWater\"}".getBytes(StandardCharsets.UTF_8)));
        assertEquals("7", events.get(1).getType());
        assertEquals(1, notifications().size());
    }
}
