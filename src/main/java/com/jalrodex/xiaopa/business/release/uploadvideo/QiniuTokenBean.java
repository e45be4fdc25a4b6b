/*
 * Holds the upload token for Qiniu cloud storage as a single string.
 */
package com.jalrodex.xiaopa.business.release.uploadvideo;

/**
 * 七牛上传凭证
 */
public class QiniuTokenBean {

    private String token;

    public String getToken() {
        return token;
    }
}
