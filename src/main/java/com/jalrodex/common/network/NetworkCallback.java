/*
 * Turns an OkHttp response into a typed result and delivers it on the main thread. parse checks
 * the HTTP status and reads the body as a MessageHead envelope. When the status code equals
 * STATUS_SUCCESS, it deserializes the result field into the type the subclass binds to T; any
 * other outcome becomes a failure with a code and message. postOnSuccess and postOnFail both post
 * through a main-looper Handler, so onSuccess and onFail run on the UI thread.
 */
package com.jalrodex.common.network;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.internal.$Gson$Types;
import com.jalrodex.common.util.GsonUtils;
import com.jalrodex.common.util.Logger;
import com.jalrodex.common.util.XMToast;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

import static com.jalrodex.common.network.NetworkConstants.STATUS_SUCCESS;
import static com.jalrodex.common.network.NetworkConstants.UNKNOWN_ERROR_CODE;

public abstract class NetworkCallback<T> {

    private static final String TAG = NetworkCallback.class.getSimpleName();

    private Handler handler;

    private Gson gson;

    public NetworkCallback() {
        // The Handler is bound to the main looper, so a callback created on any thread still runs
        // its results on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        gson = GsonUtils.getInstance().getGson();
    }

    /**
     * 对okhttp异步回调的http请求结果进行解析
     *
     * @param response
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public final void parse(Response response, boolean showToast) {
        // A non-2xx response fails with the HTTP code and reason phrase, and its body is never
        // read.
        if (!response.isSuccessful()) {
            postOnFail(showToast, response.code(), response.message());
            return;
        }
        try {
            // string() consumes the body, so it can be read only once.
            String bodyString = response.body().string();
            Logger.d(TAG, bodyString);
            MessageHead head;
            try {
                // Malformed JSON fails with UNKNOWN_ERROR_CODE and Gson's message.
                head = gson.fromJson(bodyString, MessageHead.class);
            } catch (Exception e) {
                postOnFail(showToast, UNKNOWN_ERROR_CODE, e.getMessage());
                return;
            }
            if (head.getStatus() != null) {
                if (head.getStatus().getCode() == STATUS_SUCCESS) {
                    // T is read from the subclass's generic superclass, so it is found only when a
                    // class or anonymous class extends NetworkCallback with a concrete argument,
                    // as in new NetworkCallback<User>() {}.
                    Type superClass = getClass().getGenericSuperclass();
                    if (superClass instanceof ParameterizedType) {
                        ParameterizedType parameterizedType = (ParameterizedType) superClass;
                        Type type = $Gson$Types.canonicalize(parameterizedType.getActualTypeArguments()[0]);
                        T data = gson.fromJson(head.result, type);
                        postOnSuccess(data);
                    } else {
                        // With no type argument to read, a plain Object is delivered as the
                        // result.
                        Object obj = new Object();
                        postOnSuccess((T) obj);
                    }
                } else {
                    // Any other status passes the server's own code and msg to onFail, for example
                    // STATUS_UNLOGIN with its message.
                    postOnFail(showToast, head.getStatus().getCode(), head.getStatus().getMsg());
                }
            } else {
                postOnFail(showToast, UNKNOWN_ERROR_CODE, "head.getStatus() == null");
            }

        } catch (Exception e) {
            // Errors from reading the body or from deserializing the result also end here, as
            // UNKNOWN_ERROR_CODE.
            postOnFail(showToast, UNKNOWN_ERROR_CODE, e.getMessage());
        }
    }

    final void postOnSuccess(final T result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(result);
            }
        });
    }

    final void postOnFail(final boolean showToast, final int code, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The toast is shown before onFail runs, and both happen on the main thread, as
                // Toast requires.
                if (showToast) {
                    XMToast.makeText(msg, Toast.LENGTH_LONG).show();
                }
                Logger.e(msg);
                onFail(code, msg);
            }
        });
    }

    protected abstract void onSuccess(T result);

    protected abstract void onFail(int code, String msg);

    public class MessageHead implements Serializable {

        /**
         * status : {"code":1001,"msg":"获取会员信息成功"}
         * result
         */

        private StatusBean status;
        /**
         * Kept as a raw JsonElement so the envelope can be parsed before the result type is known.
         */
        private JsonElement result;

        public StatusBean getStatus() {
            return status;
        }

        public void setStatus(StatusBean status) {
            this.status = status;
        }

        public JsonElement getResult() {
            return result;
        }

        public void setResult(JsonElement result) {
            this.result = result;
        }

        public class StatusBean implements Serializable {
            /**
             * code : 1001
             * msg : 获取会员信息成功
             */

            private int code;
            private String msg;

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }
        }
    }
}
