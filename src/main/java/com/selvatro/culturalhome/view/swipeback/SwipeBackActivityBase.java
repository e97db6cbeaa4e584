/*
 * Lets an activity expose its SwipeBackLayout and control swipe-to-close.
 */
package com.selvatro.culturalhome.view.swipeback;

/**
 * 一个用于设置SwipeBackLayout的接口
 */
public interface SwipeBackActivityBase {
    /**
     * @return SwipeBackLayout
     */
    SwipeBackLayout getSwipeBackLayout();

    /**
     * 滑动可退出
     */
    void scrollToFinishActivity();

    /**
     * Switches swiping back on or off.
     */
    void setSwipeBackEnable(boolean enable);
}
