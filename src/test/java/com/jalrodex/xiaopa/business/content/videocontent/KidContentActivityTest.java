/*
 * End-to-end Robolectric tests of the kid content screen against a test server. Tests seed a feed
 * in server.store (or ask for a missing one), open the screen through its jalrodex link and work
 * its rows, sheets and dialogs. They then check both what is shown and what the store holds,
 * reading and changing the store under its lock. Removal and visibility events from EventBus are
 * collected in arrival order. The helpers lay the list out by hand so rows bind, poll with Waits
 * for server answers, and pick out leftover timer threads by name.
 */
package com.jalrodex.xiaopa.business.content.videocontent;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.common.widget.ptr.PtrGifRecyclerView;
import com.jalrodex.share2.WebShareViewActivity;
import com.jalrodex.stubs.server.Barrage;
import com.jalrodex.stubs.server.Comment;
import com.jalrodex.stubs.server.Feed;
import com.jalrodex.stubs.server.Notice;
import com.jalrodex.stubs.server.Relation;
import com.jalrodex.stubs.server.Report;
import com.jalrodex.stubs.server.Server;
import com.jalrodex.stubs.server.Store;
import com.jalrodex.testing.Screens;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.content.tag.FeedListActivity;
import com.jalrodex.xiaopa.business.release.uploadvideo.UploadVideoActivity;
import com.jalrodex.xiaopa.business.release.friend.ChooseFriendsActivity;
import com.jalrodex.xiaopa.util.videoutils.exoplayer.PlayerManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.ui.widget.DanmakuView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KidContentActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Server server;
    private ActivityController<KidContentActivity> controller;
    private KidContentActivity activity;
    private TestUser owner;
    private TestUser me;
    /**
     * Filled by the two subscribers in the order events arrive. Tests read them by position, e.g.
     * the visibility event at 0 before the removal event at 1.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestServer.start();
        owner = TestUser.signUp("发布者");
        // The viewer signs up and logs in last, so the screen acts for a user who does not own the
        // feed. A test that needs the owner's view calls owner.logIn() first.
        me = TestUser.signUp("看客").logIn();
        // Registered for the whole test so the onEvent methods below receive the screen's events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        if (controller != null) {
            // Runs the rest of the lifecycle so the screen's pause, stop and destroy steps happen
            // before the next test starts.
            controller.pause().stop().destroy();
        }
    }

    @Subscribe
    public void onEvent(KidContentRemoveEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(KidContentVisibleEvent event) {
        events.add(event);
    }

    /**
     * A long feed (no comment loop as danmaku) of the user with a playable video (10 s) and the
     * given number of comments.
     */
    private Feed feed(TestUser user, int comments) {
        // Builds and stores the feed while holding the store's lock. The comments share the feed's
        // time and are numbered 1 to n in the order added.
        synchronized (server.store) {
            Feed feed = new Feed();
            feed.feedId = server.store.newId();
            feed.userId = user.userId;
            feed.time = System.currentTimeMillis();
            feed.title = "跳远比赛";
            feed.content = "第一名 #校园运动会#";
            feed.cover = "/files/cover2.png";
            feed.video = "v" + feed.feedId + ".mp4";
            feed.videoType = "2";
            for (int i = 1; i <= comments; i++) {
                Comment comment = new Comment();
                comment.commentId = server.store.newId();
                comment.userId = user.userId;
                comment.time = feed.time;
                comment.content = "评论" + i;
                feed.comments.add(comment);
            }
            server.store.feeds.put(feed.feedId, feed);
            // The media info is keyed by the file's URL on the test server, port and /files/ path
            // included. MediaInfo(10000, 0) gives a 10 s duration with no preparation delay, so
            // playback can start.
            Uri video = Uri.parse("http://127.0.0.1:" + server.port() + "/files/" + feed.video);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, video), new ShadowMediaPlayer.MediaInfo(10000, 0));
            return feed;
        }
    }

    private void open(String feedId) {
        UriDispatcher.getInstance().dispatch(app, "jalrodex://kidContent?feedId=" + feedId);
        controller = Robolectric.buildActivity(KidContentActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        activity = controller.get();
        // open returns only once the list has rows, that is, once the feed has loaded.
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list().getAdapter().getItemCount() > 0;
            }
        });
    }

    /** Makes a link of another area's screen open here, should that screen not be declared. */
    private void resolvable(String link) {
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), new ResolveInfo());
    }

    private RecyclerView list() {
        // The rows live in the RecyclerView inside the pull-to-refresh wrapper.
        return ((PtrRecyclerView) activity.findViewById(R.id.rv_kid_content)).getRefreshContentView();
    }

    /** The row at the position, laid out and bound. */
    private View row(int position) {
        RecyclerView list = list();
        list.scrollToPosition(position);
        // Measuring and laying out at 1080x1920 after the scroll makes the list bind the row at
        // that position. Without that pass, findViewHolderForAdapterPosition would find no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls the list to its end, which asks for the next page. */
    private void pullUp() {
        // The list is laid out first so the scroll has rows to move. 100000 px is more than any
        // page, so the scroll reaches the end.
        row(0);
        list().scrollBy(0, 100000);
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitForComments(final int count) {
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list has three rows before the comments (publisher, video, feed details).
                // Displayed comment k is therefore at row 2 + k, and the count is 3 plus the
                // comments shown.
                return list().getAdapter().getItemCount() == 3 + count;
            }
        });
    }

    private View sheet(String tag) {
        // Idles first so a pending fragment transaction is committed before the lookup by tag.
        idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The danmakus the view shows at its current time that it had not shown before. */
    private List<String> shownDanmakus() {
        // Each call sets a fresh callback that collects the texts passed to danmakuShown. It then
        // draws once into a throwaway 100x100 bitmap so the view runs one frame.
        final List<String> texts = new ArrayList<>();
        DanmakuView view = row(1).findViewById(R.id.danmaku_view);
        view.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
                texts.add(danmaku.text);
            }

            @Override
            public void drawingFinished() {
            }
        });
        view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        return texts;
    }

    @Test
    public void watchesTheVideoWithDanmakuAndPagesTheComments() {
        // Twenty-five comments fill two full pages of ten and a third page of five. The single
        // barrage is set at 2000 ms.
        Feed feed = feed(owner, 25);
        synchronized (server.store) {
            Barrage barrage = new Barrage();
            barrage.userId = owner.userId;
            barrage.content = "第二秒的弹幕";
            barrage.playbackTime = 2000;
            feed.barrages.add(barrage);
        }
        open(feed.feedId);
        // the raw comments file holds no danmaku of its own
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        // 1.1 s is still before the barrage's second, so nothing shows yet.
        assertEquals("[]", shownDanmakus().toString());
        assertEquals("跳远比赛", text(row(2), R.id.tv_title));
        assertEquals("发布者", text(row(0), R.id.tv_name));
        // The first page has ten comments, last added first, so row 3 holds 评论25.
        waitForComments(10);
        assertEquals("评论25", text(row(3), R.id.tv_content));

        // the video plays; the feed's danmaku comes at its second
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // Pausing holds the playback time still, so the poll below checks the danmaku view against
        // a steady clock. Each poll moves the looper on by 50 ms.
        PlayerManager.getInstance().pause();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                return shownDanmakus().contains("第二秒的弹幕");
            }
        });

        // pulling up pages on to the last comment
        pullUp();
        // Each pull adds a page: 10, then 20, then the last 5 for 25. The last row, 3 + 25 - 1 =
        // 27, holds the first comment added.
        waitForComments(20);
        pullUp();
        waitForComments(25);
        assertEquals("评论1", text(row(27), R.id.tv_content));
    }

    @Test
    public void theAdvertsOpenATopicsFeedsASharePageAndTheUpload() {
        open(feed(owner, 0).feedId);
        ViewPager adverts = row(2).findViewById(R.id.vp_adverts);
        // the pager keeps the page shown and its neighbours: turning back to a page it left
        // adds that page again, and at page 2 it holds pages 1 to 3, in their order
        adverts.setCurrentItem(2, false);
        adverts.setCurrentItem(0, false);
        adverts.setCurrentItem(2, false);
        View[] pages = {adverts.getChildAt(0), adverts.getChildAt(1), adverts.getChildAt(2)};
        // Each advert launches a different screen, and Screens.started returns the one this click
        // started.
        pages[0].performClick();
        FeedListActivity topic = Screens.started(activity);
        assertEquals("#才艺展示#", topic.getTitle().toString());
        // the seed feeds of the topic
        Waits.rows(((PtrGifRecyclerView) topic.findViewById(R.id.rv_feed_list)).getRefreshContentView(), 3);
        pages[1].performClick();
        WebShareViewActivity share = Screens.started(activity);
        assertEquals("关于我们", share.getTitle().toString());
        WebView page = (WebView) ((ViewGroup) share.findViewById(R.id.web_share_view)).getChildAt(0);
        // Only the start is compared, which leaves room for anything the screen appends to the
        // URL.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://127.0.0.1:" + server.port() + "/files/about.html"));
        pages[2].performClick();
        UploadVideoActivity upload = Screens.started(activity);
        // The upload screen receives the advert's category from the link's query.
        assertEquals("1", upload.getIntent().getData().getQueryParameter("categoryId"));
    }

    @Test
    public void likesAndUnlikes() {
        Feed feed = feed(owner, 0);
        open(feed.feedId);
        // The like is checked three ways: the icon's source resource, the count text in row 2 and
        // the like record in the store.
        click(R.id.iv_like);
        Waits.toast("已赞");
        assertEquals(R.drawable.ic_love_pressed, shadowOf(((ImageView) activity.findViewById(R.id.iv_like)).getDrawable()).getCreatedFromResId());
        assertEquals("1人赞过", text(row(2), R.id.tv_like_count));
        synchronized (server.store) {
            assertTrue(Store.has(server.store.likes, me.userId, feed.feedId));
        }
        // The second tap undoes the like, and the count falls back to 0.
        click(R.id.iv_like);
        Waits.toast("已取消赞");
        assertEquals("0人赞过", text(row(2), R.id.tv_like_count));
    }

    @Test
    public void commentsRepliesDeletesAndReportsComments() {
        Feed feed = feed(owner, 1);
        open(feed.feedId);
        // an empty box is refused
        click(R.id.tv_send);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_kid_content_comment)).setText("真厉害");
        // Sending posts the text. The new comment lands at row 3, ahead of the seeded one, and the
        // box is emptied.
        click(R.id.tv_send);
        waitForComments(2);
        assertEquals("真厉害", text(row(3), R.id.tv_content));
        assertEquals("", ((EditText) activity.findViewById(R.id.et_kid_content_comment)).getText().toString());

        // reply to the owner's comment
        row(4).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_reply).performClick();
        View reply = sheet("DialogSettingFragment");
        ((EditText) reply.findViewById(R.id.et_kid_content_reply)).setText("谢谢");
        reply.findViewById(R.id.tv_send).performClick();
        waitForComments(3);
        // The reply is newest, so it takes row 3. That pushes 真厉害 to row 4 and the owner's comment
        // to row 5.
        assertEquals("回复 发布者: 谢谢", text(row(3), R.id.tv_content));

        // delete my own comment
        row(4).performClick();
        // The store keeps comments in the order added. After 真厉害 is deleted, index 0 is the seeded
        // comment and index 1 is the reply.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        waitForComments(2);
        synchronized (server.store) {
            assertEquals(2, feed.comments.size());
            assertEquals("谢谢", feed.comments.get(1).content);
        }

        // report the owner's comment (a long press)
        row(4).performLongClick();
        confirm();
        Waits.toast("已举报");
        synchronized (server.store) {
            // The newest report and notice are the last entries: a comment report on the seeded
            // comment and a comment notice to its owner.
            Report report = server.store.reports.get(server.store.reports.size() - 1);
            assertEquals(Report.COMMENT, report.type);
            assertEquals(feed.comments.get(0).commentId, report.commentId);
            Notice notice = server.store.notices.get(server.store.notices.size() - 1);
            assertEquals(Notice.COMMENT, notice.type);
            assertEquals(owner.userId, notice.toUserId);
        }
    }

    @Test
    public void followsAndUnfollowsThePublisherAndOpensTheirPage() {
        Feed feed = feed(owner, 0);
        open(feed.feedId);
        // The follow button's text switches between 已关注 and + 关注 with each answer. The store holds
        // the relation while following is on.
        row(0).findViewById(R.id.tv_follow).performClick();
        Waits.toast("已关注");
        assertEquals("已关注", text(row(0), R.id.tv_follow));
        synchronized (server.store) {
            assertTrue(Store.has(server.store.follows, me.userId, owner.userId));
        }
        row(0).findViewById(R.id.tv_follow).performClick();
        Waits.toast("已取消关注");
        assertEquals("+ 关注", text(row(0), R.id.tv_follow));

        // The user page belongs to another area, so its link is made resolvable before the avatar
        // is tapped.
        resolvable("jalrodex://userInfo?userId=" + owner.userId);
        row(0).findViewById(R.id.iv_avatar).performClick();
        assertEquals("jalrodex://userInfo?userId=" + owner.userId, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void sendsADanmakuAtThePlayingSecond() {
        Feed feed = feed(owner, 0);
        open(feed.feedId);
        // 3.2 s of looper time puts playback in its fourth second. The barrage is stored at 3000
        // ms, the whole second.
        ShadowLooper.idleMainLooper(3200, TimeUnit.MILLISECONDS);
        View video = row(1);
        video.findViewById(R.id.tv_send_danmu).performClick();
        // An empty box is refused with a toast before anything is sent.
        assertEquals("弹幕内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) video.findViewById(R.id.et_danmu)).setText("好球");
        video.findViewById(R.id.tv_send_danmu).performClick();
        Waits.toast("弹幕发送成功");
        synchronized (server.store) {
            assertEquals("好球", feed.barrages.get(0).content);
            assertEquals(3000, feed.barrages.get(0).playbackTime);
        }
    }

    @Test
    public void mentionsAFriendPickedFromTheFriendList() {
        Feed feed = feed(owner, 0);
        open(feed.feedId);
        EditText box = activity.findViewById(R.id.et_kid_content_comment);
        // Typing @ starts the friend picker. Its result list, under requestatfriends, is written
        // into the box as @name followed by a space.
        box.setText("@");
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseFriendsActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> friends = new ArrayList<>();
        friends.add("发布者");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("requestatfriends", friends));
        assertEquals("@发布者 ", box.getText().toString());
        click(R.id.tv_send);
        waitForComments(1);
        synchronized (server.store) {
            Notice notice = server.store.notices.get(server.store.notices.size() - 1);
            // The mention reaches the server as an AT notice whose content, trimmed, is the
            // mention.
            assertEquals(Notice.AT, notice.type);
            assertEquals("@发布者", notice.content.trim());
        }
    }

    @Test
    public void onOwnVideoChangesWhoSeesItThenDeletesIt() {
        // The owner logs in before the feed is opened, so the settings sheet shows the owner's
        // management and hides the viewer's options.
        owner.logIn();
        Feed feed = feed(owner, 0);
        open(feed.feedId);
        click(R.id.iv_setting);
        View sheet = sheet("DialogSettingFragment");
        assertEquals(View.GONE, sheet.findViewById(R.id.ll_manage_not).getVisibility());
        sheet.findViewById(R.id.tv_visibility).performClick();
        ViewGroup choices = sheet.findViewById(R.id.ll_visibility);
        assertEquals(3, choices.getChildCount());
        // 所有人可见, 亲友可见, 仅自己可见
        choices.getChildAt(2).performClick();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !events.isEmpty();
            }
        });
        assertEquals("1", ((KidContentVisibleEvent) events.get(0)).visibility);
        synchronized (server.store) {
            assertEquals(1, feed.visible);
        }

        click(R.id.iv_setting);
        // After the confirmation, deleting shows a toast and posts the removal event after the
        // visibility one. It then finishes the screen and drops the feed from the store.
        sheet("DialogSettingFragment").findViewById(R.id.tv_delete).performClick();
        confirm();
        Waits.toast("已删除");
        assertEquals(feed.feedId, ((KidContentRemoveEvent) events.get(1)).feedId);
        assertTrue(activity.isFinishing());
        synchronized (server.store) {
            assertFalse(server.store.feeds.containsKey(feed.feedId));
        }
    }

    @Test
    public void onAnothersVideoReportsAsksForLessAndBlocks() {
        Feed feed = feed(owner, 0);
        open(feed.feedId);
        click(R.id.iv_setting);
        // For a viewer the owner's management is hidden. Each action below reopens the sheet and
        // needs its confirm dialog before the server is asked.
        assertEquals(View.GONE, sheet("DialogSettingFragment").findViewById(R.id.ll_manage).getVisibility());
        sheet("DialogSettingFragment").findViewById(R.id.tv_complaint).performClick();
        confirm();
        Waits.toast("已举报");
        click(R.id.iv_setting);
        sheet("DialogSettingFragment").findViewById(R.id.tv_reduce).performClick();
        confirm();
        Waits.toast("已要求减少");
        click(R.id.iv_setting);
        sheet("DialogSettingFragment").findViewById(R.id.tv_defriend).performClick();
        confirm();
        Waits.toast("已拉黑");
        // All three actions reached the store: a feed report on this feed, a reduce record, and a
        // block of the owner by me.
        synchronized (server.store) {
            Report report = server.store.reports.get(server.store.reports.size() - 1);
            assertEquals(Report.FEED, report.type);
            assertEquals(feed.feedId, report.feedId);
            assertTrue(Store.has(server.store.reduces, me.userId, feed.feedId));
            assertTrue(Store.has(server.store.blocks, me.userId, owner.userId));
        }
    }

    @Test
    public void sharingToWeiboWithoutWeiboSaysSo() {
        Feed feed = feed(owner, 0);
        open(feed.feedId);
        click(R.id.iv_right);
        // No client for this target is installed, so the share ends in a toast.
        sheet("DialogSettingFragment").findViewById(R.id.ll_share_sina).performClick();
        Waits.toast("您还未安装微博客户端");
    }

    @Test
    public void watersTheVideoUntilTheWaterRunsShort() {
        Feed feed = feed(owner, 0);
        synchronized (server.store) {
            // The balance is set on the server before the screen opens, so the sheet shows 12.
            me.user().water = 12;
        }
        open(feed.feedId);
        // 5 drops, the first time: the first-time dialog
        water(R.id.ll_18_waters);
        assertEquals("我有12滴水", text(DialogWateringFragment.getInstance().getView(), R.id.tv_balace_count));
        DialogWateringFragment.getInstance().getView().findViewById(R.id.tv_buywater_for).performClick();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog().findViewById(R.id.tv_known) != null;
            }
        });
        // 5 more: the thanks
        water(R.id.ll_18_waters);
        DialogWateringFragment.getInstance().getView().findViewById(R.id.tv_buywater_for).performClick();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog().findViewById(R.id.tv_num_suc) != null;
            }
        });
        assertEquals("成功赠送价值5滴水的水果", text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.tv_num_suc));
        // Two gifts of 5 leave 12 - 10 = 2 drops for me and give the owner 10 jelly.
        synchronized (server.store) {
            assertEquals(2, me.user().water);
            assertEquals(10, owner.user().jelly);
        }
        // 10 more than the 2 left: 8 short, offered to buy
        water(R.id.ll_68_waters);
        DialogWateringFragment.getInstance().getView().findViewById(R.id.tv_buywater_for).performClick();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog().findViewById(R.id.tv_recharge) != null;
            }
        });
        // The shortfall, 10 - 2 = 8, is passed on in the buy link, and nothing is taken from the
        // balance.
        resolvable("jalrodex://buyWater?shortCount=8");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_recharge).performClick();
        assertEquals("jalrodex://buyWater?shortCount=8", shadowOf(activity).getNextStartedActivity().getDataString());
        synchronized (server.store) {
            assertEquals(2, me.user().water);
        }
    }

    @Test
    public void theWateringAndSettingSheetsComeBackWhenTheScreenIsRecreated() {
        synchronized (server.store) {
            me.user().water = 12;
        }
        // These are the timer threads running before the screen opens, so only the ones it starts
        // are checked.
        Set<Thread> before = timers();
        open(feed(owner, 0).feedId);
        // Binds the video row before the sheets are opened.
        row(1);
        water(R.id.ll_18_waters);
        click(R.id.iv_setting);
        Set<Thread> started = timers();
        started.removeAll(before);
        // Recreating destroys this screen and builds a new one from saved state. Both sheets must
        // come back under their tags with their content.
        controller.recreate();
        activity = controller.get();
        assertEquals("我有12滴水", text(sheet("DialogWateringFragment"), R.id.tv_balace_count));
        assertEquals(3, ((ViewGroup) sheet("DialogSettingFragment").findViewById(R.id.ll_visibility)).getChildCount());
        // the first screen's video progress timer ends with it
        assertFalse(started.isEmpty());
        // Every timer thread the first screen started must stop now that the screen is destroyed.
        waitForEnd(started);
    }

    @Test
    public void afterAFailedLoadLikeSettingsAndShareDoNothing() {
        // No feed has this id, so the load fails with a toast. The like, settings and share taps
        // that follow must open no fragment.
        UriDispatcher.getInstance().dispatch(app, "jalrodex://kidContent?feedId=none");
        controller = Robolectric.buildActivity(KidContentActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        activity = controller.get();
        Waits.toast("视频不存在");
        click(R.id.iv_like);
        click(R.id.iv_setting);
        click(R.id.iv_right);
        // Lets any work posted by those taps run before the fragment manager is checked.
        Waits.settle();
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void theDanmakuLoopOfAShortVideoEndsItsThread() {
        Set<Thread> before = timers();
        Feed feed = feed(owner, 2);
        synchronized (server.store) {
            // The feed is changed to a short feed with no video. The test then requires a new
            // timer thread and waits for all new ones to stop while the screen is still open.
            feed.videoType = "1";
            feed.video = "";
        }
        open(feed.feedId);
        Set<Thread> started = timers();
        started.removeAll(before);
        assertFalse(started.isEmpty());
        waitForEnd(started);
    }

    /** The timer threads running now. */
    private static Set<Thread> timers() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads Timer-0, Timer-1 and so on, which is how they are
            // picked out here.
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }

    /**
     * Polls until none of the given threads is alive.
     */
    private static void waitForEnd(final Set<Thread> threads) {
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Thread thread : threads) {
                    if (thread.isAlive()) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** Opens the watering sheet and picks the tile. */
    private void water(int tile) {
        // Each tap creates a new sheet. Waiting for an instance other than the last one, and one
        // with a view, keeps the previous sheet from being picked.
        DialogWateringFragment last = DialogWateringFragment.getInstance();
        click(R.id.ll_watering);
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DialogWateringFragment.getInstance() != last && DialogWateringFragment.getInstance().getView() != null;
            }
        });
        DialogWateringFragment.getInstance().getView().findViewById(tile).performClick();
    }

    @Test
    public void goesFullScreenAndBackToPortrait() {
        // The screen size is read in portrait, before anything turns.
        int width = ScreenUtils.instance(app).getScreenWidth();
        int height = ScreenUtils.instance(app).getScreenHeight();
        open(feed(owner, 0).feedId);
        // what a device reads from the manifest's screenOrientation (Robolectric does not)
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The full screen button requests landscape. Robolectric does not apply the request, so
        // the qualifiers and the configuration change are delivered by hand.
        row(1).findViewById(R.id.iv_full_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(app.getResources().getConfiguration());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_top).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fl_bottom).getVisibility());
        // the video row spans the long side, the (upright) video the short side's height
        assertEquals(height, row(1).findViewById(R.id.ll_video_item).getLayoutParams().width);
        assertEquals(width, row(1).findViewById(R.id.texture_view).getLayoutParams().height);

        // In landscape, back returns to portrait instead of finishing the screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(app.getResources().getConfiguration());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_top).getVisibility());
    }

    @Test
    public void onlyThoseThePublisherFollowsMayCommentWhenSoSet() {
        Feed feed = feed(owner, 1);
        synchronized (server.store) {
            // Comment setting 2 lets only the publisher and the people the publisher follows
            // comment. Both the bar and a toast on tapping a comment say so.
            owner.user().comment = 2;
        }
        open(feed.feedId);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_comment_denied).getVisibility());
        assertEquals("仅发布者和其关注的人可以评论", ((TextView) activity.findViewById(R.id.tv_kid_content_comment_denied)).getText().toString());
        // Row 3 is the seeded comment; tapping it repeats the refusal as a toast.
        row(3).performClick();
        assertEquals("仅发布者和其关注的人可以评论", ShadowToast.getTextOfLatestToast());

        synchronized (server.store) {
            // The owner now follows me. Pulling down reloads the feed, and the denied bar goes
            // away.
            server.store.follows.add(new Relation(owner.userId, me.userId, System.currentTimeMillis()));
        }
        activity.onPullDown();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.ll_comment_denied).getVisibility() == View.GONE;
            }
        });
    }
}
