package com.sohu.focus.framework.volley.toolbox;

/**
 * 图片加载完成监听器
 */
public interface ImageLoadFinishListener {
    /**
     * 加载完毕的回调
     */
    void onLoadFinish();
}
