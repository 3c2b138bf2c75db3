/*
 * Supplies a wheel with its item count, item text and maximum length.
 */
package com.soltario.jiangdou.view.widget;

/**
 * 滚轮适配器
 */
public interface WheelAdapter {
    String getItem(int index);

    int getItemsCount();

    int getMaximumLength();
}
