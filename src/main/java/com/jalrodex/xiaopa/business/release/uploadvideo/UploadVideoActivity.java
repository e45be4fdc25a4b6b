/*
 * Lets the user pick a video from the media store, saves a cover frame as a JPEG in the cache
 * directory, fetches a Qiniu upload token through the presenter, and uploads the file with the
 * Qiniu UploadManager while showing progress. The steps run in a fixed chain: picker result, then
 * saveImgToLocale, then downLoadToken, then onLoadTokenSuc, then qiniuUploadNow, then the progress
 * and completion callbacks. The fields canUpload, canNext, isComplete and isQiniuTokenAvaliable
 * carry state between the click handlers, that chain and the back button. goNextStep hands the
 * local paths, the category and the uploaded key to a publish route and closes the screen.
 */
package com.jalrodex.xiaopa.business.release.uploadvideo;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.network.QiniuConfig;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.util.commonutils.VideoMediaUtils;

import java.io.File;

import org.json.JSONObject;

public class UploadVideoActivity extends BaseMvpActivity<IUploadVideoView, UploadVideoPresenter> implements IUploadVideoView, View.OnClickListener {
    private ImageView mCover;
    private FrameLayout flPgoress;
    private TextView tvProgress;
    private ProgressBar pbVideo;
    private TextView tvUplaodVideo;
    private TextView tvNext;
    private LinearLayout llReupload;
    private final int REQUEST_CODE_TAKE_PICTURE = 1;
    private TextView tvFinishWarn;
    private Bitmap coverBitmap;
    private String coverUrl;
    /**
     * Becomes true only when the progress callback reports 100%; goNextStep refuses to proceed
     * while it is false.
     */
    private boolean canNext;
    /**
     * Set to false by qiniuUploadNow and back to true at 100% progress or on completion;
     * goUploadVideo checks it.
     */
    private boolean canUpload;

    private String filePath;
    private UploadManager uploadManager;
    private String qiniuToken;
    /**
     * The four STATE_PROGRESS values are only passed to setProgressVisiableByUploadState.
     */
    private final int STATE_PROGRESS_NONE = 1;
    private final int STATE_PROGRESS_UPLOADING = 2;
    private final int STATE_PROGRESS_UPLOAD_FAIL = 3;
    private final int STATE_PROGRESS_UPLOAD_SUC = 4;
    private String categoryId;
    private final int RESULT_VIDEO = 5;//打开系统视频库
    private String fileName;
    /**
     * Set to true on a token success and to false only on an InvalidToken completion; goReUpload
     * reads it to decide whether a new token is needed first.
     */
    private boolean isQiniuTokenAvaliable;
    private boolean isFileAvalivable;
    /**
     * The cancellation signal returns this value when polled; it is reset to false after a
     * Cancelled completion.
     */
    private boolean isQiniuCancel;
    /**
     * Starts as true, so Back closes the screen directly before any upload; qiniuUploadNow sets it
     * to false until the completion callback runs.
     */
    private boolean isComplete = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passed unchanged into the publish route in goNextStep.
        categoryId = getQueryParameter("categoryId");
        canNext = false;
        canUpload = true;
        initView();
    }

    private void initView() {
        setTitle("上传视频");
        tvFinishWarn = (TextView) findViewById(R.id.tv_finish_warn);
        mCover = (ImageView) findViewById(R.id.iv_cover);
        mCover.setOnClickListener(this);
        llReupload = (LinearLayout) findViewById(R.id.ll_re_upload);
        llReupload.setOnClickListener(this);
        flPgoress = (FrameLayout) findViewById(R.id.fl_progress);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        pbVideo = (ProgressBar) findViewById(R.id.pb_upload);
        tvUplaodVideo = (TextView) findViewById(R.id.tv_upload_video);
        tvUplaodVideo.setOnClickListener(this);
        tvNext = (TextView) findViewById(R.id.tv_next_step);
        tvNext.setOnClickListener(this);
        setProgressVisiableByUploadState(STATE_PROGRESS_NONE);
    }

    /**
     * NONE hides all four views. UPLOADING shows the progress frame and the percent text. SUC
     * shows the frame and the finish warning but hides the percent text. FAIL shows only the
     * re-upload row. Any other value hides everything.
     */
    private void setProgressVisiableByUploadState(int stateProgressNone) {
        llReupload.setVisibility(stateProgressNone == STATE_PROGRESS_UPLOAD_FAIL ? View.VISIBLE : View.GONE);
        flPgoress.setVisibility((stateProgressNone == STATE_PROGRESS_UPLOADING || stateProgressNone == STATE_PROGRESS_UPLOAD_SUC) ? View.VISIBLE : View.GONE);
        tvProgress.setVisibility(stateProgressNone == STATE_PROGRESS_UPLOADING ? View.VISIBLE : View.GONE);
        tvFinishWarn.setVisibility(stateProgressNone == STATE_PROGRESS_UPLOAD_SUC ? View.VISIBLE : View.GONE);

    }


    @Override
    public void onLoadSuccess(Object data, boolean isMore) {

    }

    @Override
    public void onError(int errorCode, String msg) {

    }

    @Override
    public void onUpLoadImgSuc(String s, String filePath) {
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_cover:
            // Tapping the cover and tapping the upload label both open the video picker.
            case R.id.tv_upload_video:
                goUploadVideo();
                break;
            case R.id.tv_next_step:
                goNextStep();
                break;
            case R.id.ll_re_upload://准备重新上传视频，上传凭证无效时需要先去获取新的上传凭证
                goReUpload();
                break;
        }
    }

    private void goReUpload() {
        // After a network failure the token is still marked valid, so the upload restarts at once;
        // after InvalidToken the token is fetched first, and onLoadTokenSuc starts the upload.
        if (!isQiniuTokenAvaliable) {
            presenter.downLoadToken();
        } else {
            qiniuUploadNow();
        }
    }

    private void goUploadVideo() {
        if (!canUpload) {
            showToast("请等待视频上传完毕");
            return;
        }
        // The picked video comes back in onActivityResult under RESULT_VIDEO.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, RESULT_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or a null intent is ignored, and the earlier filePath is kept.
        if (requestCode == RESULT_VIDEO && resultCode == RESULT_OK && null != data) {
            isFileAvalivable = true;
            Uri selectedVideo = data.getData();
            // Images.Media.DATA is the shared MediaColumns data column, so it also names the file
            // path column in the video table.
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            Cursor c = this.getContentResolver().query(selectedVideo, filePathColumns, null, null, null);
            String path = null;
            if (c != null) {
                try {
                    int columnIndex = c.getColumnIndex(filePathColumns[0]);
                    // An empty cursor or a missing column (index -1) leaves path null, which ends
                    // in the error toast below.
                    if (c.moveToFirst() && columnIndex >= 0) {
                        path = c.getString(columnIndex);
                    }
                } finally {
                    c.close();
                }
            }
            // filePath is cleared on error, so goNextStep then asks the user to choose a video.
            if (TextUtils.isEmpty(path)) {
                showToast("视频存在错误！");
                filePath = null;
                return;
            }
            filePath = path;
            // A video whose cover frame cannot be extracted is rejected in the same way as an
            // unreadable path.
            coverBitmap = VideoMediaUtils.getInstance().getCoverImg(filePath);
            if (coverBitmap == null) {
                showToast("视频存在错误！");
                filePath = null;
            } else {//首先保存视频封面至本地，再获取上传token
                // The cover is written before the token request, so coverUrl already holds a cache
                // file path when the upload finishes.
                coverUrl = presenter.saveImgToLocale(getCacheDir(), coverBitmap);

                presenter.downLoadToken();
            }
        }
    }


    private void goNextStep() {
        // An empty path is checked before canNext, so with no video chosen the user sees the
        // "choose a video" message, not the "wait" message.
        if (TextUtils.isEmpty(filePath)) {
            showToast("请选择上传的视频");
            return;
        }
        if (!canNext) {
            showToast("请等待视频上传完毕");
            return;
        }
        // fileName is the key read from the upload response. fileLocal=1 is sent as a literal flag
        // alongside the local video and cover paths.
        UriDispatcher.getInstance().dispatch(UploadVideoActivity.this, "jalrodex://publish?videoFile=" + filePath + "&coverFile=" + coverUrl + "&categoryId=" + categoryId + "&fileName=" + fileName + "&fileLocal=1");
        finish();//点击下一步时关闭该页面
    }


    @NonNull
    @Override
    public UploadVideoPresenter createPresenter() {
        return new UploadVideoPresenter();
    }

    @Override
    public void onLoadTokenSuc(QiniuTokenBean bean) {
        // The token is stored before qiniuUploadNow runs, because the put call reads qiniuToken.
        isQiniuTokenAvaliable = true;
        qiniuToken = bean.getToken();
        qiniuUploadNow();

    }

    /**
     * Locks both buttons until the progress callback reports 100%; the picker is also unlocked when the put completes;
     * canUpload false makes the picker refuse to open while a put is running.
     */
    void qiniuUploadNow() {
        isComplete = false;
        canNext = false;
        canUpload = false;
        // The next-step label is greyed here and turns black only at 100% progress.
        tvNext.setTextColor(getResources().getColor(R.color.color_common_desc_light));
        File file = new File(filePath);
        int state;
        // When the file is missing, only a toast is shown and no upload starts.
        if (file.exists()) {
            // A new UploadManager is built on each attempt, using the configuration from
            // QiniuConfig.get().
            uploadManager = new UploadManager(QiniuConfig.get());
            state = STATE_PROGRESS_UPLOADING;
            setProgressVisiableByUploadState(state);
            // The arguments are: no custom params, no MIME type, no CRC check, then the progress
            // handler and the cancellation signal.
            UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                    // percent ranges from 0 to 1 and is truncated, so 0.456 becomes 45 and the
                    // text shows 45%.
                    int progress = (int) (percent * 100);
                    pbVideo.setProgress(progress);
                    tvProgress.setText("已上传" + progress + "%");
                    // Only an exact 1.0 unlocks the next step.
                    if (percent == 1) {
                        tvNext.setTextColor(getResources().getColor(R.color.black));
                        canNext = true;
                        canUpload = true;
                    }
                }
            }, new UpCancellationSignal() {
                @Override
                public boolean isCancelled() {
                    return isQiniuCancel;
                }
            });
            // A null key lets the server choose the stored name, which is read back from the
            // response's "key" field.
            uploadManager.put(file, null, qiniuToken, QiniuConfig.onMain(new UpCompletionHandler() { //这是七牛的上传方法
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    // Every completion re-enables the picker, but canNext is set only by the
                    // progress callback.
                    isComplete = true;
                    canUpload = true;
                    if (info.isOK()) {
                        int state = STATE_PROGRESS_UPLOAD_SUC;
                        setProgressVisiableByUploadState(state);

                        try {
                            // If "key" is missing, the exception is swallowed and fileName keeps
                            // its previous value.
                            fileName = response.getString("key");
                        } catch (Exception e) {
                        }

                    } else {
                        // Network-class failures keep the token marked valid, so a re-upload tap
                        // retries without fetching a new token.
                        if (info.statusCode == ResponseInfo.TimedOut || info.statusCode == ResponseInfo.UnknownHost || info.statusCode == ResponseInfo.CannotConnectToHost || info.statusCode == ResponseInfo.NetworkConnectionLost || info.statusCode == ResponseInfo.NetworkError) {
                            //网络异常，显示重新上传的按钮
                            int state = STATE_PROGRESS_UPLOAD_FAIL;
                            setProgressVisiableByUploadState(state);
                            showToast("视频上传失败,请检查网络后重试");
                        } else if (info.statusCode == ResponseInfo.Cancelled) {
                            int state = STATE_PROGRESS_NONE;
                            setProgressVisiableByUploadState(state);
                            showToast("已取消上传");
                            isQiniuCancel = false;
                            hideProgress();
                        } else if (info.statusCode == ResponseInfo.InvalidFile || info.statusCode == ResponseInfo.ZeroSizeFile) {
                            isFileAvalivable = false;
                            int state = STATE_PROGRESS_UPLOAD_FAIL;
                            setProgressVisiableByUploadState(state);
                            showToast("无效的文件");
                        } else if (info.statusCode == ResponseInfo.InvalidToken) {
                            //上传凭证无效，需要重新获取
                            isQiniuTokenAvaliable = false;
                            int state = STATE_PROGRESS_UPLOAD_FAIL;
                            setProgressVisiableByUploadState(state);
                            showToast("无效的七牛上传凭证");
                        }
                    }
                }
            }), options);
        } else {
            showToast("文件不存在");
        }
    }

    @Override
    public void onLoadTokenFail(int errorCode, String msg) {
        // Only a toast is shown; no flag or view state changes.
        showToast("获取七牛上传凭证失败");
    }

    @Override
    public void onBackPressed() {
        //如果当前正在上传，则要求用户确定后退出界面
        if (!isComplete) {
            showWarnDialog();
        } else {
            finish();
        }
    }

    /**
     * "Still upload" only closes the dialog; "cancel" closes it and finishes the activity.
     */
    private void showWarnDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog warnDilog = builder.create();
        // A tap outside the dialog does not dismiss it, so the user must choose one of the two
        // buttons.
        warnDilog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_warn, null, false);
        TextView tvStillUpload = (TextView) view.findViewById(R.id.tv_still_upload);
        tvStillUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                warnDilog.dismiss();
            }
        });
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                warnDilog.dismiss();
                finish();
            }
        });
        warnDilog.setView(view, 0, 0, 0, 0);
        warnDilog.getWindow().setGravity(Gravity.CENTER);
        warnDilog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showToast(String msg) {
        Toast toast = XMToast.makeText(msg, Toast.LENGTH_SHORT);
        // XMToast may return null, in which case nothing is shown.
        if (toast == null) {
            return;
        } else {
            VdsAgent.showToast(toast);
        }
    }


}
