/*
 * Shows user search results in a list that loads more on pull-up, and lets the user follow or
 * unfollow people or invite friends from phone contacts, Weibo, WeChat or QQ. A query passed to
 * search() goes to SearchUserPresenter, and its results come back through onSearchSuc to replace
 * or extend the adapter data. Pull-up paging reuses the stored keyword. A follow tap calls
 * requestAttention, and when it succeeds the last search runs again to refresh the list. A share
 * tap asks for confirmation, loads share content through the presenter, caches it in the share
 * fields and then sends it through the WeChat or QQ client.
 */
package com.jalrodex.xiaopa.business.menu.search.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.AppIdConstant;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.share2.DownLoadImageTask;
import com.jalrodex.xiaopa.R;

public class SearchUserFragment extends BaseMvpFragment<ISearchUserView, SearchUserPresenter> implements ISearchUserView {
    private final String TAG = "SearchUserFragment";

    private PtrRecyclerView rvUserList;
    private SearchUserAdapter userAdapter;
    /**
     * Holds the last non-empty keyword given to search(). Pull-up paging and the refresh after a
     * follow change both reuse it, so it must be set before either can run.
     */
    private String keyWord;
    // 分享内容
    private String shareTitle;
    /**
     * The share fields are filled together by onShareToWechat or onShareToQQ from the loaded share
     * response, and the WeChat and QQ send paths read them afterwards.
     */
    private String shareDesc;
    private String shareImg;
    private String shareUrl;
    /**
     * Both SDK clients are created in initView, so the share callbacks depend on initView having
     * run first.
     */
    private Tencent tencentQQ;
    private IWXAPI wxapi;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_user_list;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initView(View rootView) {
        rvUserList = rootView.findViewById(R.id.rv_user_list);
        // Paging is driven only by pull-up. Fresh results come from calling search() again.
        rvUserList.setMode(PtrRecyclerView.Mode.PULL_UP);
        rvUserList.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
            }

            @Override
            public void onPullUp() {
                // Once the presenter reports the last page, further pull-ups do nothing, so no
                // request is sent past the end.
                if (!presenter.isEnd()) {
                    presenter.searchMore(keyWord);
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvUserList.setLayoutManager(layoutManager);
        userAdapter = new SearchUserAdapter(getActivity());

        userAdapter.setOnItemClickListener(new SearchUserAdapter.OnItemClickListener() {
            @Override
            public void onFellowClick(String userId, int fellowStatus) {
                // Status 1 sends a follow request and status 2 an unfollow request for that user.
                // Any other value sends nothing.
                if (fellowStatus == 1) {
                    presenter.requestAttention("http://apps.service.example/user_friends/follow", userId);
                } else if (fellowStatus == 2) {
                    presenter.requestAttention("http://apps.service.example/user_friends/unfollow", userId);
                }

            }

            @Override
            public void checkPhone() {
                UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://phoneContacts");
            }

            @Override
            public void checkSina() {
                UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://weibo");
            }

            @Override
            public void checkWeChat() {
                // Confirming calls loadShareInfo with "wechat", whose result returns through
                // onShareToWechat. Cancelling only dismisses the dialog.
                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setMessage("\u5206\u4eab\u5230\u5fae\u4fe1?")
                        .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }).setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                presenter.loadShareInfo("wechat");
                            }
                        }).create();
                dialog.show();


            }

            @Override
            public void checkQQ() {
                // Works like the WeChat confirmation, but the "qq" type routes the loaded share
                // info to onShareToQQ.
                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setMessage("\u5206\u4eab\u5230QQ?")
                        .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }).setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                presenter.loadShareInfo("qq");
                            }
                        }).create();
                dialog.show();
            }
        });

        rvUserList.setAdapter(userAdapter);

        // The WeChat client is built with the app id here and is registered again with the same id
        // in regToWx just before each share.
        wxapi = WXAPIFactory.createWXAPI(getActivity(), AppIdConstant.WX_APP_ID, true);
        tencentQQ = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
    }

    @Override
    public void getAttentionStatusSuc() {
        // Called after a follow or unfollow succeeds. Rerunning the last keyword replaces the
        // list, so the changed follow status shows.
        search(keyWord);

    }

    /**
     * 微信分享回调
     */
    @Override
    public void onShareToWechat(SearchShareBean response) {
        // Caches the share content for shareToWXFriend and its image callback, which read these
        // fields rather than taking them as arguments.
        shareTitle = response.getShare().getShareTitle();
        shareDesc = response.getShare().getShareDesc();
        shareImg = response.getShare().getShareImg();
        shareUrl = response.getShare().getShareUrl();
        // If the WeChat client is not installed, only a toast is shown and nothing is sent.
        if (!wxapi.isWXAppInstalled()) {
            Toast.makeText(getActivity(), "\u60a8\u8fd8\u672a\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef", Toast.LENGTH_SHORT).show();
        } else {

            regToWx();
            shareToWXFriend();
        }
    }


    @Override
    public void onShareToQQ(SearchShareBean response) {
        shareTitle = response.getShare().getShareTitle();
        shareDesc = response.getShare().getShareDesc();
        shareImg = response.getShare().getShareImg();
        shareUrl = response.getShare().getShareUrl();
        shareToQQ();
    }
    /**
     * 注册到微信    */
    private void regToWx() {
        wxapi.registerApp(AppIdConstant.WX_APP_ID);
    }

    /**
     * 获取要分享的内容    */
    private void shareToWXFriend() {
        // Downloads shareImg through the task to use as the message thumbnail. The message is sent
        // only when a non-null bitmap arrives, and hideProgress runs in both cases.
        DownLoadImageTask downloadLoadTask = new DownLoadImageTask(shareImg, new DownLoadImageTask.DownLoadImageListener() {
            @Override
            public void loadImage(Bitmap bmp) {
                if (bmp == null) {
                } else {
                    shareFriend(bmp, shareUrl, shareTitle, shareDesc);
                }
                hideProgress();
            }
        });
        downloadLoadTask.execute(new String[]{shareImg});
    }

    /**
     * 分享到微信好友    */
    public void shareFriend(Bitmap bmp, String url, String title, String descrip) {
        // Wraps the share URL in a web page object, adds the title, the description and the
        // downloaded bitmap as thumbnail, and sends the result through the WeChat client.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = descrip;
        msg.setThumbImage(bmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Passing null makes the transaction id just the current time in milliseconds.
        req.transaction = buildTransaction(null);
        req.message = msg;
        req.scene = 0;
        wxapi.sendReq(req);
    }

    /**
     * Gives each request an id string based on the current time. A null type yields only the
     * millisecond count, while a type such as "web" yields "web" followed by that count.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

/**
 * qq给的回调
 */
private IUiListener qqShareListener = new IUiListener() {
    // The QQ SDK calls this listener, also through handleResultData in onActivityResult. Its
    // callbacks only report the outcome through logs and toasts.
    @Override
    public void onComplete(Object o) {
        Log.i(TAG, "------qq\u5206\u4eab\u6210\u529f");
        Toast.makeText(getActivity(), "\u5206\u4eab\u6210\u529f", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(UiError e) {
        Log.i(TAG, "\u5206\u4eab\u5931\u8d25:\n" + e.errorCode + e.errorMessage + "\n" + e.errorDetail);
        Toast.makeText(getActivity(), e.errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(getActivity(), "\u53d6\u6d88\u5206\u4eab", Toast.LENGTH_SHORT).show();
    }
};


    /**
     * Unlike the WeChat path, QQ receives the image as a URL, so there is no download step. The
     * outcome arrives at qqShareListener.
     */
    private void shareToQQ() {
        Bundle params = new Bundle();
        params.putInt ("req_type", 1);
        params.putString("title", shareTitle); //必填
        params.putString("summary", shareDesc);
        params.putString("targetUrl", shareUrl);

        params.putString("imageUrl", shareImg);

        params.putString("appName", "\u8fd4\u56de");

        tencentQQ.shareToQQ(getActivity(), params, qqShareListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11101 with a result code of -1, which equals Activity.RESULT_OK, is
        // forwarded to the QQ SDK, so that qqShareListener receives the share result.
        if (requestCode == 11101) {
            if (resultCode == -1) {
                Tencent.handleResultData(data, qqShareListener);
            }
        }
    }

    @Override
    public SearchUserPresenter createPresenter() {
        return new SearchUserPresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    /**
     * An empty or null keyword clears the list through setData(null) and leaves keyWord unchanged.
     * Any other keyword is stored for later paging, and a first-page search starts.
     */
    public void search(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            keyWord = keyword;
            presenter.search(keyword);
        } else {
            userAdapter.setData(null);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * refreshComplete ends the loading state. When isRefresh is true (first page) the adapter data
     * is replaced, and when it is false (later pages) the new data is appended.
     */
    @Override
    public void onSearchSuc(SearchUserBean response, boolean isRefresh) {
        rvUserList.refreshComplete();
        if (isRefresh) {
            userAdapter.setData(response);
        } else {
            userAdapter.addData(response);
        }
    }

    @Override
    public void onSetFollowSuc(boolean isFollowed) {

    }


    @Override
    public void onLoadSuccess(SearchUserBean response, boolean isRefresh) {

    }

    /**
     * An error only ends the loading state, so the user can pull up again to retry.
     */
    @Override
    public void onError(int code, String msg) {
        rvUserList.refreshComplete();
    }
}
