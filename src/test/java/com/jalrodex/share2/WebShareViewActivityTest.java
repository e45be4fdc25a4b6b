/*
 * Robolectric tests of the web share screen opened through its jalrodex link. The page URL and
 * title come from the link's query, and a sign held by HttpConnection is appended to the URL.
 * Jalrodex links inside the page open new screens, while ordinary links stay in the WebView.
 */
package com.jalrodex.share2;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalrodex.common.init.CommonInit;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.route.UriDispatcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebShareViewActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The sign lives on a shared instance, so clearing it keeps it off the next test's page
        // URL.
        HttpConnection.getInstance().setSign(null);
    }

    /**
     * Dispatching the link only records the started intent. The activity is built from that intent
     * so it gets the same data a real start would carry.
     */
    private WebShareViewActivity open(String link) {
        UriDispatcher.getInstance().dispatch(app, link);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WebShareViewActivity.class, intent).setup().get();
    }

    @Test
    public void loadsTheSignedPageAndForwardsItsJalrodexLinks() throws Exception {
        // the page gets the sign, so only the app's own links may open it
        assertFalse(app.getPackageManager().getActivityInfo(new ComponentName(app, WebShareViewActivity.class), 0).exported);
        CommonInit.init(app, new HashMap<UrlName, String>());
        HttpConnection.getInstance().setSign("s1");
        // The url and activityTitle parameters are percent-encoded; the assertions below see them
        // decoded.
        WebShareViewActivity activity = open("jalrodex://webShare?url=http%3A%2F%2Fh5.app.example%2Fgame&activityTitle=%E6%B4%BB%E5%8A%A8");
        WebView page = (WebView) ((ViewGroup) activity.findViewById(R.id.web_share_view)).getChildAt(0);
        ShadowWebView shadowPage = shadowOf(page);
        // The sign set above is appended to the decoded URL as a sign query parameter.
        assertEquals("http://h5.app.example/game?sign=s1", shadowPage.getLastLoadedUrl());
        assertEquals("活动", activity.getTitle().toString());

        // A jalrodex link is consumed (true) and started as a new screen carrying the same url. A
        // plain http link returns false, so the WebView loads it and nothing is started.
        assertTrue(shadowPage.getWebViewClient().shouldOverrideUrlLoading(page, "jalrodex://webShare?url=http%3A%2F%2Fh5.app.example%2Fnext"));
        assertEquals("http://h5.app.example/next", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("url"));
        assertEquals(false, shadowPage.getWebViewClient().shouldOverrideUrlLoading(page, "http://h5.app.example/next"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sharingToWeChatWithoutWeChatSaysSo() {
        CommonInit.init(app, new HashMap<UrlName, String>());
        WebShareViewActivity activity = open("jalrodex://webShare?url=http%3A%2F%2Fh5.app.example%2Fgame");
        assertEquals("http://h5.app.example/game", shadowOf((WebView) ((ViewGroup) activity.findViewById(R.id.web_share_view)).getChildAt(0)).getLastLoadedUrl());
        activity.findViewById(R.id.tv_right).performClick();
        // Lets the share sheet's fragment transaction commit before the sheet is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        ShareDialogFragment sheet = (ShareDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment");
        sheet.getView().findViewById(R.id.tv_share_wechat).performClick();
        // No client for this sharing target is installed under Robolectric, so the tap ends in
        // this toast.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
}
