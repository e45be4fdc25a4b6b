/*
 * Tests MainActivity under Robolectric against the test server's in-memory store: feeds when
 * logged out and logged in, rotation, saved filters, the side menu, push dots and session expiry.
 * main opens the screen the way a link does: it dispatches the link, then builds the activity from
 * the intent that was started. list unwraps the pull-to-refresh widget, waitFor polls until rows
 * exist, and titles reads the rows on screen. opened maps the activity's next started intent to a
 * class name. Tests change the store only while holding its monitor.
 */
package com.jalrodex.xiaopa.business.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.igexin.sdk.message.GTTransmitMessage;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.common.widget.ptr.PtrGifRecyclerView;
import com.jalrodex.stubs.server.Feed;
import com.jalrodex.stubs.server.Notice;
import com.jalrodex.stubs.server.Relation;
import com.jalrodex.stubs.server.Store;
import com.jalrodex.testing.Screens;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.channel.studenttype.SchoolTypeActivity;
import com.jalrodex.xiaopa.business.content.videocontent.KidContentActivity;
import com.jalrodex.xiaopa.business.login.login.LoginActivity;
import com.jalrodex.xiaopa.business.menu.buywater.bugwater.BuyWaterActivity;
import com.jalrodex.xiaopa.business.menu.draft.DraftActivity;
import com.jalrodex.xiaopa.business.menu.guoyuan.guoyuanhome.firstpage.FirstGuoyuanActivity;
import com.jalrodex.xiaopa.business.menu.msg.msghome.MsgActivity;
import com.jalrodex.xiaopa.business.menu.msg.newprivacymsg.NewPrivacyMsgActivity;
import com.jalrodex.xiaopa.business.menu.msg.newwater.NewWaterActivity;
import com.jalrodex.xiaopa.business.menu.school.SchoolActivity;
import com.jalrodex.xiaopa.business.menu.search.search.SearchActivity;
import com.jalrodex.xiaopa.business.menu.setting.settinghome.SettingHomeActivity;
import com.jalrodex.xiaopa.business.notify.broadcast_receiver.getui.GetuiMsgService;
import com.jalrodex.xiaopa.business.userinfo.userdetail.UserDetailActivity;
import com.jalrodex.xiaopa.util.commonutils.UserConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set fresh in each setUp from TestServer.start. Tests read and change it only inside
     * synchronized blocks.
     */
    private Store store;

    @Before
    public void setUp() {
        store = TestServer.start().store;
    }

    /** The main screen, opened by its link as the splash opens it */
    private MainActivity openMain() {
        return main().get();
    }

    private ActivityController<MainActivity> main() {
        // The dispatcher starts an intent on the application. That intent, taken from the shadow,
        // builds MainActivity with the same data the link carries. setup then drives the activity
        // through create, start and resume.
        UriDispatcher.getInstance().dispatch(app, "jalrodex://main");
        return Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /** The screen the activity opened last (by class or by link), or null */
    private String opened(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so calling this twice checks two
        // separate launches. It returns null when nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Resolving through the package manager turns both explicit and link intents into the
        // target activity's class name.
        return intent == null ? null : app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    private static RecyclerView list(View parent, int id) {
        // The pull-to-refresh widget wraps the RecyclerView that actually holds the rows.
        return ((PtrGifRecyclerView) parent.findViewById(id)).getRefreshContentView();
    }

    private static void waitFor(final RecyclerView list, final int items) {
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Requires laid-out children as well as the adapter count, because titles reads
                // only children already attached.
                return list.getAdapter().getItemCount() >= items && list.getChildCount() > 0;
            }
        });
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Covers only rows laid out on screen, not the whole adapter. Rows without tv_title are
        // skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private String newestPublicTitle() {
        synchronized (store) {
            // Returns the first feed, in newest order, that a null (logged-out) viewer may see.
            // This matches the top of the public list.
            for (Feed feed : store.newestFeeds()) {
                if (store.canSee(null, feed)) {
                    return feed.title;
                }
            }
        }
        return null;
    }

    private static View page(MainActivity main, int position) {
        // Returns the root view of the pager's fragment at this position. The tests use 0, 1 and
        // 2, the three tabs.
        return ((MainPagerAdapter) ((ViewPager) main.findViewById(R.id.vp_main)).getAdapter()).getItem(position).getView();
    }

    @Test
    public void loggedOutItShowsThePublicListPagesOnPullUpAndTheLockOpensLogin() {
        MainActivity main = openMain();
        assertEquals(View.GONE, main.findViewById(R.id.ll_login).getVisibility());
        RecyclerView list = list(main.getWindow().getDecorView(), R.id.prv_find);
        // The first page brings exactly 10 rows; scrolling to the end then loads more, reaching
        // 12.
        waitFor(list, 10);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(newestPublicTitle(), titles(list).get(0));

        // Scrolling by 100000 pixels guarantees the list hits its end and asks for the next page.
        list.scrollBy(0, 100000);
        waitFor(list, 12);

        main.findViewById(R.id.iv_back).performClick();
        assertEquals(LoginActivity.class.getName(), opened(main));

        // The first back press only shows the toast; the second, which follows it, finishes the
        // screen.
        main.onBackPressed();
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void loggedInTheThreeTabsLoadTheirFeedsAndAFeedOpensItsVideo() {
        TestUser me = TestUser.signUp("小葵");
        synchronized (store) {
            // Giving the user school "3" and a follow of user "2" gives the focus and same-school
            // tabs data to show.
            me.user().schoolId = "3";
            store.follows.add(new Relation(me.userId, "2", System.currentTimeMillis()));
        }
        me.logIn();
        MainActivity main = openMain();
        assertEquals(View.GONE, main.findViewById(R.id.ll_unlogin).getVisibility());

        RecyclerView focus = list(page(main, 0), R.id.prv_home_focus);
        waitFor(focus, 3);
        assertEquals("钢琴小练习", titles(focus).get(0));
        RecyclerView discover = list(page(main, 1), R.id.prv_home_focus);
        waitFor(discover, 10);
        RecyclerView sameSchool = list(page(main, 2), R.id.prv_home_focus);
        waitFor(sameSchool, 7);
        assertFalse(titles(sameSchool).contains("课间跳绳"));
        // The first same-school row carries its own nested tag list, which must hold 5 entries.
        assertEquals(5, ((RecyclerView) sameSchool.getChildAt(0).findViewById(R.id.rv_top_tag)).getAdapter().getItemCount());

        discover.getChildAt(0).findViewById(R.id.iv_photo).performClick();
        assertEquals(KidContentActivity.class.getName(), opened(main));
    }

    @Test
    public void recreatedAsOnRotationTheRetainedTabsStillShowTheirFeeds() {
        TestUser.signUp("小葵").logIn();
        ActivityController<MainActivity> main = main();
        // Waiting before recreate means the discover fragment already has data when it is kept
        // across the rebuild.
        waitFor(list(page(main.get(), 1), R.id.prv_home_focus), 10);
        main.recreate();
        // the pager takes the kept fragments back by their tags
        View discover = main.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":1").getView();
        waitFor(list(discover, R.id.prv_home_focus), 10);
    }

    @Test
    public void discoverAsksForTheStudentTypesAndCategoriesPickedBefore() {
        // The saved picks are JSON arrays of ids. They are written before login and before the
        // screen opens, so discover's first request already carries them.
        Preferences.putString("studentTypes", "[\"4\"]");
        Preferences.putString("category", "[\"3\"]");
        TestUser.signUp("小葵").logIn();
        RecyclerView discover = list(page(openMain(), 1), R.id.prv_home_focus);
        waitFor(discover, 1);
        assertEquals("错题本分享", titles(discover).get(0));
    }

    /** A new user, logged in, whose notices (the welcome announcement too) are all read */
    private TestUser meWithNothingUnread() {
        TestUser me = TestUser.signUp("小葵").logIn();
        synchronized (store) {
            for (Notice notice : store.notices) {
                // Clears unread only on notices addressed to this user; other users' notices keep
                // their flag. For a notice to me, !true && x is false.
                notice.unread = !notice.toUserId.equals(me.userId) && notice.unread;
            }
        }
        return me;
    }

    @Test
    public void confirmingNoStudentTypeStillListsDiscover() {
        TestUser.signUp("小葵").logIn();
        RecyclerView discover = list(page(openMain(), 1), R.id.prv_home_focus);
        waitFor(discover, 10);
        // Opens the picker over the main screen, which stays alive, so discover can be checked
        // again after confirming.
        SchoolTypeActivity picker = Screens.open("jalrodex://schoolType");
        RecyclerView types = ((PtrRecyclerView) picker.findViewById(R.id.prv_schoolType)).getRefreshContentView();
        Waits.rows(types, 7);
        // 全部, ticked when nothing was picked before, is unticked
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        picker.findViewById(R.id.tv_right).performClick();
        // Lets discover reload after the picker confirms. With no type ticked, the list still
        // holds 10 rows.
        Waits.settle();
        assertEquals(10, discover.getAdapter().getItemCount());
    }

    @Test
    public void theMessageDotStaysOffAfterTheMessageCentreForANoticeOfADeletedVideo() {
        TestUser me = meWithNothingUnread();
        synchronized (store) {
            // someone liked a video of mine that I have since deleted
            Notice like = new Notice();
            like.noticeId = store.newId();
            like.type = Notice.LIKE;
            like.toUserId = me.userId;
            like.fromUserId = "1";
            // A fresh id matches no stored feed, so the like points at a video that no longer
            // exists.
            like.feedId = store.newId();
            store.notices.add(like);
        }
        ActivityController<MainActivity> main = main();
        Waits.settle();
        // 消息 from the side menu (every count empty), then back
        main.get().findViewById(R.id.ll_msg).performClick();
        // Pause, start the message screen, then resume: this reproduces leaving main for the
        // message centre and coming back.
        main.pause();
        Screens.started(main.get());
        Waits.settle();
        main.resume();
        Waits.settle();
        // The dot is hidden with INVISIBLE, not GONE, so it must stay INVISIBLE.
        assertEquals(View.INVISIBLE, main.get().findViewById(R.id.iv_MSG_warn).getVisibility());
    }

    @Test
    public void theSideMenuShowsMyNameAndEachEntryOpensItsScreen() {
        TestUser me = TestUser.signUp("小葵").logIn();
        final MainActivity main = openMain();
        final TextView name = main.findViewById(R.id.tv_nickname);
        // The name must be bound before its parent is used as the menu container.
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return name.getText().toString().equals("小葵");
            }
        });
        main.findViewById(R.id.iv_lock_menu).performClick();
        View menu = (View) name.getParent();
        // entries and screens are parallel arrays of 9: clicking entries[i] must open screens[i].
        int[] entries = {R.id.ll_menu_school, R.id.ll_menu_search, R.id.ll_menu_privacymsg, R.id.ll_msg, R.id.ll_menu_draft,
                R.id.ll_menu_setting, R.id.riv_avatar, R.id.ll_guoyuan, R.id.ll_salewater};
        Class<?>[] screens = {SchoolActivity.class, SearchActivity.class, NewPrivacyMsgActivity.class, MsgActivity.class,
                DraftActivity.class, SettingHomeActivity.class, UserDetailActivity.class, FirstGuoyuanActivity.class, BuyWaterActivity.class};
        for (int i = 0; i < entries.length; i++) {
            menu.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), opened(main));
        }
    }

    @Test
    public void pushMessagesLightTheirDots() {
        meWithNothingUnread();
        final MainActivity main = openMain();
        final TextView name = main.findViewById(R.id.tv_nickname);
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return name.getText().length() > 0;
            }
        });
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(2);
        View menu = (View) name.getParent();
        TabLayout tabs = main.findViewById(R.id.tl_tab);
        // The dots pair with types by index: "1" lights the menu dot, "2" the message dot, "4" the
        // first tab and "5" the third tab.
        View[] dots = {menu.findViewById(R.id.iv_warn), menu.findViewById(R.id.iv_MSG_warn),
                tabs.getTabAt(0).getCustomView().findViewById(R.id.iv_warn), tabs.getTabAt(2).getCustomView().findViewById(R.id.iv_warn)};
        String[] types = {"1", "2", "4", "5"};
        GetuiMsgService service = Robolectric.setupService(GetuiMsgService.class);
        for (int i = 0; i < dots.length; i++) {
            // Each dot is checked hidden just before its own push, which also proves that earlier
            // pushes left it unlit.
            assertEquals(View.INVISIBLE, dots[i].getVisibility());
            push(service, "{\"type\":\"" + types[i] + "\",\"title\":\"新消息\",\"content\":\"有新消息\"}");
            assertEquals(View.VISIBLE, dots[i].getVisibility());
        }

        // pulling the same-school list down (the page shown) clears its dot
        Screens.drag(page(main, 2).findViewById(R.id.prv_home_focus), 20, 320);
        assertEquals(View.INVISIBLE, dots[3].getVisibility());

        // A type "7" push with a link shows the water banner; tapping the banner follows that link
        // to the new-water screen.
        push(service, "{\"type\":\"7\",\"title\":\"浇水\",\"content\":\"小明给你浇了5水滴\",\"alink\":\"jalrodex://newWater\"}");
        assertEquals(MainActivity.STATE_WATER_STR, ((TextView) main.findViewById(R.id.tv_new_warn)).getText().toString());
        main.findViewById(R.id.ll_new_warn).performClick();
        assertEquals(NewWaterActivity.class.getName(), opened(main));
    }

    private static void push(GetuiMsgService service, String payload) {
        // The JSON payload is encoded as UTF-8 so that its Chinese text reaches the service
        // intact.
        service.onReceiveMessageData(service, new GTTransmitMessage("appid", "task", "message",
                payload.getBytes(StandardCharsets.UTF_8), "com.jalrodex.xiaopa", "cid"));
    }

    @Test
    public void aCallAnswered1002OpensLogin() {
        // Stores user "1" with the sign "expired"; the test expects the screen's answered call to
        // finish main and open login.
        UserConfig.setUserInfo("1", "expired");
        final MainActivity main = openMain();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.isFinishing();
            }
        });
        Waits.settle(); // the screen's other calls answer here, not in the next test
        assertEquals(LoginActivity.class.getName(), opened(main));
    }
}
