/*
 * Shows the device's contacts matched against app users. On creation a background task reads the
 * contacts into PhoneBean entries and turns them into JSON. The presenter then uploads that JSON,
 * and the server's reply is handed to the adapter. Tapping a follow button picks the follow or
 * unfollow endpoint. After that request succeeds, the contacts are read and uploaded again so the
 * list shows the new follow state.
 */
package com.jalrodex.xiaopa.business.menu.search.user;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.GsonUtils;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.search.tag.PhoneBean;
import com.jalrodex.xiaopa.util.commonutils.PhoneUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class PhoneContactsActivity extends BaseMvpActivity<IPhoneContactsView, PhoneContactsPresenter> implements IPhoneContactsView {

    private PtrRecyclerView prvPhoneContacts;
    private PhoneContactsAdapter adapter;
    private List<PhoneBean> contactsList;
    /**
     * Endpoint chosen by the most recent follow tap in initView and then passed to the presenter.
     */
    private String url;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phonecontacts;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("手机通讯录");
        initView();
        // Contact reading runs off the main thread; doInBackground ignores the string argument.
        new ReadContactsTask().execute("");
    }

    //子线程执行读取联系人数据
    private class ReadContactsTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            return upLoadData();
        }

        @Override
        protected void onPostExecute(String json) {
            // onPostExecute runs on the main thread, so the upload is started from there once the
            // JSON is ready.
            presenter.uploadContacts(json);
        }
    }

    /**
     * Rebuilds contactsList from scratch on each call. The contacts map is keyed by number, so
     * each number becomes one bean: one name with two numbers gives two entries.
     */
    private String upLoadData() {
        contactsList = new ArrayList<>();
        HashMap<String, String> phoneMap = PhoneUtils.getContractsInfo(PhoneContactsActivity.this);
        Set<String> phoneSet = phoneMap.keySet();   //得到所有的key
        for (String phone : phoneSet) {
            PhoneBean bean = new PhoneBean();
            bean.phone = phone;
            bean.name = phoneMap.get(phone);
            contactsList.add(bean);
        }
        return GsonUtils.getInstance().getGson().toJson(contactsList);
    }

    private void initView() {
        prvPhoneContacts = (PtrRecyclerView) findViewById(R.id.prv_phone_contacts);
        prvPhoneContacts.setMode(PtrRecyclerView.Mode.NONE);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvPhoneContacts.setLayoutManager(llMgr);
        adapter = new PhoneContactsAdapter(this);
        adapter.setOnAttentionItemClickListener(new PhoneContactsAdapter.OnAttenItemClickListener() {
            @Override
            public void onAttention(int fellowStatus, String userId) {
                // Status 2 means the user is already followed, so the tap unfollows; status 1
                // follows.
                if (fellowStatus == 2) {   //取消关注
                    url = "http://api.example/user_friends/unfollow";
                } else if (fellowStatus == 1) {  //关注
                    url = "http://api.example/user_friends/follow";
                }
                presenter.requestAttention(url, userId);
            }
        });
        prvPhoneContacts.setAdapter(adapter);
    }

    @Override
    public void getAttentionStatusSuc() {
        //成功关注
        //重新读取通讯录数据
        presenter.uploadContacts(upLoadData());
    }


    @Override
    public void onLoadSuccess(PhoneContactsBean bean, boolean isRefresh) {
        // A null reply leaves the previously shown list in place.
        hideProgress();
        if (null != bean) {
            adapter.setData(bean);
        }
    }

    @Override
    public void onError(int code, String message) {

    }

    @NonNull
    @Override
    public PhoneContactsPresenter createPresenter() {
        return new PhoneContactsPresenter();
    }
}
