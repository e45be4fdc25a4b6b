/*
 * Holds the detail of one feed as plain fields with getters, grouped into nested types for the
 * publisher, the feed's media, comments, barrages, visibility options, share texts and adverts.
 * Only the like state, like count, follow status and the feed's userAvatar have setters, so these
 * are the only values that can change after the object is built. VisibilityBean and ShareBean
 * reuse the release screens' types by extending them. There are two separate nested ListBean
 * classes, one under CommentsBean and one under AdvertsBean, so code outside must qualify which
 * one it means.
 */
package com.jalrodex.xiaopa.business.content.videocontent;

import com.jalrodex.xiaopa.business.release.choosevideotype.ReleaseConfigBean;
import com.jalrodex.xiaopa.business.release.release.ReleaseShareBean;

import java.util.List;

/**
 * Result of /feed_content/: one feed with its publisher, first page of comments, danmaku, likes,
 * visibility choices, share texts and adverts.
 */
public class KidContentBean {

    private PublisherBean publisher;
    /**
     * Title, text, cover, video and its type for the feed itself; the publisher's identity sits in
     * publisher, not here.
     */
    private FeedBean feed;
    private CommentsBean comments;
    /**
     * Barrage entries, each a text plus a playback time kept as a string and not parsed by this
     * class.
     */
    private List<BarragesBean> barrages;
    /**
     * isLiked and likeCount are independent fields: setting one never updates the other, so code
     * that flips the like state must also set the count itself, e.g. true with 12 becoming 13.
     */
    private boolean isLiked;
    private int likeCount;
    private String likeLink;
    private int followStatus;
    private int pubPower;
    /**
     * Typed with the nested VisibilityBean, which adds nothing, so each entry has exactly the
     * release config's visibility fields.
     */
    private List<VisibilityBean> visibility;
    /**
     * Share texts for this feed, the release share fields plus sinaDesc.
     */
    private ShareBean share;
    private AdvertsBean adverts;

    public PublisherBean getPublisher() {
        return publisher;
    }

    public FeedBean getFeed() {
        return feed;
    }

    public CommentsBean getComments() {
        return comments;
    }

    public List<BarragesBean> getBarrages() {
        return barrages;
    }

    public boolean isIsLiked() {
        return isLiked;
    }

    /**
     * Setters exist only for values that can change while the feed is open; every other field has
     * a getter only.
     */
    public void setIsLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getLikeLink() {
        return likeLink;
    }

    /**
     * 0 my own feed, 1 not followed, 2 followed
     */
    public int getFollowStatus() {
        return followStatus;
    }

    /**
     * Takes any int; nothing here holds it to the 0, 1 and 2 meanings listed on the getter.
     */
    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    /**
     * 1 when I may change who sees the feed (it is mine)
     */
    public int getPubPower() {
        return pubPower;
    }

    public List<VisibilityBean> getVisibility() {
        return visibility;
    }

    public ShareBean getShare() {
        return share;
    }

    public AdvertsBean getAdverts() {
        return adverts;
    }

    public static class PublisherBean {
        private String userId;
        private String name;
        private String avatar;
        private String link;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getLink() {
            return link;
        }
    }

    public static class FeedBean {
        private String title;
        private String content;
        private String cover;
        private String video;
        private String showTime;
        /**
         * Kept as a double so fractional values survive; if nothing fills it, it stays at the Java
         * default of 0.0.
         */
        private double videoAr;
        private String videoType;
        private String userAvatar;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCover() {
            return cover;
        }

        public String getVideo() {
            return video;
        }

        public String getShowTime() {
            return showTime;
        }

        public double getVideoAr() {
            return videoAr;
        }

        public String getVideoType() {
            return videoType;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        /**
         * The only setter in FeedBean, so userAvatar is the one feed value callers can overwrite.
         */
        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }
    }

    public static class CommentsBean {
        private int commentStatus;
        private String icon;
        private int loop;
        /**
         * listAll entries carry only text, while list entries carry full comment rows with ids and
         * authors; the two lists are separate and nothing here keeps them in step.
         */
        private List<ListAllBean> listAll;
        private List<ListBean> list;
        /**
         * isEnd and wp arrive with this first page of comments; wp is only stored here, never read
         * or changed.
         */
        private boolean isEnd;
        private String wp;

        /**
         * 0 or 3 anyone may comment, 1 only the publisher and whom they follow, 2 only the
         * publisher and their school
         */
        public int getCommentStatus() {
            return commentStatus;
        }

        public String getIcon() {
            return icon;
        }

        public int getLoop() {
            return loop;
        }

        public List<ListAllBean> getListAll() {
            return listAll;
        }

        public List<ListBean> getList() {
            return list;
        }

        public boolean isIsEnd() {
            return isEnd;
        }

        public String getWp() {
            return wp;
        }

        public static class ListAllBean {
            private String content;

            public String getContent() {
                return content;
            }
        }

        /**
         * Comment row; not the same class as AdvertsBean.ListBean despite the shared name.
         */
        public static class ListBean {
            private String commentId;
            private String userId;
            private String name;
            private String avatar;
            private String link;
            private String content;
            /**
             * Held as given; this class does not check whether a replied-to name is present.
             */
            private String replyName;
            private String time;

            public String getCommentId() {
                return commentId;
            }

            public String getUserId() {
                return userId;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getLink() {
                return link;
            }

            public String getContent() {
                return content;
            }

            public String getReplyName() {
                return replyName;
            }

            public String getTime() {
                return time;
            }
        }
    }

    public static class BarragesBean {
        private String content;
        private String playbackTime;

        public String getContent() {
            return content;
        }

        public String getPlaybackTime() {
            return playbackTime;
        }
    }

    /**
     * 与发布配置的可见范围选项相同
     */
    public static class VisibilityBean extends ReleaseConfigBean.ConfigBean.VisibilityBean {
    }

    /**
     * 发布成功后的分享内容，多一段微博文字
     */
    public static class ShareBean extends ReleaseShareBean.ShareBean {
        private String sinaDesc;

        public String getSinaDesc() {
            return sinaDesc;
        }
    }

    public static class AdvertsBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Advert entry with an image and its link; not the same class as CommentsBean.ListBean.
         */
        public static class ListBean {
            private String image;
            private String alink;

            public String getImage() {
                return image;
            }

            public String getAlink() {
                return alink;
            }
        }
    }
}
