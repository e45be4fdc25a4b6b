package com.jalrodex.common.util;

/**
 * 第三方平台的应用id
 */
public class AppIdConstant {

    /**
     * The WeChat app id is issued by WeChat for a signed release; none is held here, so the
     * WeChat stand-in (stubs/sdk) gets this placeholder.
     */
    public static final String WX_APP_ID = "wx_app_id";
}
