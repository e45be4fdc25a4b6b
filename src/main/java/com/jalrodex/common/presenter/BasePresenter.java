/*
 * Base presenter for MVP screens that owns one NetworkRequest per presenter, keeps paging state in
 * wp and isEnd, and wraps the attached view so error callbacks can trigger navigation. A
 * process-wide table maps error codes to in-app links. When a view obtained through getView()
 * receives onError(int, String), the link for that code is opened through UriDispatcher before the
 * real view handles the error. attachView hands Activity views to the request helper, and
 * detachView releases and clears it.
 */
package com.jalrodex.common.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.hannesdorfmann.mosby.mvp.MvpNullObjectBasePresenter;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.network.NetworkConstants;
import com.jalrodex.common.network.NetworkRequest;
import com.jalrodex.common.route.UriDispatcher;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public abstract class BasePresenter<V extends BaseMvpView> extends MvpNullObjectBasePresenter<V> {
    /**
     * Shared by every presenter instance; the static block seeds two codes, and
     * setCodeLink/removeCodeLink change the table at runtime.
     */
    private static HashMap<Integer, String> code2Link = new HashMap<>();

    static {
        code2Link = new HashMap<>();
        //登录超时,跳转到登录
        setCodeLink(NetworkConstants.STATUS_UNLOGIN, "jalrodex://login");
        //未创建地区,跳转到地区选择
        setCodeLink(NetworkConstants.STATUS_NO_COMPANY_ID, "jalrodex://region");

    }

    /**
     * Last call wins: a later link for the same code replaces the earlier one.
     */
    public static void setCodeLink(int errorCode, String link) {
        code2Link.remove(errorCode);
        code2Link.put(errorCode, link);
    }

    public static String getCodeLink(int errorCode) {
        return code2Link.get(errorCode);
    }

    public static void removeCodeLink(int errorCode) {
        code2Link.remove(errorCode);
    }

    protected final NetworkRequest networkRequest = new NetworkRequest();
    //布局是否拉到了最底部
    protected boolean isEnd;
    //請求下一頁數據的標識
    protected String wp;
    //是否第一次显示loading标志变量
    private boolean firstLoadingShown;

    @Override
    public void attachView(V view) {
        super.attachView(view);
        // Only Activity views give the request helper an activity; fragment or other views leave
        // it unset.
        if (view instanceof Activity) {
            networkRequest.setActivity((Activity) view);
        }
    }

    @Override
    public void detachView(boolean retainPresenterInstance) {
        // Drops the activity reference and clears the request helper so neither outlives the
        // detached view.
        networkRequest.setActivity(null);
        networkRequest.clear();
    }

    /**
     * 分页请求--参数自动增加wp
     *
     * @param params
     * @return
     */
    protected Map<String, String> argsAddWp(Map<String, String> params) {
        // Adds wp only when a page marker exists. For example, wp "p2" with null params yields a
        // new map {wp=p2}, while an empty wp returns params as given, possibly null. A non-null
        // caller map is modified in place.
        if (!TextUtils.isEmpty(wp)) {
            if (params == null) {
                params = new HashMap<String, String>();
            }
            params.put("wp", wp);
        }
        return params;
    }

    public NetworkRequest getNetworkRequest() {
        return networkRequest;
    }

    public boolean isEnd() {
        return isEnd;
    }


    public String getWp() {
        return wp;
    }
    
    /**
     * @description 展示loading框 -- 首次进入列表页、刷新的时候展示
     */
    protected void showFirstProgress() {
        // The loading view appears only on the first call; later calls leave the flag true and
        // show nothing.
        if (!firstLoadingShown) {
            getView().showProgress();
        }
        firstLoadingShown = true;
    }
    
    /**
     * @description 展示loading框 -- 数据请求前展示
     */
    protected void showProgress() {
        getView().showProgress();
    }
    
    /**
     * @description 隐藏loading框 -- 数据请求完成后隐藏
     */
    protected void hideProgress() {
        getView().hideProgress();
    }

    @NonNull
    @Override
    public V getView() {
        final V superView = super.getView();
        // getInterfaces lists only the interfaces that the view's own class declares, and the loop
        // keeps the last one extending BaseMvpView; if none match, the unwrapped view is returned.
        Class<?>[] interfaces = superView.getClass().getInterfaces();
        Class targetInterface = null;
        for (Class<?> clazz : interfaces) {
            if (BaseMvpView.class.isAssignableFrom(clazz)) {
                targetInterface = clazz;
            }
        }

        if (targetInterface != null) {
            // A new proxy is built on every getView call, so two calls return distinct objects
            // that forward to the same view.
            Object view = Proxy.newProxyInstance(targetInterface.getClassLoader(), new Class[]{targetInterface}, new InvocationHandler() {
                @Override
                public Object invoke(Object o, Method method, Object[] args) throws Throwable {
                    if ("onError".equals(method.getName())) {
                        // Only the two-argument (Integer, String) form triggers link handling. For
                        // example, code STATUS_UNLOGIN maps to the login link, which is opened,
                        // and an Activity view is then finished.
                        if (args.length == 2 && args[0] instanceof Integer && args[1] instanceof String) {
                            int errorCode = (int) args[0];

                            String link = BasePresenter.getCodeLink(errorCode);
                            if (!TextUtils.isEmpty(link)) {
                                if (superView instanceof Activity) {
                                    UriDispatcher.getInstance().dispatch((Context) superView, link);
                                    ((Activity) superView).finish();
                                } else if (superView instanceof Fragment) {
                                    // A fragment is not closed; only the link is opened, using the
                                    // fragment's context.
                                    UriDispatcher.getInstance().dispatch(((Fragment) superView).getContext(), link);
                                }
                            }
                        }
                        // Every onError call hides progress on the real view, whether or not a
                        // link matched, before the original method runs.
                        superView.hideProgress();
                    }
                    return method.invoke(superView, args);
                }
            });
            return (V) view;
        }

        return superView;
    }
}
