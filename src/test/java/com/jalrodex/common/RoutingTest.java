package com.jalrodex.common;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.activity.WebViewActivity;
import com.jalrodex.common.init.CommonInit;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.common.route.UriDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoutingTest {

    public interface ErrorView extends BaseMvpView<Object> {
    }

    /**
     * fail hands any code straight to the view's onError, so a test can trigger the error path
     * without a network call.
     */
    public static class ErrorPresenter extends BasePresenter<ErrorView> {
        void fail(int code) {
            getView().onError(code, "msg");
        }
    }

    /**
     * Counts onError calls, so tests can see that the view is still told about an error even when
     * navigation also happens.
     */
    public static class ErrorActivity extends BaseMvpActivity<ErrorView, ErrorPresenter> implements ErrorView {
        int errors;

        @Override
        protected int getLayoutId() {
            // A platform layout, so the test needs no layout of its own.
            return android.R.layout.simple_list_item_1;
        }

        @NonNull
        @Override
        public ErrorPresenter createPresenter() {
            return new ErrorPresenter();
        }

        @Override
        public void onLoadSuccess(Object data, boolean isRefresh) {
        }

        @Override
        public void onError(int code, String msg) {
            errors++;
        }
    }

    @Before
    public void setUp() {
        CommonInit.init(RuntimeEnvironment.getApplication(), new HashMap<UrlName, String>());
    }

    @Test
    public void notLoggedInGoesToLoginAndFinishes() {
        ComponentName login = new ComponentName(RuntimeEnvironment.getApplication(), "test.Login");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("jalrodex");
        filter.addDataAuthority("login", null);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(login);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(login, filter);

        ErrorActivity activity = Robolectric.buildActivity(ErrorActivity.class).setup().get();
        // 1002 opens login, finishes the activity and still reaches the view's onError once.
        activity.getPresenter().fail(1002);
        assertEquals("jalrodex://login", shadowOf(activity).getNextStartedActivity().getData().toString());
        assertTrue(activity.isFinishing());
        assertEquals(1, activity.errors);

        activity = Robolectric.buildActivity(ErrorActivity.class).setup().get();
        // A fresh activity: 1004 starts nothing but is still passed to onError once.
        activity.getPresenter().fail(1004);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, activity.errors);
    }

    @Test
    public void httpOpensTheWebViewWithVersionParams() {
        ErrorActivity activity = Robolectric.buildActivity(ErrorActivity.class).setup().get();
        // The original query a=1 must survive alongside the added versionName and versionCode.
        UriDispatcher.getInstance().dispatch(activity, "https://www.app.example/about?a=1");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        Uri uri = intent.getData();
        assertEquals("1", uri.getQueryParameter("a"));
        assertEquals("1.0", uri.getQueryParameter("versionName"));
        assertEquals("1", uri.getQueryParameter("versionCode"));
    }

    @Test
    public void mainResolvesThroughTheManifestToTheMainScreen() {
        // getUriIntent builds the intent, and the package manager resolves it from the manifest's
        // filters.
        Intent intent = UriDispatcher.getInstance().getUriIntent(RuntimeEnvironment.getApplication(), Uri.parse("jalrodex://main"));
        assertEquals("com.jalrodex.xiaopa.business.main.MainActivity", RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
    }

    @Test
    public void anUnknownHostIsDropped() {
        // A jalrodex host with no matching screen is dropped without starting any activity.
        UriDispatcher.getInstance().dispatch(RuntimeEnvironment.getApplication(), "jalrodex://noSuchScreen?id=1");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
