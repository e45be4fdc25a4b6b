/*
 * Hosts the screen where a user gives a recorded or picked video a title, description, cover,
 * visibility and one share target, then queues it for upload or stores it as a draft. onCreate
 * reads the file paths and category from the launch query, picks the default visibility from
 * stored release config, and starts a cover upload whose result (onUpLoadImgSuc) must arrive
 * before save or release is allowed. Cover selection, tag choice and visibility choice come back
 * as EventBus events, and friend picking comes back through onActivityResult. save and submit each
 * append one DraftBean to the list kept by DraftUtil and return to MainActivity. onReleaseSuc then
 * shares to the chosen platform.
 */
package com.jalrodex.xiaopa.business.release.release;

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
import com.jalrodex.xiaopa.business.main.MainActivity;
import com.jalrodex.xiaopa.business.menu.draft.DraftListBean;
import com.jalrodex.xiaopa.business.menu.draft.DraftUtil;
import com.jalrodex.xiaopa.business.release.choosevideotype.ChooseVideoTypeActivity;
import com.jalrodex.xiaopa.business.release.choosevideotype.ReleaseConfigBean;
import com.jalrodex.xiaopa.business.release.friend.ChooseFriendsActivity;
import com.jalrodex.xiaopa.business.release.tag.ReleaseTagEvent;
import com.jalrodex.xiaopa.business.release.uploadvideo.QiniuTokenBean;
import com.jalrodex.xiaopa.business.release.visiable.AuthEvent;
import com.jalrodex.xiaopa.util.commonutils.FastClickUtil;
import com.jalrodex.xiaopa.util.commonutils.MyLinearLayout;
import com.jalrodex.xiaopa.util.commonutils.OnTextChangeListener;
import com.jalrodex.xiaopa.util.commonutils.SinaShareManager;
import com.jalrodex.xiaopa.util.commonutils.UserConfig;
import com.jalrodex.xiaopa.util.videoutils.select_cover.SelectCoverConstant;
import com.jalrodex.xiaopa.util.videoutils.select_cover.SelectCoverEvent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter handles image uploads; this activity keeps all form state in fields and writes it
 * into a DraftBean only when save or release is clicked.
 */
public class ReleaseActivity extends BaseMvpActivity<IReleaseView, ReleasePresenter> implements IReleaseView, View.OnClickListener {


    private final String TAG = "ReleaseActivity";

    /**
     * Request code whose result branch uploads the first path in the "extra_result" list as the
     * new cover.
     */
    private final int REQUEST_CODE_TAKE_PICTURE = 0;
    /**
     * Request code for ChooseFriendsActivity; its result appends the picked names to the
     * description.
     */
    private final int REQUEST_CODE_AT_FRIENDS = 1;

    private ImageView ivBack;
    private ImageView ivRight;
    private TextView tvSave;
    private TextView tvRelease;
    private ImageView ivCover;
    private FrameLayout flCover;
    private EditText etDesc;
    private TextView tvTag;
    private TextView tvFriend;
    private TextView tvAuth;
    private MyLinearLayout llQQ;
    private ImageButton ivQQ;
    private MyLinearLayout llQQZone;
    private ImageButton ivQQZone;
    private MyLinearLayout llSpace;
    private ImageButton ivSpace;
    private MyLinearLayout llWechat;
    private ImageButton ivWechat;
    private MyLinearLayout llSina;
    private ImageButton ivSina;
    private LinearLayout llAuth;

    /**
     * Share-target flags. The five choose methods keep at most one of them true at a time, and
     * save and submit copy all five into the draft.
     */
    private boolean isCHeckSpace;
    private boolean isCheckWechat;
    private boolean isCheckQQ;
    private boolean isCheckQQZone;
    private boolean isCheckSina;
    private EditText etTitle;
    private String videoFilePath;
    private String coverFilePath;
    private String content;
    private String shareTitle;
    private String shareDesc;
    private String shareImg;
    private String shareUrl;
    private String title;
    private String fileName;
    private String categoryId;

    /**
     * Visibility id sent as the draft's visible value. onCreate overwrites this initial 3 before
     * any click can read it.
     */
    private int authId = 3;
    private SinaShareManager sinaShareManager;
    private IWXAPI wxapi;
    private String visible;
    private String visiableName;
    private int visiableValue;
    /**
     * 1 when the launch query carried any non-empty fileLocal parameter, otherwise 0. When it is
     * 1, selectCover rebuilds the shared cover candidates from this screen's own paths.
     */
    private int fileLocal = 0;
    private TextView tvTitleCount;
    /**
     * Remote address of the uploaded cover. It is set only in onUpLoadImgSuc, and save and release
     * both refuse to run while it is empty.
     */
    private String coverUrl;
    private String videoUrl;
    private com.jalrodex.xiaopa.business.release.choosevideotype.ReleaseConfigBean configBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release;
    }

    /**
     * Returning false, together with the explicit overridePendingTransition calls in onCreate and
     * finish, gives the screen its slide-from-bottom entry and exit.
     */
    protected boolean enableTransAnimation() {
        return false;
    }

    @NonNull
    @Override
    public ReleasePresenter createPresenter() {
        return new ReleasePresenter();
    }

    /**
     * The generic load and error callbacks are empty; this screen reacts only to onUpLoadImgSuc
     * and onReleaseSuc.
     */
    @Override
    public void onLoadSuccess(Object response, boolean isRefresh) {

    }

    @Override
    public void onError(int type, String msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoFilePath = getQueryParameter("videoFile");
        coverFilePath = getQueryParameter("coverFile");
        fileName = getQueryParameter("fileName");
        categoryId = getQueryParameter("categoryId");
        // Only presence matters: any non-empty value, "0" included, sets fileLocal to 1.
        String fileLocalStr = getQueryParameter("fileLocal");
        if (!TextUtils.isEmpty(fileLocalStr)) {
            fileLocal = 1;
        }
        // The config is stored as JSON under release_config_info. The first visibility entry
        // flagged as default supplies both the label shown in tvAuth and the numeric value.
        String configStr = Preferences.getString("release_config_info");
        if (!TextUtils.isEmpty(configStr)) {
            configBean = GsonUtils.getInstance().getGson().fromJson(configStr, ReleaseConfigBean.class);
            if (configBean != null) {
                List<ReleaseConfigBean.ConfigBean.VisibilityBean> visibility = configBean.getConfig().getVisibility();
                for (ReleaseConfigBean.ConfigBean.VisibilityBean itemVisiable : visibility) {
                    if (itemVisiable.isIsDefault()) {
                        visiableName = itemVisiable.getName();
                        visiableValue = itemVisiable.getValue();
                        break;
                    }
                }
            }
        }
        // If there is no stored config or no entry is flagged default, visiableValue keeps its
        // field default 0, so authId becomes 0 here rather than 3, and tvAuth is set to a null
        // label.
        authId = visiableValue;
        Log.i(TAG, "videoFilePath=" + videoFilePath + ";cover=" + coverFilePath);
        etTitle = (EditText) findViewById(R.id.et_title);
        // Counts trimmed characters against the 30-character limit that the save and release
        // clicks enforce. For example, a 12-character title shows 18 remaining, and 31 shows the
        // over-limit message. The listener only fires on later edits, so tvTitleCount is assigned
        // below before it is needed.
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
        etDesc.setOnTouchListener(onTouchListener);
        tvTag = (TextView) findViewById(R.id.tv_release_tag);
        tvTag.setOnClickListener(this);
        tvFriend = (TextView) findViewById(R.id.tv_release_friend);
        tvFriend.setOnClickListener(this);
        tvAuth = (TextView) findViewById(R.id.tv_release_auth);
        tvAuth.setText(visiableName);
        llAuth = (LinearLayout) findViewById(R.id.ll_release_authority);
        llAuth.setOnClickListener(this);
        llQQ = (MyLinearLayout) findViewById(R.id.ll_release_qq);
        // The share rows get their own anonymous listeners instead of this.onClick, so
        // FastClickUtil debouncing does not apply to them.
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
        // Created once here and reused by the WeChat share paths. regToWx registers the app id
        // again just before each WeChat share.
        wxapi = WXAPIFactory.createWXAPI(this, AppIdConstant.WX_APP_ID, true);
        initSina();
        // Uploads the cover that came with the launch only if it is already on disk. Otherwise
        // coverUrl stays empty until the user picks a cover through selectCover.
        File coverFile = new File(coverFilePath);
        if (coverFile.exists()) {
            presenter.upLoadImg(coverFilePath);
        }
        // Registered here and unregistered in onDestroy. It delivers the cover, visibility and tag
        // events handled at the bottom of the class.
        EventBus.getDefault().register(this);
        overridePendingTransition(R.anim.in_from_bottom, 0);
        setSwipeBackEnable(false);
    }

    /**
     * 选择朋友圈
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
     * 选择微信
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
     * 选择新浪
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
     * 选择QQ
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
     * 选择qqZone
     */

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
     * 分享
     */


    private void initSina() {
        // The manager is created and registered once during onCreate, so shareToSina can use it
        // later without setup.
        sinaShareManager = new SinaShareManager(this);
        sinaShareManager.registSina();
    }

    /**
     * Downloads shareImg as a bitmap first, because the Weibo webpage object needs an image. If
     * the download yields null, nothing is shared, but the progress indicator is still hidden.
     */
    private void shareToSina() {
        DownLoadImageTask downLoadImageTask = new DownLoadImageTask(shareImg, new DownLoadImageTask.DownLoadImageListener() {
            @Override
            public void loadImage(Bitmap bitmap) {
                if (bitmap != null) {
                    SinaShareManager.ShareContentWebpage webPage = sinaShareManager.new ShareContentWebpage(shareTitle,
                            shareDesc, shareUrl, bitmap);// bitmap 为Bitmap类型图片
                    sinaShareManager.shareToSina(webPage);
                }
                hideProgress();
            }
        });
        downLoadImageTask.execute(shareImg);
    }

    private void regToWx() {
        // 将应用的appId注册到微信
        wxapi.registerApp(AppIdConstant.WX_APP_ID);
    }


    /**
     * @method 微信分享至好友
     */
    private void shareToWXFriend() {
        DownLoadImageTask downLoadImageTask = new DownLoadImageTask(shareImg, new DownLoadImageTask.DownLoadImageListener() {
            @Override
            public void loadImage(Bitmap bitmap) {
                if (bitmap != null) {
                    shareFriend(bitmap, shareUrl, shareTitle, shareDesc);
                }
                hideProgress();
            }
        });
        downLoadImageTask.execute(shareImg);
    }

    /**
     * @method 微信分享空间
     */
    private void shareToWXSpace() {
        DownLoadImageTask downLoadImageTask = new DownLoadImageTask(shareImg, new DownLoadImageTask.DownLoadImageListener() {
            @Override
            public void loadImage(Bitmap bitmap) {
                if (bitmap != null) {
                    shareWX(bitmap, shareUrl, shareTitle, shareDesc);
                }
                hideProgress();
            }
        });
        downLoadImageTask.execute(shareImg);
    }

    /**
     * shareFriend and shareWX build identical webpage messages and differ only in the scene:
     * WXSceneSession sends to a chat, WXSceneTimeline posts to Moments.
     */
    public void shareFriend(Bitmap bmp, String url, String title, String description) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = title;
        msg.description = description;
        msg.setThumbImage(bmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(null);
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxapi.sendReq(req);
    }

    public void shareWX(Bitmap bmp, String url, String title, String description) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = title;
        msg.description = description;
        msg.setThumbImage(bmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(null);
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        wxapi.sendReq(req);
    }

    /**
     * With a null type the id is just the current millisecond count as a string. With type "img"
     * it would be "img" followed by those digits. Both share methods pass null.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * While the description box is touched, the parent is asked not to intercept, so drags scroll
     * the text box instead of the surrounding layout. Interception is handed back on ACTION_UP.
     * Returning false lets the EditText still handle the touch normally.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Disallow the touch request for parent scroll on touch of child view
            if (v.getId() == R.id.et_release_desc) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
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
     * Runs for back, save, submit and release success alike. It deletes every generated thumbnail
     * in the shared thum array except the one currently used as cover, so the chosen cover file
     * survives for the draft.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.out_to_bottom);
        if (ChooseVideoTypeActivity.thum != null && ChooseVideoTypeActivity.thum.length > 0) {
            for (int i = 0; i < ChooseVideoTypeActivity.thum.length; i++) {
                File file = new File(ChooseVideoTypeActivity.thum[i]);
                if (file.exists()&&!TextUtils.equals(ChooseVideoTypeActivity.thum[i], coverFilePath)) {
                    file.delete();
                }
            }
            Log.d("ReleaseActivity", "delete thum file");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Debounces rapid taps so one double tap cannot append two drafts.
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Save and release apply the same checks in the same order: an uploaded cover, then a
            // non-empty trimmed title, then at most 30 characters. They differ only in calling
            // save or submit.
            case R.id.tv_save:
                if (TextUtils.isEmpty(coverUrl)) {
                    XMToast.makeText("请先编辑封面", Toast.LENGTH_SHORT).show();
                    return;
                }
                title = etTitle.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    XMToast.makeText("请填写标题", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (title.trim().length() > 30) {
                    XMToast.makeText("视频标题不能大于30个字", Toast.LENGTH_SHORT).show();
                    return;
                }
                content = etDesc.getText().toString();
                visible = String.valueOf(authId);
                save();
                break;
            // The top-right icon and the release text trigger the same path.
            case R.id.iv_right:
            case R.id.tv_release:
                if (TextUtils.isEmpty(coverUrl)) {
                    XMToast.makeText("请先编辑封面", Toast.LENGTH_SHORT).show();
                    return;
                }
                content = etDesc.getText().toString();
                visible = String.valueOf(authId);
                title = etTitle.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    XMToast.makeText("请填写标题", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (title.trim().length() > 30) {
                    XMToast.makeText("视频标题不能大于30个字", Toast.LENGTH_SHORT).show();
                    return;
                }
                submit();
                break;
            case R.id.fl_release_cover:
                selectCover();
                break;
            case R.id.tv_release_tag:
                UriDispatcher.getInstance().dispatch(this, "jalrodex://releaseTag");
                break;
            case R.id.tv_release_friend:
                chooseFriends();
                break;
            case R.id.ll_release_authority:
                // The current authId goes into the route so the visibility screen can mark it. The
                // chosen value returns as an AuthEvent.
                UriDispatcher.getInstance().dispatch(this, "jalrodex://openAuth?authId=" + authId);
                break;
        }
    }

    private void chooseFriends() {
        Intent intent = new Intent(this, ChooseFriendsActivity.class);
        startActivityForResult(intent, REQUEST_CODE_AT_FRIENDS);
    }

    /**
     * For local files, the shared static thum and videoFile fields on ChooseVideoTypeActivity are
     * replaced with this screen's cover and video path. Other flows keep whatever those statics
     * already hold. The values are then handed through SelectCoverConstant before routing, and the
     * chosen cover comes back as a SelectCoverEvent.
     */
    private void selectCover() {

        if (fileLocal == 1) {
            ChooseVideoTypeActivity.thum = null;
            if (ChooseVideoTypeActivity.thum == null || ChooseVideoTypeActivity.thum.length == 0) {
                ChooseVideoTypeActivity.thum = new String[1];
                ChooseVideoTypeActivity.thum[0] = coverFilePath;
            }
        }
        SelectCoverConstant.imgPaths = ChooseVideoTypeActivity.thum;

        if (fileLocal == 1) {
            ChooseVideoTypeActivity.videoFile = null;
            if (ChooseVideoTypeActivity.videoFile == null) {
                ChooseVideoTypeActivity.videoFile = videoFilePath;
            }
        }
        SelectCoverConstant.videoPath = ChooseVideoTypeActivity.videoFile;
        UriDispatcher.getInstance().dispatch(this, "jalrodex://selectCover");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so existing cover and description text stay
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PICTURE:
                    List<String> paths = data.getStringArrayListExtra("extra_result");
                    if (paths != null && !paths.isEmpty()) {
                        String imgPath = paths.get(0);
                        presenter.upLoadImg(imgPath);
                        Log.i(TAG, "imgPath=" + imgPath);
                    }
                    break;
                case REQUEST_CODE_AT_FRIENDS:
                    ArrayList<String> friendsNames = data.getStringArrayListExtra("requestatfriends");
                    // Each name becomes "@name " and is appended after the existing text. For
                    // example, friends a and b add "@a @b ".
                    String friends = "";
                    for (String friend : friendsNames) {
                        friends = friends + "@" + friend + " ";
                    }
                    etDesc.setText(etDesc.getText().toString() + friends);
                    break;
            }
        }
    }

    /**
     * Queues the video for upload. The draft is marked showHome true and UPLOADING_NOW, with video
     * left null so the upload side uses videoPath. The whole list is written back through
     * DraftUtil, then the draft is handed to MainActivity. Nothing happens except a toast if the
     * video file is missing.
     */
    private void submit() {
        File file = new File(videoFilePath);
        if (file.exists()) {
            Log.i(TAG, "video_name=" + file.getName());
            List<DraftListBean.DraftBean> draftList = DraftUtil.readDraft();
            final DraftListBean.DraftBean draftBean = new DraftListBean.DraftBean();
            // Millisecond precision in the time string; it is logged below with the status.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS");
            String time = sdf.format(new Date());
            draftBean.setTime(time);
            draftBean.setCover(coverUrl);
            draftBean.setFileLocal(fileLocal);
            draftBean.setCoverPath(coverFilePath);
            draftBean.setVideo(null);
            draftBean.setVideoPath(videoFilePath);
            draftBean.setContent(content);
            draftBean.setVisible(visible);
            draftBean.setTitle(title);
            draftBean.setShowHome(true);
            draftBean.setFileName(fileName);
            draftBean.setCategoryId(categoryId);
            draftBean.setShareToSina(isCheckSina);
            draftBean.setShareToSpace(isCHeckSpace);
            draftBean.setShareToWechat(isCheckWechat);
            draftBean.setShareToQQ(isCheckQQ);
            draftBean.setShareToQQZone(isCheckQQZone);
            draftBean.setTaskStatus(DraftListBean.DraftBean.UPLOADING_NOW);
            draftBean.setUserId(UserConfig.getUserId());
            // 已有上传中的任务时，新任务进入等待
            for (DraftListBean.DraftBean bean : draftList) {
                if (TextUtils.equals(UserConfig.getUserId(), bean.getUserId()) && bean.isShowHome() && bean.getTaskStatus() == DraftListBean.DraftBean.UPLOADING_NOW) {
                    draftBean.setTaskStatus(DraftListBean.DraftBean.UPLOAD_WAIT);
                    break;
                }
            }
            // The new draft goes at the end of the list, so older queued tasks stay ahead of it.
            draftList.add(draftBean);
            DraftListBean listBean = new DraftListBean();
            listBean.setDraftBeanList(draftList);
            DraftUtil.putDraft(listBean);
            Log.i(TAG, "点击发布------status=" + draftBean.getTaskStatus() + "\n" + draftBean.getTime());
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("new_intent_key", "release_submit");
            intent.putExtra("release_submit_draft", draftBean);
            // CLEAR_TOP plus SINGLE_TOP clears the activities above an existing MainActivity and
            // delivers this intent to that instance instead of creating a new one. The extras tell
            // it a release was submitted and which draft.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else {
            XMToast.makeText("视频不存在", Toast.LENGTH_SHORT).show();
        }
    }



    /*
        描述    : 保存草稿
    */
    private void save() {
        File file = new File(videoFilePath);
        if (file.exists()) {
            Log.i(TAG, "video_name=" + file.getName());
            List<DraftListBean.DraftBean> draftList = DraftUtil.readDraft();
            final DraftListBean.DraftBean draftBean = new DraftListBean.DraftBean();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS");
            String time = sdf.format(new Date());
            draftBean.setTime(time);
            draftBean.setCover(coverUrl);
            draftBean.setCoverPath(coverFilePath);
            if (!TextUtils.isEmpty(fileName)) {
                draftBean.setVideo(fileName);
            } else {
                draftBean.setVideo(null);
            }
            draftBean.setVideoPath(videoFilePath);
            draftBean.setContent(content);
            draftBean.setVisible(visible);
            draftBean.setTitle(title);
            draftBean.setFileName(fileName);
            draftBean.setShowHome(false);
            draftBean.setFileLocal(fileLocal);
            draftBean.setCategoryId(categoryId);
            draftBean.setShareToSina(isCheckSina);
            draftBean.setShareToSpace(isCHeckSpace);
            draftBean.setShareToWechat(isCheckWechat);
            draftBean.setShareToQQ(isCheckQQ);
            draftBean.setShareToQQZone(isCheckQQZone);
            draftBean.setTaskStatus(DraftListBean.DraftBean.UPLOAD_FAIL);
            draftBean.setUserId(UserConfig.getUserId());
            draftList.add(draftBean);
            DraftListBean listBean = new DraftListBean();
            listBean.setDraftBeanList(draftList);
            DraftUtil.putDraft(listBean);
            XMToast.makeText("保存草稿成功", Toast.LENGTH_SHORT).show();
            Log.i(TAG, "点击保存------status=" + draftBean.getTaskStatus() + "\n" + draftBean.getTime());
            Intent intent = new Intent(this, MainActivity.class);
            // Differs from submit's intent by key only; no draft object is passed, since nothing
            // needs to start uploading.
            intent.putExtra("new_intent_key", "release_save_success");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else {
            XMToast.makeText("视频不存在", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onLoadTokenSuc(QiniuTokenBean response) {
    }

    /**
     * This is the only place coverUrl is set. It also moves coverFilePath to the uploaded file, so
     * finish keeps that file and the drafts record the matching local path.
     */
    @Override
    public void onUpLoadImgSuc(String response, String imgPath) {
        coverUrl = response;
        Picasso.with(this).load(new File(imgPath)).into(ivCover);
        coverFilePath = imgPath;
    }

    @Override
    public void onReleaseSuc(ReleaseShareBean response) {
        shareImg = response.getShare().getShareImg();
        shareTitle = response.getShare().getShareTitle();
        shareDesc = response.getShare().getShareDesc();
        shareUrl = response.getShare().getShareUrl();
        if (isCHeckSpace) {
            if (!wxapi.isWXAppInstalled()) {
                XMToast.makeText("您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                return;
            }
            regToWx();
            shareToWXSpace();
        } else if (isCheckWechat) {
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
     * The selected cover path is uploaded, and the result comes back through onUpLoadImgSuc, which
     * replaces coverUrl and the preview.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectCoverEvent event) {
        presenter.upLoadImg(event.coverPath);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AuthEvent event) {
        // Re-choosing the current visibility leaves the label untouched.
        if (authId != event.id) {
            authId = event.id;
            tvAuth.setText(event.title);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReleaseTagEvent event) {
        // Tags are appended with a trailing space so that consecutive tags stay separated in the
        // description.
        String content = etDesc.getText().toString();
        etDesc.setText(content + event.tag + " ");
    }
}
