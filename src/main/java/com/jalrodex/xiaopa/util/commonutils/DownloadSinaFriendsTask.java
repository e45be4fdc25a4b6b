/*
 * Fetches one URL on a background thread with the shared OkHttp client and parses the JSON into
 * SinaFriendsBean with Gson. onPostExecute hands a parsed result to the listener on the main
 * thread; an HTTP failure or any exception ends as null and no callback.
 */
package com.jalrodex.xiaopa.util.commonutils;

import android.os.AsyncTask;

import com.jalrodex.common.network.HttpClient;
import com.jalrodex.common.util.GsonUtils;
import com.jalrodex.common.util.Logger;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 取一页微博关注的好友(friendships/friends)；失败时不回调
 */
public class DownloadSinaFriendsTask extends AsyncTask<String, Void, DownloadSinaFriendsTask.SinaFriendsBean> {

    private final DownLoadSinaFriendsListener listener;

    public DownloadSinaFriendsTask(DownLoadSinaFriendsListener listener) {
        this.listener = listener;
    }

    @Override
    protected SinaFriendsBean doInBackground(String... urls) {
        try {
            // Only urls[0] is used; execute blocks, which is fine inside doInBackground.
            Response response = HttpClient.getInstance().getClient().newCall(new Request.Builder().url(urls[0]).build()).execute();
            try {
                // The body is read before close runs in finally, so the response is released on
                // every path.
                return response.isSuccessful() ? GsonUtils.getInstance().getGson().fromJson(response.body().string(), SinaFriendsBean.class) : null;
            } finally {
                response.close();
            }
        } catch (Exception e) {
            Logger.e(String.valueOf(e));
            return null;
        }
    }

    @Override
    protected void onPostExecute(SinaFriendsBean bean) {
        // A null listener is allowed and just drops the result.
        if (bean != null && listener != null) {
            listener.onLoadSinaFriends(bean);
        }
    }

    public interface DownLoadSinaFriendsListener {
        void onLoadSinaFriends(SinaFriendsBean sinaFriendsBean);
    }

    public static class SinaFriendsBean {
        /**
         * Field names keep the snake_case keys because Gson maps JSON keys to field names as
         * written.
         */
        private int next_cursor;
        private List<UsersBean> users;

        public int getNext_cursor() {
            return next_cursor;
        }

        public List<UsersBean> getUsers() {
            return users;
        }

        public static class UsersBean {
            private String idstr;
            private String screen_name;

            public String getIdstr() {
                return idstr;
            }

            public String getScreen_name() {
                return screen_name;
            }
        }
    }
}
