/*
 * Lets the user pick friends to mention. onCreate asks the presenter for the friend list, and
 * onLoadSuccess groups the rows under A to Z and # headers in datas, recording each header's index
 * in letterPos for the side bar. Typing filters through the adapter, and a network search opens
 * SearchNetFriendsActivity, whose pick returns in onActivityResult. checkedFriends collects
 * choices from both paths, and finishChoose returns their names in selection order.
 */
package com.jalrodex.xiaopa.business.release.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.SideBar;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.util.commonutils.CharTypeUtils;
import com.jalrodex.xiaopa.util.commonutils.OnTextChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择要@的好友：按拼音首字母分组、可搜索，列表里没有的到网络上搜；完成后把选中的名字放在
 * requestatfriends 里返回
 */
public class ChooseFriendsActivity extends BaseMvpActivity<IChooseFriendsView, ChooseFriendsPresentter> implements IChooseFriendsView {

    private static final int REQUEST_CODE_NET_SEARCH = 1;
    /**
     * The order of groups in the list follows this string, so # always comes after Z.
     */
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private EditText etSearch;
    private RecyclerView rvFriends;
    private SideBar sideBar;
    private ChooseFriendsAdapter adapter;
    /**
     * Mixes String letter headers and ChooseFriendsItemBean rows; the adapter receives this same
     * list.
     */
    private List<Object> datas = new ArrayList<>();
    //每个字母标题在列表里的位置
    private HashMap<String, Integer> letterPos = new HashMap<>();
    //选中的好友 userId → 名字，按选择的先后
    private LinkedHashMap<String, String> checkedFriends = new LinkedHashMap<>();
    private String searchContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_friends;
    }

    @NonNull
    @Override
    public ChooseFriendsPresentter createPresenter() {
        return new ChooseFriendsPresentter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择好友");
        titleBar.setRightText("完成");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishChoose();
            }
        });
        initView();
        showProgress();
        presenter.requestFriends();
    }

    private void initView() {
        etSearch = (EditText) findViewById(R.id.et_search);
        // The watcher uses sideBar and adapter, which are assigned later in this method; this
        // works only because the watcher fires on later text changes, so keep those assignments
        // ahead of any setText.
        etSearch.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes text of only spaces count as empty, which brings the side bar
                // back.
                searchContent = s.toString().trim();
                boolean isEmpty = TextUtils.isEmpty(searchContent);
                // letterPos indexes the full datas list, so the side bar is offered only when no
                // search text is set.
                sideBar.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                adapter.setSearchContent(searchContent);
                adapter.setHideSearch(isEmpty);
            }
        });

        rvFriends = (RecyclerView) findViewById(R.id.rv_friends);
        rvFriends.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChooseFriendsAdapter(this);
        adapter.setOnCheckedListener(new ChooseFriendsAdapter.OnCheckedListener() {
            @Override
            public void onChecked(ChooseFriendsItemBean bean, boolean isChecked) {
                // Unchecking removes the entry, so checking again moves that friend to the end of
                // the order; putting an id that is already present keeps its old place.
                if (isChecked) {
                    checkedFriends.put(bean.userId, bean.name);
                } else {
                    checkedFriends.remove(bean.userId);
                }
            }

            @Override
            public void setSearchText(TextView textView) {
                textView.setText("在网络上搜索“" + searchContent + "”");
            }

            @Override
            public void startNetSearch() {
                Intent intent = new Intent(ChooseFriendsActivity.this, SearchNetFriendsActivity.class);
                intent.putExtra("searchContent", searchContent);
                startActivityForResult(intent, REQUEST_CODE_NET_SEARCH);
            }
        });
        rvFriends.setAdapter(adapter);

        sideBar = (SideBar) findViewById(R.id.sidebar);
        sideBar.setTextView((TextView) findViewById(R.id.sidebar_dialog));
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Letters without friends have no entry and are ignored; offset 0 puts the header
                // at the top of the view.
                if (letterPos.containsKey(s)) {
                    ((LinearLayoutManager) rvFriends.getLayoutManager()).scrollToPositionWithOffset(letterPos.get(s), 0);
                }
            }
        });
    }

    @Override
    public void onLoadSuccess(ChooseFriendsBean bean, boolean isRefresh) {
        //按拼音首字母分组，非字母的归到 #
        Map<String, List<ChooseFriendsItemBean>> groups = new HashMap<>();
        for (SearchNetFriendsBean.ListBean friend : bean.getList()) {
            ChooseFriendsItemBean item = new ChooseFriendsItemBean();
            item.userId = friend.getUserId();
            item.name = friend.getName();
            item.avatarLink = friend.getAvatar();
            // Friends picked earlier, including through the network search, stay checked when the
            // list is rebuilt.
            item.isChecked = checkedFriends.containsKey(item.userId);
            // converterToSpell turns Chinese characters into pinyin, so 张三 becomes ZHANGSAN after
            // upper-casing and lands under Z.
            String spell = CharTypeUtils.converterToSpell(item.name).toUpperCase();
            // Only an ASCII capital keeps its letter: "123" or an empty name goes to #, and so
            // does a name starting with an accented letter such as É.
            String letter = spell.length() > 0 && spell.charAt(0) >= 'A' && spell.charAt(0) <= 'Z' ? spell.substring(0, 1) : "#";
            if (!groups.containsKey(letter)) {
                groups.put(letter, new ArrayList<ChooseFriendsItemBean>());
            }
            groups.get(letter).add(item);
        }
        // Each load rebuilds datas and letterPos from scratch; isRefresh does not change this.
        datas.clear();
        letterPos.clear();
        // Walking LETTERS instead of the HashMap gives a fixed A to Z, then # order.
        for (int i = 0; i < LETTERS.length(); i++) {
            String letter = LETTERS.substring(i, i + 1);
            if (groups.containsKey(letter)) {
                // The index is taken before the header is added, so it points at the header: with
                // two A friends and one B friend, datas is A, a1, a2, B, b1 and letterPos holds
                // A=0, B=3.
                letterPos.put(letter, datas.size());
                datas.add(letter);
                datas.addAll(groups.get(letter));
            }
        }
        adapter.setData(datas);
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_NET_SEARCH && resultCode == RESULT_OK) {
            String userId = data.getStringExtra(SearchNetFriendsActivity.USER_ID);
            // The pick is stored even when this user is not in the friend list, so it still
            // reaches the final result.
            checkedFriends.put(userId, data.getStringExtra(SearchNetFriendsActivity.USER_NAME));
            // If the user is already listed, the matching row is marked so its check state agrees
            // with checkedFriends.
            for (Object item : datas) {
                if (item instanceof ChooseFriendsItemBean && userId.equals(((ChooseFriendsItemBean) item).userId)) {
                    ((ChooseFriendsItemBean) item).isChecked = true;
                }
            }
            //清空搜索，回到整个列表
            etSearch.setText("");
        }
    }

    /**
     * 一个都没选时直接关闭，调用方只在 RESULT_OK 时读名字
     */
    private void finishChoose() {
        // Names come out in selection order without ids, and two friends with the same name give
        // that name twice; without setResult the result stays RESULT_CANCELED.
        if (!checkedFriends.isEmpty()) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("requestatfriends", new ArrayList<>(checkedFriends.values()));
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
