package com.jalrodex.xiaopa.business.menu.msg.msghome;

/**
 * 列表底部“查看更多”被点击
 */
public interface OnCheckListener {
    void checkMore();
}
