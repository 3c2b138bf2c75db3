package com.soltario.jiangdou.view.widget;

/**
 * 滚轮改变监听--数据改变的时候调用
 */

public interface OnWheelChangedListener {
    /**
     * 当前项更改时调用
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
