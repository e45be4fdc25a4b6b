/*
 * Status codes compared with the code in server response envelopes, plus one local error code.
 */
package com.jalrodex.common.network;

/**
 * 网络状态码
 */
public class NetworkConstants {

    public static final int UNKNOWN_ERROR_CODE = -1;

    public static final int STATUS_SUCCESS = 1001;

    public static final int STATUS_UNLOGIN = 1002;

    public static final int STATUS_NO_COMPANY_ID = 1003;
}
