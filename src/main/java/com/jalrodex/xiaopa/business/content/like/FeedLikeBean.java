package com.jalrodex.xiaopa.business.content.like;

import com.jalrodex.xiaopa.business.menu.search.user.SearchUserBean;

/**
 * Result of /feed_content/likes: one page of the users who liked a feed (the user search's page).
 */
public class FeedLikeBean extends SearchUserBean {
}
