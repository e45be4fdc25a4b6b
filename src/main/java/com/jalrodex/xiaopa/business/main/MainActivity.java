/*
 * Runs the app's home screen: a three-page feed pager under a tab bar, a left sliding menu of
 * entries to other screens, a banner for water and gift notices, and a separate feed for
 * logged-out users. Dot and banner flags are loaded from Preferences in onCreate, then changed by
 * EventBus events, push messages, presenter callbacks and taps, and each change is written back to
 * Preferences. The login state from UserConfig picks the layout. When logged in, the screen starts
 * the push service and asks the presenter for user info, release config and school info; when
 * logged out, it loads the public feed. At creation it also walks external storage with a media
 * scanner connection that stays open until onDestroy.
 */
package com.jalrodex.xiaopa.business.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.collection.GrowingIO;
import com.igexin.sdk.PushManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.eventBus.LogoutEvent;
import com.jalrodex.common.network.NetworkConstants;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.GsonUtils;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.ptr.PtrGifRecyclerView;
import com.jalrodex.xiaopa.MyApplication;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.login.login.LoginActivity;
import com.jalrodex.xiaopa.business.main.home.discover.HomeDiscoverBean;
import com.jalrodex.xiaopa.business.main.home.discover.HomeDiscoverFragment;
import com.jalrodex.xiaopa.business.main.home.focus.FocusRefreshEvent;
import com.jalrodex.xiaopa.business.main.home.focus.HomeFocusAdapter;
import com.jalrodex.xiaopa.business.main.home.focus.HomeFocusFragment;
import com.jalrodex.xiaopa.business.main.home.focus.RefreshFocusEvent;
import com.jalrodex.xiaopa.business.main.home.sameschool.HomeSameSchoolFragment;
import com.jalrodex.xiaopa.business.main.home.sameschool.RefreshSameSchoolEvent;
import com.jalrodex.xiaopa.business.menu.buywater.giftgold.GiftGoldSucEvent;
import com.jalrodex.xiaopa.business.menu.draft.DraftActivity;
import com.jalrodex.xiaopa.business.menu.draft.DraftListBean;
import com.jalrodex.xiaopa.business.menu.guoyuan.guoyuanhome.guoyaunhome.GuoYuanSucEvent;
import com.jalrodex.xiaopa.business.menu.msg.chat.ChatSucEvent;
import com.jalrodex.xiaopa.business.menu.msg.msghome.MsgActivity;
import com.jalrodex.xiaopa.business.menu.msg.newprivacymsg.NewPrivacyMsgActivity;
import com.jalrodex.xiaopa.business.menu.msg.newwater.ClearNewGoldEvent;
import com.jalrodex.xiaopa.business.menu.school.SchoolActivity;
import com.jalrodex.xiaopa.business.menu.school.SchoolInfoBean;
import com.jalrodex.xiaopa.business.menu.search.search.SearchActivity;
import com.jalrodex.xiaopa.business.menu.setting.settinghome.SettingHomeActivity;
import com.jalrodex.xiaopa.business.notify.broadcast_receiver.getui.GetuiAppService;
import com.jalrodex.xiaopa.business.notify.broadcast_receiver.getui.GetuiMsgBean;
import com.jalrodex.xiaopa.business.notify.broadcast_receiver.getui.GetuiMsgEvent;
import com.jalrodex.xiaopa.business.notify.broadcast_receiver.getui.GetuiMsgService;
import com.jalrodex.xiaopa.business.release.choosevideotype.ChooseVideoTypeActivity;
import com.jalrodex.xiaopa.business.release.choosevideotype.ReleaseConfigBean;
import com.jalrodex.xiaopa.business.userinfo.modifydata.ChannelEvent;
import com.jalrodex.xiaopa.business.userinfo.modifydata.ModifyDataEvent;
import com.jalrodex.xiaopa.util.commonutils.CheckVersionUpdate;
import com.jalrodex.xiaopa.util.commonutils.UserConfig;
import com.jalrodex.xiaopa.util.videoutils.recorder.OnRecordVideoCompletionListener;
import com.jalrodex.xiaopa.util.videoutils.recorder.RecordActivity;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view: requestUserInfoSuc, onSchoolInfoSuc, onLoadConfigSuc,
 * onLoadSuccess and onError receive its results, and onClick sends taps on the banner, lock icon,
 * camera and menu rows to the go methods.
 */
public class MainActivity extends BaseMvpActivity<IMainView, MainPresenter> implements IMainView, View.OnClickListener {

    /**
     * Page positions in vpMain. They match the order of the fragments array, where index 1 is the
     * discover feed and index 2 the same-school feed, and initTab places the tab views at the same
     * indexes.
     */
    public static final int SHOW_FRAGMENT_FOCUS = 0;
    public static final int SHOW_FRAGMENT_SAME_SCHOOL = 2;
    public static final int SHOW_FRAGMENT_DISCOVER = 1;
    public static final String LINK_GIFT_WATER = "jalrodex://buyWater";
    public static final String LINK_GUOZI = "jalrodex://guoyuan";
    public static final String LINK_GIFT_GOLD = "jalrodex://giftGold";
    public static final String STATE_GIFT_GOLD_STR = "今天又有水滴可以领了哦,快去看看吧!";
    public static final String STATE_WATER_STR = "有人给你浇过水啦，快去看看吧！";
    public static final String STATE_GUOZI_STR = "有人给你浇过水啦!快去看看吧！";
    /**
     * Values for topState, persisted under topState. initMainView shows the banner only for
     * STATE_TOP_GIFT_GOLD and STATE_TOP_WATER_ADD and hides it for any other value.
     */
    public static final int STATE_TOP_NONE = 1000;
    public static final int STATE_TOP_GIFT_WATER = 1000;
    public static final int STATE_TOP_GUOZI = 1001;
    public static final int STATE_TOP_WATER_ADD = 1002;
    public static final int STATE_TOP_GIFT_GOLD = 1003;
    /**
     * Push message types compared against the parsed type of a GetuiMsgEvent. Type 6 has no branch
     * there, so such a message only causes the menu dot to be recomputed.
     */
    public static final int STATE_PRIVACY_MSG = 1;
    public static final int STATE_INFO_PANNEL = 2;
    public static final int STATE_OTHER = 3;
    public static final int STATE_FOCUS = 4;
    public static final int STATE_SCHOOL = 5;
    public static final int STATE_GUOYUAN = 6;
    public static final int STATE_WATER_ADD = 7;
    /**
     * Arguments for switchViewByLoginState. initMainView passes 1 when UserConfig holds a sign and
     * 2 otherwise.
     */
    public static final int VIEW_STATE_LOGIN = 1;
    public static final int VIEW_STATE_UNLOGIN = 2;
    /**
     * Set together with ChooseVideoTypeActivity's fields when a recording finishes in goCamera.
     */
    public static String videoFile;
    public static String[] thum;
    /**
     * True when UserConfig's sign is non-empty in initMainView, and set false by LogoutEvent.
     * onResume refreshes user info only while it is true.
     */
    private boolean isLogin;
    private SlidingMenu slidMenu;
    private View menuView;
    private LinearLayout llMenuSchool, llMenuPrivacyMsg, llMenuDraft, llMenuSearch,
            llMenuSetting, llLoginView, llUnLogin, llGuoyuan, llnewWarn, llSaleWater;
    private LinearLayout llMenuMsg;
    private ViewPager vpMain;
    private ImageView ivWarn,ivMsgWarn, ivLock, ivCamera, ivGuoyuanWarn, ivProvacyMsgWarn, ivMenuWarn, ivSchoolWarn;
    private RoundedImageView rivMenuAvatar;
    private TabLayout tlMain;
    private TextView tvFocus, tvSchool, tvMenuNickName, tvDiscover, tvGuoyuanNew, tvWaterZeng, tvNewWarn;
    private Fragment[] fragments = new Fragment[]{new HomeFocusFragment(), new HomeDiscoverFragment(), new HomeSameSchoolFragment()};
    public final Integer[] FRAGMENT_INDEX = new Integer[]{SHOW_FRAGMENT_FOCUS, SHOW_FRAGMENT_SAME_SCHOOL, SHOW_FRAGMENT_DISCOVER};
    /**
     * Dot and banner flags, each 0 or 1 except topState. They are loaded from the Preferences keys
     * of the same names in onCreate and written back as they change, and several handlers combine
     * them to decide whether the menu icon dot ivMenuWarn shows.
     */
    private int screenWidth, isFocus, isMsg, isPrivacyMsg, isGiftWater, isWaterAdd, isSchoolWarn, topState;
    private int viewState;
    /**
     * Page restored from the vpMain preference, which holds the position plus one so that 0 means
     * no page was saved.
     */
    private int currentItem;
    private MainPagerAdapter pagerAdapter;
    public String LINK_WATER = "";
    public int stateCode = 1000;
    /**
     * Link opened when the banner llnewWarn is tapped. It is null until resolveTopState, a water
     * push or a gift-gold update sets it, and goNewWarn does nothing while it is empty.
     */
    private String stateLink = null;
    /**
     * Recorder limits set in onLoadConfigSuc. Until that callback runs, they keep their default of
     * 0.
     */
    private int maxDuration;
    private int bitRate;
    /**
     * The focus page, fragments[0], which receives draft uploads from onNewIntent.
     */
    private HomeFocusFragment fragment;
    /**
     * Channel type sent as isDefault in the link that a double tap on the discover tab opens. It
     * is null when no non-empty value is stored, and string concatenation then puts the text null
     * into the link.
     */
    private String isDefault = null;
    /**
     * Feed list of the logged-out layout, filled through the presenter's requestUnLogin calls and
     * onLoadSuccess.
     */
    private PtrGifRecyclerView prvFind;
    private HomeFocusAdapter adapter;

    // double-tap detection on a reselected tab
    private int index;
    /**
     * The start values differ in both position and time, so no double tap can match until both the
     * odd and the even slot have been written.
     */
    private int oldClickPos = -1;
    private int newClickPos = -2;
    private long oldTime = -1L;
    private long newTime = -2L;

    /**
     * Directory to walk on the next scanner connection; scanfile sets it and the end of each walk
     * sets it back to null.
     */
    private File filePath;
    private MediaScannerConnection mediaScanConn;
    /**
     * Only ever null in the shown code, so scanFile lets the scanner infer each file's type from
     * its extension.
     */
    private String fileType;
    /**
     * Whether the recorder allows importing, from onLoadConfigSuc; false until that callback runs.
     */
    private boolean enableImport;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = (HomeFocusFragment) fragments[0];
        isDefault = TextUtils.isEmpty(Preferences.getString("isDefault")) ? null : Preferences.getString("isDefault");
        EventBus.getDefault().register(this);
        // The flags are read before the init methods because initMenuView, initMainView and
        // initTab choose dot visibility from them.
        isMsg = Preferences.getInt("isMsg");
        isPrivacyMsg = Preferences.getInt("isPrivacyMsg");
        isFocus = Preferences.getInt("isFocus");
        isSchoolWarn = Preferences.getInt("isSchoolWarn");
        isWaterAdd = Preferences.getInt("isWaterAdd");
        isGiftWater = Preferences.getInt("isGiftWater");
        topState = Preferences.getInt("topState");
        setSwipeBackEnable(false);
        // Order matters here. initSlidingMenu creates menuView, which initMenuView searches, and
        // initMainView ends in switchViewByLoginState, which needs slidMenu and the presenter.
        initSlidingMenu();
        initMenuView();
        initMainView();
        // Runs after initMainView, so its banner choice replaces the topState choice made there.
        // It is also the only startup step that restores stateLink from newWaterLink.
        resolveTopState();
        CheckVersionUpdate.checkUpdateApp(this);
        updateMediaStore();
    }

    /**
     * Creates the scanner connection and connects with filePath set to the storage root. The walk
     * itself runs in the connection callback, and the connection stays open until onDestroy.
     */
    public void updateMediaStore() {
        VideoScannerClient scanClient = new VideoScannerClient();
        mediaScanConn = new MediaScannerConnection(this, scanClient);
        scanfile(Environment.getExternalStorageDirectory());
    }

    /**
     * Shows the water-added banner with the link saved by the last water push when isWaterAdd is
     * 1. Otherwise it hides the banner, even if initMainView showed it for a topState.
     */
    private void resolveTopState() {
        if (isWaterAdd == 1) {
            llnewWarn.setVisibility(View.VISIBLE);
            tvNewWarn.setText(STATE_WATER_STR);
            stateLink = Preferences.getString("newWaterLink");
        } else {
            llnewWarn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSchoolInfoSuc(SchoolInfoBean bean) {
        setGrowingIO(bean);
    }

    /**
     * Tags analytics with user id, school name and student type. clearGrowingIO resets these three
     * slots and the user name slot.
     */
    private void setGrowingIO(SchoolInfoBean bean) {
        GrowingIO growingIO = GrowingIO.getInstance();
        growingIO.setCS1("userId", UserConfig.getUserId());
        growingIO.setCS2("schoolName", bean.getName());
        growingIO.setCS3("studentType", bean.getStudentType());
    }

    private void setGrowingIOUserName(String userName) {
        GrowingIO.getInstance().setCS4("userName", userName);
    }

    /**
     * The menu opens only through goMenu, because TOUCHMODE_NONE turns off swiping. It is two
     * thirds of the screen wide, so a 1080-pixel screen gives a 720-pixel menu.
     */
    private void initSlidingMenu() {
        screenWidth = ScreenUtils.instance(this).getScreenWidth();
        slidMenu = new SlidingMenu(this);
        slidMenu.setMode(SlidingMenu.LEFT);//只左侧滑出
        slidMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        slidMenu.setShadowWidth(0);
        slidMenu.setBehindWidth(screenWidth * 2 / 3);
        slidMenu.setFadeDegree(0.35f);
        slidMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slidMenu.setMenu(R.layout.activity_main_menu);
        menuView = slidMenu.getMenu();
    }

    /**
     * Connects the menu rows to onClick and sets the private-message dot from isPrivacyMsg. The
     * ll_salewater and ll_guoyuan rows are hidden when the application is not in watering mode.
     */
    private void initMenuView() {
        rivMenuAvatar = menuView.findViewById(R.id.riv_avatar);
        rivMenuAvatar.setOnClickListener(this);
        tvMenuNickName = menuView.findViewById(R.id.tv_nickname);
        llMenuSchool = menuView.findViewById(R.id.ll_menu_school);
        llMenuSchool.setOnClickListener(this);
        llMenuSearch = menuView.findViewById(R.id.ll_menu_search);
        llMenuSearch.setOnClickListener(this);
        llMenuPrivacyMsg = menuView.findViewById(R.id.ll_menu_privacymsg);
        ivProvacyMsgWarn = menuView.findViewById(R.id.iv_warn);
        if (isPrivacyMsg == 1) {
            ivProvacyMsgWarn.setVisibility(View.VISIBLE);
        } else {
            ivProvacyMsgWarn.setVisibility(View.INVISIBLE);
        }
        llMenuPrivacyMsg.setOnClickListener(this);
        llMenuMsg = menuView.findViewById(R.id.ll_msg);
        ivMsgWarn = menuView.findViewById(R.id.iv_MSG_warn);
        tvGuoyuanNew = menuView.findViewById(R.id.tv_guoyuan_mai);
        tvWaterZeng = findViewById(R.id.tv_water_zeng);
        ivGuoyuanWarn = menuView.findViewById(R.id.iv_guoyuan_warn);
        tvGuoyuanNew.setVisibility(View.INVISIBLE);
        llMenuMsg.setOnClickListener(this);
        llMenuDraft = menuView.findViewById(R.id.ll_menu_draft);
        llMenuDraft.setOnClickListener(this);
        llMenuSetting = menuView.findViewById(R.id.ll_menu_setting);
        llMenuSetting.setOnClickListener(this);
        llGuoyuan = menuView.findViewById(R.id.ll_guoyuan);
        llGuoyuan.setOnClickListener(this);
        llSaleWater = menuView.findViewById(R.id.ll_salewater);
        llSaleWater.setOnClickListener(this);
        if (!MyApplication.getAppContext().isWatering()) {
            llSaleWater.setVisibility(View.GONE);
            llGuoyuan.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ModifyDataEvent event) {
        // Updates the menu header from the edited profile without waiting for a new user-info
        // request.
        Picasso.with(this).load(event.avatar).centerCrop().fit().into(rivMenuAvatar);
        tvMenuNickName.setText(event.name);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshFocusEvent event) {
        // Clears the focus dot only while the focus page is shown. On other pages, onPageSelected
        // clears it when the focus page is opened.
        if (vpMain.getCurrentItem() == SHOW_FRAGMENT_FOCUS) {
            Preferences.putInt("isFocus", 0);
            ivWarn.setVisibility(View.INVISIBLE);
        }

    }

    @Subscribe
    public void onMainEvent(ClearNewGoldEvent event) {
        if (llnewWarn.getVisibility() == View.VISIBLE
                && tvNewWarn.getText().equals(STATE_WATER_STR)) {
            if (isGiftWater == 1) {
                llnewWarn.setVisibility(View.GONE);
            } else {
                tvNewWarn.setText(STATE_GIFT_GOLD_STR);
                stateLink = LINK_GIFT_GOLD;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshSameSchoolEvent event) {
        if (vpMain.getCurrentItem() == SHOW_FRAGMENT_SAME_SCHOOL) {
            Preferences.putInt("isSchoolWarn", 0);
            ivSchoolWarn.setVisibility(View.INVISIBLE);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GetuiMsgEvent event) {
        GetuiMsgBean msgBean = event.getuiMsgBean;
        // The type string must be a decimal integer; otherwise Integer.parseInt throws
        // NumberFormatException, which propagates out of this handler.
        int type = Integer.parseInt(msgBean.getType());
        if (type == STATE_PRIVACY_MSG) {
            isPrivacyMsg = 1;
            Preferences.putInt("isPrivacyMsg", 1);
            ivProvacyMsgWarn.setVisibility(View.VISIBLE);
        } else if (type == STATE_INFO_PANNEL) {
            isMsg = 1;
            Preferences.putInt("isMsg", 1);
            ivMsgWarn.setVisibility(View.VISIBLE);
        } else if (type == STATE_OTHER) {
            // no indicator is shown for this type
        } else if (type == STATE_FOCUS) {
            // The preference is written first and the field is read back from it, because
            // onPageSelected checks the preference, not the field.
            Preferences.putInt("isFocus", 1);
            isFocus = Preferences.getInt("isFocus");
            ivWarn.setVisibility(View.VISIBLE);
        } else if (type == STATE_SCHOOL) {
            Preferences.putInt("isSchoolWarn", 1);
            ivSchoolWarn.setVisibility(View.VISIBLE);
        } else if (type == STATE_WATER_ADD) {
            // Acts only in watering mode. The banner link falls back from alink to link to the
            // default newWater link, and it is saved together with isWaterAdd and topState so the
            // next onCreate shows the same banner.
            if (MyApplication.getAppContext().isWatering()) {
                Preferences.putInt("topState", STATE_TOP_WATER_ADD);
                topState = STATE_TOP_WATER_ADD;
                String link = msgBean.getAlink();
                if (TextUtils.isEmpty(link)) {
                    link = msgBean.getLink();
                }
                if (TextUtils.isEmpty(link)) {
                    link = "jalrodex://newWater";
                }
                stateLink = link;
                Preferences.putString("newWaterLink", link);
                Preferences.putInt("isWaterAdd", 1);
                llnewWarn.setVisibility(View.VISIBLE);
                tvNewWarn.setText(STATE_WATER_STR);
            }
        }
        // Recomputes the menu icon dot from the two message flags after every type, so a type-3 or
        // type-6 message can also change it.
        if (isMsg == 1 || isPrivacyMsg == 1) {
            ivMenuWarn.setVisibility(View.VISIBLE);
        } else {
            ivMenuWarn.setVisibility(View.INVISIBLE);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChannelEvent event) {
        // An empty channel type is ignored, and the previous isDefault is kept.
        if (!TextUtils.isEmpty(event.type)) {
            Preferences.putString("isDefault", event.type);
            isDefault = event.type;
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent; without it the extra would be read from
        // the intent that first started the activity.
        setIntent(intent);
        String value = getIntent().getStringExtra("new_intent_key");
        // release_save_success only switches to the focus page. release_submit also passes the
        // draft to the focus fragment for upload, and release_re_upload marks a draft that has a
        // file name as RELEASE_FAIL before passing it to reUpload.
        if (TextUtils.equals(value, "release_save_success")) {
            showFragment(SHOW_FRAGMENT_FOCUS);
        } else if (TextUtils.equals(value, "release_submit")) {
            showFragment(SHOW_FRAGMENT_FOCUS);
            DraftListBean.DraftBean draftBean = (DraftListBean.DraftBean) intent.getSerializableExtra("release_submit_draft");
            if (fragment != null) {
                fragment.qiniuUpload(draftBean);
            }
        } else if (TextUtils.equals(value, "release_re_upload")) {
            showFragment(SHOW_FRAGMENT_FOCUS);
            DraftListBean.DraftBean draftBean = (DraftListBean.DraftBean) intent.getSerializableExtra("release_submit_draft");
            String fileName = draftBean.getFileName();
            if (!TextUtils.isEmpty(fileName)) {
                draftBean.setTaskStatus(DraftListBean.DraftBean.RELEASE_FAIL);
            }
            if (fragment != null) {
                fragment.reUpload(draftBean);
            }
        }

    }

    public void showFragment(int position) {
        // vpMain is null until initMainView has run, so calls made before then are ignored.
        if (vpMain != null) {
            vpMain.setCurrentItem(position);
        }
    }

    /**
     * Builds the main content: the banner, the tab bar and pager, and the logged-out feed. Last,
     * it picks the layout for the current login state.
     */
    private void initMainView() {
        llnewWarn = findViewById(R.id.ll_new_warn);
        llnewWarn.setOnClickListener(this);
        tvNewWarn = findViewById(R.id.tv_new_warn);
        // The topState check a few lines down replaces this visibility, and resolveTopState
        // overrides both after this method returns.
        llnewWarn.setVisibility(isWaterAdd == 1 ? View.VISIBLE : View.GONE);
        llLoginView = findViewById(R.id.ll_login);
        llUnLogin = findViewById(R.id.ll_unlogin);
        ivLock = findViewById(R.id.iv_lock_menu);
        ivLock.setOnClickListener(this);
        ivMenuWarn = findViewById(R.id.iv_menu_warn);
        if (isMsg == 1 || isPrivacyMsg == 1) {
            ivMenuWarn.setVisibility(View.VISIBLE);
        } else {
            ivMenuWarn.setVisibility(View.INVISIBLE);
        }
        // STATE_TOP_GIFT_GOLD shows the STATE_GUOZI_STR text, STATE_TOP_WATER_ADD shows the water
        // text, and any other stored value hides the banner.
        if (topState == STATE_TOP_GIFT_GOLD) {
            llnewWarn.setVisibility(View.VISIBLE);
            tvNewWarn.setText(STATE_GUOZI_STR);
        } else if (topState == STATE_TOP_WATER_ADD) {
            llnewWarn.setVisibility(View.VISIBLE);
            tvNewWarn.setText(STATE_WATER_STR);
        } else {
            llnewWarn.setVisibility(View.GONE);
        }
        tlMain = findViewById(R.id.tl_tab);
        ivCamera = findViewById(R.id.iv_camera);
        ivCamera.setOnClickListener(this);
        vpMain = findViewById(R.id.vp_main);
        // A limit of 3 covers every page the adapter holds, since the fragments array has three
        // entries.
        vpMain.setOffscreenPageLimit(3);
        currentItem = Preferences.getInt("vpMain");
        vpMain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stores the position plus one. For example, the same-school page at position 2 is
                // saved as 3 and restored as 2 on the next start.
                Preferences.putInt("vpMain", position + 1);
                // Opening a page with a pending dot clears the dot and its preference and posts
                // that page's refresh event. If both the focus and school flags are set, only the
                // page being opened is handled.
                if (Preferences.getInt("isFocus") == 1 && position == SHOW_FRAGMENT_FOCUS) {
                    ivWarn.setVisibility(View.INVISIBLE);
                    Preferences.putInt("isFocus", 0);
                    EventBus.getDefault().post(new FocusRefreshEvent());
                } else if (Preferences.getInt("isSchoolWarn") == 1 && position == SHOW_FRAGMENT_SAME_SCHOOL) {
                    ivSchoolWarn.setVisibility(View.INVISIBLE);
                    Preferences.putInt("isSchoolWarn", 0);
                    EventBus.getDefault().post(new RefreshSameSchoolEvent());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments, this);
        vpMain.setAdapter(pagerAdapter);
        // setupWithViewPager creates the tabs from the adapter, so initTab must run after it;
        // before that, getTabAt would return null.
        tlMain.setupWithViewPager(vpMain);
        initTab();
        tlMain.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selected tabs take the common text color and unselected ones the light
                // description color. Only the discover tab also swaps its bottom icon.
                int pos = tab.getPosition();
                if (pos == SHOW_FRAGMENT_FOCUS) {
                    tvFocus.setTextColor(getResources().getColor(R.color.color_common_text));
                } else if (pos == SHOW_FRAGMENT_SAME_SCHOOL) {
                    tvSchool.setTextColor(getResources().getColor(R.color.color_common_text));
                } else if (pos == SHOW_FRAGMENT_DISCOVER) {
                    tvDiscover.setTextColor(getResources().getColor(R.color.color_common_text));
                    setTextBottomDrawable(R.drawable.ic_discover_selected, tvDiscover);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                if (pos == SHOW_FRAGMENT_FOCUS) {
                    tvFocus.setTextColor(getResources().getColor(R.color.color_common_desc_light));
                } else if (pos == SHOW_FRAGMENT_SAME_SCHOOL) {
                    tvSchool.setTextColor(getResources().getColor(R.color.color_common_desc_light));
                } else if (pos == SHOW_FRAGMENT_DISCOVER) {
                    tvDiscover.setTextColor(getResources().getColor(R.color.color_common_desc_light));
                    setTextBottomDrawable(R.drawable.ic_discover, tvDiscover);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Odd reselect counts fill the old slot and even counts the new slot, so each
                // reselect is compared with the one before it. For example, reselecting discover
                // at 1000 ms and 1300 ms gives a gap of 300, under 500, and opens the channel page
                // with isDefault. A third reselect at 5000 ms is compared with 1300 and does
                // nothing.
                index++;
                if (index % 2 == 1) {
                    oldClickPos = tab.getPosition();
                    oldTime = System.currentTimeMillis();
                } else {
                    newClickPos = tab.getPosition();
                    newTime = System.currentTimeMillis();
                }
                if (oldClickPos == newClickPos && (Math.abs(oldTime - newTime)) < 500 && oldClickPos == SHOW_FRAGMENT_DISCOVER) {
                    Preferences.putInt("isDiscoverWarn", 0);
                    UriDispatcher.getInstance().dispatch(MainActivity.this, "jalrodex://newChannel?isDefault=" + isDefault);
                }
            }
        });
        // A stored 0 means no saved page, so the app starts on the discover page. Any other value
        // is the position plus one.
        if (currentItem != 0) {
            currentItem = currentItem - 1;
        } else {
            currentItem = SHOW_FRAGMENT_DISCOVER;
        }
        vpMain.setCurrentItem(currentItem);
        if (currentItem == SHOW_FRAGMENT_FOCUS) {
            tvFocus.setTextColor(getResources().getColor(R.color.color_common_text));
        } else if (currentItem == SHOW_FRAGMENT_SAME_SCHOOL) {
            tvSchool.setTextColor(getResources().getColor(R.color.color_common_text));
        } else if (currentItem == SHOW_FRAGMENT_DISCOVER) {
            tvDiscover.setTextColor(getResources().getColor(R.color.color_common_text));
            setTextBottomDrawable(R.drawable.ic_discover_selected, tvDiscover);
        }
        ((ImageView) findViewById(R.id.iv_back)).setImageResource(R.drawable.ic_lock_invisible);
        // The back icon is replaced by a lock image, and tapping it opens the login screen.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
        prvFind = (PtrGifRecyclerView) findViewById(R.id.prv_find);
        StaggeredGridLayoutManager sglMgr = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        prvFind.setLayoutManager(sglMgr);
        prvFind.setGifImageResource(R.drawable.ic_bg_xiaoxiong);
        prvFind.setGifSize(ScreenUtils.dp2px(60), ScreenUtils.dp2px(60));
        prvFind.setHeaderPadding(0, 0, 0, 0);
        // Pull-down reloads the first page with the argument "1". Pull-up asks for the next page
        // only while the presenter reports that more data remains.
        prvFind.setRefreshListener(new PtrGifRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestUnLogin("1");
            }

            @Override
            public void onPullUp() {
                if (!presenter.isEnd()) {
                    presenter.requestUnLoginMore("1");
                }
            }
        });
        adapter = new HomeFocusAdapter(this, "1");
        prvFind.setAdapter(adapter);
        setTitle("校葩");
        // A non-empty stored sign counts as logged in. The call then passes 1 for the logged-in
        // layout and 2 for the logged-out one.
        isLogin = !TextUtils.isEmpty(UserConfig.getSign()) ? true : false;
        switchViewByLoginState(!isLogin ? 2 : 1);
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so the bounds are first set to
     * its minimum size. Without them the icon would have empty bounds and not show.
     */
    private void setTextBottomDrawable(int resIcon, TextView tvPressed){
        Drawable drawable = getResources().getDrawable(resIcon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
        tvPressed.setCompoundDrawables(null, null, null, drawable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // isWaterAdd is reloaded because goNewWarn, goGuoyuan and GuoYuanSucEvent clear only the
        // preference. requestMyInfo then refreshes the menu header and dots through
        // requestUserInfoSuc.
        if (isLogin) {
            isWaterAdd = Preferences.getInt("isWaterAdd");
            presenter.requestMyInfo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Installs custom tab views. Focus at index 0 and same school at index 2 share the item_focus
     * layout with a title and a dot, and discover at index 1 uses item_discover. The two dots
     * start from isFocus and isSchoolWarn.
     */
    private void initTab() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_focus, null, false);
        tvFocus = view.findViewById(R.id.tv_title);
        ivWarn = view.findViewById(R.id.iv_warn);
        if (isFocus == 1) {
            ivWarn.setVisibility(View.VISIBLE);
        } else {
            ivWarn.setVisibility(View.INVISIBLE);
        }
        tvFocus.setText("关注");
        tlMain.getTabAt(0).setCustomView(view);
        View viewSchool = LayoutInflater.from(this).inflate(R.layout.item_focus, null, false);
        tvSchool = viewSchool.findViewById(R.id.tv_title);
        ivSchoolWarn = viewSchool.findViewById(R.id.iv_warn);
        if (isSchoolWarn == 1) {
            ivSchoolWarn.setVisibility(View.VISIBLE);
        } else {
            ivSchoolWarn.setVisibility(View.INVISIBLE);
        }
        tvSchool.setText("同校");
        tlMain.getTabAt(2).setCustomView(viewSchool);
        View viewDiscover = LayoutInflater.from(this).inflate(R.layout.item_discover, null, false);
        tvDiscover = viewDiscover.findViewById(R.id.tv_discover);
        tlMain.getTabAt(1).setCustomView(viewDiscover);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent e) {
        // Switches to the logged-out layout, which closes the menu and loads the public feed.
        switchViewByLoginState(2);
        isLogin = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GiftGoldSucEvent e) {
        // Marks the gift as received in both the field and Preferences, then hides the gift badge
        // and the banner.
        Preferences.putInt("isGiftWater", 1);
        isGiftWater = 1;
        tvWaterZeng.setVisibility(View.INVISIBLE);
        llnewWarn.setVisibility(View.GONE);
    }

    @Override
    public void requestUserInfoSuc(MineBean bean) {
        // A null bean changes nothing. Otherwise, the menu dot is hidden only when there are no
        // unread messages, no private-message dot, and the gift is received. For example, with
        // messageSum 0, isPrivacyMsg 0 and isNewReceive 0, the dot shows, and with isWaterAdd 0
        // the banner also offers the gift-gold link.
        if (bean != null) {
            setGrowingIOUserName(bean.getUser().getName());
            if (bean.getMessageSum() > 0) {
                isMsg = 1;
                ivMsgWarn.setVisibility(View.VISIBLE);
            } else {
                isMsg = 0;
                ivMsgWarn.setVisibility(View.INVISIBLE);
            }
            isGiftWater = bean.getIsNewReceive();
            if (isMsg == 0 && isPrivacyMsg == 0 && isGiftWater == 1) {
                ivMenuWarn.setVisibility(View.INVISIBLE);
            } else {
                ivMenuWarn.setVisibility(View.VISIBLE);
                if (isWaterAdd == 0 && isGiftWater == 0) {
                    llnewWarn.setVisibility(View.VISIBLE);
                    tvNewWarn.setText(STATE_GIFT_GOLD_STR);
                    stateLink = LINK_GIFT_GOLD;
                }
            }
            Picasso.with(this).load(bean.getUser().getAvatar()).centerCrop().fit().into(rivMenuAvatar);
            tvMenuNickName.setText(bean.getUser().getName());
            tvWaterZeng.setVisibility(bean.getIsNewReceive() == 1 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private void switchViewByLoginState(int state) {
        // Records viewState and shows exactly one of the two layouts. The logged-out state closes
        // the menu and loads the public feed. The logged-in state starts the push service and
        // requests user info, release config and school info.
        viewState = state;
        llLoginView.setVisibility(state == VIEW_STATE_LOGIN ? View.VISIBLE : View.GONE);
        llUnLogin.setVisibility(state == VIEW_STATE_UNLOGIN ? View.VISIBLE : View.GONE);
        if (state == VIEW_STATE_UNLOGIN) {
            slidMenu.showContent();
            presenter.requestUnLogin("1");
        } else {
            PushManager.getInstance().initialize(getApplicationContext(), GetuiAppService.class);
            PushManager.getInstance().registerPushIntentService(getApplicationContext(), GetuiMsgService.class);
            presenter.requestMyInfo();
            presenter.loadReleaseConfig();
            presenter.requestSchoolInfo();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids without a case are ignored.
        switch (v.getId()) {
            case R.id.riv_avatar:
                goUser();
                break;
            case R.id.iv_lock_menu:
                goMenu();
                break;
            case R.id.iv_camera:
                goCamera();
                break;
            case R.id.ll_new_warn:
                goNewWarn();
                break;
            case R.id.ll_menu_privacymsg:
                goPrivacyMsg();
                break;
            case R.id.ll_msg:
                goMsg();
                break;
            case R.id.ll_menu_search:
                goSearch();
                break;
            case R.id.ll_menu_school:
                goSchool();
                break;
            case R.id.ll_guoyuan:
                goGuoyuan();
                break;
            case R.id.ll_salewater:
                goBuyWater();
                break;
            case R.id.ll_menu_setting:
                goSetting();
                break;
            case R.id.ll_menu_draft:
                goDraft();
                break;
            default:
                break;
        }
    }

    private void goCamera() {
        // Passes the recorder limits from onLoadConfigSuc. If the config has not arrived yet, they
        // are 0, 0 and false.
        RecordActivity.startRecorder(this, maxDuration, bitRate, enableImport,
                new OnRecordVideoCompletionListener() {
                    @Override
                    public void onCompletionListener(String videoPath, String coverPath, long duration) {
                        // The result is kept in static fields as well as passed in the link; the
                        // release screen's cover picker reads ChooseVideoTypeActivity's.
                        videoFile = ChooseVideoTypeActivity.videoFile = videoPath;
                        thum = ChooseVideoTypeActivity.thum = new String[]{coverPath};
                        Uri.Builder params = new Uri.Builder()
                                .scheme("jalrodex")
                                .authority("releaseVideo")
                                .appendQueryParameter("videoFile", videoFile)
                                .appendQueryParameter("coverFile", thum[0]);
                        UriDispatcher.getInstance().dispatch(MainActivity.this, params.build());
                    }
                });
    }

    private void goNewWarn() {
        // Opens the banner link. If it is the saved water link, the stored water flag is cleared,
        // and the banner either turns into the gift-gold notice (gift not yet received) or is
        // hidden (gift received). Other links, such as LINK_GIFT_GOLD, leave the banner as it is.
        if (!TextUtils.isEmpty(stateLink)) {
            UriDispatcher.getInstance().dispatch(this, stateLink);
            if (stateLink.equals(Preferences.getString("newWaterLink"))) {
                Preferences.putInt("isWaterAdd", 0);
                if (isGiftWater == 0) {
                    llnewWarn.setVisibility(View.VISIBLE);
                    tvNewWarn.setText(STATE_GIFT_GOLD_STR);
                    stateLink = LINK_GIFT_GOLD;
                } else {
                    llnewWarn.setVisibility(View.GONE);
                }
            }
        }
    }

    private void goBuyWater() {
        UriDispatcher.getInstance().dispatch(this, LINK_GIFT_WATER);
        closeMenu();
    }

    private void goGuoyuan() {
        // Clears only the stored water flag; onResume reloads the field. The menu dot stays while
        // any message flag is set or the gift is unreceived.
        Preferences.putInt("isWaterAdd", 0);
        if (isPrivacyMsg == 0 && isMsg == 0 && isGiftWater == 1) {
            ivMenuWarn.setVisibility(View.INVISIBLE);
        } else {
            ivMenuWarn.setVisibility(View.VISIBLE);
        }
        tvGuoyuanNew.setVisibility(View.INVISIBLE);
        UriDispatcher.getInstance().dispatch(this, LINK_GUOZI);
        closeMenu();
    }

    @Subscribe
    public void onMainEvent(GuoYuanSucEvent event) {
        // Does the same clearing as goGuoyuan without opening the page, but here the menu dot
        // depends only on the two message flags.
        Preferences.putInt("isWaterAdd", 0);
        if (isPrivacyMsg == 0 && isMsg == 0) {
            ivMenuWarn.setVisibility(View.INVISIBLE);
        } else {
            ivMenuWarn.setVisibility(View.VISIBLE);
        }
        tvGuoyuanNew.setVisibility(View.INVISIBLE);
    }

    private void goUser() {
        UriDispatcher.getInstance().dispatch(this, "jalrodex://userInfo?userId=" + UserConfig.getUserId());
        closeMenu();
    }

    public void closeMenu() {
        // Closes the menu 500 ms later through a Handler created on the calling thread, the main
        // thread for the menu click paths. showContent therefore runs on that thread after the new
        // screen has been started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                slidMenu.showContent();
            }
        }, 500);
    }

    private void goDraft() {
        Intent intent = new Intent(MainActivity.this, DraftActivity.class);
        startActivity(intent);
        closeMenu();
    }

    private void goSetting() {
        Intent intent = new Intent(this, SettingHomeActivity.class);
        startActivity(intent);
        closeMenu();
    }

    private void goPrivacyMsg() {
        // Clears the private-message dot and flag before opening the screen. The menu dot is
        // hidden only when there are no unread messages, no water was added, and the gift is
        // received.
        ivProvacyMsgWarn.setVisibility(View.INVISIBLE);
        Preferences.putInt("isPrivacyMsg", 0);
        isPrivacyMsg = 0;
        if (isMsg == 0 && isWaterAdd == 0 && isGiftWater == 1) {
            ivMenuWarn.setVisibility(View.INVISIBLE);
        } else {
            ivMenuWarn.setVisibility(View.VISIBLE);
        }
        Intent intent = new Intent(MainActivity.this, NewPrivacyMsgActivity.class);
        startActivity(intent);
        closeMenu();
    }

    @Subscribe
    public void onMainEvent(ChatSucEvent event) {
        // Does the same clearing as goPrivacyMsg without starting a screen.
        ivProvacyMsgWarn.setVisibility(View.INVISIBLE);
        Preferences.putInt("isPrivacyMsg", 0);
        isPrivacyMsg = 0;
        if (isMsg == 0 && isGiftWater == 1 && isWaterAdd == 0) {
            ivMenuWarn.setVisibility(View.INVISIBLE);
        } else {
            ivMenuWarn.setVisibility(View.VISIBLE);
        }
    }

    private void goMsg() {
        Intent intent = new Intent(this, MsgActivity.class);
        startActivity(intent);
        closeMenu();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnReadCountEvent event) {
        // An unread count of 0 clears the message dot and may hide the menu dot. Any other count,
        // including a negative one, sets both dots.
        if (event.unread == 0) {
            Preferences.putInt("isMsg", 0);
            ivMsgWarn.setVisibility(View.INVISIBLE);
            isMsg = 0;
            if (isPrivacyMsg == 0 && isGiftWater == 1 && isWaterAdd == 0) {
                ivMenuWarn.setVisibility(View.INVISIBLE);
            } else {
                ivMenuWarn.setVisibility(View.VISIBLE);
            }
        } else {
            Preferences.putInt("isMsg", 1);
            ivMsgWarn.setVisibility(View.VISIBLE);
            isMsg = 1;
            ivMenuWarn.setVisibility(View.VISIBLE);
        }
    }

    private void goSearch() {
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
        closeMenu();
    }

    private void goMenu() {
        // Opens or closes the menu; this is the only way to open it, since swiping is turned off.
        slidMenu.toggle();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the menu without animation when the screen leaves view.
        slidMenu.showContent(false);
    }

    /**
     * Counts back presses over the activity's whole life. Odd presses show the exit hint and even
     * presses finish, with no time limit between the two.
     */
    private int indexr = 0;

    @Override
    public void onBackPressed() {
        indexr++;
        if (indexr % 2 == 1) {
            XMToast.makeText("再按一次返回键退出", Toast.LENGTH_SHORT).show();
        } else {
            finish();
        }
    }

    private void goSchool() {
        Intent intent = new Intent(this, SchoolActivity.class);
        startActivity(intent);
        closeMenu();
    }

    @NonNull
    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    public void onLoadSuccess(HomeDiscoverBean bean, boolean isRefresh) {
        // Ends the pull indicator first, so it stops even when bean is null. A refresh replaces
        // the list and a load-more appends to it.
        prvFind.refreshComplete();
        if (bean != null) {
            if (isRefresh) {
                adapter.setData(bean);
            } else {
                adapter.addData(bean);
            }
        }
    }

    @Override
    public void onLoadConfigSuc(ReleaseConfigBean bean) {
        hideProgress();
        // Saves the config as JSON under release_config_info and keeps the recorder limits that
        // goCamera uses.
        Preferences.putString("release_config_info", GsonUtils.getInstance().getGson().toJson(bean));
        enableImport = bean.getConfig().isEnableImport();
        maxDuration = bean.getConfig().getLength();
        bitRate = bean.getConfig().getBitRate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the analytics slots and stops event delivery before disconnecting the scanner.
        clearGrowingIO();
        EventBus.getDefault().unregister(this);
        // Released here rather than after the first scan, which would cut off the others.
        mediaScanConn.disconnect();
    }

    private void clearGrowingIO() {
        GrowingIO growingIO = GrowingIO.getInstance();
        growingIO.setCS1("userId", null);
        growingIO.setCS2("schoolName", null);
        growingIO.setCS3("studentType", null);
        growingIO.setCS4("userName", null);
    }

    @Override
    public void onError(int code, String msg) {
        // Stops the pull indicator and the progress view, sends a logged-out user to the login
        // link, and always shows the message.
        prvFind.refreshComplete();
        hideProgress();
        if (code == NetworkConstants.STATUS_UNLOGIN) {
            UriDispatcher.getInstance().dispatch(MainActivity.this, "jalrodex://login");
        }
        XMToast.makeText(msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Receives scanner connection callbacks. The walk of filePath happens in
     * onMediaScannerConnected, and scan results are not used.
     */
    class VideoScannerClient implements MediaScannerConnection.MediaScannerConnectionClient {

        //链接成功
        @Override
        public void onMediaScannerConnected() {
            Log.e("---------", "media service connected");
            // Files in the target directory are scanned directly. Each subdirectory is scanned by
            // running this method again with filePath set to it. A null
            // listFiles result, such as from an unreadable directory, is skipped.
            if (filePath != null && filePath.isDirectory()) {
                File[] files = filePath.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        if (files[i].isDirectory()) {
                            filePath = files[i];
                            onMediaScannerConnected();
                        } else {
                            mediaScanConn.scanFile(files[i].getAbsolutePath(), fileType);
                        }
                    }
                }
            }
            // Each nested call also resets these fields. The loop, however, reads its own files
            // array and sets filePath again before the next subdirectory, so the walk continues.
            filePath = null;
            fileType = null;
        }

        //扫描完成
        @Override
        public void onScanCompleted(String path, Uri uri) {
        }
    }

    private void scanfile(File file) {
        // filePath must be set before connect, because the connection callback reads it.
        filePath = file;
        mediaScanConn.connect();
    }
}
