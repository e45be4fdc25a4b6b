/*
 * Shows a user's profile and content in a pull-to-refresh staggered grid and sends user actions to
 * UserDetailPresenter, which answers through the IUserDetailView callbacks. The user id comes from
 * the launch query parameter and is passed to the detail, follow, block and report requests. A
 * pull down, a follow-cancel event or a profile-change event reloads the page from scratch, and a
 * pull up appends more until the presenter reports the end. Changing the background goes through a
 * photo picker, an upload and then a background-change request, with the tapped ImageView kept in
 * a field between those steps.
 */
package com.jalrodex.xiaopa.business.userinfo.userdetail;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.ptr.PtrGifRecyclerView;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.content.videocontent.KidContentRemoveEvent;
import com.jalrodex.xiaopa.business.content.videocontent.KidContentVisibleEvent;
import com.jalrodex.xiaopa.business.userinfo.userrelativeinfo.focus.CancelAttentionSucEvent;
import com.jalrodex.xiaopa.business.userinfo.modifydata.ModifyDataActivity;
import com.jalrodex.xiaopa.business.userinfo.modifydata.ModifyDataEvent;
import com.jalrodex.xiaopa.util.commonutils.UserConfig;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserDetailActivity extends BaseMvpActivity<IUserDetailView, UserDetailPresenter> implements IUserDetailView {

    /**
     * Grid mode values passed through the adapter's switchMode callback: MODE_TWO gives two
     * columns, and any other mode is treated as MODE_MORE, which gives three.
     */
    private static final int MODE_MORE = 2;
    private static final int MODE_TWO = 1;
    private PtrGifRecyclerView prvKidDetail;
    private UserDetailAdapter adapter;
    private StaggeredGridLayoutManager sglMgr;
    private String userId;
    /**
     * Request code that onActivityResult matches to recognise the photo picker's result.
     */
    public static final int REQUEST_SEC_PICTURE = 1;
    /**
     * Set by the adapter's changeBackground callback and read later in onUploadImageSuc, so the
     * uploaded image lands in the view the user tapped.
     */
    private ImageView ivBackground;
    /**
     * Holds the latest bean from a refresh load only; appended pages do not replace it.
     */
    private UserDetailBean kidDetailBean;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_kiddetail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getQueryParameter("userId");
        // Registered before any request is sent so profile and follow events are not missed; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        initView();
        presenter.requestKidDetail(userId);
    }

    private void initView() {
        // The more-actions button (chat, report, block, copy id) is added only when the viewed
        // profile belongs to someone other than the logged-in user.
        if (!UserConfig.getUserId().equals(userId)) {
            titleBar.setRightImage(R.drawable.ic_more);
            titleBar.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goOperate();
                }
            });
        }
        prvKidDetail = (PtrGifRecyclerView) findViewById(R.id.prv_kid_detail);
        prvKidDetail.setGifImageResource(R.drawable.ic_bg_xiaoxiong);
        prvKidDetail.setGifSize(ScreenUtils.dp2px(60), ScreenUtils.dp2px(60));
        prvKidDetail.setHeaderPadding(0, 0, 0, 0);
        prvKidDetail.setRefreshListener(new PtrGifRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestKidDetail(userId);
            }

            @Override
            public void onPullUp() {
                // Stops paging once the presenter reports there is nothing more to load.
                if (!presenter.isEnd()) {
                    presenter.requestKidDetailMore(userId);
                }
            }
        });
        adapter = new UserDetailAdapter(this);
        adapter.setOnCheckRefreshListener(new UserDetailAdapter.OnCheckRefreshListener() {
            @Override
            public void switchMode(int mode, RadioButton rbTwo, RadioButton rbMore) {
                // Both radio buttons are set by hand so only one stays checked, and the adapter
                // mode flag is true only for two columns.
                if (mode == MODE_TWO) {
                    rbMore.setChecked(false);
                    rbTwo.setChecked(true);
                    adapter.setMode(true);
                    switchAdapter(mode);
                } else {
                    rbMore.setChecked(true);
                    rbTwo.setChecked(false);
                    adapter.setMode(false);
                    switchAdapter(MODE_MORE);
                }
            }

            @Override
            public void changeBackground(ImageView ivBackGround) {
                UserDetailActivity.this.ivBackground = ivBackGround;
                Intent intent = new Intent(UserDetailActivity.this, PhotoPickerActivity.class);
                // Asks the picker for a single image with cropping; onActivityResult reads back
                // only the first path.
                intent.putExtra("max_num", 1);
                intent.putExtra("extra_is_crop", true);
                startActivityForResult(intent, REQUEST_SEC_PICTURE);
            }

            @Override
            public void onEdit() {
                Intent intent = new Intent(UserDetailActivity.this, ModifyDataActivity.class);
                startActivity(intent);
            }

            @Override
            public void editAttention(int followStatus) {
                presenter.requestAttention(followStatus, userId);
            }
        });
        // The first call creates the layout manager, because sglMgr is still null here, so it must
        // run before setLayoutManager below.
        switchAdapter(MODE_TWO);


        prvKidDetail.setLayoutManager(sglMgr);
        prvKidDetail.setAdapter(adapter);
    }

    private void goOperate() {
        clickComment(userId);
    }

    private void clickComment(final String userId) {
        // The dialog is shown before its window is configured, so the bottom gravity, full width
        // and transparent background apply to the window that is already live.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        Animation animationShow = AnimationUtils.loadAnimation(this, R.anim.in_from_bottom);
        Animation animationHide = AnimationUtils.loadAnimation(this, R.anim.out_to_bottom);
        // When this hide animation finishes, the dialog is dismissed.
        animationHide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dialog.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_kid_detail_content, null);
        dialog.setContentView(view);
        (view.findViewById(R.id.tv_chat)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(UserDetailActivity.this, "jalrodex://messageChatting?userId=" + userId);
            }
        });
        (view.findViewById(R.id.tv_jubao)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.complain(userId);
            }
        });
        (view.findViewById(R.id.tv_block)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.defriend(userId);
            }
        });
        ((TextView) view.findViewById(R.id.tv_copy)).setText("复制用户ID:" + userId);
        (view.findViewById(R.id.tv_copy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(userId);
                XMToast.makeText("复制成功", Toast.LENGTH_SHORT).show();
            }
        });
        (view.findViewById(R.id.tv_dialog_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onDefriendSuc() {
        XMToast.makeText("拉黑成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplainSuc() {
        XMToast.makeText("举报成功", Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CancelAttentionSucEvent event) {
        // A follow cancelled on another screen may change this profile, so the whole page is
        // reloaded as a refresh.
        presenter.requestKidDetail(userId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KidContentVisibleEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ModifyDataEvent event) {
        // Reloads after the user edits their profile so the header shows the new data.
        presenter.requestKidDetail(userId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than OK or from other requests are ignored, and an empty or missing path
        // list sends no upload.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SEC_PICTURE) {
                List<String> list = data.getStringArrayListExtra("extra_result");
                if (list != null && !list.isEmpty()) {
                    String imgPath = list.get(0);
                    presenter.upLoadImg(imgPath);
                }
            }
        }
    }

    @Override
    public void onUploadImageSuc(String imageLink) {
        // The uploaded link is shown in the stored view at once, and only then is the presenter
        // asked to save it as the background, which is confirmed by changeBgSuc.
        Picasso.with(this).load(imageLink).centerCrop().fit().into(ivBackground);
        presenter.requestChangeBg(imageLink);
    }


    @Override
    public void changeBgSuc() {
        XMToast.makeText("封面修改成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void getAttentionStatusSuc(int followStatus) {
        // Status values 1 and 2 each show a centred toast; any other value shows none but is still
        // stored in the bean.
        if (followStatus == 1) {
            toast("已取消关注");
        } else if (followStatus == 2) {
            toast("已关注");
        }

        // Depends on a refresh load having set kidDetailBean first, and pushes the whole bean back
        // to the adapter so the follow button redraws.
        kidDetailBean.setFollowStatus(followStatus);
        adapter.setData(kidDetailBean);
    }

    private void toast(String content) {
        Toast mToast = XMToast.makeText(content, Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    // Changes the column count while keeping the current scroll position.
    private void switchAdapter(int mode) {
        int top = 0;
        int position = 0;
        if (sglMgr != null) {
            View child1View = sglMgr.getChildAt(0);
            position = sglMgr.getPosition(child1View);
            if (child1View != null) {
                top = child1View.getTop();
            }
        }
        if (sglMgr == null) {
            sglMgr = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        }
        if (mode == MODE_TWO) {
            sglMgr.setSpanCount(2);
        } else {
            sglMgr.setSpanCount(3);
        }
        sglMgr.scrollToPositionWithOffset(position, top);

        // Item 0 is skipped and only the grid items are rebound so they take the new column width.
        // For example, with 21 items this notifies positions 1 to 20.
        if (adapter.getItemCount() > 1) {
            adapter.notifyItemRangeChanged(1, adapter.getItemCount() - 1);
        }
    }

    @Override
    public void onLoadSuccess(UserDetailBean bean, boolean isRefresh) {
        // The pull indicator is stopped on every success, even when the bean is null and nothing
        // else changes.
        prvKidDetail.refreshComplete();
        if (bean != null) {
            // A refresh replaces the adapter data, keeps the bean for follow updates and sets the
            // title to the user's name, while a load-more appends the bean to the existing list.
            if (isRefresh) {
                kidDetailBean = bean;
                setTitle(bean.getUser().getName());
                adapter.setData(bean);
            } else {
                adapter.addData(bean);
            }
        }

    }

    @Override
    public void onError(int code, String message) {
        // On error only the pull indicator is stopped, and the shown data is left unchanged.
        prvKidDetail.refreshComplete();
    }

    @NonNull
    @Override
    public UserDetailPresenter createPresenter() {
        return new UserDetailPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KidContentRemoveEvent event) {
        // Another screen removed a content item, so it is dropped from the grid by its feed id
        // without a reload.
        adapter.removeFeed(event.feedId);
    }
}
