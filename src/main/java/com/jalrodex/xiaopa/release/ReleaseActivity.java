/*
 * Collects a title, description, cover, visibility and one sync target for a recorded video, then
 * stores it as a draft entry and returns to MainActivity. onCreate reads the video and cover
 * paths, picks the default visibility from a cached JSON config, wires the views and registers
 * with EventBus. The cover is uploaded through the presenter, and its onUpLoadImgSuc callback sets
 * coverUrl, which both release and save require. Release and save each append a DraftBean to the
 * list from DraftUtil and bring MainActivity back with clear-top and single-top flags; they differ
 * in showHome, task status and extras. Cover, tag and visibility choices come back as main-thread
 * EventBus events, friends through startActivityForResult, and onReleaseSuc shares to the checked
 * target after downloading a thumbnail.
 */
package com.jalrodex.xiaopa.release;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.AppIdConstant;
import com.jalrodex.common.util.GsonUtils;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.share2.DownLoadImageTask;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.main.MainActivity;
import com.jalrodex.xiaopa.main.home.ReleaseConfigBean;
import com.jalrodex.xiaopa.main.menu.draft.DraftListBean;
import com.jalrodex.xiaopa.main.menu.draft.DraftUtil;
import com.jalrodex.xiaopa.release.auth.AuthEvent;
import com.jalrodex.xiaopa.release.friend.ChooseFriendsActivity;
import com.jalrodex.xiaopa.release.tag.ReleaseTagEvent;
import com.jalrodex.xiaopa.select_cover.SelectCoverConstant;
import com.jalrodex.xiaopa.select_cover.SelectCoverEvent;
import com.jalrodex.xiaopa.util.FastClickUtil;
import com.jalrodex.xiaopa.util.MyLinearLayout;
import com.jalrodex.xiaopa.util.OnTextChangeListener;
import com.jalrodex.xiaopa.util.SinaShareManager;
import com.jalrodex.xiaopa.util.UserConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReleaseActivity extends BaseMvpActivity<IReleaseView, ReleasePresenter> implements IReleaseView, View.OnClickListener {

    private final String TAG = ReleaseActivity.class.getSimpleName();
    private EditText etTitle;
    private TextView tvTitleCount;
    private EditText etDesc;
    private MyLinearLayout llQQ;
    private MyLinearLayout llQQZone;
    private MyLinearLayout llSpace;
    private MyLinearLayout llWechat;
    private MyLinearLayout llSina;
    private ImageView ivBack;
    private ImageView ivRight;
    private TextView tvRelease;
    private TextView tvSave;
    private ImageView ivCover;
    private TextView tvTag;
    private TextView tvFriend;
    private TextView tvAuth;
    /**
     * Sync-target flags. The choose methods keep at most one of them true, and submit and save
     * copy all five into the draft entry.
     */
    private boolean isCheckQQZone;
    private boolean isCheckQQ;
    private boolean isCHeckSpace;
    private boolean isCheckWechat;
    private boolean isCheckSina;
    private ImageButton ivQQZone;
    private ImageButton ivQQ;
    private ImageButton ivSpace;
    private ImageButton ivWechat;
    private ImageButton ivSina;
    /**
     * Created in onCreate with the configured app id; registerApp is only called just before a
     * share in onReleaseSuc.
     */
    private IWXAPI wxapi;
    private SinaShareManager sinaShareManager;
    /**
     * Filled from the share block of the release response in onReleaseSuc and read later by the
     * asynchronous thumbnail download callbacks.
     */
    private String shareImg;
    private String shareTitle;
    private String shareDesc;
    private String shareUrl;
    private String videoUrl;
    private String coverUrl;
    /**
     * Snapshots of the form taken when release or save is clicked; submit and save read these
     * fields, not the views.
     */
    private String visible;
    private String title;
    private String content;
    /**
     * coverFilePath starts as the passed-in cover and is replaced on every successful upload;
     * finish keeps whichever file it names when deleting thumbnails.
     */
    private String videoFilePath;
    private String coverFilePath;
    private FrameLayout flCover;
    /**
     * Request codes checked in onActivityResult; chooseFriends launches with
     * REQUEST_CODE_AT_FRIENDS.
     */
    private final int REQUEST_CODE_TAKE_PICTURE = 0;
    private final int REQUEST_CODE_AT_FRIENDS = 1;
    private LinearLayout llAuth;
    /**
     * This 3 is overwritten in onCreate by visiableValue, so with no cached config or no default
     * entry authId becomes 0.
     */
    private int authId = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release;
    }

    @Override
    protected boolean enableTransAnimation() {
        return false;
    }

    @NonNull
    @Override
    public ReleasePresenter createPresenter() {
        return new ReleasePresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read first because the cover upload at the end of onCreate and both submit and save
        // depend on these paths.
        videoFilePath = getQueryParameter("videoFile");
        coverFilePath = getQueryParameter("coverFile");

        // The first visibility entry flagged as default supplies the label and numeric value. If
        // the cached string is empty, parses to null, or has no default entry, visiableName stays
        // null and visiableValue stays 0.
        String configVis = Preferences.getString("release_config_info");
        if (!TextUtils.isEmpty(configVis)) {
            Gson gson = GsonUtils.getInstance().getGson();
            configBean = gson.fromJson(configVis, ReleaseConfigBean.class);
            if (configBean != null) {
                for (ReleaseConfigBean.ConfigBean.VisibilityBean itemVisiable : configBean.getConfig().getVisibility()) {
                    if (itemVisiable.isIsDefault()) {
                        visiableName = itemVisiable.getName();
                        visiableValue = itemVisiable.getValue();
                        break;
                    }
                }

            }
        }
        authId = visiableValue;

        Log.i(TAG, "videoFilePath=" + videoFilePath + ";cover=" + coverFilePath);
        etTitle = (EditText) findViewById(R.id.et_title);
        // Counts trimmed characters against the 30-character limit used by the release and save
        // checks: "  abc " counts 3, so the label shows 27 remaining; at 31 it shows the
        // over-limit text. tvTitleCount is assigned just below, before any user edit can fire
        // this.
        etTitle.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().trim().length();
                if (length <= 30) {
                    tvTitleCount.setText("还剩下" + (30 - length) + "字");
                } else {
                    tvTitleCount.setText("已超出最大字数");
                }
            }
        });
        tvTitleCount = (TextView) findViewById(R.id.tv_title_count);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivRight.setOnClickListener(this);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setOnClickListener(this);
        tvRelease = (TextView) findViewById(R.id.tv_release);
        tvRelease.setOnClickListener(this);
        ivCover = (ImageView) findViewById(R.id.iv_release_cover);
        flCover = (FrameLayout) findViewById(R.id.fl_release_cover);
        flCover.setOnClickListener(this);
        etDesc = (EditText) findViewById(R.id.et_release_desc);
        // Lets the description box scroll its own text instead of the parent taking the gesture;
        // see onTouchListener.
        etDesc.setOnTouchListener(onTouchListener);
        tvTag = (TextView) findViewById(R.id.tv_release_tag);
        tvTag.setOnClickListener(this);
        tvFriend = (TextView) findViewById(R.id.tv_release_friend);
        tvFriend.setOnClickListener(this);
        tvAuth = (TextView) findViewById(R.id.tv_release_auth);
        // Shows the default visibility name found above; AuthEvent replaces it when the user picks
        // another.
        tvAuth.setText(visiableName);
        llAuth = (LinearLayout) findViewById(R.id.ll_release_authority);
        llAuth.setOnClickListener(this);
        llQQ = (MyLinearLayout) findViewById(R.id.ll_release_qq);
        // Each sync row forwards to its choose method, which updates both the flag and the icon of
        // all five targets.
        llQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseQQ();
            }
        });
        ivQQ = (ImageButton) findViewById(R.id.iv_release_qq);
        llQQZone = (MyLinearLayout) findViewById(R.id.ll_release_qq_zone);
        llQQZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseQQZone();
            }
        });
        ivQQZone = (ImageButton) findViewById(R.id.iv_release_qq_zone);
        llSpace = (MyLinearLayout) findViewById(R.id.ll_release_sync_space);
        llSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseSpace();
            }
        });
        ivSpace = (ImageButton) findViewById(R.id.iv_release_sync_space);
        llWechat = (MyLinearLayout) findViewById(R.id.ll_release_sync_wechat);
        llWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseWechat();
            }
        });
        ivWechat = (ImageButton) findViewById(R.id.iv_release_sync_wechat);
        llSina = (MyLinearLayout) findViewById(R.id.ll_release_sync_sina);
        llSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseSina();
            }
        });
        ivSina = (ImageButton) findViewById(R.id.iv_release_sync_sina);

        // Registration with the app id is deferred to regToWx, which runs only when a WeChat share
        // is about to be sent.
        wxapi = WXAPIFactory.createWXAPI(this, AppIdConstant.WX_APP_ID, true);
        initSina();
        // When the passed cover file exists its upload starts at once, so coverUrl can be ready
        // without the user editing the cover; otherwise release and save stay blocked until a
        // cover is chosen and uploaded.
        if (new File(coverFilePath).exists()) {
            presenter.upLoadImg(coverFilePath);
        }


        // Must happen for the three onEvent handlers to receive results; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Slide-in from the bottom, paired with the slide-out applied in finish; swipe-back is
        // disabled for this screen.
        overridePendingTransition(R.anim.in_from_bottom, 0);
        setSwipeBackEnable(false);
    }

    /**
     * Clears the other four targets and greys their icons, then toggles this one, so tapping a
     * checked row unchecks it and at most one target is ever checked.
     */
    private void chooseSpace() {
        Log.e("click---------------", "space");
        isCheckWechat = false;
        ivWechat.setImageResource(R.drawable.ic_wechat_img_gray);
        isCheckSina = false;
        ivSina.setImageResource(R.drawable.ic_sina_img_gray);
        isCheckQQ = false;
        ivQQ.setImageResource(R.drawable.ic_qq_release_gray);
        isCheckQQZone = false;
        ivQQZone.setImageResource(R.drawable.ic_qqzone_release_gray);
        if (isCHeckSpace) {
            isCHeckSpace = false;
            ivSpace.setImageResource(R.drawable.ic_wechat_space_gray);
        } else {
            isCHeckSpace = true;
            ivSpace.setImageResource(R.drawable.ic_wechat_space);
        }
    }

    /**
     * Same exclusive toggle as chooseSpace, for the WeChat friend target.
     */
    private void chooseWechat() {
        Log.e("click---------------", "wechat");
        isCHeckSpace = false;
        ivSpace.setImageResource(R.drawable.ic_wechat_space_gray);
        isCheckSina = false;
        ivSina.setImageResource(R.drawable.ic_sina_img_gray);
        isCheckQQ = false;
        ivQQ.setImageResource(R.drawable.ic_qq_release_gray);
        isCheckQQZone = false;
        ivQQZone.setImageResource(R.drawable.ic_qqzone_release_gray);
        if (isCheckWechat) {
            isCheckWechat = false;
            ivWechat.setImageResource(R.drawable.ic_wechat_img_gray);
        } else {
            isCheckWechat = true;
            ivWechat.setImageResource(R.drawable.ic_wechat_img);
        }
    }

    /**
     * Same exclusive toggle, for the Sina target.
     */
    private void chooseSina() {
        Log.e("click---------------", "sina");
        isCHeckSpace = false;
        ivSpace.setImageResource(R.drawable.ic_wechat_space_gray);
        isCheckWechat = false;
        ivWechat.setImageResource(R.drawable.ic_wechat_img_gray);
        isCheckQQ = false;
        ivQQ.setImageResource(R.drawable.ic_qq_release_gray);
        isCheckQQZone = false;
        ivQQZone.setImageResource(R.drawable.ic_qqzone_release_gray);
        if (isCheckSina) {
            isCheckSina = false;
            ivSina.setImageResource(R.drawable.ic_sina_img_gray);
        } else {
            isCheckSina = true;
            ivSina.setImageResource(R.drawable.ic_sina_img);
        }
    }

    /**
     * Same exclusive toggle, for the QQ target.
     */
    private void chooseQQ() {
        Log.e("click---------------", "qq");
        isCheckSina = false;
        ivSina.setImageResource(R.drawable.ic_sina_img_gray);
        isCHeckSpace = false;
        ivSpace.setImageResource(R.drawable.ic_wechat_space_gray);
        isCheckWechat = false;
        ivWechat.setImageResource(R.drawable.ic_wechat_img_gray);
        isCheckQQZone = false;
        ivQQZone.setImageResource(R.drawable.ic_qqzone_release_gray);
        if (isCheckQQ) {
            isCheckQQ = false;
            ivQQ.setImageResource(R.drawable.ic_qq_release_gray);
        } else {
            isCheckQQ = true;
            ivQQ.setImageResource(R.drawable.ic_qq_release_no_gray);
        }
    }

    /**
     * Parsed release config kept from onCreate; null when nothing was cached.
     */
    private ReleaseConfigBean configBean;

    public void chooseQQZone() {
        Log.e("click---------------", "qqZone");
        isCheckSina = false;
        ivSina.setImageResource(R.drawable.ic_sina_img_gray);
        isCHeckSpace = false;
        ivSpace.setImageResource(R.drawable.ic_wechat_space_gray);
        isCheckWechat = false;
        ivWechat.setImageResource(R.drawable.ic_wechat_img_gray);
        isCheckQQ = false;
        ivQQ.setImageResource(R.drawable.ic_qq_release_gray);
        if (isCheckQQZone) {
            isCheckQQZone = false;
            ivQQZone.setImageResource(R.drawable.ic_qqzone_release_gray);
        } else {
            isCheckQQZone = true;
            ivQQZone.setImageResource(R.drawable.ic_qqzone_release_no_gray);
        }
    }

    /**
     * Default visibility label and value from the config; 0 means no default entry was found.
     */
    private String visiableName;
    private int visiableValue;

    /**
     * The manager is created and registered in onCreate, before shareToSina can use it.
     */
    private void initSina() {
        sinaShareManager = new SinaShareManager(this);
        sinaShareManager.registSina();
    }

    /**
     * Downloads shareImg asynchronously and uses the bitmap as the web page thumbnail. If the
     * download yields null the share is skipped, but hideProgress still runs.
     */
    private void shareToSina() {
        DownLoadImageTask task = new DownLoadImageTask(shareImg,
                new DownLoadImageTask.DownLoadImageListener() {

                    @Override
                    public void loadImage(Bitmap bmp) {
                        if (bmp != null) {
                            SinaShareManager.ShareContentWebpage shareCotent = sinaShareManager.new ShareContentWebpage(shareTitle, shareDesc, shareUrl, bmp);
                            sinaShareManager.shareToSina(shareCotent);
                        }
                        hideProgress();
                    }
                });
        task.execute(shareImg);
    }


    /**
     * Must run before sendReq; onReleaseSuc calls it just before each WeChat share.
     */
    private void regToWx() {
        wxapi.registerApp(AppIdConstant.WX_APP_ID);
    }

    /**
     * Same download-then-share pattern as shareToSina, sending to a WeChat chat through
     * shareFriend.
     */
    private void shareToWXFriend() {
        DownLoadImageTask task = new DownLoadImageTask(shareImg,
                new DownLoadImageTask.DownLoadImageListener() {
                    @Override
                    public void loadImage(Bitmap bmp) {
                        if (bmp != null) {
                            shareFriend(bmp, shareUrl, shareTitle, shareDesc);
                        }
                        hideProgress();
                    }
                });
        task.execute(shareImg);
    }

    /**
     * Same download-then-share pattern, posting to the WeChat timeline through shareWX.
     */
    private void shareToWXSpace() {
        DownLoadImageTask task = new DownLoadImageTask(shareImg,
                new DownLoadImageTask.DownLoadImageListener() {
                    @Override
                    public void loadImage(Bitmap bmp) {
                        if (bmp != null) {
                            shareWX(bmp, shareUrl, shareTitle, shareDesc);
                        }
                        hideProgress();
                    }
                });
        task.execute(shareImg);
    }

    /**
     * Wraps the URL, title and description in a web page message with the bitmap as thumbnail and
     * sends it to the chat scene.
     */
    public void shareFriend(Bitmap bmp, String shareUrl, String shareTitle, String shareDesc) {
        WXWebpageObject textObj = new WXWebpageObject();
        textObj.webpageUrl = shareUrl;

        WXMediaMessage msg = new WXMediaMessage(textObj);
        msg.title = shareTitle;
        msg.description = shareDesc;

        msg.setThumbImage(bmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A unique transaction string per request, built from the current time.
        req.transaction = buildTransaction(null);
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxapi.sendReq(req);
    }

    /**
     * Identical to shareFriend except that the scene is the timeline instead of a chat.
     */
    public void shareWX(Bitmap bmp, String shareUrl, String shareTitle, String shareDesc) {
        WXWebpageObject textObj = new WXWebpageObject();
        textObj.webpageUrl = shareUrl;

        WXMediaMessage msg = new WXMediaMessage(textObj);
        msg.title = shareTitle;
        msg.description = shareDesc;

        msg.setThumbImage(bmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(null);
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        wxapi.sendReq(req);

    }

    /**
     * With null the result is just the current milliseconds as digits; with a type such as "img"
     * it is "img" followed by those digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Runs on every exit path: back, release, save and onReleaseSuc. It deletes each thumbnail
     * listed in MainActivity.thum except the one equal to coverFilePath, so the file stored in a
     * draft's coverPath survives.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.out_to_bottom);

        if (MainActivity.thum != null && MainActivity.thum.length > 0) {
            for (int i = 0; i < MainActivity.thum.length; i++) {
                File thumFile = new File(MainActivity.thum[i]);
                if (thumFile.exists() && !TextUtils.equals(MainActivity.thum[i], coverFilePath)) {
                    thumFile.delete();
                }
            }
            Log.d(TAG, "delete thum file");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onLoadSuccess(Object response, boolean isRefresh) {

    }

    @Override
    public void onError(int code, String msg) {

    }


    /**
     * FastClickUtil drops rapid repeat taps. Release and save check the cover first, then an empty
     * title, then a title over 30 characters, and stop at the first failure with a toast.
     */
    @Override
    public void onClick(View v) {
        if (!FastClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.iv_right:
                // The top-right icon and the release text behave the same way.
                case R.id.tv_release:
                    if (TextUtils.isEmpty(coverUrl)) {
                        XMToast.makeText("请先编辑封面", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    //提交
                    content = etDesc.getText().toString();
                    visible = String.valueOf(authId);
                    title = etTitle.getText().toString().trim();

                    if (TextUtils.isEmpty(title)) {
                        XMToast.makeText("请填写标题", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    // title is already trimmed, so 30 characters pass and 31 are rejected,
                    // matching the counter shown under the title.
                    if (title.trim().length() > 30) {
                        XMToast.makeText("视频标题不能大于30个字", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    submit();
                    break;
                case R.id.tv_save:
                    if (TextUtils.isEmpty(coverUrl)) {
                        XMToast.makeText("请先编辑封面", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    title = etTitle.getText().toString().trim();
                    if (TextUtils.isEmpty(title)) {
                        XMToast.makeText("请填写标题", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    if (title.trim().length() > 30) {
                        XMToast.makeText("视频标题不能大于30个字", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    content = etDesc.getText().toString();
                    visible = String.valueOf(authId);
                    save();
                    break;
                case R.id.fl_release_cover:
                    selectCover();
                    break;
                case R.id.tv_release_tag:
                    // The chosen tag comes back as a ReleaseTagEvent.
                    UriDispatcher.getInstance().dispatch(this, "jalrodex://releaseTag");
                    break;
                case R.id.tv_release_friend:
                    chooseFriends();
                    break;
                case R.id.ll_release_authority:
                    // Passes the current authId so the visibility screen knows the current value;
                    // the choice comes back as an AuthEvent.
                    UriDispatcher.getInstance().dispatch(this, "jalrodex://openAuth?authId=" + authId);
                    break;
            }
        }
    }

    private void chooseFriends() {
        Intent intent = new Intent(this, ChooseFriendsActivity.class);
        startActivityForResult(intent, REQUEST_CODE_AT_FRIENDS);
    }

    /**
     * Hands the thumbnail paths and the video path to the cover screen through static fields set
     * before dispatch; the chosen cover returns as a SelectCoverEvent.
     */
    private void selectCover() {
        SelectCoverConstant.imgPaths = MainActivity.thum;
        SelectCoverConstant.videoPath = MainActivity.videoFile;
        UriDispatcher.getInstance().dispatch(this, "jalrodex://selectCover");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PICTURE:
                    // Only the first returned path is uploaded; an empty or missing list does
                    // nothing.
                    List<String> paths = data.getStringArrayListExtra("extra_result");
                    if (paths != null && !paths.isEmpty()) {
                        String imgPath = paths.get(0);
                        presenter.upLoadImg(imgPath);
                        Log.i(TAG, "imgPath=" + imgPath);
                    }
                    break;
                case REQUEST_CODE_AT_FRIENDS:
                    // Each name becomes "@name " appended to the description: ["a","b"] appends
                    // "@a @b ".
                    ArrayList<String> choicedFriends = data.getStringArrayListExtra("requestatfriends");
                    String friends = "";
                    for (String choicedFriend : choicedFriends) {
                        friends = friends + "@" + choicedFriend + " ";
                    }
                    etDesc.setText(etDesc.getText().toString() + friends);

                    break;
            }
        }
    }

    /**
     * Needs the video file to exist. The new entry has showHome true and task status 1, dropping
     * to 2 when the same user already has a showHome entry at status 1. The full list is written
     * back through DraftUtil before MainActivity is brought forward with the entry.
     */
    private void submit() {
        File file = new File(videoFilePath);
        if (file.exists()) {
            Log.i(TAG, "video_name=" + file.getName());

            List<DraftListBean.DraftBean> list = DraftUtil.readDraft();
            DraftListBean.DraftBean bean = new DraftListBean.DraftBean();
            // Millisecond precision, so entries created in quick succession still get distinct
            // time strings.
            SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS");//设置日期格式
            bean.setTime(df.format(new Date()));
            bean.setCover(coverUrl);
            bean.setCoverPath(coverFilePath);
            bean.setVideo(null);
            bean.setVideoPath(videoFilePath);
            bean.setContent(content);
            bean.setVisible(visible);
            bean.setTitle(title);
            bean.setShowHome(true);
            bean.setShareToSina(isCheckSina);
            bean.setShareToSpace(isCHeckSpace);
            bean.setShareToWechat(isCheckWechat);
            bean.setShareToQQ(isCheckQQ);
            bean.setShareToQQZone(isCheckQQZone);
            bean.setTaskStatus(1);
            bean.setUserId(UserConfig.getUserId());

            // Example: user "u1" already has a showHome entry at status 1, so this new entry is
            // stored with status 2; an entry of another user is ignored.
            for (DraftListBean.DraftBean item : list) {
                if (TextUtils.equals(UserConfig.getUserId(),item.getUserId())) {
                    if (item.isShowHome() && item.getTaskStatus() == 1) {
                        bean.setTaskStatus(2);
                        break;
                    }
                }
            }

            // The new entry goes at the end of the list, and the whole list is saved as one
            // DraftListBean.
            list.add(bean);
            DraftListBean draftListBean = new DraftListBean();
            draftListBean.setDraftBeanList(list);
            DraftUtil.putDraft(draftListBean);
            Log.i(TAG, "点击发布------status=" + bean.getTaskStatus() + "\n" + bean.getTime());
            // The key tells MainActivity this is a release, and the entry travels with it as an
            // extra.
            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.putExtra("new_intent_key", "release_submit");
            mainIntent.putExtra("release_submit_draft", bean);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);//如果Task的Top是你请求的这个Activity，那么这个请求就不会产生新的Activity，而是重新启动已有的Top Activity，即请求的这个Activity，并且会调用该Activity的onNewIntent()回调方法。
            startActivity(mainIntent);
            // Leaving runs the thumbnail cleanup in finish, which keeps the cover file named in
            // the entry.
            finish();
        } else {
            XMToast.makeText("视频不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same entry as submit but with showHome false and status 4, without checking the user's other
     * entries; MainActivity only receives the save key, not the entry.
     */
    private void save() {
        File file = new File(videoFilePath);
        if (file.exists()) {
            Log.i(TAG, "video_name=" + file.getName());

            List<DraftListBean.DraftBean> list = DraftUtil.readDraft();
            DraftListBean.DraftBean bean = new DraftListBean.DraftBean();
            SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS");//设置日期格式
            bean.setTime(df.format(new Date()));
            bean.setCover(coverUrl);
            bean.setCoverPath(coverFilePath);
            bean.setVideo(null);
            bean.setVideoPath(videoFilePath);
            bean.setContent(content);
            bean.setVisible(visible);
            bean.setTitle(title);
            bean.setShowHome(false);
            bean.setShareToSina(isCheckSina);
            bean.setShareToSpace(isCHeckSpace);
            bean.setShareToWechat(isCheckWechat);
            bean.setShareToQQ(isCheckQQ);
            bean.setShareToQQZone(isCheckQQZone);
            bean.setTaskStatus(4);
            bean.setUserId(UserConfig.getUserId());

            list.add(bean);
            DraftListBean draftListBean = new DraftListBean();
            draftListBean.setDraftBeanList(list);
            DraftUtil.putDraft(draftListBean);
            XMToast.makeText("保存草稿成功", Toast.LENGTH_SHORT).show();
            Log.i(TAG, "点击保存------status=" + bean.getTaskStatus() + "\n" + bean.getTime());

            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.putExtra("new_intent_key", "release_save_success");
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);//如果Task的Top是你请求的这个Activity，那么这个请求就不会产生新的Activity，而是重新启动已有的Top Activity，即请求的这个Activity，并且会调用该Activity的onNewIntent()回调方法。
            startActivity(mainIntent);
            finish();
        } else {
            XMToast.makeText("视频不存在", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoadTokenSuc(QiniuTokenBean response) {

    }


    /**
     * Setting coverUrl is what lets release and save pass their cover check. The preview loads
     * from the local file, and coverFilePath follows it so finish keeps this file.
     */
    @Override
    public void onUpLoadImgSuc(String imgUrl, String imgPath) {
        coverUrl = imgUrl;
        Picasso.with(this)
                .load(new File(imgPath))
                .into(ivCover);
        coverFilePath = imgPath;
    }

    /**
     * Copies the share fields, then shares to the first checked target in the order timeline,
     * WeChat friend, Sina; the choose methods allow at most one. If WeChat is needed but not
     * installed it returns before the success toast and finish. Otherwise finish runs right after
     * the download starts, and the share is sent from the download callback.
     */
    @Override
    public void onReleaseSuc(ReleaseShareBean response) {
        shareImg = response.getShare().getShareImg();
        shareTitle = response.getShare().getShareTitle();
        shareDesc = response.getShare().getShareDesc();
        shareUrl = response.getShare().getShareUrl();
        if (isCHeckSpace) {
            //分享到朋友圈
            if (!wxapi.isWXAppInstalled()) {
                XMToast.makeText("您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                return;
            }
            regToWx();
            shareToWXSpace();
        } else if (isCheckWechat) {
            //分享给微信好友
            if (!wxapi.isWXAppInstalled()) {
                XMToast.makeText("您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                return;
            }
            regToWx();
            shareToWXFriend();
        } else if (isCheckSina) {
            shareToSina();
        }

        XMToast.makeText("发布成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * While a finger is down on the description, the parent is asked not to intercept touches so
     * the field can scroll its own text; ACTION_UP hands control back. Returning false lets the
     * EditText still handle the event normally.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.et_release_desc) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Masking drops the pointer index bits so multi-touch action codes compare
                // correctly.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
            }
            return false;
        }
    };

    /**
     * Uploads the chosen cover; the preview and coverUrl update only once onUpLoadImgSuc reports
     * success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectCoverEvent event) {
        presenter.upLoadImg(event.coverPath);
    }

    /**
     * Updates authId and the label only when the value changes; release and save read authId when
     * clicked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AuthEvent event) {
        if (authId != event.id) {
            authId = event.id;
            tvAuth.setText(event.title);
        }
    }

    /**
     * Appends the tag and a trailing space to whatever the description already holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ReleaseTagEvent event) {
        String tempDesc = etDesc.getText().toString();
        etDesc.setText(tempDesc + event.tag + " ");
    }

}
