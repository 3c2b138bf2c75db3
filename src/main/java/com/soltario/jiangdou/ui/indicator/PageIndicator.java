package com.soltario.jiangdou.ui.indicator;

import android.support.v4.view.ViewPager;

/**
 * 分页的指示器
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    // 设置ViewPager
    void setViewPager(ViewPager view);

    // 设置ViewPager，图片的索引
    void setViewPager(ViewPager view, int initialPosition);

    // 设置当前的索引
    void setCurrentItem(int item);

    // 设置监听
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    // 刷新数据
    void notifyDataSetChanged();
}
