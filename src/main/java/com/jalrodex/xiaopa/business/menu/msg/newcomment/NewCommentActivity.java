/*
 * Shows NewCommentBean entries in a PtrRecyclerView, fed by NewCommentPresenter and rendered by
 * NewCommentAdapter. The first page is requested in onResume, so it is reloaded each time the
 * screen resumes. A pull-down reloads it too, and both replace the adapter data. Further pages are
 * appended after a footer tap or a pull-up. Leaving with back posts a MsgEvent on the default
 * EventBus.
 */
package com.jalrodex.xiaopa.business.menu.msg.newcomment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.msg.msghome.MsgEvent;
import com.jalrodex.xiaopa.business.menu.msg.msghome.OnCheckListener;

import org.greenrobot.eventbus.EventBus;

public class NewCommentActivity extends BaseMvpActivity<INewCommentView, NewCommentPresenter> implements INewCommentView {

    private PtrRecyclerView prvNewComment;
    private NewCommentAdapter adapter;
    /**
     * Turned on by a footer tap and off by pull-down, so pull-up paging works only after the
     * footer has been tapped since the last pull-down. Example: a pull-down resets it, a footer
     * tap sets it and loads page two, and pull-ups then load page three onward until isEnd.
     */
    private boolean isLoadMore=false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_newcomment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("新的评论");
        initView();
    }

    private void initView() {
        prvNewComment = findViewById(R.id.prv_newcomment);
        prvNewComment.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                // Reset before reloading, so pull-up paging stays off until the footer is tapped
                // again.
                isLoadMore=false;
                presenter.requestComment();
            }

            @Override
            public void onPullUp() {
                if (!presenter.isEnd()&&isLoadMore){
                    presenter.requestCommentMore();
                }
            }
        });
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        prvNewComment.setLayoutManager(llMgr);
        adapter = new NewCommentAdapter(this);
        adapter.setOnCheckListener(new OnCheckListener() {
            @Override
            public void checkMore() {
                // Set before the request so that pull-up can keep paging once this page arrives.
                isLoadMore=true;
                presenter.requestCommentMore();
            }
        });
        prvNewComment.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate. By then initView has
        // already created the adapter.
        presenter.requestComment();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(new MsgEvent());
    }

    @NonNull
    @Override
    public NewCommentPresenter createPresenter() {
        return new NewCommentPresenter();
    }

    @Override
    public void onLoadSuccess(NewCommentBean bean, boolean isRefresh) {
        // Stops the indicator before the null check, so it ends even without data.
        prvNewComment.refreshComplete();
        if (bean == null) {
            return;
        }
        if (isRefresh) {
            // Footer visibility is not set here. The adapter derives it from the bean's isIsEnd
            // and from whether its last change was setData or addData.
            adapter.setData(bean);
        } else {
            adapter.addData(bean);
        }
    }

    @Override
    public void onError(int code, String msg) {
        // Leaves the data and isLoadMore as they are, so the user can retry by pulling or tapping
        // again.
        prvNewComment.refreshComplete();
    }
}
