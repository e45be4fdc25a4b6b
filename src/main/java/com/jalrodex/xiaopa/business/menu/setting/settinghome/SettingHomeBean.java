/*
 * Carries the settings screen's data: the bound phone and the QQ, Weibo and WeChat ids, three page
 * links, and four privacy options, all with getters only.
 */
package com.jalrodex.xiaopa.business.menu.setting.settinghome;

/**
 * 设置页信息:绑定的手机号和第三方账号(为空即未绑定)、关于/协议/评价链接、各项隐私设置
 */
public class SettingHomeBean {

    private String phone;
    private String qqId;
    private String weiboId;
    private String wechatId;
    private String aboutLink;
    private String protocolLink;
    private String reviewLink;
    /**
     * The four privacy options are plain ints and this class defines no constants for their
     * values, so check what the server sends before assuming 0 or 1.
     */
    private int comment;
    private int letter;
    private int message;
    private int privacy;

    public String getPhone() {
        return phone;
    }

    public String getQqId() {
        return qqId;
    }

    public String getWeiboId() {
        return weiboId;
    }

    public String getWechatId() {
        return wechatId;
    }

    public String getAboutLink() {
        return aboutLink;
    }

    public String getProtocolLink() {
        return protocolLink;
    }

    public String getReviewLink() {
        return reviewLink;
    }

    public int getComment() {
        return comment;
    }

    public int getLetter() {
        return letter;
    }

    public int getMessage() {
        return message;
    }

    public int getPrivacy() {
        return privacy;
    }
}
