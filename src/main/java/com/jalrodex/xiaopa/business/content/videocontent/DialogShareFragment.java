/*
 * Shows a bottom sharing sheet that sends one link, with a title, description and image, to QQ, QQ
 * Zone, Sina, a WeChat chat or WeChat Moments. show() closes any dialog still held in the static
 * instance and passes the share data to a new one as plain fields. onViewCreated creates the
 * WeChat, QQ and Sina clients, and onStart wires the six buttons. The WeChat and Sina paths first
 * download the image with DownLoadImageTask and share from its callback, using the bitmap as a
 * thumbnail, then hide progress and dismiss. The QQ paths pass the image URL itself and learn the
 * result through qqShareListener, which onActivityResult feeds. dismiss() slides the view out
 * before the real dismissal.
 */
package com.jalrodex.xiaopa.business.content.videocontent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.fragment.BaseFullScreenDialogFragment;
import com.jalrodex.common.util.AppIdConstant;
import com.jalrodex.share2.DownLoadImageTask;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.util.commonutils.SinaShareManager;

public class DialogShareFragment extends BaseFullScreenDialogFragment implements View.OnClickListener {
    private View view;
    private static DialogShareFragment instance = null;
    /**
     * These are set by show() as plain fields rather than as fragment arguments, before the dialog
     * is shown.
     */
    private String shareTitle;
    private String shareDesc;
    private String shareUrl;
    private String shareImg;
    private String shareSinaDesc;
    private Tencent tencentQQ;
    private IWXAPI wxapi;
    private SinaShareManager sinaShareManager;

    private final String TAG = "KidContentDialogShare";

    public static void show(FragmentManager fm, String shareTitle, String shareDesc, String shareUrl, String shareImg, String shareSinaDesc) {
        if (instance != null) {
            instance.dismiss();
        }
        instance = new DialogShareFragment();
        instance.setShareMsg(shareTitle, shareDesc, shareUrl, shareImg);
        instance.setShareSinaDesc(shareSinaDesc);
        instance.show(fm, DialogSettingFragment.class.getSimpleName());
    }

    private void setShareMsg(String shareTitle, String shareDesc, String shareUrl, String shareImg) {
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
        this.shareUrl = shareUrl;
        this.shareImg = shareImg;
    }

    private void setShareSinaDesc(String shareSinaDesc) {
        this.shareSinaDesc = shareSinaDesc;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_kid_content_share;
    }

    @Override
    protected int getWindowColor() {
        return Color.parseColor("#80000000");
    }

    public static void dismissDialog() {
        if (instance != null) {
            instance.dismiss();
            instance = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;

        // The WeChat client is only created here; registerApp is called later by regToWx, just
        // before each WeChat share.
        wxapi = WXAPIFactory.createWXAPI(getActivity(), AppIdConstant.WX_APP_ID, true);
        //从腾讯申请的appid
        tencentQQ = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());

        sinaShareManager = new SinaShareManager(getActivity());
        // The Sina client is registered each time the view is created, so it is ready before
        // shareToSina uses it.
        sinaShareManager.registSina();
    }

    @Override
    public void onStart() {
        super.onStart();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.in_from_bottom);
        this.getView().startAnimation(animation);

        view.findViewById(R.id.iv_dialog_cancel).setOnClickListener(this);
        view.findViewById(R.id.ll_share_qqzone).setOnClickListener(this);
        view.findViewById(R.id.ll_share_sina).setOnClickListener(this);
        view.findViewById(R.id.ll_share_wechat).setOnClickListener(this);
        view.findViewById(R.id.ll_share_qq).setOnClickListener(this);
        view.findViewById(R.id.ll_share_wechat_space).setOnClickListener(this);
    }

    /**
     * Same two-way dismissal as the settings dialog: it animates out while showing and closes at
     * once otherwise.
     */
    @Override
    public void dismiss() {
        if (dialog.isShowing()) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.out_to_bottom);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    DialogShareFragment.super.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            this.getView().startAnimation(animation);
        } else {
            super.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dialog_cancel:
                dismiss();
                break;

            // The QQ friend path closes the dialog as soon as the request is handed to QQ. The QQ
            // Zone and Sina cases do not close it here; the Sina path closes it from its download
            // callback.
            case R.id.ll_share_qq:
                shareToQQ();
                dismiss();
                break;

            case R.id.ll_share_qqzone:
                shareToQQZone();
                break;

            case R.id.ll_share_sina:
                shareToSina();
                break;

            case R.id.ll_share_wechat_space:
                // The install check comes before registration and the download; if WeChat is
                // missing, a toast appears and the dialog stays open.
                if (!wxapi.isWXAppInstalled()) {
                    Toast.makeText(getActivity(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                } else {
                    regToWx();
                    shareToWXSpace();
                }

                break;

            case R.id.ll_share_wechat:
                if (!wxapi.isWXAppInstalled()) {
                    Toast.makeText(getActivity(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                } else {
                    regToWx();
                    shareToWXFriend();
                }

                break;

        }
    }

    private void regToWx() {
        wxapi.registerApp(AppIdConstant.WX_APP_ID);
    }

    //分享到微信好友
    private void shareToWXFriend() {
        // The image URL goes both to the constructor and to execute(). If the callback gets a null
        // bitmap, nothing is sent, but progress is still hidden and the dialog is still dismissed.
        DownLoadImageTask downLoadImageTask = new DownLoadImageTask(shareImg, new DownLoadImageTask.DownLoadImageListener() {
            @Override
            public void loadImage(Bitmap bitmap) {
                if (bitmap != null) {
                    shareFriend(bitmap, shareUrl, shareTitle, shareDesc);
                }
                hideProgress();
                dismiss();
            }
        });
        downLoadImageTask.execute(shareImg);
    }

    //分享到微信朋友圈
    private void shareToWXSpace() {
        DownLoadImageTask downLoadImageTask = new DownLoadImageTask(shareImg, new DownLoadImageTask.DownLoadImageListener() {
            @Override
            public void loadImage(Bitmap bitmap) {
                if (bitmap != null) {
                    shareWX(bitmap, shareUrl, shareTitle, shareDesc);
                }
                hideProgress();
                dismiss();
            }
        });
        downLoadImageTask.execute(shareImg);
    }

    private void showProgress() {
        if (getActivity() instanceof BaseMvpActivity) {
        }
    }

    private void hideProgress() {
        // Acts only when the host activity is a BaseMvpActivity; with any other host it does
        // nothing.
        if (getActivity() instanceof BaseMvpActivity) {
            ((BaseMvpActivity) getActivity()).hideProgress();
        }
    }

    //分享到微信好友
    public void shareFriend(Bitmap bmp, String shareUrl, String shareTitle, String shareDesc) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;

        //WXMediaMessage为微信消息的封装体, 包括标题、描述、缩略图、多媒体数据
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = shareDesc;
        // shareFriend and shareWX build the same webpage message with the bitmap as thumbnail and
        // differ only in the scene they set.
        msg.setThumbImage(bmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // With null, the transaction id is just the current time in milliseconds as text.
        req.transaction = buildTransaction(null);
        req.message = msg;
        //WXSceneSession是分享到好友会话，WXSceneTimeline是分享到朋友圈
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxapi.sendReq(req);
    }

    //分享网页到微信朋友圈
    public void shareWX(Bitmap bmp, String shareUrl, String shareTitle, String shareDesc) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;

        //WXMediaMessage为微信消息的封装体, 包括标题、描述、缩略图、多媒体数据
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = shareDesc;
        msg.setThumbImage(bmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(null);
        req.message = msg;
        //WXSceneSession是分享到好友会话，WXSceneTimeline是分享到朋友圈
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        wxapi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null type gives only the milliseconds; a type such as "webpage" gives "webpage"
        // followed by the milliseconds. Both callers in this class pass null.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    //分享qq好友
    private void shareToQQ() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", shareDesc);
        params.putString("targetUrl", shareUrl);
        params.putString("imageUrl", shareImg);
        params.putString("appName", "返回");
        tencentQQ.shareToQQ(getActivity(), params, qqShareListener);
    }

    //分享qq空间
    private void shareToQQZone() {
        Bundle params = new Bundle();
        // The QQ Zone request matches the QQ friend request except for the added cflag entry, and
        // both go through the same shareToQQ call and listener.
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", shareDesc);
        params.putString("targetUrl", shareUrl);
        params.putString("imageUrl", shareImg);
        params.putInt("cflag", 1);
        params.putString("appName", "返回");
        tencentQQ.shareToQQ(getActivity(), params, qqShareListener);
    }

    /**
     * Results are only reported to the user as toasts. On an error, the code, message and detail
     * are logged, and the toast shows only the message.
     */
    private IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Toast.makeText(getActivity(), "取消分享", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object response) {
            Log.i(TAG, "------qq分享成功");
            Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError e) {
            Log.i(TAG, "分享失败" + ":\n" + e.errorCode + e.errorMessage + "\n" + e.errorDetail);
            Toast.makeText(getActivity(), e.errorMessage, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 11101 and RESULT_OK reach Tencent.handleResultData; any
        // other result, including a cancelled one, is not forwarded.
        if (requestCode == 11101) {
            if (resultCode == Activity.RESULT_OK) {
                Tencent.handleResultData(data, qqShareListener);
            }
        }
    }

    private void shareToSina() {
        DownLoadImageTask downLoadImageTask = new DownLoadImageTask(shareImg, new DownLoadImageTask.DownLoadImageListener() {
            @Override
            public void loadImage(Bitmap bitmap) {
                if (bitmap != null) {
                    // ShareContentWebpage is an inner class, so it is created through the
                    // sinaShareManager instance; it carries shareDesc as its description.
                    SinaShareManager.ShareContentWebpage shareContent = sinaShareManager.new ShareContentWebpage(shareTitle, shareDesc, shareUrl, bitmap);
                    sinaShareManager.shareToSina(shareContent);
                }
                hideProgress();
                dismiss();
            }
        });
        downLoadImageTask.execute(shareImg);
    }
}
