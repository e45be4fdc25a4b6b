package com.jalrodex.xiaopa.business.content.videocontent;

/**
 * Result of a like or unlike: the feed's like count after it.
 */
public class LikeCountBean {

    /**
     * This is a String here, while KidContentBean.likeCount is an int. Convert it before passing
     * it to setLikeCount.
     */
    private String likeCount;

    public String getLikeCount() {
        return likeCount;
    }
}
