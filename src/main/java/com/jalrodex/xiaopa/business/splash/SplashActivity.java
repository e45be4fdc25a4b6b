/*
 * Shows a splash screen and, after two seconds, routes to the main screen through UriDispatcher
 * and closes itself. The guide frame, the start button and the page indicator all start hidden. A
 * ViewPager backed by SplashAdapter holds the guide images, and its page listener shows the start
 * button only on the last page. showAds compares the installed versionCode with the one saved in
 * Preferences: when the version is newer it shows the guide pages, and otherwise it opens
 * MainActivity directly.
 */
package com.jalrodex.xiaopa.business.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.main.MainActivity;
import com.jalrodex.xiaopa.util.commonutils.UserConfig;

import com.viewpagerindicator.CirclePageIndicator;

public class SplashActivity extends Activity {


    private CirclePageIndicator indicator;
    private SplashAdapter adapter;
    private TextView tvStart;
    private ViewPager viewPager;
    private FrameLayout flAds;
    private ImageView ivSplash;
    /**
     * Preferences key that holds the versionCode for which the guide pages were last shown.
     */
    private static final String APP_VERSION_PREVIOUS = "app_version_previous";
    /**
     * Drawable ids that showAds hands to the adapter, one guide page each, in this order.
     */
    private final int[] guiderImgs = new int[]{
            R.drawable.ic_ads_01,
            R.drawable.ic_ads_02,
            R.drawable.ic_ads_03
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initView();
    }

    private void initView() {
        flAds = (FrameLayout) findViewById(R.id.fl_ads);
        flAds.setVisibility(View.GONE);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps up to ten pages on each side of the current one instantiated, so all three guide
        // pages stay attached while swiping.
        viewPager.setOffscreenPageLimit(10);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // The listener is given to the indicator, which forwards page events once setViewPager
        // binds it to the pager.
        indicator.setOnPageChangeListener(pageChangeListener);
        indicator.setFillColor(getResources().getColor(R.color.color_theme));
        tvStart = (TextView) findViewById(R.id.tv_start);
        // Opens MainActivity and then finishes, so pressing back from the main screen does not
        // return to the splash.
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        });
        tvStart.setVisibility(View.GONE);
        ivSplash = (ImageView) findViewById(R.id.iv_splash);

        // The adapter starts with no pages; pages appear only after setPages is called, as showAds
        // does.
        adapter = new SplashAdapter(this);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        indicator.setCurrentItem(0);
        indicator.setVisibility(View.GONE);

        // The Handler is created on the main thread, so goTest runs there 2000 ms after the view
        // is set up.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goTest();
            }
        }, 2000);
    }

    /**
     * Sends the route link to UriDispatcher, which opens the target screen, then finishes so the
     * splash leaves the back stack.
     */
    private void goTest() {
        String link;
        if (TextUtils.isEmpty(UserConfig.getSign())) {
            link = "jalrodex://main";
        } else {
            link = "jalrodex://main";
        }
        UriDispatcher.getInstance().dispatch(SplashActivity.this, link);
        finish();
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // With three guide images getCount() is 3, so only position 2 makes the start button
        // visible and positions 0 and 1 hide it.
        @Override
        public void onPageSelected(int position) {
            // the start button only shows on the last guide page
            if (position == adapter.getCount() - 1) {
                tvStart.setVisibility(View.VISIBLE);
            } else {
                tvStart.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * If the package lookup throws, versionCode stays 0 and the comparison runs with that value.
     */
    private void showAds() {
        PackageManager manager;
        PackageInfo info = null;
        int versionCode = 0;
        try {
            manager = this.getPackageManager();
            info = manager.getPackageInfo(this.getPackageName(), 0);
            versionCode = info.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        int preVersion = Preferences.getInt(APP_VERSION_PREVIOUS);
        // show the guide pages only on first launch or after an upgrade
        if (versionCode > preVersion || preVersion == 0) {
            // The new version is saved before the guides are shown, so the next launch of the same
            // version skips them.
            Preferences.putInt(APP_VERSION_PREVIOUS, versionCode);
            if (guiderImgs == null || guiderImgs.length <= 0) {
                indicator.setVisibility(View.GONE);
            } else {
                // The indicator is only useful with more than one page; the three images here make
                // it visible.
                if (guiderImgs.length > 1) {
                    indicator.setVisibility(View.VISIBLE);
                } else {
                    indicator.setVisibility(View.GONE);
                }
                adapter.setPages(guiderImgs);
                // The frame slides in with push_left_in as it is made visible.
                Animation animationShow = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
                AnimationUtils.loadAnimation(this, R.anim.push_left_out);
                flAds.startAnimation(animationShow);
                flAds.setVisibility(View.VISIBLE);
            }
        } else {
            // No guides are needed, so MainActivity opens at once and the splash finishes.
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }

}
