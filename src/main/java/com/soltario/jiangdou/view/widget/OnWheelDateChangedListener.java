package com.soltario.jiangdou.view.widget;

/**
 * 时间被改变时调用
 */

public interface OnWheelDateChangedListener {
    /**
     * 当前项更改时调用
     * @param oldValue 最后的项目
     * @param newValue 当前的项目
     */
    void onChanged(WheelDateView wheel, int oldValue, int newValue);
}
