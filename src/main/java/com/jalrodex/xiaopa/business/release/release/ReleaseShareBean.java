/*
 * Wraps the share content returned after publishing; SearchShareBean reuses the same shape for
 * invitations.
 */
package com.jalrodex.xiaopa.business.release.release;

/**
 * 发布成功后的分享内容
 */
public class ReleaseShareBean {

    private ShareBean share;

    public ShareBean getShare() {
        return share;
    }

    /**
     * Title, description, page link and image link for one share, all strings.
     */
    public static class ShareBean {

        private String shareTitle;
        private String shareDesc;
        private String shareUrl;
        private String shareImg;

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareDesc() {
            return shareDesc;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getShareImg() {
            return shareImg;
        }
    }
}
