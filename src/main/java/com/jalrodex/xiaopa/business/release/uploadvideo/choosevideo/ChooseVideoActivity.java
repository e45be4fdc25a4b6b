/*
 * Shows the device's videos in a vertical list so the user can pick one to upload. onCreate sets
 * up the list and adapter, then starts a background task that reads the videos through
 * VideoMediaUtils. The task shows a progress dialog first and dismisses it after the adapter has
 * the result. The MVP load and error callbacks are empty, so data arrives only through that task.
 */
package com.jalrodex.xiaopa.business.release.uploadvideo.choosevideo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.util.commonutils.VideoMediaUtils;

import java.util.List;

/**
 * 全部视频
 */

public class ChooseVideoActivity extends BaseMvpActivity<IChooseVideoView,ChooseVideoPresenter>  implements IChooseVideoView{

    private PtrRecyclerView prvChooseVideo;
    private ChooseVideoAdapter adapter;
    /**
     * Kept so the background task can pass the activity to VideoMediaUtils.
     */
    private Activity context;
    private ProgressDialog pgDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
    }

    private void initView() {
        setTitle("选择视频");
        prvChooseVideo = (PtrRecyclerView) findViewById(R.id.prv_choose_video);
        prvChooseVideo.setMode(PtrRecyclerView.Mode.NONE);
        LinearLayoutManager llMgr = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        prvChooseVideo.setLayoutManager(llMgr);

        adapter = new ChooseVideoAdapter(this);
        prvChooseVideo.setAdapter(adapter);
        // Started only after the adapter is attached, because onPostExecute writes straight into
        // it.
        new VideoAsyncTask().execute();
    }

    @Override
    public void showProgress() {
        // A new dialog is built on each call, and hideProgress dismisses the one built last.
        pgDialog = new ProgressDialog(this);
        pgDialog.setMessage("正在加载...");
        VdsAgent.showDialog(pgDialog);
    }

    @Override
    public void hideProgress() {
        // The null check covers a hide that comes before any show.
        if (pgDialog != null && pgDialog.isShowing()) {
            pgDialog.dismiss();
        }
    }

    @Override
    public void onLoadSuccess(Object o, boolean isRefresh) {

    }

    @Override
    public void onError(int code, String errorMessage) {

    }

    @NonNull
    @Override
    public ChooseVideoPresenter createPresenter() {
        return new ChooseVideoPresenter();
    }


    /**
     * A non-static inner task, so it can reach the adapter and the progress methods; onPreExecute
     * and onPostExecute run on the main thread, doInBackground on a worker thread.
     */
    public class VideoAsyncTask extends AsyncTask<Void,Void,List<VideoInfo>>{

        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected List<VideoInfo> doInBackground(Void... voids) {
            return VideoMediaUtils.getInstance().getVideoList(context);

        }

        @Override
        protected void onPostExecute(List<VideoInfo> videoInfos) {
            // The result goes to the adapter before the dialog closes; a null list shows zero rows
            // because getItemCount treats null as empty.
            adapter.setData(videoInfos);
            hideProgress();

        }
    }


}
