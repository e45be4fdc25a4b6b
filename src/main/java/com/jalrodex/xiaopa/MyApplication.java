package com.jalrodex.xiaopa;

import android.app.Application;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.jalrodex.common.init.CommonInit;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.util.AppIdConstant;
import com.jalrodex.thirdpart.ThirdPartUtil;
import com.jalrodex.xiaopa.util.commonutils.UrlData;
import com.jalrodex.xiaopa.util.commonutils.UserConfig;

import java.util.HashMap;

/**
 * 应用入口：初始化工具库、登录信息和第三方SDK
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        HashMap<UrlName, String> serviceMap = new HashMap<>();
        serviceMap.put(UrlName.UPLOAD_IMAGE, UrlData.UPLOAD_IAMGE_URL);
        CommonInit.init(this, serviceMap);
        UserConfig.init();
        ThirdPartUtil.getInstance().setWxAppId(AppIdConstant.WX_APP_ID);
    }

    /**
     * 浇水和果园入口是否显示
     */
    public boolean isWatering() {
        return true;
    }

    /**
     * 视频播放的数据源工厂
     */
    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultDataSourceFactory(this, bandwidthMeter);
    }
}
