/*
 * Shows one feed item, chosen by the feedId query parameter, as a list. The presenter loads the
 * item and its comments, the adapter draws the video, description and comment rows, and this
 * activity handles the presenter's callbacks by updating contentBean and the adapter or by loading
 * the item again. Barrage text reaches a DanmakuView that the adapter hands over in two ways: for
 * short videos a Timer task replays the comment list loopNum times, and playback progress events
 * add the barrages stamped with the current second. The player also comes from the adapter and is
 * paused and resumed with the activity lifecycle, together with a screen wake lock. Rotation
 * switches fullscreen and resizes the video, cover and barrage views to videoAr, while in portrait
 * the bottom comment bar slides with the list scroll.
 */
package com.jalrodex.xiaopa.business.content.videocontent;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.Gson;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.release.friend.ChooseFriendsActivity;
import com.jalrodex.xiaopa.util.commonutils.OnTextChangeListener;
import com.jalrodex.xiaopa.util.commonutils.UserConfig;
import com.jalrodex.xiaopa.util.videoutils.exoplayer.PlayerManager;
import com.jalrodex.xiaopa.util.widget.BiliDanmukuParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own listener for several sources: clicks on the top bar and bottom bar, the
 * list's pull-to-load callbacks, the comment box's editor action and text changes, and global
 * layout, which it uses only to record the list's first height.
 */
public class KidContentActivity extends BaseMvpActivity<IKidContentView, KidContentPresenter> implements IKidContentView,
        View.OnClickListener, PtrRecyclerView.OnRefreshListener, TextView.OnEditorActionListener, TextWatcher, ViewTreeObserver
                .OnGlobalLayoutListener {


    private final String TAG = "KidContentActivity";
    /**
     * Sent with the friend picker that opens when "@" is typed, and matched again in
     * onActivityResult.
     */
    private final int REQUEST_CODE_AT_FRIENDS = 11;
    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivSetting;
    private ImageView ivShare;
    private PtrRecyclerView rvContent;
    private LinearLayoutManager layoutManager;
    private KidContentAdapter kidContentAdapter;
    private ImageView ivLike;
    private LinearLayout llWatering;
    private ImageView ivDanmuSwitch;
    private EditText etComment;
    private TextView tvSend;
    private String feedId;
    private KidContentBean contentBean;
    private InputMethodManager imm;
    private boolean isCanSetVisibility;
    /**
     * Set on each refresh load from getPubPower() == 1 and passed to the settings dialog.
     */
    private EditText etOtherWater;
    /**
     * Preset amount reported by the watering dialog; goBuyWater replaces it with the typed amount
     * when the preset is empty or zero.
     */
    private String waterCount;
    private String userId;
    private SimpleExoPlayer mediaPlayer;
    private FrameLayout flBottom;
    /**
     * Height of the bottom comment bar in pixels (55dp). The bar's top padding and the list's
     * bottom padding are each kept between 0 and this value.
     */
    private int bottomHeight;
    private LinearLayout llCommentDenied;
    private TextView tvCommentDenied;
    private WaterBalanceBean waterBalanceBean;
    /**
     * The short-video replay task and the Timer that runs it. startDamaKu creates the pair and
     * stopDanmaku drops them.
     */
    private Task mTask;
    private Timer mTimer;
    /**
     * Barrages from the last refresh load; resolveDanmu matches their playback second against the
     * player position.
     */
    private List<KidContentBean.BarragesBean> burrages;
    private int videoType;
    /**
     * videoType values parsed from the feed. Only short videos (1) get the timed replay in
     * addDanmak, startDamaKu and stopDanmaku.
     */
    private final int STATE_VIDEO_LONG = 2;
    private final int STATE_VIDEO_SHORT = 1;
    private BaseDanmakuParser mParser;
    private DanmakuContext mDanContext;
    private DanmakuView mDanmakuView;
    /**
     * Rebuilt from burrages on every progress event, so it always reflects the latest refresh.
     */
    private List<ItemDanmuBean> danmuList;
    private ClipboardManager clipboardManager;
    private ClipData clipData;
    /**
     * Adapter position of the comment whose delete is pending; -1 means none.
     */
    private int deleteCommentPosition = -1;
    private LinearLayout llWater1;
    /**
     * Screen size captured once when the activity object is built. In landscape, setItemViewSize
     * and getVideoSize use ScreenHeight as the width and ScreenWidth as the height.
     */
    private int ScreenWidth = ScreenUtils.instance(this).getScreenWidth();
    private int ScreenHeight = ScreenUtils.instance(this).getScreenHeight();
    private int[] videoSize;
    private boolean isLandscape;

    /**
     * Video width divided by height, from the feed. In portrait the video height is ScreenWidth /
     * videoAr, e.g. 1080 / 1.5 = 720.
     */
    private double videoAr;
    /**
     * The video container, texture, cover and overlay barrage icon are handed over by the adapter
     * in onScreenChange. They stay null until then, and setItemViewSize and goIVDanmaBarrage rely
     * on them.
     */
    private LinearLayout llVideoView;
    private TextureView mTexTureView;
    private Animation animationShow0;
    private Animation animationHide0;
    /**
     * Number of full passes the replay task makes over the comment list, taken from the comments'
     * loop value.
     */
    private int loopNum = 0;
    /**
     * Switched only by the two barrage icons. It is separate from the enabled state of
     * tvBarrageSwitch, which goSwitchBarrage uses as its own on/off flag.
     */
    private boolean isDanmuOpen = true;
    /**
     * Stays false through the first load, so the setLoved call in onLoadSuccess shows no toast.
     * After the first successful like it stays true, and every later setLoved shows one.
     */
    private boolean isShowWarn = false;
    private ImageView mIvCover;
    private List<KidContentBean.CommentsBean.ListAllBean> contentList;
    private TextView tvBarrageSwitch;
    private LinearLayout llBarrageSwitch;
    private ImageView mIvDanmuSwitch;
    private LinearLayout llTop;
    /**
     * Most recent bottom-bar slide animator; it is cancelled before the bar slides up when the
     * list cannot scroll.
     */
    private ValueAnimator animatorWhenCannotScroll;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kid_content;
    }

    @NonNull
    @Override
    public KidContentPresenter createPresenter() {
        return new KidContentPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for PlayProgressUpdateEvent, which onEvent handles; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Every presenter request below is keyed by this feed id.
        feedId = getQueryParameter("feedId");

        ivDanmuSwitch = findViewById(R.id.iv_barrage_switch);
        ivDanmuSwitch.setOnClickListener(this);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setVisibility(View.GONE);
        ivSetting = (ImageView) findViewById(R.id.iv_setting);
        ivSetting.setOnClickListener(this);
        ivShare = (ImageView) findViewById(R.id.iv_right);
        ivShare.setOnClickListener(this);
        ivLike = (ImageView) findViewById(R.id.iv_like);
        ivLike.setOnClickListener(this);

        llBarrageSwitch = findViewById(R.id.ll_barrage_switch);
        llBarrageSwitch.setOnClickListener(this);
        tvBarrageSwitch = findViewById(R.id.tv_barrage_switch);

        rvContent = (PtrRecyclerView) findViewById(R.id.rv_kid_content);
        // Vertical scrolling is refused while the screen is in landscape, so the fullscreen video
        // stays in place.
        layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return !com.jalrodex.xiaopa.util.commonutils.ScreenUtils.isLandScapeScr(KidContentActivity.this);
            }
        };
        rvContent.setLayoutManager(layoutManager);
        rvContent.setRefreshListener(this);
        // Pull-up loads more comments through onPullUp.
        rvContent.setMode(PtrRecyclerView.Mode.PULL_UP);
        kidContentAdapter = new KidContentAdapter(this);
        // When the adapter builds the video row, it passes its barrage view and context here to be
        // configured and prepared.
        kidContentAdapter.setOnDanmukuListener(new KidContentAdapter.OnDanmakuListener() {
            @Override
            public void onDanmakuViewCreated(DanmakuView danmakuView, DanmakuContext danmakuContext) {
                mDanmakuView = danmakuView;
                mDanContext = danmakuContext;
                initDanmakuView(mDanmakuView, mDanContext);

            }

            @Override
            public void onBuyWater() {
                goWatering();
            }
        });

        kidContentAdapter.setOnChildClickedListener(onChildClickedListener);
        kidContentAdapter.setOnMediaPlayerListener(onMediaPlayerListener);
        // Must be computed before the bottom bar padding below and before any scroll callback uses
        // it.
        bottomHeight = ScreenUtils.dp2px(55);
        rvContent.setAdapter(kidContentAdapter);
        // Records the list's first laid-out height in onGlobalLayout; finish removes this
        // listener.
        rvContent.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Only in portrait does scrolling move the bottom bar; in landscape the bar is hidden.
        rvContent.getRefreshContentView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!com.jalrodex.xiaopa.util.commonutils.ScreenUtils.isLandScapeScr(KidContentActivity.this)) {
                    changeBottomPosition();
                }
            }
        });
        llWatering = (LinearLayout) findViewById(R.id.ll_watering);
        llWatering.setOnClickListener(this);
        tvSend = (TextView) findViewById(R.id.tv_send);
        tvSend.setOnClickListener(this);
        etComment = (EditText) findViewById(R.id.et_kid_content_comment);
        // Two watchers are attached to the comment box, this one and the activity itself. Both run
        // on every change, and the activity's own afterTextChanged is added later, so its colors
        // are applied last.
        etComment.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    tvSend.setBackgroundColor(getResources().getColor(R.color.color_line));
                    tvSend.setTextColor(Color.WHITE);
                } else {
                    tvSend.setBackgroundColor(Color.WHITE);
                    tvSend.setTextColor(Color.BLACK);
                }
            }
        });
        // Wraps the input over up to two visible lines instead of scrolling it sideways.
        etComment.setHorizontallyScrolling(false);
        etComment.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        etComment.setSingleLine(false);
        etComment.setMaxLines(2);
        etComment.setOnEditorActionListener(this);
        etComment.addTextChangedListener(this);

        flBottom = (FrameLayout) findViewById(R.id.fl_bottom);
        // The bar starts pushed down by its own full height. changeBottomPosition and the slide
        // animator lower this top padding as the list scrolls.
        flBottom.setPadding(0, bottomHeight, 0, 0);
        tvCommentDenied = (TextView) findViewById(R.id.tv_kid_content_comment_denied);
        llCommentDenied = (LinearLayout) findViewById(R.id.ll_comment_denied);
        llCommentDenied.setVisibility(View.GONE);
        llWater1 = (LinearLayout) findViewById(R.id.ll_watering1);
        llWater1.setOnClickListener(this);
        llTop = findViewById(R.id.ll_top);
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        animationShow0 = AnimationUtils.loadAnimation(this, R.anim.in_from_bottom);
        animationHide0 = AnimationUtils.loadAnimation(this, R.anim.out_to_bottom);
        imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Starts the first load; results come back through onLoadSuccess or onError.
        presenter.loadData(feedId);
    }


    private PowerManager.WakeLock newWakeLock;

    @Override
    protected void onResume() {
        super.onResume();
        // A new wake lock is taken on each resume to keep the screen bright during playback, and
        // onPause releases it. ON_AFTER_RELEASE keeps the screen on a little longer after release.
        newWakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
        newWakeLock.acquire();
        mediaPlay();
        // Resumes only a view that has finished preparing and is paused; a view still preparing is
        // started by its prepared() callback.
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayProgressUpdateEvent event) {
        // Event positions are in milliseconds and barrages are stamped in whole seconds, so 12999
        // ms becomes 12. At second 0 the screen is cleared instead.
        long curPos = event.curPos / 1000L;
        if (curPos == 0) {
            if (mDanmakuView != null) {
                mDanmakuView.removeAllDanmakus(false);
            }
        } else {
            resolveDanmu(curPos);
        }
    }

    /**
     * Every barrage stamped with the given second is added, so several can appear together.
     */
    private void resolveDanmu(long mCurPos) {
        danmuList = getDanmuData(burrages);
        for (ItemDanmuBean itemDanmu :
                danmuList) {
            if (itemDanmu.curPos == mCurPos) {
                addCurrentDanmak(itemDanmu.content);
            }
        }

    }

    /**
     * Turns server barrages into second-stamped items by parsing each playbackTime as a long. A
     * null or empty input gives an empty list.
     */
    private List<ItemDanmuBean> getDanmuData(List<KidContentBean.BarragesBean> burrages) {
        List<ItemDanmuBean> danmuList = new ArrayList<>();
        if (burrages != null && burrages.size() > 0) {
            for (KidContentBean.BarragesBean burrage :
                    burrages) {
                ItemDanmuBean itemDanmu = new ItemDanmuBean();
                itemDanmu.content = burrage.getContent();
                itemDanmu.curPos = Long.parseLong(burrage.getPlaybackTime());
                danmuList.add(itemDanmu);
            }

        }
        return danmuList;
    }

    /**
     * Landscape hides the top and bottom bars, goes fullscreen, drops the list padding and
     * collapses the bar before resizing. Portrait reverses each step and gives the list back
     * bottomHeight of bottom padding so the last row stays clear of the bar.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//如果当前是横屏显示
            setVisiableByScrOriention(true);
            setFullScreen(true);
            rvContent.getRefreshContentView().setPadding(0, 0, 0, 0);
            flBottom.getLayoutParams().height = 0;
            isLandscape = true;
            setItemViewSize(isLandscape);
        } else {//竖屏
            setVisiableByScrOriention(false);
            setFullScreen(false);
            isLandscape = false;
            setItemViewSize(isLandscape);
            rvContent.getRefreshContentView().setPadding(0, 0, 0, bottomHeight);
            flBottom.getLayoutParams().height = bottomHeight;
        }

    }

    /**
     * Hides the top bar and bottom comment bar in landscape and shows them in portrait.
     */
    private void setVisiableByScrOriention(boolean isLandScape) {
        llTop.setVisibility(isLandScape ? View.GONE : View.VISIBLE);
        flBottom.setVisibility(isLandScape ? View.GONE : View.VISIBLE);

    }

    /**
     * In landscape the container and barrage view take the swapped screen size. In portrait the
     * container wraps its content and the barrage view is the video height minus 60dp, e.g. 1080 /
     * 1.5 = 720 px minus 60dp. The texture and cover always get the fitted video size from
     * getVideoSize.
     */
    private void setItemViewSize(boolean isLandscape) {

        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) llVideoView.getLayoutParams();
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) mTexTureView.getLayoutParams();
        FrameLayout.LayoutParams fdlp = (FrameLayout.LayoutParams) mDanmakuView.getLayoutParams();
        FrameLayout.LayoutParams fIvlp = (FrameLayout.LayoutParams) mIvCover.getLayoutParams();
        if (isLandscape) {
            llp.width = ScreenHeight;
            llp.height = ScreenWidth;
            fdlp.width = ScreenHeight;
            fdlp.height = ScreenWidth;

        } else {
            llp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            llp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            fdlp.width = ScreenWidth;
            fdlp.height = (int) ((ScreenWidth / videoAr) - ScreenUtils.dp2px(60));
        }
        mDanmakuView.setLayoutParams(fdlp);
        llVideoView.setLayoutParams(llp);
        videoSize = getVideoSize(videoAr, isLandscape);
        flp.width = videoSize[0];
        flp.height = videoSize[1];

        fIvlp.width = videoSize[0];
        fIvlp.height = videoSize[1];
        mTexTureView.setLayoutParams(flp);
        mIvCover.setLayoutParams(fIvlp);
        // Posted so it runs after the new sizes are laid out; it refocuses the list and scrolls to
        // adapter position 1.
        rvContent.getRefreshContentView().post(new Runnable() {
            @Override
            public void run() {
                rvContent.getRefreshContentView().requestFocusFromTouch();
                rvContent.getRefreshContentView().scrollToPosition(1);
            }
        });
    }

    /**
     * Landscape fits the video inside a ScreenHeight by ScreenWidth box. With 1080 by 1920 and
     * ratio 2.0, 1080 × 2 = 2160 > 1920, so the size is 1920 by 960. With ratio 1.5, 1620 ≤ 1920,
     * so the size is 1620 by 1080. Portrait always uses the full width and a height of width /
     * ratio.
     */
    private int[] getVideoSize(double videoAr, boolean isLandscape) {
        int[] videoSize = new int[2];
        if (isLandscape) {
            if (ScreenWidth * videoAr > ScreenHeight) {
                videoSize[0] = ScreenHeight;
                videoSize[1] = (int) (ScreenHeight / videoAr);
            } else {
                videoSize[0] = (int) (ScreenWidth * videoAr);
                videoSize[1] = ScreenWidth;
            }
        } else {
            videoSize[0] = ScreenWidth;
            videoSize[1] = (int) (ScreenWidth / videoAr);
        }
        return videoSize;
    }

    /**
     * Undoes onResume: releases the wake lock, stops playback and pauses a prepared barrage view.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (newWakeLock != null) {
            newWakeLock.release();
        }
        mediaPause();
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }

    }

    /**
     * Only changes whether the existing player plays; it is not rebuilt, so position and buffer
     * are kept.
     */
    private void mediaPlay() {
        if (mediaPlayer != null) {
            mediaPlayer.setPlayWhenReady(true);
        }
    }

    private void mediaPause() {
        if (mediaPlayer != null) {
            mediaPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * When a player exists, stops the adapter's barrage and player tasks, marks the adapter
     * complete, and releases the shared PlayerManager player along with its saved resume position,
     * so the next screen does not continue from here.
     */
    @Override
    public void finish() {

        if (mediaPlayer != null) {
            kidContentAdapter.cancleDanmuTask();
            kidContentAdapter.setIsComplete(true);
            kidContentAdapter.canclePlayerTask();
            PlayerManager.getInstance().releasePlayer();
            PlayerManager.getInstance().clearResumePosition();
        }
        // Removed before leaving so onGlobalLayout stops being called for this list.
        rvContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        super.finish();

    }

    @Override
    protected void onDestroy() {
        // Unregistering first keeps progress events from reaching views that are released below.
        EventBus.getDefault().unregister(this);
        Log.i(TAG, "----------onDestroy");
        // Ends the timers also when the screen goes without finish(), as when it is recreated.
        stopDanmaku();
        kidContentAdapter.canclePlayerTask();

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            Log.i(TAG, "----------mediaPlayer = null");
        }
        etComment.removeTextChangedListener(this);
        super.onDestroy();
        // Released after super.onDestroy; the field is cleared so later checks see no view.
        if (mDanmakuView != null) {
            // dont forget release!
            mDanmakuView.release();
            mDanmakuView = null;
        }
    }


    /**
     * The parameters have the same names as the fields. The parser reads the bundled
     * R.raw.comments resource. The style is a 1dp stroke, no merging of duplicates, at most 30 on
     * screen, double scroll speed, text scaled by 1.1, at most 10 scrolling lines, and no overlap
     * for scrolling and top-fixed barrages.
     */
    private void initDanmakuView(DanmakuView mDanmakuView, DanmakuContext mDanContext) {
        // 设置最大显示行数
        mParser = createParser(this.getResources().openRawResource(R.raw.comments));
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 10); // 滚动弹幕最大显示

        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overLappingEnablePair = new HashMap<>();
        overLappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overLappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
        mDanContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, ScreenUtils.dp2px(1))
                .setDuplicateMergingEnabled(false)
                .setMaximumVisibleSizeInScreen(30)
                .setScrollSpeedFactor(2.0f)
                .setScaleTextSize(1.1f)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overLappingEnablePair);

        if (mDanmakuView != null) {
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void drawingFinished() {
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                // Preparation finishes asynchronously, so drawing starts here rather than right
                // after prepare().
                @Override
                public void prepared() {
                    mDanmakuView.start();

                }
            });
            mDanmakuView.prepare(mParser, mDanContext);
            mDanmakuView.showFPS(false);
            mDanmakuView.enableDanmakuDrawingCache(true);
        }

    }


    /**
     * A null stream gives a parser with no barrages. Otherwise the TAG_BILI loader reads the
     * stream; a parse error is only printed, and the parser gets whatever data source the loader
     * holds.
     */
    private BaseDanmakuParser createParser(InputStream stream) {

        if (stream == null) {
            return new BaseDanmakuParser() {

                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }

        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);

        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new BiliDanmukuParser();
        IDataSource<?> dataSource = loader.getDataSource();
        parser.load(dataSource);
        return parser;

    }

    /**
     * Short videos only; this runs on the replay task's Timer thread. currentThreadTimeMillis() %
     * 3 picks lane 0, 1 or 2, giving padding of 5, 45 or 85dp. % 2 + 1 gives 1 or 2, so the
     * barrage is timed 600 or 1200 ms after the view's current time.
     */
    private void addDanmak(String text) {
        if (videoType == STATE_VIDEO_SHORT) {
            BaseDanmaku danmaku = mDanContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
            if (danmaku == null || mDanmakuView == null) {
                return;
            }
            if (TextUtils.isEmpty(text)) {
                return;
            }
            danmaku.text = text;
            int lane = (int) (SystemClock.currentThreadTimeMillis() % 3);

            danmaku.padding = ScreenUtils.dp2px(lane * 40 + 5);
            danmaku.priority = 0;
            danmaku.isLive = true;
            int timeOffset = (int) (SystemClock.currentThreadTimeMillis() % 2 + 1);
            danmaku.setTime(mDanmakuView.getCurrentTime() + timeOffset * 600);
            danmaku.textSize = ScreenUtils.dp2px(14);
            danmaku.textColor = Color.WHITE;

            danmaku.textShadowColor = Color.parseColor("#66000000");
            mDanmakuView.addDanmaku(danmaku);
        }

    }

    /**
     * Same style as addDanmak, but with no video-type check and a fixed 20 ms lead, so
     * progress-driven barrages appear almost at once.
     */
    private void addCurrentDanmak(String text) {
        BaseDanmaku danmaku = mDanContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || mDanmakuView == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        danmaku.text = text;
        int lane = (int) (SystemClock.currentThreadTimeMillis() % 3);

        danmaku.padding = ScreenUtils.dp2px(lane * 40 + 5);
        danmaku.priority = 0;
        danmaku.isLive = true;
        danmaku.setTime(mDanmakuView.getCurrentTime() + 20);
        danmaku.textSize = ScreenUtils.dp2px(14);
        danmaku.textColor = Color.WHITE;

        danmaku.textShadowColor = Color.parseColor("#66000000");
        mDanmakuView.addDanmaku(danmaku);

    }


    /**
     * Runs once, one second after scheduling. It adds each comment 600 ms apart and waits 3000 ms
     * between passes, over loopNum passes. For example, 4 comments and loopNum 2 give 8 barrages
     * over about 10.8 s, and loopNum 0 adds none.
     */
    public class Task extends TimerTask {

        private boolean isStop;
        private int loopNum;
        private Timer timer;

        public Task(Timer timer, int loopNum) {
            this.timer = timer;
            this.loopNum = loopNum;
        }

        /**
         * Called from the main thread. The task reads the flag only after each 600 ms sleep and
         * after each pass, so a stop lands after at most one more barrage.
         */
        public void setStop(boolean stop) {
            isStop = stop;
        }

        @Override
        public void run() {
            if (contentList != null && contentList.size() > 0) {
                for (int i = 0; i < loopNum; i++) {
                    for (KidContentBean.CommentsBean.ListAllBean itemBean : contentList) {

                        addDanmak(itemBean.getContent());
                        SystemClock.sleep(600);
                        if (isStop) {
                            // Cancelling the timer and leaving the inner loop lets the check below
                            // end the outer loop too.
                            timer.cancel();
                            break;
                        }
                    }
                    if (isStop) {
                        break;
                    }
                    SystemClock.sleep(3000);
                }

            }
            // Ends the timer's thread once the task is over, stopped or not.
            timer.cancel();
        }

    }

    /**
     * Any earlier task is stopped first so only one replay runs. A fresh Timer is made each time
     * because a cancelled Timer, or a task already scheduled, cannot be scheduled again.
     */
    private void startDamaKu() {
        if (videoType == STATE_VIDEO_SHORT) {
            if (mTimer != null) {
                stopDanmaku();
            }

            mTimer = new Timer();
            mTask = new Task(mTimer, loopNum);

            mTimer.schedule(mTask, 1000);
        }
    }

    /**
     * Raises the stop flag and drops both references; the task cancels its own timer when it sees
     * the flag.
     */
    private void stopDanmaku() {
        if (videoType == STATE_VIDEO_SHORT && mTask != null) {
            mTask.setStop(true);
            mTimer = null;
            mTask = null;
        }
    }


    /**
     * Each confirming action closes the settings dialog, then asks for confirmation, and only the
     * positive button calls the presenter. Results arrive in onComplainSuc, onDefriendSuc,
     * onReduceSuc or onDeleteSuc.
     */
    private DialogSettingFragment.OnDialogClickedListener onDialogSettingListener = new DialogSettingFragment.OnDialogClickedListener() {
        @Override
        public void onClickComplain() {
            DialogSettingFragment.dismissDialog();
            AlertDialog alertDialog = new AlertDialog.Builder(KidContentActivity.this).setMessage("是否确定举报?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Type "1" targets the feed itself with no comment id; comment actions
                    // elsewhere pass "2" with a comment id.
                    presenter.complain("1", feedId, null);
                }
            }).create();
            alertDialog.show();

        }

        @Override
        public void onClickDefriend() {
            DialogSettingFragment.dismissDialog();
            AlertDialog alertDialog = new AlertDialog.Builder(KidContentActivity.this).setMessage("是否确定拉黑?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Reads the publisher from contentBean; the settings dialog opens only once
                    // contentBean is loaded.
                    presenter.defriend(contentBean.getPublisher().getUserId());
                }
            }).create();
            alertDialog.show();
        }

        @Override
        public void onClickReduce() {
            DialogSettingFragment.dismissDialog();
            AlertDialog alertDialog = new AlertDialog.Builder(KidContentActivity.this).setMessage("是否确定减少?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    presenter.reduce(feedId);
                }
            }).create();
            alertDialog.show();
        }

        @Override
        public void onClickDelete() {
            DialogSettingFragment.dismissDialog();
            AlertDialog alertDialog = new AlertDialog.Builder(KidContentActivity.this).setMessage("是否确定删除?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    presenter.delete("1", feedId, null);
                }
            }).create();
            alertDialog.show();
        }

        @Override
        public void onClickEdit() {
            DialogSettingFragment.dismissDialog();
        }

        @Override
        public void onClickVisibility(String value) {
            // Applied without confirmation; onSetVisibleSuc then marks the chosen option as
            // default.
            presenter.setVisibility(feedId,value);
        }
    };

    private DialogReplyFragment.OnDialogClickedListener onDialogReplyListener = new DialogReplyFragment.OnDialogClickedListener() {
        @Override
        public void onClickReply(String commentId, String content) {
            // The result arrives in onReplySuc, which reloads the item.
            presenter.reply(feedId, commentId, content);
        }
    };

    private boolean firstScroll = true;
    /**
     * Click callbacks from the adapter's rows.
     */
    private KidContentAdapter.OnChildClickedListener onChildClickedListener = new KidContentAdapter.OnChildClickedListener() {
        @Override
        public void onFullScreen() {
            // Tells the adapter the target orientation, the opposite of the current one, then
            // flips the requested orientation. onConfigurationChanged does the resizing.
            if (com.jalrodex.xiaopa.util.commonutils.ScreenUtils.isLandScapeScr(KidContentActivity.this)) {
                kidContentAdapter.setScreenOriention(false);
            } else {
                kidContentAdapter.setScreenOriention(true);
            }
            setScreenOriention();
        }

        @Override
        public void onPlayState(boolean isPlay) {
            // Keeps the barrage view in step with the player's play and pause.
            if (isPlay) {
                mDanmakuView.resume();
            } else {
                mDanmakuView.pause();
            }
        }

        @Override
        public void onSendDanmu(String content, long curPos) {
            if (TextUtils.isEmpty(content)) {
                XMToast.makeText("弹幕内容不能为空", Toast.LENGTH_SHORT).show();

            } else {

                // Converts the position to whole seconds, the unit resolveDanmu compares: 45300 ms
                // is sent as "45".
                long newCurPos = curPos / 1000L;
                presenter.requestSendDanmu(feedId, content, newCurPos + "");
            }


        }

        @Override
        public void onScreenChange(LinearLayout llVideoItem, TextureView texTure, ImageView ivCover, ImageView ivDanmuSwitch) {
            // Stores the video row's views for setItemViewSize, and wires the overlay icon to the
            // same toggle as the top icon.
            llVideoView = llVideoItem;
            mTexTureView = texTure;
            mIvCover = ivCover;
            mIvDanmuSwitch = ivDanmuSwitch;
            mIvDanmuSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goIVDanmaBarrage();
                }
            });
        }

        @Override
        public void onClickFollow(boolean isFollowed) {
            // The result arrives in onFollowSuc, which updates the follow status.
            presenter.setFollow(contentBean.getPublisher().getUserId(), isFollowed);
        }

        @Override
        public void onComplainComment(String commentId) {

            AlertDialog alertDialog = new AlertDialog.Builder(KidContentActivity.this).setMessage("是否确定投诉?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Type "2" with a comment id targets that comment.
                    presenter.complain("2", feedId, commentId);
                }
            }).create();
            alertDialog.show();
        }

        @Override
        public void onClickComment(String userId, String userName, String commentId, String content, int position) {
            // Status 0 opens the reply, copy and delete menu; 1 only shows a toast; 2 opens the
            // profile, report and copy menu. Any other value, including 3, does nothing.
            if (contentBean.getComments().getCommentStatus() == 0) {
                clickComment(userId, userName, commentId, content, position);
            } else if (contentBean.getComments().getCommentStatus() == 1) {
                XMToast.makeText("仅发布者和其关注的人可以评论", Toast.LENGTH_SHORT).show();

            } else if (contentBean.getComments().getCommentStatus() == 2) {
                clickCommentNot(userId, userName, commentId, content, position);
            }
        }


    };
    /**
     * The adapter supplies the player it creates. Attaching and detaching the video row plays and
     * pauses it.
     */
    private KidContentAdapter.OnMediaPlayerListener onMediaPlayerListener = new KidContentAdapter.OnMediaPlayerListener() {
        @Override
        public void onNewMediaPlayer(ExoPlayer mPlayer) {
            // Cast to SimpleExoPlayer so onDestroy can stop and release it.
            mediaPlayer = (SimpleExoPlayer) mPlayer;
        }

        @Override
        public void onMediaAttached() {
            mediaPlay();
        }

        @Override
        public void onMediaDetached() {
            mediaPause();
        }
    };

    @Override
    public void onLoadSuccess(Object response, boolean isRefresh) {
        rvContent.refreshComplete();
        // The response arrives as a plain Object and is turned into a bean by writing it to JSON
        // and reading it back.
        KidContentBean kidContentBean = new Gson().fromJson(new Gson().toJson(response), KidContentBean.class);
        // The publisher id is refreshed on every load, including load-more; watering requests and
        // routes use it.
        userId = kidContentBean.getPublisher().getUserId();
        if (isRefresh) {
            // Parsed as a second, separate object, so the avatar change below affects only the
            // copy given to the adapter.
            contentBean = new Gson().fromJson(new Gson().toJson(response), KidContentBean.class);
            videoType = Integer.parseInt(contentBean.getFeed().getVideoType());
            // For long videos, a non-empty comments icon replaces the feed avatar shown by the
            // adapter.
            if (videoType == STATE_VIDEO_LONG) {
                String userAvatar = kidContentBean.getComments().getIcon();
                if (!TextUtils.isEmpty(userAvatar)) {
                    kidContentBean.getFeed().setUserAvatar(userAvatar);
                }
            }
            kidContentAdapter.setData(kidContentBean);
            burrages = contentBean.getBarrages();
            videoAr = contentBean.getFeed().getVideoAr();
            loopNum = contentBean.getComments().getLoop();
            contentList = getCommentList(contentBean);
            if (contentList != null && contentList.size() > 0) {
                // Restarts the replay on every refresh that has comments; startDamaKu itself does
                // nothing for long videos.
                startDamaKu();
            }
            // isShowWarn is still false before any like, so this first call shows no toast.
            setLoved();
            if (contentBean.getPubPower() == 1) {
                isCanSetVisibility = true;
            } else {
                isCanSetVisibility = false;
            }

            // Statuses 0 and 3 hide the banner, and 1 and 2 show their message. Any other value
            // leaves the banner as it was.
            if (contentBean.getComments().getCommentStatus() == 0 || contentBean.getComments().getCommentStatus() == 3) {
                llCommentDenied.setVisibility(View.GONE);
            } else if (contentBean.getComments().getCommentStatus() == 1) {
                llCommentDenied.setVisibility(View.VISIBLE);
                tvCommentDenied.setText("仅发布者和其关注的人可以评论");
            } else if (contentBean.getComments().getCommentStatus() == 2) {
                llCommentDenied.setVisibility(View.VISIBLE);
                tvCommentDenied.setText("仅发布者和其同校可以评论");
            }
        }
    }

    /**
     * Returns null for a missing bean, comments block or list, or an empty list, so callers test a
     * single value.
     */
    private List<KidContentBean.CommentsBean.ListAllBean> getCommentList(KidContentBean bean) {
        return bean != null && bean.getComments() != null && bean.getComments().getListAll() != null && bean.getComments().getListAll().size() > 0
                ? bean.getComments().getListAll() : null;
    }

    @Override
    public void onError(int code, String message) {
        rvContent.refreshComplete();
    }

    /**
     * Dispatches by view id; both watering entries lead to goWatering.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send:
                sendComment();
                break;
            case R.id.iv_barrage_switch:
                goIVDanmaBarrage();
                break;
            case R.id.ll_barrage_switch:
                goSwitchBarrage();
                break;
            case R.id.iv_like:
                // Like, setting and share all read contentBean, which is null until the first load
                // succeeds: until then they do nothing.
                if (contentBean == null) {
                    break;
                }
                if (!contentBean.isIsLiked()) {
                    presenter.setLove(feedId);
                } else {
                    presenter.setUnLove(feedId);
                }
                break;
            case R.id.iv_setting:
                if (contentBean == null) {
                    break;
                }
                DialogSettingFragment.show(getSupportFragmentManager(), isCanSetVisibility, contentBean.getVisibility(), onDialogSettingListener);
                break;
            case R.id.iv_right:
                if (contentBean == null) {
                    break;
                }
                DialogShareFragment.show(getSupportFragmentManager(), contentBean.getShare().getShareTitle(), contentBean.getShare().getShareDesc(), contentBean.getShare().getShareUrl(), contentBean.getShare().getShareImg(), contentBean.getShare().getSinaDesc());
                break;
            case R.id.ll_watering:
                goWatering();
                break;
            case R.id.ll_watering1:
                goWatering();
                break;
            default:
                break;
        }
    }


    /**
     * Flips isDanmuOpen, sets the top icon and the video's overlay icon to match, then shows or
     * hides the barrages.
     */
    private void goIVDanmaBarrage() {
        isDanmuOpen = !isDanmuOpen;
        ivDanmuSwitch.setImageResource(isDanmuOpen ? R.drawable.ic_danma_open : R.drawable.ic_danmu_close);
        mIvDanmuSwitch.setImageResource(isDanmuOpen ? R.drawable.ic_large_danmu_start : R.drawable.ic_large_danmu_top);
        if (isDanmuOpen) {
            goOpen();
        } else {
            goClose();
        }

    }

    /**
     * Uses the label's enabled state as the on/off flag. The label is chosen from the state before
     * the flip, then the flipped state decides between show and hide.
     */
    private void goSwitchBarrage() {
        tvBarrageSwitch.setText(tvBarrageSwitch.isEnabled() ? "关" : "开");
        tvBarrageSwitch.setEnabled(!tvBarrageSwitch.isEnabled());
        if (tvBarrageSwitch.isEnabled()) {
            goOpen();
        } else {
            goClose();
        }
    }

    /**
     * Shows the barrage view; for short videos it also restarts the replay from the first pass.
     */
    private void goOpen() {
        mDanmakuView.show();
        if (videoType == STATE_VIDEO_SHORT) {
            startDamaKu();
        }
    }

    /**
     * Hides the barrage view; for short videos it also stops the replay task.
     */
    private void goClose() {
        mDanmakuView.hide();
        if (videoType == STATE_VIDEO_SHORT) {
            stopDanmaku();
        }
    }

    /**
     * Asks for the balance first; the dialog opens only when onWateringBalance arrives.
     */
    private void goWatering() {
        presenter.requestWateringBalance();
    }

    @Override
    public void onWateringBalance(WaterBalanceBean bean) {
        waterBalanceBean = bean;
        goShowWatering(waterBalanceBean);
    }

    private String shortCount;

    /**
     * The dialog reports the chosen preset and its input field through onWaterSec, and
     * confirmation through onSure.
     */
    private void goShowWatering(WaterBalanceBean waterBalanceBean) {
        DialogWateringFragment.show(this.getSupportFragmentManager(), waterBalanceBean);
        DialogWateringFragment.getInstance().setOnChooseListener(new DialogWateringFragment.OnChooseListener() {
            @Override
            public void onWaterSec(String count, EditText etWaterCount) {
                etOtherWater = etWaterCount;
                waterCount = count;
            }

            @Override
            public void onSure() {
                goBuyWater();
            }
        });
    }

    /**
     * A non-zero preset wins. Otherwise the typed amount is used if it is at least 1, and
     * otherwise a toast asks for a choice. For example, preset "0" and typed "5" send "5".
     */
    private void goBuyWater() {
        if (!TextUtils.isEmpty(waterCount) && Integer.parseInt(waterCount) != 0) {
            presenter.requestBuyWater(userId, waterCount, feedId);
        } else {
            waterCount = etOtherWater.getText().toString().trim();
            if (!TextUtils.isEmpty(waterCount) && Integer.parseInt(waterCount) >= 1) {
                presenter.requestBuyWater(userId, waterCount, feedId);
            } else {
                XMToast.makeText("请选择要赠送的水果", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * An empty isFirst means the balance was short: the remaining amount is kept for the recharge
     * route. "1" shows the first-watering dialog, and any other value shows the success dialog.
     * The item is reloaded in every case.
     */
    @Override
    public void onBuyWaterSuc(BuyWaterInfoBean bean) {
        DialogWateringFragment.getInstance().dismiss();
        if (TextUtils.isEmpty(bean.getIsFirst())) {
            shortCount = bean.getRest() + "";
            showBalanceShortWarn();
        } else {
            String strFirst = bean.getIsFirst();
            if (Integer.parseInt(strFirst) == 1) {
                showWateringFirstDialog();

            } else {
                showBuyWaterSuc(bean);
            }
        }
        presenter.loadData(feedId);
    }

    @Override
    public void onSendDanmuSuc() {
        XMToast.makeText("弹幕发送成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shown first, then made cancellable by the back key but not by an outside touch, with the
     * background dimmed by half. Its button routes to the watering list for the publisher's
     * userId.
     */
    private void showBuyWaterSuc(BuyWaterInfoBean bean) {
        final Dialog wateringFirstDialog = new Dialog(this, R.style.WateringListDialog);
        wateringFirstDialog.getWindow().setGravity(Gravity.CENTER);
        View firstView = LayoutInflater.from(this).inflate(R.layout.dialog_wateringsuc, null, false);
        TextView tvNumSuc = firstView.findViewById(R.id.tv_num_suc);
        tvNumSuc.setText("成功赠送价值" + bean.getAmount() + "滴水的水果");
        TextView tvKnown = firstView.findViewById(R.id.tv_known);
        tvKnown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UriDispatcher.getInstance().dispatch(KidContentActivity.this, "jalrodex://wateringList?userId=" + userId);
                wateringFirstDialog.dismiss();
            }
        });
        wateringFirstDialog.setContentView(firstView);
        wateringFirstDialog.show();
        wateringFirstDialog.setCanceledOnTouchOutside(false);
        wateringFirstDialog.setCancelable(true);
        WindowManager.LayoutParams lp = wateringFirstDialog.getWindow().getAttributes();
        wateringFirstDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0.5f;
        wateringFirstDialog.getWindow().setAttributes(lp);
    }

    /**
     * Same window setup as showBuyWaterSuc, but with the first-watering layout and no amount.
     */
    private void showWateringFirstDialog() {
        final Dialog wateringFirstDialog = new Dialog(this, R.style.WateringListDialog);
        wateringFirstDialog.getWindow().setGravity(Gravity.CENTER);
        View firstView = LayoutInflater.from(this).inflate(R.layout.dialog_watering_first, null, false);

        TextView tvKnown = firstView.findViewById(R.id.tv_known);
        tvKnown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UriDispatcher.getInstance().dispatch(KidContentActivity.this, "jalrodex://wateringList?userId=" + userId);
                wateringFirstDialog.dismiss();
            }
        });
        wateringFirstDialog.setContentView(firstView);
        wateringFirstDialog.show();
        wateringFirstDialog.setCanceledOnTouchOutside(false);
        wateringFirstDialog.setCancelable(true);
        WindowManager.LayoutParams lp = wateringFirstDialog.getWindow().getAttributes();
        wateringFirstDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0.5f;
        wateringFirstDialog.getWindow().setAttributes(lp);
    }

    /**
     * Recharge closes the dialog and routes to the purchase screen with shortCount; cancel only
     * closes it.
     */
    private void showBalanceShortWarn() {
        final Dialog balanceShortDialog = new Dialog(this, R.style.WateringListDialog);
        View balanceShortView = LayoutInflater.from(this).inflate(R.layout.dialog_balance_short, null, false);
        TextView tvCancel = balanceShortView.findViewById(R.id.tv_cancel);
        TextView tvRecharge = balanceShortView.findViewById(R.id.tv_recharge);
        tvRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                balanceShortDialog.dismiss();
                UriDispatcher.getInstance().dispatch(KidContentActivity.this, "jalrodex://buyWater?shortCount=" + shortCount);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                balanceShortDialog.dismiss();
            }
        });
        balanceShortDialog.setContentView(balanceShortView);
        balanceShortDialog.show();
        balanceShortDialog.setCanceledOnTouchOutside(false);
        balanceShortDialog.setCancelable(true);
        balanceShortDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = balanceShortDialog.getWindow().getAttributes();
        balanceShortDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0.5f;
        balanceShortDialog.getWindow().setAttributes(lp);
    }

    /**
     * Follow status 2 means followed and 1 means not followed; the adapter then redraws its header
     * from contentBean.
     */
    @Override
    public void onFollowSuc(boolean isFav) {
        if (isFav) {
            contentBean.setFollowStatus(2);
            toast("已关注");
        } else {
            contentBean.setFollowStatus(1);
            toast("已取消关注");
        }

        kidContentAdapter.updateTop(contentBean);
    }

    /**
     * Takes the like count from the server response. The first success sets isShowWarn, so this
     * and every later setLoved shows a toast.
     */
    @Override
    public void onLoveSuc(LikeCountBean response) {
        contentBean.setIsLiked(true);
        contentBean.setLikeCount(Integer.parseInt(response.getLikeCount()));
        isShowWarn = true;
        setLoved();
        kidContentAdapter.updateDesc(contentBean);
    }

    @Override
    public void onUnLoveSuc(LikeCountBean response) {
        contentBean.setIsLiked(false);
        contentBean.setLikeCount(Integer.parseInt(response.getLikeCount()));
        setLoved();
        kidContentAdapter.updateDesc(contentBean);
    }

    /**
     * Posts the removed feed id so other screens can drop it, then closes this one.
     */
    @Override
    public void onDeleteSuc() {
        toast("已删除");
        EventBus.getDefault().post(new KidContentRemoveEvent(feedId));
        finish();
    }

    @Override
    public void onComplainSuc() {
        toast("已举报");
    }

    @Override
    public void onReduceSuc() {
        toast("已要求减少");
    }

    @Override
    public void onDefriendSuc() {
        toast("已拉黑");
    }

    /**
     * Reloads the whole item to show the new comment, then clears the input.
     */
    @Override
    public void onCommentSuc(KidContentBean.CommentsBean.ListBean response) {
        presenter.loadData(feedId);
        etComment.setText("");
    }

    @Override
    public void onReplySuc(KidContentBean.CommentsBean.ListBean response) {
        presenter.loadData(feedId);
    }

    /**
     * Compares values as strings and marks only the matching option as default. It then reloads
     * and posts the change with the feed id.
     */
    @Override
    public void onSetVisibleSuc(String value) {
        for (KidContentBean.VisibilityBean visibilityBean : contentBean.getVisibility()) {
            if (TextUtils.equals(value, String.valueOf(visibilityBean.getValue()))) {
                visibilityBean.setIsDefault(true);
            } else {
                visibilityBean.setIsDefault(false);
            }
        }

        presenter.loadData(feedId);
        EventBus.getDefault().post(new KidContentVisibleEvent(value, feedId));

    }

    /**
     * Removes the row at the position saved when delete was tapped. Resetting the position to -1
     * makes a repeated callback do nothing.
     */
    @Override
    public void onDeleteCommentSuc(String commentId) {

        if (deleteCommentPosition > -1) {
            kidContentAdapter.remove(deleteCommentPosition);
            kidContentAdapter.notifyItemRemoved(deleteCommentPosition);
            deleteCommentPosition = -1;

        }


    }

    /**
     * Appends the next page of comments after ending the pull-up indicator.
     */
    @Override
    public void onLoadMoreComment(KidContentBean.CommentsBean response) {
        rvContent.refreshComplete();
        kidContentAdapter.addData(response);

    }

    private void toast(String content) {
        Toast mToast = XMToast.makeText(content, Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }


    /**
     * The icon follows isIsLiked; a toast is shown only once isShowWarn is set.
     */
    private void setLoved() {
        if (contentBean.isIsLiked()) {
            ivLike.setImageResource(R.drawable.ic_love_pressed);
            if (isShowWarn) {
                toast("已赞");
            }

        } else {
            ivLike.setImageResource(R.drawable.ic_love_normal);
            if (isShowWarn) {
                toast("已取消赞");
            }

        }

    }

    @Override
    public void onPullDown() {
        presenter.loadData(feedId);
    }

    /**
     * Stops asking for more once the presenter reports the end.
     */
    @Override
    public void onPullUp() {
        if (!presenter.isEnd()) {
            presenter.loadDataMore(feedId);
        }
    }


    /**
     * 评论操作弹窗（查看用户、举报、复制）
     *
     * @param userId
     * @param commentId
     * @param content
     */
    private void clickCommentNot(final String userId, String userName, final String commentId, final String content, final int position) {
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);

        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        final Animation animationShow = AnimationUtils.loadAnimation(this, R.anim.in_from_bottom);
        final Animation animationHide = AnimationUtils.loadAnimation(this, R.anim.out_to_bottom);
        animationHide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dialog.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_kid_cotent_conment, null);
        dialog.setContentView(view);
        view.findViewById(R.id.tv_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(KidContentActivity.this, "jalrodex://userInfo?userId=" + userId);
            }
        });
        view.findViewById(R.id.tv_jubao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reporting a comment goes through its own confirmation and sends type "2" with
                // the comment id.
                DialogSettingFragment.dismissDialog();
                AlertDialog alertDialog = new AlertDialog.Builder(KidContentActivity.this).setMessage("是否确定举报?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        presenter.complain("2", feedId, commentId);
                    }
                }).create();
                alertDialog.show();
            }
        });
        ((TextView) view.findViewById(R.id.tv_copy)).setText("复制");
        view.findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies through the older setText clipboard call and confirms with a toast.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(content);
                toast("复制成功");
            }
        });
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 评论操作弹窗（回复、复制、删除）
     *
     * @param userId
     * @param commentId
     * @param content
     */
    private void clickComment(final String userId, String userName, final String commentId, final String content, final int position) {
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        final Animation animationShow = AnimationUtils.loadAnimation(this, R.anim.in_from_bottom);
        final Animation animationHide = AnimationUtils.loadAnimation(this, R.anim.out_to_bottom);
        animationHide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dialog.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_kid_content_comment, null);
        dialog.setContentView(view);
        view.startAnimation(animationShow);
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.startAnimation(animationHide);
            }
        });
        view.findViewById(R.id.tv_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DialogReplyFragment.show(KidContentActivity.this.getSupportFragmentManager(), commentId, userName, onDialogReplyListener);
            }
        });
        view.findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clipData = ClipData.newPlainText("commentContent", content);
                clipboardManager.setPrimaryClip(clipData);
                view.startAnimation(animationHide);
            }
        });
        view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is saved before the request so onDeleteCommentSuc knows which row
                // to remove.
                deleteCommentPosition = position;
                view.startAnimation(animationHide);
                presenter.delete("2", feedId, commentId);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.startAnimation(animationHide);
            }
        });
        // The manage row with delete is shown only to the comment's author or the feed's
        // publisher.
        if (TextUtils.equals(userId, UserConfig.getUserId()) || TextUtils.equals(contentBean.getPublisher().getUserId(), UserConfig.getUserId())) {
            view.findViewById(R.id.ll_manage).setVisibility(View.VISIBLE);
            Log.i(TAG, "----------------delete----visible");
        } else {
            view.findViewById(R.id.ll_manage).setVisibility(View.GONE);
            Log.i(TAG, "----------------delete----gone");
        }


    }

    /**
     * The send action hides the keyboard and sends from the comment box; returning true consumes
     * the action.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            if (v.getId() == etComment.getId()) {
                sendComment();
            }

            return true;
        }
        return false;
    }

    /**
     * Sends the trimmed text; blank input only shows a toast. onCommentSuc reloads and clears the
     * box.
     */
    public void sendComment() {
        if (TextUtils.isEmpty(etComment.getText().toString().trim())) {
            toast("请输入评论内容");
            return;
        } else {
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(etComment.getApplicationWindowToken(), 0);
            }
            presenter.comment(feedId, etComment.getText().toString().trim());

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (count > before && count == 1 && TextUtils.equals(s.subSequence(start, start + 1).toString(), "@")) {
            Intent intent = new Intent(this, ChooseFriendsActivity.class);
            startActivityForResult(intent, REQUEST_CODE_AT_FRIENDS);
        }
    }

    /**
     * Enables send for any non-empty text, spaces included; sendComment still rejects blank text.
     */
    @Override
    public void afterTextChanged(Editable s) {

        if (!TextUtils.isEmpty(s.toString())) {
            tvSend.setEnabled(true);
            tvSend.setBackgroundResource(R.color.color_theme);
            tvSend.setTextColor(getResources().getColor(R.color.color_common_text));
        } else {
            tvSend.setEnabled(false);
            tvSend.setBackgroundResource(R.color.color_line);
            tvSend.setTextColor(Color.WHITE);
        }
    }

    /**
     * Animates the bar's top padding over 500 ms. Each frame sets the list's bottom padding to
     * bottomHeight minus that value, so the two always add up to bottomHeight. It cancels itself
     * if flBottom is null.
     */
    private void animatorForChangePosition(int from, int to) {
        animatorWhenCannotScroll = ValueAnimator.ofInt(from, to);
        animatorWhenCannotScroll.setDuration(500);
        animatorWhenCannotScroll.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (flBottom != null) {
                    int paddingTop = (int) animation.getAnimatedValue();
                    flBottom.setPadding(0, paddingTop, 0, 0);
                    rvContent.getRefreshContentView().setPadding(0, 0, 0, bottomHeight - paddingTop);
                } else {
                    animation.cancel();
                }
            }
        });
        animatorWhenCannotScroll.start();
    }

    /**
     * If the list is shorter than its first height, for example when the keyboard is open, the bar
     * is pinned fully up. If the content fits with no scrolling, the bar slides fully up.
     * Otherwise the bar follows the bottom of the description row at adapter position 2.
     */
    private void changeBottomPosition() {
        int rvHeight = rvContent.getRefreshContentView().getHeight();
        // True when the first child's top is at or below the list's top and the list cannot scroll
        // further down.
        boolean canntScrollBoth = rvContent.getRefreshContentView().getChildCount() > 0 && rvContent.getRefreshContentView().getChildAt(0).getTop() >= 0 && !rvContent.getRefreshContentView().canScrollVertically(1);
        if (rvHeight < rvContentInitHeight) {
            flBottom.setPadding(0, 0, 0, 0);
            rvContent.getRefreshContentView().setPadding(0, 0, 0, bottomHeight);
        } else if (canntScrollBoth) {
            if (animatorWhenCannotScroll != null) {
                animatorWhenCannotScroll.cancel();
            }
            if (flBottom.getPaddingTop() != 0) {
                animatorForChangePosition(bottomHeight, 0);
            }

        } else {
            // With bottomHeight 165, rvHeight 1800 and a row bottom of 1700: delta is 100, the bar
            // padding is 65 and the list padding is 100. A row bottom of 1900 clamps to 165 (bar
            // hidden), and 1500 clamps to 0 (bar fully shown).
            RecyclerView.ViewHolder viewHolder = rvContent.getRefreshContentView().findViewHolderForAdapterPosition(2);
            if (viewHolder != null && viewHolder instanceof KidContentAdapter.DescHolder) {
                KidContentAdapter.DescHolder descHolder = (KidContentAdapter.DescHolder) viewHolder;
                int bottom = descHolder.itemView.getBottom();
                int delta = rvHeight - bottom;
                int paddingTop = bottomHeight - delta;
                paddingTop = Math.max(paddingTop, 0);
                paddingTop = Math.min(paddingTop, bottomHeight);
                int rvPaddingBottom = bottomHeight - paddingTop;
                rvPaddingBottom = Math.max(rvPaddingBottom, 0);
                rvPaddingBottom = Math.min(rvPaddingBottom, bottomHeight);
                // Only the first call after launch animates; later scrolls set the paddings
                // directly.
                if (firstScroll) {
                    animatorForChangePosition(flBottom.getPaddingTop(), paddingTop);
                } else {
                    flBottom.setPadding(0, paddingTop, 0, 0);
                    rvContent.getRefreshContentView().setPadding(0, 0, 0, rvPaddingBottom);
                }
            }
        }


        // Cleared on every path, so later calls set the paddings directly.
        firstScroll = false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_AT_FRIENDS:
                    ArrayList<String> friendList = data.getStringArrayListExtra("requestatfriends");
                    String friends = null;
                    int i = 0;
                    for (String friend : friendList) {
                        if (i == 0) {
                            friends = friend + " ";
                        } else {
                            friends = friends + "@" + friend + " ";
                        }
                        i++;
                    }
                    etComment.setText(etComment.getText().toString() + friends);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * First non-zero height of the list; changeBottomPosition uses it to detect a list shrunk by
     * the keyboard.
     */
    int rvContentInitHeight = 0;

    /**
     * Keeps trying on each layout until a non-zero height is recorded, then keeps it.
     */
    @Override
    public void onGlobalLayout() {

        if (rvContentInitHeight == 0) {
            rvContentInitHeight = rvContent.getRefreshContentView().getHeight();
        }
    }

    /**
     * Portrait switches to landscape; any other requested orientation, unspecified included,
     * switches to portrait.
     */
    private void setScreenOriention() {

        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Sets or clears the window's fullscreen flag, which hides or shows the status bar.
     */
    private void setFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * In landscape, back returns the adapter and video row to portrait instead of leaving the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (com.jalrodex.xiaopa.util.commonutils.ScreenUtils.isLandScapeScr(this)) {
            kidContentAdapter.setScreenOriention(false);
            kidContentAdapter.getVideoHolder().initPortraitScr();
            setScreenOriention();
        } else {
            super.onBackPressed();
        }

    }

}
