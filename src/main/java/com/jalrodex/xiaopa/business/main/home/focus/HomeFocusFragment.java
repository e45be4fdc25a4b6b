/*
 * Shows the followed-content feed in a two-column pull-to-refresh list and runs a one-at-a-time
 * queue that uploads saved video drafts to Qiniu, publishes them through the presenter and then
 * shares the published page. Drafts are stored through DraftUtil and matched by user id plus
 * getTime(). Each state change reads the stored list, edits it, writes it back and redraws the
 * adapter from the last loaded feed bean. curDraftBean is the single job slot: qiniuUpload()
 * either releases an already uploaded video or asks for a token, onLoadTokenSuc starts the upload,
 * and onReleaseSuc or releaseFail pick the next draft and call qiniuUpload() again.
 */
package com.jalrodex.xiaopa.business.main.home.focus;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.network.QiniuConfig;
import com.jalrodex.common.util.AppIdConstant;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.ptr.PtrGifRecyclerView;
import com.jalrodex.share2.DownLoadImageTask;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.content.videocontent.KidContentRemoveEvent;
import com.jalrodex.xiaopa.business.content.videocontent.KidContentVisibleEvent;
import com.jalrodex.xiaopa.business.main.home.discover.HomeDiscoverBean;
import com.jalrodex.xiaopa.business.menu.draft.DraftListBean;
import com.jalrodex.xiaopa.business.menu.draft.DraftUtil;
import com.jalrodex.xiaopa.business.release.release.ReleaseEvent;
import com.jalrodex.xiaopa.business.release.release.ReleaseShareBean;
import com.jalrodex.xiaopa.business.release.uploadvideo.QiniuTokenBean;
import com.jalrodex.xiaopa.util.commonutils.SinaShareManager;
import com.jalrodex.xiaopa.util.commonutils.UserConfig;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HomeFocusFragment extends BaseMvpFragment<IHomeFocusView, HomeFocusPresenter> implements IHomeFocusView {

    private PtrGifRecyclerView prvHomeFocus;
    private HomeIsFocusAdapter adapter;
    private RelativeLayout rlEmpty;
    private UploadManager uploadManager;//七牛上传工具类
    private String qiniuToken;//七牛token
    /**
     * The draft whose upload or release is in flight, or null when the queue is idle. Presenter
     * callbacks (onReleaseSuc, onReleaseFail, onLoadTokenSuc) act on whatever this holds, so it
     * must not change while a request is pending.
     */
    private DraftListBean.DraftBean curDraftBean = null;
    private boolean isQiniuCancel;//是否手动取消七牛上传
    /**
     * Survives view recreation because onCreate retains the instance, so stored drafts are reset
     * only once per fragment instance.
     */
    private boolean draftListInited;
    /**
     * The four share fields are filled in onReleaseSuc before any share method reads them; they
     * hold the values of the most recent successful release.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareDesc;
    private String shareImg;
    private IWXAPI wxapi;
    private Tencent tencentQQ;
    /**
     * Shared by shareToQQ, shareToQQZone and onActivityResult, so results from both QQ targets
     * report through the same toasts.
     */
    private IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            Toast toast =  Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT);;
            if(!(toast instanceof  Toast)){
                toast.show();
            }else {
                VdsAgent.showToast((Toast) toast);
            }
        }

        @Override
        public void onError(UiError uiError) {
            Toast toast =  Toast.makeText(getActivity(), uiError.errorMessage, Toast.LENGTH_SHORT);;
            if(!(toast instanceof  Toast)){
                toast.show();
            }else {
                VdsAgent.showToast((Toast) toast);
            }
        }

        @Override
        public void onCancel() {
            Toast toast =  Toast.makeText(getActivity(), "取消分享", Toast.LENGTH_SHORT);;
            if(!(toast instanceof  Toast)){
                toast.show();
            }else {
                VdsAgent.showToast((Toast) toast);
            }
        }
    };
    /**
     * Last feed page delivered by onLoadSuccess; every adapter.setData(bean) call in the draft
     * code redraws from this value rather than reloading.
     */
    private HomeDiscoverBean bean;
    private SinaShareManager sinaShareManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_focus;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, which is what lets draftListInited and
        // curDraftBean outlive a rotation.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on the first view creation of this instance only, so any draft that was mid-flight
        // from a previous session is reset before the list is shown.
        if (!draftListInited) {
            draftListInited = true;
            initDraftList();
        }
    }

    @Override
    protected void initView(View view) {
        // Registration happens in initView but unregistration happens in onDestroy. If the view is
        // created twice on one instance, the subscriber is registered only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        wxapi = WXAPIFactory.createWXAPI(getActivity(), AppIdConstant.WX_APP_ID, true);
        tencentQQ = Tencent.createInstance("YOUR_QQ_APP_ID", this.getActivity());
        sinaShareManager = new SinaShareManager(getActivity());
        sinaShareManager.registSina();
        prvHomeFocus = view.findViewById(R.id.prv_home_focus);
        prvHomeFocus.setGifImageResource(R.drawable.ic_bg_xiaoxiong);
        prvHomeFocus.setGifSize(ScreenUtils.dp2px(60), ScreenUtils.dp2px(60));
        prvHomeFocus.setHeaderPadding(0, 0, 0, 0);
        prvHomeFocus.setRefreshListener(new PtrGifRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                // When the stored "isFocus" flag is 1 it is cleared before posting, so the
                // RefreshFocusEvent goes out once per set flag; the feed is reloaded either way.
                if (Preferences.getInt("isFocus") == 1) {
                    Preferences.putInt("isFocus", 0);
                    EventBus.getDefault().post(new RefreshFocusEvent());
                }
                presenter.requestFocus("3");
            }


            @Override
            public void onPullUp() {
                // Loading more is skipped once the presenter reports the end, so pulling up on the
                // last page only ends the gesture if the widget handles that itself.
                if (!presenter.isEnd()) {
                    presenter.requestFocusMore("3");
                }
            }
        });
        // Two columns in a vertical staggered grid; the upload progress callback casts the list's
        // layout manager back to this type, so changing it here means changing that cast too.
        StaggeredGridLayoutManager sglMgr = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        prvHomeFocus.setLayoutManager(sglMgr);
        adapter = new HomeIsFocusAdapter(getActivity());
        adapter.setOnClickChildListener(new HomeIsFocusAdapter.OnClickChildListener() {
            @Override
            public void onClickReUpload(DraftListBean.DraftBean draftBean) {
                reUpload(draftBean);
            }

            @Override
            public void onClickCancelUpload(final DraftListBean.DraftBean targetDraft) {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setMessage("是否确定删除该任务?")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A draft that is not uploading right now can simply be hidden and
                                // marked failed in storage. An uploading one can only be stopped
                                // through the cancel flag, and only if it is the current job.
                                if (targetDraft.getTaskStatus() != DraftListBean.DraftBean.UPLOADING_NOW) {
                                    List<DraftListBean.DraftBean> draftBeanList = DraftUtil.readDraft();
                                    for (DraftListBean.DraftBean draftBean : draftBeanList) {
                                        // Matches on both user id and time, so a draft of another
                                        // account with the same time is left alone.
                                        if (TextUtils.equals(UserConfig.getUserId(), draftBean.getUserId())
                                                && TextUtils.equals(targetDraft.getTime(), draftBean.getTime())) {
                                            draftBean.setShowHome(false);
                                            draftBean.setTaskStatus(DraftListBean.DraftBean.UPLOAD_FAIL);
                                            break;
                                        }
                                    }
                                    DraftListBean draftListBean = new DraftListBean();
                                    draftListBean.setDraftBeanList(draftBeanList);
                                    DraftUtil.putDraft(draftListBean);
                                    adapter.setData(bean);
                                } else if (curDraftBean != null && TextUtils.equals(curDraftBean.getTime(), targetDraft.getTime())) {
                                    isQiniuCancel = true;
                                }
                            }
                        }).create();
                alertDialog.show();
            }

        });
        prvHomeFocus.setAdapter(adapter);
        presenter.requestFocus("3");
    }

    /**
     * Resets the current user's stored drafts after a restart. Any unfinished upload (uploading,
     * waiting or failed) becomes UPLOAD_FAIL with progress 0, and an uploaded but unpublished
     * video becomes RELEASE_FAIL with progress 100, so no draft is left marked as running with
     * nothing driving it.
     */
    private void initDraftList() {
        List<DraftListBean.DraftBean> draftBeanList = DraftUtil.readDraft();
        for (DraftListBean.DraftBean draftBean : draftBeanList) {
            if (TextUtils.equals(UserConfig.getUserId(), draftBean.getUserId())) {
                draftBean.setShowHome(false);
                // Other users' drafts still get setShowHome(false)? No: the whole block runs only
                // for the current user, so other accounts' entries are written back unchanged.
                if (draftBean.getTaskStatus() == DraftListBean.DraftBean.UPLOADING_NOW || draftBean.getTaskStatus() == DraftListBean.DraftBean.UPLOAD_WAIT || draftBean.getTaskStatus() == DraftListBean.DraftBean.UPLOAD_FAIL) {
                    draftBean.setTaskStatus(DraftListBean.DraftBean.UPLOAD_FAIL);
                    draftBean.setUploadProgress(0);
                } else if (draftBean.getTaskStatus() == DraftListBean.DraftBean.UPLOAD_SUCCESS || draftBean.getTaskStatus() == DraftListBean.DraftBean.RELEASE_FAIL) {
                    draftBean.setTaskStatus(DraftListBean.DraftBean.RELEASE_FAIL);
                    draftBean.setUploadProgress(100);
                }
            }
        }
        DraftListBean draftListBean = new DraftListBean();
        draftListBean.setDraftBeanList(draftBeanList);
        DraftUtil.putDraft(draftListBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KidContentVisibleEvent event) {
        // Passes the visibility and feed id straight to the adapter, which updates the matching
        // item's lock state.
        adapter.updateLock(event.visibility, event.feedId);
    }

    @Override
    public HomeFocusPresenter createPresenter() {
        return new HomeFocusPresenter();
    }

    @Override
    public void onLoadSuccess(HomeDiscoverBean bean, boolean refresh) {
        // Ends the pull animation first, even when the bean is null and nothing else changes.
        prvHomeFocus.refreshComplete();
        if (bean != null) {
            this.bean = bean;
            // A refresh replaces the list contents and a load-more appends, but both overwrite the
            // stored bean with the newest page.
            if (refresh) {
                adapter.setData(bean);
            } else {
                adapter.addData(bean);
            }
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        prvHomeFocus.refreshComplete();
    }

    @Override
    public void onLoadTokenSuc(QiniuTokenBean response) {
        // Only reached after qiniuUpload() asked for a token, so curDraftBean is expected to be
        // set when the upload starts.
        qiniuToken = response.getToken();
        qiniuUpLoadNow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final FocusRefreshEvent event) {
        presenter.requestFocus("3");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KidContentRemoveEvent event){
        // Removes the feed item whose id arrives in the event, keeping this list in step with
        // deletions made elsewhere.
        adapter.removeFeed(event.feedId);
    }

    private void qiniuUpLoadNow() {
        //上传七牛
        File videoFile = new File(curDraftBean.getVideoPath());
        // A missing local file fails the job at once without contacting the server and lets
        // releaseFail move the queue to the next draft.
        if (videoFile.exists()) {
            // A new UploadManager is created for each upload, using the shared configuration from
            // QiniuConfig.
            uploadManager = new UploadManager(QiniuConfig.get());
            UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                    // Progress is drawn straight onto the visible row at the adapter's releasing
                    // position. If that row is off screen, the update is dropped and the bar shows
                    // the next value once the row is visible again.
                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) prvHomeFocus.getRefreshContentView().getLayoutManager();
                    View view = layoutManager.findViewByPosition(adapter.getReleasingPosition());
                    if (view != null) {
                        ProgressBar progressBar = view.findViewById(R.id.seek_bar);
                        if (progressBar != null) {
                            // The fraction is scaled to the bar's range, for example 0.425 becomes
                            // 42 after the int cast truncates.
                            progressBar.setProgress((int) (100 * percent));
                        }
                    }
                }
            }, new UpCancellationSignal() {
                @Override
                public boolean isCancelled() {
                    // Polled by the upload library during the transfer, so setting isQiniuCancel
                    // from the dialog stops whatever upload is current.
                    return isQiniuCancel;
                }
            });
            uploadManager.put(videoFile, null, qiniuToken, QiniuConfig.onMain(new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    // On success the stored key returned by Qiniu is saved on the draft before
                    // release, so a later release failure can retry without uploading again.
                    if (info.isOK()) {
                        String fileName = null;
                        // If the response has no "key" field the exception is ignored and release
                        // is called with a null file name.
                        try {
                            fileName = response.getString("key");
                        } catch (Exception e) {
                        }
                        curDraftBean.setVideo(fileName);
                        release(fileName);
                    } else {
                        // releaseFail runs before the toast branches, so the queue has already
                        // advanced (and may have asked for the next token) by the time the message
                        // is chosen.
                        releaseFail(DraftListBean.DraftBean.UPLOAD_FAIL);
                        if (info.statusCode == -1001 || info.statusCode == -1003 || info.statusCode == -1004 || info.statusCode == -1005
                                || info.statusCode == -1) {
                            //http 请求中断或者断网
                            Toast toast = XMToast.makeText( "视频上传失败,请检查网络后重试", Toast.LENGTH_SHORT);
                            if(!(toast instanceof  Toast)){
                                toast.show();
                            }else {
                                VdsAgent.showToast((Toast) toast);
                            }
                        } else if (info.statusCode == -2) {
                            //主动取消
                            Toast toast = XMToast.makeText("已取消上传", Toast.LENGTH_SHORT);
                            if(!(toast instanceof  Toast)){
                                toast.show();
                            }else {
                                VdsAgent.showToast((Toast) toast);
                            }
                            // The flag must be cleared here because the same field drives the
                            // cancellation signal of every later upload; left true, the next
                            // draft's upload would stop right after it starts.
                            isQiniuCancel = false;
                            hideProgress();
                        } else if (info.statusCode == -3 || info.statusCode == -6) {
                            //文件无效
                            Toast toast = XMToast.makeText("无效的文件", Toast.LENGTH_SHORT);
                            if(!(toast instanceof  Toast)){
                                toast.show();
                            }else {
                                VdsAgent.showToast((Toast) toast);
                            }
                        } else if (info.statusCode == -5) {
                            Toast toast = XMToast.makeText("无效的七牛上传凭证", Toast.LENGTH_SHORT);
                            if(!(toast instanceof  Toast)){
                                toast.show();
                            }else {
                                VdsAgent.showToast((Toast) toast);
                            }
                        }
                    }
                }
            }), options);
        } else {
            //文件不存在
            releaseFail(DraftListBean.DraftBean.UPLOAD_FAIL);
            Toast toast = XMToast.makeText( "文件不存在", Toast.LENGTH_SHORT);
            if(!(toast instanceof  Toast)){
                toast.show();
            }else {
                VdsAgent.showToast((Toast) toast);
            }
        }
    }

    @Override
    public void onLoadTokenFail(int errorCode, String errorMsg) {
        //获取token失败
        Toast toast = XMToast.makeText("获取七牛上传凭证失败", Toast.LENGTH_SHORT);
        if(!(toast instanceof  Toast)){
            toast.show();
        }else {
            VdsAgent.showToast((Toast) toast);
        }
        // Marks the current draft failed and advances the queue, so a token error does not block
        // the waiting drafts.
        releaseFail(DraftListBean.DraftBean.UPLOAD_FAIL);
    }

    /**
     * Retries a draft from the list. An upload failure is retried from progress 0 and may be
     * queued behind another job. A release failure is set to UPLOAD_SUCCESS at progress 100, so
     * qiniuUpload() can publish the stored video without uploading again. Any other status only
     * rewrites storage and redraws.
     */
    public void reUpload(DraftListBean.DraftBean targetDraft) {
        List<DraftListBean.DraftBean> draftBeanList = DraftUtil.readDraft();
        // Another draft's upload or release is running, so the target has to wait for it.
        boolean otherJobRunning = curDraftBean != null && !TextUtils.equals(curDraftBean.getTime(), targetDraft.getTime());
        if (targetDraft.getTaskStatus() == DraftListBean.DraftBean.UPLOAD_FAIL) {
            // The target is first assumed to start now, then downgraded to UPLOAD_WAIT if any
            // other visible draft of this user is stored as uploading, or another job holds the
            // slot.
            targetDraft.setUploadProgress(0);
            targetDraft.setTaskStatus(DraftListBean.DraftBean.UPLOADING_NOW);
            for (DraftListBean.DraftBean draftBean : draftBeanList) {
                // Example: draft A (time t1) is stored as uploading and the user retries B (time
                // t2); the loop sees A, so B becomes UPLOAD_WAIT and a toast says it joined the
                // queue.
                if (TextUtils.equals(UserConfig.getUserId(), draftBean.getUserId()) && draftBean.isShowHome() && draftBean.getTaskStatus() == DraftListBean.DraftBean.UPLOADING_NOW && !TextUtils.equals(draftBean.getTime(), targetDraft.getTime())) {
                    targetDraft.setTaskStatus(DraftListBean.DraftBean.UPLOAD_WAIT);
                    break;
                }
            }
            // Also covers a current job that is a release rather than an upload, which the
            // stored-status loop above does not detect.
            if (otherJobRunning) {
                targetDraft.setTaskStatus(DraftListBean.DraftBean.UPLOAD_WAIT);
            }
            if (targetDraft.getTaskStatus() == DraftListBean.DraftBean.UPLOADING_NOW) {
                curDraftBean = targetDraft;
                qiniuUpload();
            }
            else {
                Toast toast =  XMToast.makeText("有任务正在上传,已加入等待", Toast.LENGTH_SHORT);
                if(!(toast instanceof  Toast)){
                    toast.show();
                }else {
                    VdsAgent.showToast((Toast) toast);
                }
            }
        } else if (targetDraft.getTaskStatus() == DraftListBean.DraftBean.RELEASE_FAIL) {
            // Progress 100 and UPLOAD_SUCCESS tell qiniuUpload() to call release directly when the
            // draft still has its video key, skipping the token request.
            targetDraft.setUploadProgress(100);
            targetDraft.setTaskStatus(DraftListBean.DraftBean.UPLOAD_SUCCESS);
            boolean releasingExist = otherJobRunning;
            // With only one stored draft, the scan cannot find another running job, so only
            // otherJobRunning decides.
            if (draftBeanList.size() > 1) {
                for (DraftListBean.DraftBean draftBean : draftBeanList) {
                    if (TextUtils.equals(UserConfig.getUserId(), draftBean.getUserId()) && draftBean.isShowHome() && draftBean.getTaskStatus() == DraftListBean.DraftBean.UPLOADING_NOW) {
                        releasingExist = true;
                        break;
                    }
                }
            }
            // The target takes the job slot only when nothing else is running; otherwise it stays
            // UPLOAD_SUCCESS and is picked up later by the queue-advancing loop in onReleaseSuc or
            // releaseFail.
            if (!releasingExist) {
                curDraftBean = targetDraft;
                qiniuUpload();
            }
            else {
                Toast toast =  XMToast.makeText("有任务正在上传,已加入等待", Toast.LENGTH_SHORT);
                if(!(toast instanceof  Toast)){
                    toast.show();
                }else {
                    VdsAgent.showToast((Toast) toast);
                }
            }
        }
        // The edited target object replaces the stored entry with the same time, so the status and
        // progress set above are what gets written; a target with no stored match is not added.
        for (int i = 0; i < draftBeanList.size(); i++) {
            if (TextUtils.equals(draftBeanList.get(i).getTime(), targetDraft.getTime())) {
                draftBeanList.set(i, targetDraft);
                break;
            }
        }
        DraftListBean draftListBean = new DraftListBean();
        draftListBean.setDraftBeanList(draftBeanList);
        DraftUtil.putDraft(draftListBean);
        // Redraw after storage is written so the adapter shows the new status.
        adapter.setData(bean);
    }

    @Override
    public void onReleaseSuc(ReleaseShareBean response) {
        // All share fields are copied before any share method runs, because the image download
        // callbacks read the fields later, off this call.
        shareDesc = response.getShare().getShareDesc();
        shareImg = response.getShare().getShareImg();
        shareTitle = response.getShare().getShareTitle();
        shareUrl = response.getShare().getShareUrl();
        // Only the first selected share target is used. When WeChat is required but not installed,
        // a toast takes the place of the share.
        if (curDraftBean.isShareToQQ()) {
            shareToQQ();
        } else if (curDraftBean.isShareToQQZone()) {
            shareToQQZone();
        } else if (curDraftBean.isShareToSina()) {
            shareToSina();
        } else if (curDraftBean.isShareToWechat()) {
            if (!wxapi.isWXAppInstalled()) {
                Toast toast = Toast.makeText(getActivity(), "您还未安装微信客户端", Toast.LENGTH_SHORT);
                if(!(toast instanceof  Toast)){
                    toast.show();
                }else {
                    VdsAgent.showToast((Toast) toast);
                }
            } else {
                regToWx();
                shareToWXFriend();
            }
        } else if (curDraftBean.isShareToSpace()) {
            if (!wxapi.isWXAppInstalled()) {
                Toast toast =  Toast.makeText(getActivity(), "您还未安装微信客户端", Toast.LENGTH_SHORT);
                if(!(toast instanceof  Toast)){
                    toast.show();
                }else {
                    VdsAgent.showToast((Toast) toast);
                }
            } else {
                regToWx();
                shareToWXSpace();
            }
        }
        // The share calls above still read curDraftBean, so the published draft is removed and its
        // files deleted only after they are started.
        List<DraftListBean.DraftBean> draftBeanList = DraftUtil.readDraft();
        for (DraftListBean.DraftBean draftBean : draftBeanList) {
            if (TextUtils.equals(UserConfig.getUserId(), draftBean.getUserId()) && TextUtils.equals(draftBean.getTime(), curDraftBean.getTime())) {
                // Breaking right after the removal keeps the for-each loop from stepping over a
                // changed list, which would throw ConcurrentModificationException.
                draftBeanList.remove(draftBean);
                break;
            }
        }
        File videoFile = new File(curDraftBean.getVideoPath());
        int fileLocal = curDraftBean.getFileLocal();
        // The video file is kept when getFileLocal() returns 1; the cover file is deleted whenever
        // it exists.
        if (videoFile.exists() && fileLocal != 1) {
            videoFile.delete();
        }
        File coverFile = new File(curDraftBean.getCoverPath());
        if (coverFile.exists()) {
            coverFile.delete();
        }
        curDraftBean = null;
        // Advances the queue: the first visible draft that is waiting (2) becomes uploading (1),
        // or an uploaded-unreleased one (3) is picked to be released. Only the current user's
        // drafts are considered.
        for (DraftListBean.DraftBean draftBean : draftBeanList) {
            if (!TextUtils.equals(UserConfig.getUserId(), draftBean.getUserId())) {
                continue;
            }
            if (draftBean.isShowHome() && draftBean.getTaskStatus() == DraftListBean.DraftBean.UPLOAD_WAIT) {
                draftBean.setTaskStatus(DraftListBean.DraftBean.UPLOADING_NOW);
                curDraftBean = draftBean;
                break;
            } else if (draftBean.isShowHome() && draftBean.getTaskStatus() == DraftListBean.DraftBean.UPLOAD_SUCCESS) {
                curDraftBean = draftBean;
                break;
            }
        }
        DraftListBean draftListBean = new DraftListBean();
        draftListBean.setDraftBeanList(draftBeanList);
        DraftUtil.putDraft(draftListBean);
        Toast toast = XMToast.makeText( "发布成功", Toast.LENGTH_SHORT);
        if(!(toast instanceof  Toast)){
            toast.show();
        }else {
            VdsAgent.showToast((Toast) toast);
        }
        // Posted after storage is updated, so subscribers that read drafts see the published one
        // already gone.
        EventBus.getDefault().post(new ReleaseEvent());
        presenter.requestFocus("3");
        // Starts the next job chosen above; it does nothing when no waiting or uploaded draft was
        // found.
        qiniuUpload();
    }

    /**
     * Starts work on a draft given by a caller. A waiting draft only triggers a toast. An
     * uploading draft becomes the current job: with no stored file name it goes through the token
     * request, otherwise it is published directly with that name. Either way the list is redrawn.
     */
    public void qiniuUpload(DraftListBean.DraftBean targetDraft) {
        if (targetDraft.getTaskStatus() == DraftListBean.DraftBean.UPLOAD_WAIT) {
            Toast toast =   XMToast.makeText("有任务正在上传,已加入等待", Toast.LENGTH_SHORT);
            if(!(toast instanceof  Toast)){
                toast.show();
            }else {
                VdsAgent.showToast((Toast) toast);
            }
        } else if (targetDraft.getTaskStatus() == DraftListBean.DraftBean.UPLOADING_NOW) {
            curDraftBean = targetDraft;
            String fileName = curDraftBean.getFileName();
            // Here qiniuUpload() sees the status UPLOADING_NOW, so it always asks for a token
            // rather than releasing.
            if (TextUtils.isEmpty(fileName)) {
                qiniuUpload();
            }
            else {
                release(fileName, curDraftBean);
            }
        }
        adapter.setData(bean);
    }

    /**
     * Single dispatch point for the job slot: it does nothing when curDraftBean is null, releases
     * when the draft is already uploaded and has a video key, and otherwise asks the presenter for
     * a token, which continues in onLoadTokenSuc or onLoadTokenFail.
     */
    private void qiniuUpload() {
        if (curDraftBean != null) {
            if (curDraftBean.getTaskStatus() == DraftListBean.DraftBean.UPLOAD_SUCCESS && !TextUtils.isEmpty(curDraftBean.getVideo())) {
                release(curDraftBean.getVideo());
            } else {
                presenter.downLoadToken();
            }
        }
    }

    /**
     * Records a failure for the current job and starts the next one. curDraftBean must be non-null
     * on entry, since its time is read to find the stored entry.
     */
    private void releaseFail(int taskStatus) {
        List<DraftListBean.DraftBean> draftBeanList = DraftUtil.readDraft();
        for (DraftListBean.DraftBean draftBean : draftBeanList) {
            if (TextUtils.equals(draftBean.getTime(), curDraftBean.getTime())) {
                draftBean.setTaskStatus(taskStatus);
                // Copies the video key so a draft that uploaded but failed to publish keeps it,
                // letting a retry skip the upload.
                draftBean.setVideo(curDraftBean.getVideo());
                break;
            }
        }
        // The slot is cleared before the scan, so if no draft qualifies the final qiniuUpload()
        // call does nothing and the queue stops.
        curDraftBean = null;
        for (DraftListBean.DraftBean draftBean : draftBeanList) {
            if (!TextUtils.equals(UserConfig.getUserId(), draftBean.getUserId())) {
                continue;
            }
            if (draftBean.isShowHome() && draftBean.getTaskStatus() == DraftListBean.DraftBean.UPLOAD_WAIT) {
                draftBean.setTaskStatus(DraftListBean.DraftBean.UPLOADING_NOW);
                curDraftBean = draftBean;
                break;
            } else if (draftBean.isShowHome() && draftBean.getTaskStatus() == DraftListBean.DraftBean.UPLOAD_SUCCESS) {
                curDraftBean = draftBean;
                break;
            }
        }
        DraftListBean draftListBean = new DraftListBean();
        draftListBean.setDraftBeanList(draftBeanList);
        DraftUtil.putDraft(draftListBean);
        adapter.setData(bean);
        // Runs after storage is written, so the next job starts from the saved state.
        qiniuUpload();
    }

    /**
     * Publishes using the current job's cover, text, visibility, title and category; the result
     * arrives in onReleaseSuc or onReleaseFail, which both act on curDraftBean.
     */
    private void release(String fileName) {
        presenter.release(curDraftBean.getCover(), fileName, curDraftBean.getContent(),
                curDraftBean.getVisible(), curDraftBean.getTitle(), curDraftBean.getCategoryId());
    }

    /**
     * Same request as the private overload but with fields from the given draft; the callbacks
     * still act on curDraftBean, so callers set it first, as qiniuUpload(DraftBean) does.
     */
    public void release(String fileName, DraftListBean.DraftBean bean) {
        presenter.release(bean.getCover(), fileName, bean.getContent(),
                bean.getVisible(), bean.getTitle(), bean.getCategoryId());
    }

    @Override
    public void onReleaseFail(int errorCode, String errorMsg) {
        // The status stays RELEASE_FAIL with the uploaded key kept, so reUpload can publish again
        // without uploading.
        releaseFail(DraftListBean.DraftBean.RELEASE_FAIL);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; with a retained instance this runs only when
        // the fragment is really destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void regToWx() {
        wxapi.registerApp(AppIdConstant.WX_APP_ID);
    }

    private void shareToWXFriend() {
        // The share image is downloaded first because the WeChat message needs a Bitmap thumbnail;
        // if the download yields null nothing is shared, but hideProgress still runs.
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
     * Builds a WeChat webpage message with title, description and thumbnail and sends it to a chat
     * (WXSceneSession); shareWX differs only in the scene.
     */
    public void shareFriend(Bitmap bmp, String shareUrl, String shareTitle, String shareDesc) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = shareTitle;
        msg.description = shareDesc;
        msg.setThumbImage(bmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(null);
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxapi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null type gives just the current time in milliseconds as text; a type such as
        // "webpage" at 1234 ms would give "webpage1234".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public void shareWX(Bitmap bmp, String shareUrl, String shareTitle, String shareDesc) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = shareTitle;
        msg.description = shareDesc;
        msg.setThumbImage(bmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(null);
        req.message = msg;
        // WXSceneTimeline posts to the user's Moments instead of a single chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        wxapi.sendReq(req);
    }

    /**
     * Passes the share image as a URL, so unlike the WeChat and Sina paths no download happens
     * here.
     */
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

    private void shareToQQZone() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", shareDesc);
        params.putString("targetUrl", shareUrl);
        params.putString("imageUrl", shareImg);
        // The extra "cflag" entry is the only difference from shareToQQ; both call
        // Tencent.shareToQQ with the same listener.
        params.putInt("cflag", 1);
        params.putString("appName", "返回");
        tencentQQ.shareToQQ(getActivity(), params, qqShareListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resultCode of -1 equals Activity.RESULT_OK; only then is the returned data handed to
        // the Tencent SDK, which reports through qqShareListener.
        if (requestCode == 11101) {
            if (resultCode == -1) {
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
                    // sinaShareManager instance that was registered in initView.
                    SinaShareManager.ShareContentWebpage shareContent = sinaShareManager.new ShareContentWebpage(shareTitle, shareDesc, shareUrl, bitmap);
                    sinaShareManager.shareToSina(shareContent);
                }
                hideProgress();
            }
        });
        downLoadImageTask.execute(shareImg);
    }

}
