package com.jalrodex.xiaopa.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.eventBus.LogoutEvent;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.GsonUtils;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.ptr.PtrGifRecyclerView;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.broadcast_receiver.getui.GetuiAppService;
import com.jalrodex.xiaopa.broadcast_receiver.getui.GetuiMsgBean;
import com.jalrodex.xiaopa.broadcast_receiver.getui.GetuiMsgEvent;
import com.jalrodex.xiaopa.login.LoginActivity;
import com.jalrodex.xiaopa.main.home.ReleaseConfigBean;
import com.jalrodex.xiaopa.main.home.discover.HomeSameSchoolFragment;
import com.jalrodex.xiaopa.main.home.focus.FocusRefreshEvent;
import com.jalrodex.xiaopa.main.home.focus.HomeFocusAdapter;
import com.jalrodex.xiaopa.main.home.focus.HomeFocusFragment;
import com.jalrodex.xiaopa.main.home.sameschool.HomeDiscoverFragment;
import com.jalrodex.xiaopa.main.home.sameschool.RefreshSameSchoolEvent;
import com.jalrodex.xiaopa.main.menu.draft.DraftActivity;
import com.jalrodex.xiaopa.main.menu.draft.DraftListBean;
import com.jalrodex.xiaopa.main.menu.msg.MsgActivity;
import com.jalrodex.xiaopa.main.menu.msg.NewPrivacyMsgActivity;
import com.jalrodex.xiaopa.main.menu.school.SchoolActivity;
import com.jalrodex.xiaopa.main.menu.search.SearchActivity;
import com.jalrodex.xiaopa.main.menu.setting.SettingHomeActivity;
import com.jalrodex.xiaopa.main.mine.modifydata.ChannelEvent;
import com.jalrodex.xiaopa.main.mine.modifydata.ModifyDataEvent;
import com.jalrodex.xiaopa.recorder.OnRecordVideoCompletionListener;
import com.jalrodex.xiaopa.recorder.RecordActivity;
import com.jalrodex.xiaopa.util.CheckVersionUpdate;
import com.jalrodex.xiaopa.util.UserConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseMvpActivity<IMainView, MainPresenter> implements IMainView, View.OnClickListener {

    public static final int STATE_PRIVACY_MSG = 1;
    public static final int STATE_INFO_PANNEL = 2;
    public static final int STATE_OTHER = 3;
    public static final int STATE_FOCUS = 4;
    public static final int STATE_SCHOOL = 5;
    /**
     * 关注
     */
    public static final int SHOW_FRAGMENT_FOCUS = 0;
    /**
     * 同校
     */
    public static final int SHOW_FRAGMENT_SAME_SCHOOL = 1;
    /**
     * 发现
     */
    public static final int SHOW_FRAGMENT_DISCOVER = 2;
    public static final int VIEW_STATE_LOGIN = 1;
    public static final int VIEW_STATE_UNLOGIN = 2;
    private int viewState;
    private HomeFocusAdapter adapter;
    private int currentItem;
    /**
     * The array order must match SHOW_FRAGMENT_FOCUS, SHOW_FRAGMENT_SAME_SCHOOL and
     * SHOW_FRAGMENT_DISCOVER (0, 1 and 2). Tab positions, page positions and the casts all use
     * these indexes.
     */
    private Fragment[] fragments = new Fragment[]{new HomeFocusFragment(), new HomeSameSchoolFragment(), new HomeDiscoverFragment()};
    public final Integer[] FRAGMENT_INDEX = new Integer[]{SHOW_FRAGMENT_FOCUS, SHOW_FRAGMENT_SAME_SCHOOL, SHOW_FRAGMENT_DISCOVER};
    private TextView tvFocus;
    private ImageView ivWarn;
    private ImageView ivMsgWarn;
    private ImageView ivSchoolWarn;
    private ImageView ivProvacyMsgWarn;
    private TextView tvSchool;
    private TextView tvDiscover;
    private int isPrivacyMsg;
    private int isMsg;
    private int isFocus;
    private int isSchoolWarn;

    private RoundedImageView rivMenuAvatar;
    private TextView tvMenuNickName;
    private LinearLayout llMenuSchool;
    private LinearLayout llMenuSearch;
    private LinearLayout llMenuPrivacyMsg;
    private LinearLayout llMenuMsg;
    private LinearLayout llMenuDraft;
    private LinearLayout llMenuSetting;

    private LinearLayout llLoginView;
    private LinearLayout llUnLogin;
    private ImageView ivLock;
    private TabLayout tlMain;
    private ViewPager vpMain;
    private ImageView ivCamera;
    private int screenWidth;
    private View menuView;
    private int index;
    private PtrGifRecyclerView prvFind;

    private SlidingMenu slidMenu;
    private MainPagerAdapter pagerAdapter;
    private HomeFocusFragment fragment;

    private String isDefault = "5";

    private int oldClickPos = -1;
    /**
     * This must start different from oldClickPos, or a single first reselect of the discover tab
     * would count as a double tap.
     */
    private int newClickPos = -2;//记得初始值有所区别防止第一次双击首页不会跳频道选择页
    private long oldTime = -1;
    private long newTime = -2;

    public static String videoFile;
    public static String[] thum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This cast depends on the array order: index 0 must stay the HomeFocusFragment. Upload
        // requests from onNewIntent are sent to it.
        fragment = (HomeFocusFragment) fragments[0];
        // An empty or missing stored channel falls back to "5". That value is passed on as
        // isDefault when the channel page opens.
        isDefault = TextUtils.isEmpty(Preferences.getString("isDefault")) ? "5" : Preferences.getString("isDefault");
        EventBus.getDefault().register(this);
        isMsg = Preferences.getInt("isMsg");
        isPrivacyMsg = Preferences.getInt("isPrivacyMsg");
        isFocus = Preferences.getInt("isFocus");
        isSchoolWarn = Preferences.getInt("isSchoolWarn");

        setSwipeBackEnable(false);//设置左滑不关闭

        initSlidingMenu();
        initMenuView();
        initMainView();

        CheckVersionUpdate.checkUpdateApp(this);
    }

    private void initSlidingMenu() {
        screenWidth = ScreenUtils.instance(this).getScreenWidth();
        slidMenu = new SlidingMenu(this);
        slidMenu.setMode(SlidingMenu.LEFT);
        // TOUCHMODE_NONE means the menu cannot be opened by swiping. It opens only through the
        // lock icon (goMenu).
        slidMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        slidMenu.setShadowWidth(0);
        // The menu is two thirds of the screen width, e.g. 1080 px gives 720 px. The division is
        // integer division.
        slidMenu.setBehindWidth(screenWidth * 2 / 3);//这边是屏幕的2/3
        slidMenu.setFadeDegree(0.35f);
        slidMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slidMenu.setMenu(R.layout.activity_main_menu);

        menuView = slidMenu.getMenu();
    }

    private void initMenuView() {
        rivMenuAvatar = (RoundedImageView) menuView.findViewById(R.id.riv_avatar);
        rivMenuAvatar.setOnClickListener(this);
        tvMenuNickName = (TextView) menuView.findViewById(R.id.tv_nickname);
        llMenuSchool = (LinearLayout) menuView.findViewById(R.id.ll_menu_school);
        llMenuSchool.setOnClickListener(this);
        llMenuSearch = (LinearLayout) menuView.findViewById(R.id.ll_menu_search);
        llMenuSearch.setOnClickListener(this);
        llMenuPrivacyMsg = (LinearLayout) menuView.findViewById(R.id.ll_menu_privacymsg);
        ivProvacyMsgWarn = (ImageView) menuView.findViewById(R.id.iv_warn);
        // Flag 1 shows the dot. Any other stored value, including the default 0, hides it.
        if (isPrivacyMsg == 1) {
            ivProvacyMsgWarn.setVisibility(View.VISIBLE);
        } else {
            ivProvacyMsgWarn.setVisibility(View.INVISIBLE);
        }
        llMenuPrivacyMsg.setOnClickListener(this);
        llMenuMsg = (LinearLayout) menuView.findViewById(R.id.ll_msg);
        ivMsgWarn = (ImageView) menuView.findViewById(R.id.iv_MSG_warn);
        if (isMsg == 1) {
            ivMsgWarn.setVisibility(View.VISIBLE);
        } else {
            ivMsgWarn.setVisibility(View.INVISIBLE);
        }
        llMenuMsg.setOnClickListener(this);
        llMenuDraft = (LinearLayout) menuView.findViewById(R.id.ll_menu_draft);
        llMenuDraft.setOnClickListener(this);
        llMenuSetting = (LinearLayout) menuView.findViewById(R.id.ll_menu_setting);
        llMenuSetting.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ModifyDataEvent modifyDataEvent) {
        Picasso.with(this).load(modifyDataEvent.avatar).centerCrop().fit().into(rivMenuAvatar);
        tvMenuNickName.setText(modifyDataEvent.name);
    }

    /**
     * The red dot is cleared only if the focus page is showing when the refresh arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshFocusEvent refreshFocusEvent) {
        //关注刷新了，同时清除红点
        if (vpMain.getCurrentItem() == SHOW_FRAGMENT_FOCUS) {
            Preferences.putInt("isFocus", 0);
            ivWarn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The red dot is cleared only if the same-school page is showing when the refresh arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshSameSchoolEvent refreshSameSchoolEvent) {
        //同校刷新了，同时清除红点
        if (vpMain.getCurrentItem() == SHOW_FRAGMENT_SAME_SCHOOL) {
            Preferences.putInt("isSchoolWarn", 0);
            ivSchoolWarn.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GetuiMsgEvent getuiMsgEvent) {
        GetuiMsgBean getuiMsgBean = getuiMsgEvent.getuiMsgBean;
        // The type must be a numeric string. Integer.parseInt throws NumberFormatException for
        // anything else, including null. Type 1 is a private message, 2 a message, 4 focus and 5
        // same-school. Type 3 sets no dot.
        int type = Integer.parseInt(getuiMsgBean.getType());
        if (type == 1) {
            Preferences.putInt("isPrivacyMsg", 1);
            ivProvacyMsgWarn.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            Preferences.putInt("isMsg", 1);
            ivMsgWarn.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            //小红点不干什么事

        } else if (type == 4) {
            Preferences.putInt("isFocus", 1);
            // The field is read back so it matches the stored flag. Other code paths read the
            // preference directly.
            isFocus = Preferences.getInt("isFocus");
            ivWarn.setVisibility(View.VISIBLE);

        } else if (type == 5) {
            Preferences.putInt("isSchoolWarn", 1);
            ivSchoolWarn.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChannelEvent channelEvent) {
        Preferences.putString("isDefault", channelEvent.type);
        isDefault = channelEvent.type;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored so that getIntent() below returns it rather than the one that
        // first launched the activity.
        setIntent(intent);
        String key = getIntent().getStringExtra("new_intent_key");
        // All three release keys switch to the focus page first. A null or unknown key does
        // nothing.
        if (TextUtils.equals(key, "release_save_success")) {
            showFragment(SHOW_FRAGMENT_FOCUS);
        } else if (TextUtils.equals(key, "release_submit")) {
            showFragment(SHOW_FRAGMENT_FOCUS);
            // The draft may be null if the extra is missing. It is passed on unchecked.
            DraftListBean.DraftBean draftBean = (DraftListBean.DraftBean) intent.getSerializableExtra("release_submit_draft");
            if (fragment != null) {
                fragment.qiniuUpload(draftBean);
            }
        } else if (TextUtils.equals(key, "release_re_upload")) {
            showFragment(SHOW_FRAGMENT_FOCUS);
            DraftListBean.DraftBean draftBean = (DraftListBean.DraftBean) intent.getSerializableExtra("release_submit_draft");
            if (fragment != null) {
                fragment.reUpload(draftBean);
            }
        }
    }

    public void showFragment(int Index) {
        // This may be called before initMainView has set up the pager. In that case the call does
        // nothing.
        if (vpMain != null) {
            vpMain.setCurrentItem(Index);
        }
    }

    @Override
    public void onLoadConfigSuc(ReleaseConfigBean bean) {
        hideProgress();
        // The whole config is saved as JSON before the recorder starts, so it can be read later
        // without another request.
        Preferences.putString("release_config_info",
                GsonUtils.getInstance().getGson().toJson(bean));
        boolean enableImport = bean.getConfig().isEnableImport();
        int maxDuration = bean.getConfig().getLength();
        int bitRate = bean.getConfig().getBitRate();
        RecordActivity.startRecorder(this, maxDuration, bitRate, enableImport, new OnRecordVideoCompletionListener() {
            @Override
            public void onCompletionListener(String videoFile, String coverFile, long maxTime) {
                // The result is kept in static fields as well as in the URI. These fields outlive
                // this activity instance.
                MainActivity.videoFile = videoFile;
                MainActivity.thum = new String[]{coverFile};

                Uri.Builder builder = new Uri.Builder();
                builder.scheme("jalrodex")
                        .authority("releaseVideo")
                        .appendQueryParameter("videoFile", videoFile)
                        .appendQueryParameter("coverFile", thum[0]);
                UriDispatcher.getInstance().dispatch(MainActivity.this, builder.build());
            }
        });
    }

    private void initMainView() {
        llLoginView = (LinearLayout) findViewById(R.id.ll_login);
        llUnLogin = (LinearLayout) findViewById(R.id.ll_unlogin);
        ivLock = (ImageView) findViewById(R.id.iv_lock_menu);
        ivLock.setOnClickListener(this);
        tlMain = (TabLayout) findViewById(R.id.tl_tab);
        ivCamera = (ImageView) findViewById(R.id.iv_camera);
        ivCamera.setOnClickListener(this);
        vpMain = (ViewPager) findViewById(R.id.vp_main);
        // A limit of 3 is more than the two neighbours any page has, so all three fragments stay
        // alive while switching.
        vpMain.setOffscreenPageLimit(3);
        currentItem = Preferences.getInt("vpMain");

        vpMain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is saved plus one so that 0 can mean "never saved". initMainView
                // undoes this on the next launch.
                Preferences.putInt("vpMain", position + 1);
                // STATE_FOCUS - 4 and STATE_SCHOOL - 4 both work out to page indexes, 0 for focus
                // and 1 for same-school. The red dot is cleared and the page is told to refresh
                // only when its flag is 1.
                if ((Preferences.getInt("isFocus") == 1) && (position == STATE_FOCUS - 4)) {
                    ivWarn.setVisibility(View.INVISIBLE);
                    Preferences.putInt("isFocus", 0);
                    EventBus.getDefault().post(new FocusRefreshEvent());
                } else if ((Preferences.getInt("isSchoolWarn") == 1) && (position == STATE_SCHOOL - 4)) {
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
        // Tabs are created from the adapter here. initTab must run after this, because getTabAt
        // would return null before.
        tlMain.setupWithViewPager(vpMain);

        initTab();

        tlMain.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                if (pos == 0) {
                    tvFocus.setTextColor(getResources().getColor(R.color.color_common_text));
                } else if (pos == 1) {
                    tvSchool.setTextColor(getResources().getColor(R.color.color_common_text));
                } else if (pos == 2) {
                    tvDiscover.setTextColor(getResources().getColor(R.color.color_common_text));
                    setTextBottomDrawable(R.drawable.ic_discover_selected, tvDiscover);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                if (pos == 0) {
                    tvFocus.setTextColor(getResources().getColor(R.color.color_common_desc_light));
                } else if (pos == 1) {
                    tvSchool.setTextColor(getResources().getColor(R.color.color_common_desc_light));
                } else if (pos == 2) {
                    tvDiscover.setTextColor(getResources().getColor(R.color.color_common_desc_light));
                    setTextBottomDrawable(R.drawable.ic_discover, tvDiscover);

                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //双击发现页跳转频道选择页
                index++;
                if (index % 2 == 1) {
                    oldClickPos = tab.getPosition();
                    oldTime = System.currentTimeMillis();
                } else {
                    newClickPos = tab.getPosition();
                    newTime = System.currentTimeMillis();
                }

                // The jump to the channel page needs two reselects of the same tab, 500 ms or less
                // apart, and only on the discover tab (2). The starting values -1 and -2 differ,
                // so a single first tap never matches.
                if ((oldClickPos == newClickPos) && (Math.abs(oldTime - newTime) < 500) && (oldClickPos == 2)) {
                    Preferences.putInt("isDiscoverWarn", 0);
                    UriDispatcher.getInstance().dispatch(MainActivity.this, "jalrodex://channel?isDefault=" + isDefault);
                }

            }
        });

        // The stored "vpMain" value is the page position plus one, so 0 means nothing was saved
        // yet and the pager opens on the discover page (2). Any other value is shifted back, e.g.
        // a stored 2 reopens page 1.
        if (currentItem != 0) {
            currentItem = currentItem - 1;
        } else {
            currentItem = 2;
        }

        vpMain.setCurrentItem(currentItem);
        if (currentItem == 0) {
            tvFocus.setTextColor(getResources().getColor(R.color.color_common_text));
        } else if (currentItem == 1) {
            tvSchool.setTextColor(getResources().getColor(R.color.color_common_text));
        } else if (currentItem == 2) {
            tvDiscover.setTextColor(getResources().getColor(R.color.color_common_text));
            setTextBottomDrawable(R.drawable.ic_discover_selected, tvDiscover);
        }

        ImageView ivback = (ImageView) findViewById(R.id.iv_back);
        ivback.setImageResource(R.drawable.ic_lock_invisible);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        prvFind.setRefreshListener(new PtrGifRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                //下拉刷新
                presenter.requestUnLogin("1");
            }

            @Override
            public void onPullUp() {
                //上拉加载
                if (!presenter.isEnd()) {
                    presenter.requestUnLoginMore("1");
                }
            }
        });
        //设置adapter
        adapter = new HomeFocusAdapter(this, "1");
        prvFind.setAdapter(adapter);
        setTitle("\u6821\u8469");
        // A non-empty sign counts as logged in. An empty or null sign shows the logged-out view.
        boolean isLogin = !TextUtils.isEmpty(UserConfig.getSign());
        switchViewByLoginState(isLogin ? VIEW_STATE_LOGIN : VIEW_STATE_UNLOGIN);
    }

    private void setTextBottomDrawable(int resId, TextView tvPressed) {
        Drawable drawable = this.getResources().getDrawable(resId);
        // setCompoundDrawables does not size the drawable itself. Without bounds the drawable
        // would be drawn with zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvPressed.setCompoundDrawables(null, null, null, drawable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initTab() {
        // Both the focus and same-school tabs inflate item_focus. Each tab keeps its own title and
        // warning view.
        View focusView = LayoutInflater.from(this).inflate(R.layout.item_focus, null, false);
        tvFocus = ((TextView) focusView.findViewById(R.id.tv_title));
        ivWarn = ((ImageView) focusView.findViewById(R.id.iv_warn));
        if (isFocus == 1) {
            ivWarn.setVisibility(View.VISIBLE);
        } else {
            ivWarn.setVisibility(View.INVISIBLE);
        }
        tvFocus.setText("关注");
        // The custom views replace the default tab content. Their colours are then changed by hand
        // in the tab listener.
        tlMain.getTabAt(0).setCustomView(focusView);

        View schoolView = LayoutInflater.from(this).inflate(R.layout.item_focus, null, false);
        tvSchool = ((TextView) schoolView.findViewById(R.id.tv_title));
        ivSchoolWarn = ((ImageView) schoolView.findViewById(R.id.iv_warn));
        if (isSchoolWarn == 1) {
            ivSchoolWarn.setVisibility(View.VISIBLE);
        } else {
            ivSchoolWarn.setVisibility(View.INVISIBLE);
        }
        tvSchool.setText("同校");
        tlMain.getTabAt(1).setCustomView(schoolView);

        View discoverView = LayoutInflater.from(this).inflate(R.layout.item_discover, null, false);
        tvDiscover = ((TextView) discoverView.findViewById(R.id.tv_discover));
        tlMain.getTabAt(2).setCustomView(discoverView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent logoutEvent) {
        switchViewByLoginState(VIEW_STATE_UNLOGIN);
    }

    @Override
    public void requestUserInfoSuc(MineBean bean) {
        Picasso.with(this).load(bean.getUser().getAvatar()).centerCrop().fit().into(rivMenuAvatar);
        tvMenuNickName.setText(bean.getUser().getName());

    }

    /**
     * Logged out: the menu is closed and the public feed is loaded. Logged in: push is started and
     * the profile is requested. Both branches call the presenter, so this runs only after it
     * exists.
     */
    private void switchViewByLoginState(int state) {
        viewState = state;
        llLoginView.setVisibility(state == VIEW_STATE_LOGIN ? View.VISIBLE : View.GONE);
        llUnLogin.setVisibility(state == VIEW_STATE_UNLOGIN ? View.VISIBLE : View.GONE);
        if (state == VIEW_STATE_UNLOGIN) {
            slidMenu.showContent();
            presenter.requestUnLogin("1");
        } else {
            //初始化个推
            PushManager.getInstance().initialize(getApplicationContext(), GetuiAppService.class);
            presenter.requestMyInfo();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.riv_avatar:
                goUser();
                break;
            case R.id.iv_lock_menu:
                goMenu();
                break;
            case R.id.iv_camera:
                presenter.loadReleaseConfig();
                break;
            case R.id.ll_menu_school:
                goSchool();
                break;
            case R.id.ll_menu_search:
                goSearch();
                break;
            case R.id.ll_menu_privacymsg:
                goPrivacyMsg();
                break;
            case R.id.ll_msg:
                goMsg();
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

    private void goUser() {
        UriDispatcher.getInstance().dispatch(this, "jalrodex://userInfo?userId=" + UserConfig.getUserId());
        closeMenu();
    }

    public void closeMenu() {
        // The menu closes 500 ms after the new screen is started, not at once. It uses a Handler
        // made on the calling thread, so this must be called from the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                slidMenu.showContent();
            }
        }, 500);
    }

    private void goDraft() {
        Intent intent = new Intent(this, DraftActivity.class);
        startActivity(intent);
        closeMenu();
    }

    private void goSetting() {
        Intent intent = new Intent(this, SettingHomeActivity.class);
        startActivity(intent);
        closeMenu();
    }

    private void goPrivacyMsg() {
        // Opening the screen clears both the dot and the stored flag, so the dot stays hidden on
        // the next start.
        ivProvacyMsgWarn.setVisibility(View.INVISIBLE);
        Preferences.putInt("isPrivacyMsg", 0);
        Intent intent = new Intent(this, NewPrivacyMsgActivity.class);
        startActivity(intent);
        closeMenu();
    }

    private void goMsg() {
        Preferences.putInt("isMsg", 0);
        ivMsgWarn.setVisibility(View.INVISIBLE);
        Intent intent = new Intent(this, MsgActivity.class);
        startActivity(intent);
        closeMenu();
    }

    private void goSearch() {
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
        closeMenu();
    }

    private void goMenu() {
        slidMenu.toggle();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The menu is closed without animation when the activity stops, so it is not left open
        // when the user comes back.
        slidMenu.showContent(false);
    }

    @Override
    public void onBackPressed() {
        // There is no time limit. Every odd press only shows the toast and every even press
        // finishes, even if the presses are far apart.
        indexr++;
        if (indexr % 2 == 1) {
            XMToast.makeText("再按一次返回键退出", Toast.LENGTH_SHORT).show();
        } else {
            finish();
        }

    }

    /**
     * This counts back presses for onBackPressed. It is declared here but used above.
     */
    private int indexr = 0;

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
    public void onLoadSuccess(HomeHotBean hotData, boolean isRefresh) {
        prvFind.refreshComplete();
        // A null result only stops the refresh spinner. A refresh replaces the list and a
        // load-more appends to it.
        if (hotData != null) {
            if (isRefresh) {
                adapter.setData(hotData);
            } else {
                adapter.addData(hotData);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unregisters the subscriptions made in onCreate, so events are not delivered to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onError(int code, String message) {
        prvFind.refreshComplete();
        hideProgress();
        // Code 1002 opens the login screen. The message toast is still shown after that.
        if (code == 1002) {
            UriDispatcher.getInstance().dispatch(this, "jalrodex://login");
        }
        XMToast.makeText(message, Toast.LENGTH_SHORT).show();
    }

}
