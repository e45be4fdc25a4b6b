package com.jalrodex.xiaopa.business.content.videocontent;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.util.videoutils.exoplayer.PlayerManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 视频详情列表: 0 发布者, 1 视频(弹幕), 2 描述, 之后每行一条评论
 */
public class KidContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_TOP = 0;
    private static final int VIEW_TYPE_VIDEO = 1;
    private static final int VIEW_TYPE_DESC = 2;
    private static final int VIEW_TYPE_COMMENT = 3;
    private Context context;
    private KidContentBean bean;
    private List<KidContentBean.CommentsBean.ListBean> comments = new ArrayList<>();
    private VideoHolder videoHolder;
    private ExoPlayer player;
    private String playingUrl;
    private Timer playerTimer;
    private TimerTask playerTask;
    private TimerTask danmuTask;
    /**
     * 最近一次读到的播放位置(ms), 由主线程写入, 弹幕任务读取
     */
    private volatile long curPos;
    private volatile boolean isComplete;
    private boolean isLandscape;
    private OnChildClickedListener onChildClickedListener;
    private OnDanmakuListener onDanmakuListener;
    private OnMediaPlayerListener onMediaPlayerListener;

    public KidContentAdapter(Context context) {
        this.context = context;
    }

    public void setData(KidContentBean bean) {
        this.bean = bean;
        comments.clear();
        comments.addAll(bean.getComments().getList());
        notifyDataSetChanged();
    }

    public void addData(KidContentBean.CommentsBean commentsBean) {
        comments.addAll(commentsBean.getList());
        notifyDataSetChanged();
    }

    public void updateTop(KidContentBean newBean) {
        bean.setFollowStatus(newBean.getFollowStatus());
        notifyItemChanged(VIEW_TYPE_TOP);
    }

    public void updateDesc(KidContentBean newBean) {
        bean.setIsLiked(newBean.isIsLiked());
        bean.setLikeCount(newBean.getLikeCount());
        notifyItemChanged(VIEW_TYPE_DESC);
    }

    /**
     * position 为列表位置, 评论从 VIEW_TYPE_COMMENT 开始
     */
    public void remove(int position) {
        comments.remove(position - VIEW_TYPE_COMMENT);
    }

    public void setIsComplete(boolean isComplete) {
        this.isComplete = isComplete;
    }

    public void setScreenOriention(boolean isLandscape) {
        this.isLandscape = isLandscape;
        if (videoHolder != null) {
            videoHolder.ivFullScreen.setImageResource(isLandscape ? R.drawable.ic_exit_full_screen : R.drawable.ic_full_screen);
        }
    }

    public VideoHolder getVideoHolder() {
        return videoHolder;
    }

    public void cancleDanmuTask() {
        if (danmuTask != null) {
            danmuTask.cancel();
        }
    }

    public void canclePlayerTask() {
        if (playerTimer != null) {
            playerTimer.cancel();
            playerTimer = null;
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 每秒一次: 播放任务换到主线程读进度, 弹幕任务把进度交给页面对齐弹幕
     */
    private void startTasks() {
        EventBus.getDefault().register(this);
        playerTimer = new Timer();
        playerTask = new TimerTask() {
            @Override
            public void run() {
                if (!isComplete) {
                    EventBus.getDefault().post(new UpdateVideoProgressEvent());
                }
            }
        };
        danmuTask = new TimerTask() {
            @Override
            public void run() {
                if (!isComplete) {
                    EventBus.getDefault().post(new PlayProgressUpdateEvent(curPos));
                }
            }
        };
        playerTimer.schedule(playerTask, 1000, 1000);
        playerTimer.schedule(danmuTask, 1500, 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateVideoProgressEvent event) {
        if (player == null || videoHolder == null) {
            return;
        }
        curPos = player.getCurrentPosition();
        long duration = player.getDuration();
        if (duration > 0) {
            videoHolder.pbProgress.setProgress((int) (curPos * 100 / duration));
        }
        if (curPos > 0) {
            videoHolder.ivCover.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return Math.min(position, VIEW_TYPE_COMMENT);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == VIEW_TYPE_TOP) {
            return new TopHolder(inflater.inflate(R.layout.item_kid_content_top, parent, false));
        } else if (viewType == VIEW_TYPE_VIDEO) {
            videoHolder = new VideoHolder(inflater.inflate(R.layout.item_kid_content_video, parent, false));
            return videoHolder;
        } else if (viewType == VIEW_TYPE_DESC) {
            return new DescHolder(inflater.inflate(R.layout.item_kid_content_desc, parent, false));
        }
        return new CommentHolder(inflater.inflate(R.layout.item_kid_content_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopHolder) {
            ((TopHolder) holder).onBind();
        } else if (holder instanceof VideoHolder) {
            ((VideoHolder) holder).onBind();
        } else if (holder instanceof DescHolder) {
            ((DescHolder) holder).onBind();
        } else {
            ((CommentHolder) holder).onBind(comments.get(position - VIEW_TYPE_COMMENT), position);
        }
    }

    @Override
    public int getItemCount() {
        return bean == null ? 0 : VIEW_TYPE_COMMENT + comments.size();
    }

    /**
     * 视频行进出屏幕时播放或暂停
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof VideoHolder && onMediaPlayerListener != null) {
            onMediaPlayerListener.onMediaAttached();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof VideoHolder && onMediaPlayerListener != null) {
            onMediaPlayerListener.onMediaDetached();
        }
    }

    public class TopHolder extends RecyclerView.ViewHolder {
        private RoundedImageView ivAvatar;
        private TextView tvName;
        private TextView tvFollow;

        public TopHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvFollow = itemView.findViewById(R.id.tv_follow);
        }

        public void onBind() {
            final KidContentBean.PublisherBean publisher = bean.getPublisher();
            Picasso.with(context).load(publisher.getAvatar()).into(ivAvatar);
            tvName.setText(publisher.getName());
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, publisher.getLink());
                }
            });
            // 自己的视频不显示关注
            tvFollow.setVisibility(bean.getFollowStatus() == 0 ? View.GONE : View.VISIBLE);
            tvFollow.setText(bean.getFollowStatus() == 2 ? "已关注" : "+ 关注");
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChildClickedListener != null) {
                        onChildClickedListener.onClickFollow(bean.getFollowStatus() == 2);
                    }
                }
            });
        }
    }

    public class VideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout llVideoItem;
        private TextureView textureView;
        private ImageView ivCover;
        private DanmakuView danmakuView;
        private ImageView ivPlay;
        private ImageView ivFullScreen;
        private ImageView ivDanmuSwitch;
        private ProgressBar pbProgress;
        private RoundedImageView ivUserAvatar;
        private EditText etDanmu;
        private boolean isPlay = true;

        public VideoHolder(View itemView) {
            super(itemView);
            llVideoItem = itemView.findViewById(R.id.ll_video_item);
            textureView = itemView.findViewById(R.id.texture_view);
            ivCover = itemView.findViewById(R.id.iv_cover);
            danmakuView = itemView.findViewById(R.id.danmaku_view);
            ivPlay = itemView.findViewById(R.id.iv_play);
            ivFullScreen = itemView.findViewById(R.id.iv_full_screen);
            ivDanmuSwitch = itemView.findViewById(R.id.iv_danmu_switch);
            pbProgress = itemView.findViewById(R.id.pb_progress);
            ivUserAvatar = itemView.findViewById(R.id.iv_user_avatar);
            etDanmu = itemView.findViewById(R.id.et_danmu);
            itemView.findViewById(R.id.fl_video).setOnClickListener(this);
            ivFullScreen.setOnClickListener(this);
            itemView.findViewById(R.id.tv_send_danmu).setOnClickListener(this);
            itemView.findViewById(R.id.tv_buy_water).setOnClickListener(this);
            if (onDanmakuListener != null) {
                onDanmakuListener.onDanmakuViewCreated(danmakuView, DanmakuContext.create());
            }
            if (onChildClickedListener != null) {
                onChildClickedListener.onScreenChange(llVideoItem, textureView, ivCover, ivDanmuSwitch);
            }
        }

        public void onBind() {
            KidContentBean.FeedBean feed = bean.getFeed();
            if (!isLandscape) {
                // 竖屏时视频宽为屏宽, 高按宽高比
                int width = ScreenUtils.instance(context).getScreenWidth();
                int height = (int) (width / feed.getVideoAr());
                textureView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
                ivCover.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            }
            Picasso.with(context).load(feed.getCover()).into(ivCover);
            if (!TextUtils.isEmpty(feed.getUserAvatar())) {
                ivUserAvatar.setVisibility(View.VISIBLE);
                Picasso.with(context).load(feed.getUserAvatar()).into(ivUserAvatar);
            } else {
                ivUserAvatar.setVisibility(View.GONE);
            }
            // 刷新数据时不重新播放; 没有视频文件时只显示封面
            if (!TextUtils.isEmpty(feed.getVideo()) && !TextUtils.equals(feed.getVideo(), playingUrl)) {
                playingUrl = feed.getVideo();
                player = PlayerManager.getInstance().getPlayer();
                if (onMediaPlayerListener != null) {
                    onMediaPlayerListener.onNewMediaPlayer(player);
                }
                PlayerManager.getInstance().preparePlayer(playingUrl, playingUrl.endsWith(".m3u8"), textureView, true);
                startTasks();
            }
        }

        public void initPortraitScr() {
            ivFullScreen.setImageResource(R.drawable.ic_full_screen);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fl_video:
                    if (player != null) {
                        isPlay = !isPlay;
                        player.setPlayWhenReady(isPlay);
                        ivPlay.setVisibility(isPlay ? View.GONE : View.VISIBLE);
                        if (onChildClickedListener != null) {
                            onChildClickedListener.onPlayState(isPlay);
                        }
                    }
                    break;
                case R.id.iv_full_screen:
                    if (onChildClickedListener != null) {
                        onChildClickedListener.onFullScreen();
                    }
                    break;
                case R.id.tv_send_danmu:
                    if (onChildClickedListener != null) {
                        onChildClickedListener.onSendDanmu(etDanmu.getText().toString().trim(), player == null ? 0 : player.getCurrentPosition());
                    }
                    etDanmu.setText("");
                    break;
                case R.id.tv_buy_water:
                    if (onDanmakuListener != null) {
                        onDanmakuListener.onBuyWater();
                    }
                    break;
            }
        }
    }

    public class DescHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvTime;
        private TextView tvLikeCount;
        private ViewPager vpAdverts;

        public DescHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvLikeCount = itemView.findViewById(R.id.tv_like_count);
            vpAdverts = itemView.findViewById(R.id.vp_adverts);
        }

        public void onBind() {
            tvTitle.setText(bean.getFeed().getTitle());
            tvContent.setText(bean.getFeed().getContent());
            tvTime.setText(bean.getFeed().getShowTime());
            tvLikeCount.setText(bean.getLikeCount() + "人赞过");
            tvLikeCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, bean.getLikeLink());
                }
            });
            List<KidContentBean.AdvertsBean.ListBean> adverts = bean.getAdverts().getList();
            vpAdverts.setVisibility(adverts.isEmpty() ? View.GONE : View.VISIBLE);
            vpAdverts.setAdapter(new AdvertsAdapter(context, adverts));
        }
    }

    public class CommentHolder extends RecyclerView.ViewHolder {
        private RoundedImageView ivAvatar;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvContent;

        public CommentHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvContent = itemView.findViewById(R.id.tv_content);
        }

        public void onBind(final KidContentBean.CommentsBean.ListBean comment, final int position) {
            Picasso.with(context).load(comment.getAvatar()).into(ivAvatar);
            tvName.setText(comment.getName());
            tvTime.setText(comment.getTime());
            tvContent.setText(TextUtils.isEmpty(comment.getReplyName()) ? comment.getContent()
                    : "回复 " + comment.getReplyName() + ": " + comment.getContent());
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, comment.getLink());
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChildClickedListener != null) {
                        onChildClickedListener.onClickComment(comment.getUserId(), comment.getName(), comment.getCommentId(), comment.getContent(), position);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onChildClickedListener != null) {
                        onChildClickedListener.onComplainComment(comment.getCommentId());
                    }
                    return true;
                }
            });
        }
    }

    public void setOnChildClickedListener(OnChildClickedListener onChildClickedListener) {
        this.onChildClickedListener = onChildClickedListener;
    }

    public void setOnDanmukuListener(OnDanmakuListener onDanmakuListener) {
        this.onDanmakuListener = onDanmakuListener;
    }

    public void setOnMediaPlayerListener(OnMediaPlayerListener onMediaPlayerListener) {
        this.onMediaPlayerListener = onMediaPlayerListener;
    }

    public interface OnChildClickedListener {
        void onFullScreen();

        void onPlayState(boolean isPlay);

        void onSendDanmu(String content, long curPos);

        void onScreenChange(LinearLayout llVideoItem, TextureView texTure, ImageView ivCover, ImageView ivDanmuSwitch);

        void onClickFollow(boolean isFollowed);

        void onComplainComment(String commentId);

        void onClickComment(String userId, String userName, String commentId, String content, int position);
    }

    public interface OnDanmakuListener {
        void onDanmakuViewCreated(DanmakuView danmakuView, DanmakuContext danmakuContext);

        void onBuyWater();
    }

    public interface OnMediaPlayerListener {
        void onNewMediaPlayer(ExoPlayer mPlayer);

        void onMediaAttached();

        void onMediaDetached();
    }
}
