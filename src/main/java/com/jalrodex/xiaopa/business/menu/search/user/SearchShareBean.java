package com.jalrodex.xiaopa.business.menu.search.user;

/**
 * 邀请好友的分享内容
 */
public class SearchShareBean {

    private ShareBean share;

    public ShareBean getShare() {
        return share;
    }

    public static class ShareBean {
        private String shareTitle;
        private String shareDesc;
        private String shareImg;
        private String shareUrl;

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareDesc() {
            return shareDesc;
        }

        public String getShareImg() {
            return shareImg;
        }

        public String getShareUrl() {
            return shareUrl;
        }
    }
}
