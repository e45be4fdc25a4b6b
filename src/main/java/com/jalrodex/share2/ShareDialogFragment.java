package com.jalrodex.share2;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.jalrodex.common.fragment.BaseFullScreenDialogFragment;
import com.jalrodex.thirdpart.ThirdPartUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 分享面板：把网页分享给微信好友或朋友圈
 */
public class ShareDialogFragment extends BaseFullScreenDialogFragment implements View.OnClickListener {

    private String title;
    private String image;
    private String url;
    private String desc;

    public static void show(FragmentManager fm, String title, String image, String url, String desc) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.title = title;
        fragment.image = image;
        fragment.url = url;
        fragment.desc = desc;
        fragment.show(fm, ShareDialogFragment.class.getSimpleName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_web_share;
    }

    @Override
    protected int getWindowColor() {
        return 0x80000000;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(this);
        view.findViewById(R.id.tv_share_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_share_wechat).setOnClickListener(this);
        view.findViewById(R.id.tv_share_wechat_space).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() != R.id.tv_share_wechat && v.getId() != R.id.tv_share_wechat_space) {
            return;
        }
        // 未安装微信时getWxApi已提示
        final IWXAPI wxApi = ThirdPartUtil.getInstance().getWxApi();
        if (!wxApi.isWXAppInstalled()) {
            return;
        }
        final int scene = v.getId() == R.id.tv_share_wechat ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        new DownLoadImageTask(image, new DownLoadImageTask.DownLoadImageListener() {
            @Override
            public void loadImage(Bitmap bitmap) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = desc;
                if (bitmap != null) {
                    msg.setThumbImage(bitmap);
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = scene;
                wxApi.sendReq(req);
            }
        }).execute();
    }
}
