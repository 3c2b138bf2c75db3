package com.soltario.jiangdou.view.widget;

/**
 * 垂直滚轮滚动监听
 */

public interface OnWheelDateScrollListener {
    /**
     * 垂直滚动开始时调用
     *  @param wheel the wheel view whose state has changed
     */
    void onScrollingStarted(WheelDateView wheel);

    /**
     * 垂直滚动完成时调用。
     * @param wheel the wheel view whose state has changed
     */
    void onScrollingFinished(WheelDateView wheel);
}
