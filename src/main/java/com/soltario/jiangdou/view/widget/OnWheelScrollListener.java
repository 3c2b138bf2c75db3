package com.soltario.jiangdou.view.widget;

/**
 * 垂直滚轮滚动监听
 */

public interface OnWheelScrollListener {
    /**
     * 垂直滚动开始时调用
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 垂直滚动完成时调用
     */
    void onScrollingFinished(WheelView wheel);
}
