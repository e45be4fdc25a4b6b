/*
 * Covers the four level screens opened from the settings home screen: privacy, comment, private
 * letter and leave-message. Each row's intent hands the current level on in an int extra. For each
 * screen, `save` picks "self and families" and confirms, which the server stores as 2 for each
 * field. A fresh home screen then hands 2 back to every screen. A second test shows that the
 * leave-message screen, opened with no level and confirmed untouched, gets "设置失败" and stores
 * nothing.
 */
package com.jalrodex.xiaopa.business.menu.setting.settinghome;

import android.app.Activity;
import android.content.Intent;

import com.jalrodex.stubs.server.User;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.setting.leavemsg.LeaveMsgActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SettingLevelsTest {

    /** the settings page's row and the extra that hands its current level on */
    private static final Object[][] SCREENS = {
            {R.id.rl_privacysetting, "privacy"}, {R.id.rl_commentsetting, "comment"},
            {R.id.rl_privacymsg_setting, "letter"}, {R.id.rl_leftmsg_setting, "messages"}};

    private TestUser me;

    @Before
    public void setUp() {
        TestServer.start();
        me = TestUser.signUp("小隐").logIn();
    }

    @Test
    public void eachLevelIsSavedAndHandedBackToItsScreen() {
        SettingHomeActivity home = SettingHomeActivityTest.open();
        // These are the starting levels in `SCREENS` order; the leave-message level starts at 0,
        // and the other three start at 3.
        int[] before = {3, 3, 3, 0};
        for (int i = 0; i < SCREENS.length; i++) {
            Intent intent = SettingHomeActivityTest.click(home, (Integer) SCREENS[i][0]);
            // The default of -2 tells a missing extra apart from every level, including -1.
            assertEquals(before[i], intent.getIntExtra((String) SCREENS[i][1], -2));
            // `save` waits for each screen to close before the next row is tapped on the same home
            // screen.
            save(intent);
        }
        User user = me.user();
        assertEquals(2, user.privacy);
        assertEquals(2, user.comment);
        assertEquals(2, user.letter);
        assertEquals(2, user.message);

        // A new home screen reloads the settings from the server, so the 2s handed on below come
        // from what was saved.
        home = SettingHomeActivityTest.open();
        for (Object[] row : SCREENS) {
            assertEquals(2, SettingHomeActivityTest.click(home, (Integer) row[0]).getIntExtra((String) row[1], -2));
        }
    }

    @Test
    public void aLevelTheServerDoesNotKnowIsNotSaved() {
        // the leave-message screen opened with no current level sends -1 unless a row is picked
        final Activity screen = Robolectric.buildActivity(LeaveMsgActivity.class).setup().get();
        // No row is picked before confirming, so the screen sends the level it was opened with.
        screen.findViewById(R.id.tv_right).performClick();
        Waits.toast("设置失败");
        assertFalse(screen.isFinishing());
        // The stored level is still the 0 it had at sign-up.
        assertEquals(0, me.user().message);
    }

    /** Picks "self and families" on the screen the intent opens, confirms, and waits for it to close. */
    @SuppressWarnings("unchecked")
    private static void save(Intent intent) {
        final Activity screen;
        try {
            // The screen's class comes from the intent's component name, so one helper serves all
            // four rows; a missing class fails the test as an `AssertionError`.
            screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // A level row must be picked before the confirm button is tapped.
        screen.findViewById(R.id.rl_selfandfamily).performClick();
        screen.findViewById(R.id.tv_right).performClick();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        // The toast is read only after the screen has finished, so it belongs to the completed
        // save.
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }
}
