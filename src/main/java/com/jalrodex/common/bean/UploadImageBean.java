/*
 * Has only a getter, so url is filled from outside and is null if absent.
 */
package com.jalrodex.common.bean;

/**
 * 图片上传结果
 */
public class UploadImageBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
