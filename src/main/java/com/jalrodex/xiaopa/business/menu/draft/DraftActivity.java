/*
 * Lists the current user's saved drafts and lets each be republished, previewed or deleted. The
 * list comes from DraftUtil.readDraft and is shown through DraftAdapter, whose three click
 * callbacks are handled by onClickChildListener. Publishing hands the draft to MainActivity and
 * closes this screen. Previewing opens a dialog whose TextureView plays the video in a loop
 * through the single shared mediaPlayer, which is released whenever the dialog is dismissed.
 * Deleting rewrites the stored list without the draft, removes its files and reloads the adapter
 * from storage.
 */
package com.jalrodex.xiaopa.business.menu.draft;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseActivity;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.main.MainActivity;
import com.jalrodex.xiaopa.util.commonutils.UserConfig;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class DraftActivity extends BaseActivity {
    private final String TAG = "DraftActivity";
    private RecyclerView rvDraft;
    private DraftAdapter draftAdapter;
    /**
     * The one player shared by play, both dialogs' dismiss listeners and onDestroy. Null means no
     * preview is active. Every release path sets it back to null so that the next play builds a
     * fresh player.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Cached once in onCreate. play uses it as both width and height, so the preview area is a
     * square as wide as the screen.
     */
    private int screenWidth;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_draft;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("草稿箱");
        rvDraft = (RecyclerView) findViewById(R.id.rv_draft);
        rvDraft.setLayoutManager(new LinearLayoutManager(this));
        draftAdapter = new DraftAdapter(this);
        draftAdapter.setOnClickChildListener(onClickChildListener);
        rvDraft.setAdapter(draftAdapter);
        // The adapter filters this full stored list itself, keeping only the current user's drafts
        // that are not flagged showHome.
        draftAdapter.setDatas(DraftUtil.readDraft());
        screenWidth = ScreenUtils.instance(this).getScreenWidth();
    }

    @Override
    protected void onDestroy() {
        // Covers the case where the activity goes away while a preview dialog is still open and
        // its dismiss listener has not yet released the player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    private DraftAdapter.OnClickChildListener onClickChildListener = new DraftAdapter.OnClickChildListener() {
        @Override
        public void onClickRelease(DraftListBean.DraftBean bean) {
            // Flags only this in-memory bean, which then travels in the intent. Nothing is written
            // back to storage here.
            bean.setShowHome(true);
            Log.i(TAG, "点击发布------status=" + bean.getTaskStatus() + "\n" + bean.getTime());
            Intent intent = new Intent(DraftActivity.this, MainActivity.class);
            // MainActivity reads these two keys. The bean can go in as an extra because DraftBean
            // is Serializable.
            intent.putExtra("new_intent_key", "release_re_upload");
            intent.putExtra("release_submit_draft", bean);
            // CLEAR_TOP together with SINGLE_TOP reuses a MainActivity already in the task, clears
            // whatever sits above it and delivers this intent to it instead of creating a new
            // instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }

        @Override
        public void onClickItem(DraftListBean.DraftBean bean) {
            // The manage dialog first shows the play, delete and cancel row. The TextureView stays
            // hidden until play is tapped.
            final AlertDialog alertDialog = new AlertDialog.Builder(DraftActivity.this).create();
            final View view = LayoutInflater.from(DraftActivity.this).inflate(R.layout.dialog_draft, null);
            alertDialog.setView(view);
            alertDialog.show();
            final TextureView textureView = view.findViewById(R.id.texture_video_view);
            textureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            view.findViewById(R.id.tv_play).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The path is checked before playing. A missing file gets a toast and closes
                    // the dialog instead of handing the player a bad source.
                    if (new File(bean.getVideoPath()).exists()) {
                        // Hides the button row so that only the video is left in the dialog.
                        // Tapping the video dismisses it.
                        view.findViewById(R.id.ll_manage).setVisibility(View.GONE);
                        textureView.setVisibility(View.VISIBLE);
                        play(textureView, bean.getVideoPath());
                    } else {
                        XMToast.makeText("文件不存在", Toast.LENGTH_SHORT).show();
                        alertDialog.dismiss();
                    }
                }
            });
            view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The manage dialog is closed first, which also releases any player it
                    // started, before the confirmation appears.
                    alertDialog.dismiss();
                    AlertDialog deleteDialog = new AlertDialog.Builder(DraftActivity.this)
                            .setMessage("是否确定删除该任务?")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The adapter lists only beans with showHome false, so a bean
                                    // reached from the list passes this check. A flagged bean is
                                    // never deleted here.
                                    if (!bean.isShowHome()) {
                                        // The full stored list is re-read rather than the
                                        // adapter's filtered copy. Other users' drafts and flagged
                                        // drafts are therefore written back untouched.
                                        List<DraftListBean.DraftBean> draftBeanList = DraftUtil.readDraft();
                                        for (DraftListBean.DraftBean draftBean : draftBeanList) {
                                            if (TextUtils.equals(UserConfig.getUserId(), draftBean.getUserId())) {
                                                // A draft is identified by its userId plus its time
                                                // string. The first match is the one removed.
                                                if (TextUtils.equals(bean.getTime(), draftBean.getTime())) {
                                                    // Removing inside the for-each loop only works
                                                    // because break follows at once. Continuing the loop
                                                    // after a removal would throw
                                                    // ConcurrentModificationException.
                                                    draftBeanList.remove(draftBean);
                                                    File videoFile = new File(bean.getVideoPath());
                                                    // A fileLocal value of 1 keeps the video file on
                                                    // disk. The cover file is always deleted if it
                                                    // exists.
                                                    if (videoFile.exists() && bean.getFileLocal() != 1) {
                                                        videoFile.delete();
                                                        Log.d(TAG, "delete video file");
                                                    }
                                                    File coverFile = new File(bean.getCoverPath());
                                                    if (coverFile.exists()) {
                                                        coverFile.delete();
                                                    }

                                                    break;
                                                }
                                            }
                                        }
                                        // The list is saved even when nothing matched. The adapter
                                        // is then reloaded from storage, so it shows exactly what
                                        // was persisted.
                                        DraftListBean draftListBean = new DraftListBean();
                                        draftListBean.setDraftBeanList(draftBeanList);
                                        DraftUtil.putDraft(draftListBean);
                                        draftAdapter.setDatas(DraftUtil.readDraft());
                                    }
                                }
                            }).create();
                    deleteDialog.show();
                }
            });
            view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            // However the dialog closes (video tap, cancel, delete or back), the player is
            // released and nulled, so the next preview starts clean.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
            });
        }

        @Override
        public void onClickCover(DraftListBean.DraftBean bean) {
            if (new File(bean.getVideoPath()).exists()) {
                final AlertDialog alertDialog = new AlertDialog.Builder(DraftActivity.this).create();
                View view = LayoutInflater.from(DraftActivity.this).inflate(R.layout.dialog_draft, null);
                view.findViewById(R.id.ll_manage).setVisibility(View.GONE);
                final TextureView textureView = view.findViewById(R.id.texture_video_view);
                textureView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                textureView.setVisibility(View.VISIBLE);
                alertDialog.setView(view);
                alertDialog.show();
                // play only registers a surface listener. Playback begins once the shown dialog's
                // TextureView has its surface.
                play(textureView, bean.getVideoPath());
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                    }
                });
            } else {
                XMToast.makeText("文件不存在", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Sizes the view to a screenWidth square and waits for its surface. The player is then created
     * if none exists, prepared asynchronously, scaled in onPrepared and looped on completion.
     */
    private void play(final TextureView textureView, final String videoPath) {
        final Uri uri = Uri.parse(videoPath);
        textureView.getLayoutParams().width = screenWidth;
        textureView.getLayoutParams().height = screenWidth;
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                final Surface surfaceTexture = new Surface(surface);
                // Because run() is called directly, the body executes synchronously on this
                // thread. mediaPlayer is therefore assigned before setSurface below uses it. If a
                // player already exists, the body is skipped and that player just gets the new
                // surface.
                new Thread() {
                    @Override
                    public void run() {
                        if (mediaPlayer == null) {
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(final MediaPlayer mp) {
                                    Log.i(TAG, "------播放结束");
                                    // Restarting on completion makes the preview loop until the
                                    // dialog is dismissed.
                                    mediaPlayer.start();
                                }
                            });
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mediaPlayer) {
                                    int videoWidth = mediaPlayer.getVideoWidth();
                                    int videoHeight = mediaPlayer.getVideoHeight();
                                    // The view's laid-out size is read here, at prepare time, and
                                    // the frame is then cropped to fit it.
                                    adjustAspectRatio(textureView, videoWidth, videoHeight);
                                    mediaPlayer.start();
                                }
                            });
                            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                                @Override
                                public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                                    return false;
                                }
                            });
                            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                                @Override
                                public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
                                    Log.i(TAG, "------onBufferingUpdate=" + i);
                                }
                            });
                            try {
                                // The Uri is parsed from a plain file path. On IOException the
                                // error is only printed and the player stays unprepared, so
                                // nothing plays.
                                mediaPlayer.setDataSource(DraftActivity.this, uri);
                                mediaPlayer.prepareAsync();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.run();
                // Prepare callbacks are delivered through the looper later, so the surface is
                // attached before onPrepared starts playback.
                mediaPlayer.setSurface(surfaceTexture);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (mediaPlayer != null) {
                    Log.i(TAG, "----------media release");
                }
                // Returning false tells TextureView that it must not release the SurfaceTexture
                // itself. The player is released by the dialog's dismiss listener instead.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }


    /**
     * Center-crops the video to fill the view while keeping its aspect ratio. Example: a 1080x1080
     * view with 1920x1080 video gives newHeight 1080 and newWidth 1920. xoff is (1080-1920)/2 =
     * -420 and yoff is 0, with scale 1.78 by 1, so 420 px are cut from each side.
     */
    private void adjustAspectRatio(TextureView textureView, int videoWidth, int videoHeight) {
        int viewWidth = textureView.getWidth();
        int viewHeight = textureView.getHeight();
        float newWidth, newHeight;
        // Landscape video is fitted to the view height. Portrait or square video is fitted to the
        // width, so 720x1280 in 1080x1080 gives 1080x1920 with yoff -420.
        if (videoWidth > videoHeight) {
            newHeight = viewHeight;
            newWidth = videoWidth * ((viewHeight * 1.0f) / videoHeight);
        } else {
            newWidth = viewWidth;
            newHeight = videoHeight * ((viewWidth * 1.0f) / videoWidth);
        }
        float xoff = (viewWidth - newWidth) / 2.0f;
        float yoff = (viewHeight - newHeight) / 2.0f;
        Matrix matrix = new Matrix();
        // TextureView stretches each frame to its own bounds, so the scale is taken relative to
        // the view size and not the video size.
        matrix.setScale(newWidth / (viewWidth * 1.0f), newHeight / (viewHeight * 1.0f));
        matrix.postTranslate(xoff, yoff);
        textureView.setTransform(matrix);
    }

}
