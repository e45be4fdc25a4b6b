package com.jalrodex.xiaopa.business.menu.msg.newcomment;

import com.jalrodex.xiaopa.business.menu.msg.newzan.NewZanBean;

/**
 * 新的评论列表，条目与新的点赞相同
 */
public class NewCommentBean extends NewZanBean {
}
