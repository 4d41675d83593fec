package com.sohu.focus.lib.chat.pullrefreshlistview;

/**
 * Receives MyListView's top pull-refresh and bottom load-more callbacks, plus click refresh.
 */
public interface OnRefresh {
    /**
     * 加载更多的接口
     */
    void refreshBottom();

    /**
     * 刷新的接口
     */
    void refreshTop();

    /**
     * 点击刷新接口
     */
    void refreshClick();

}
