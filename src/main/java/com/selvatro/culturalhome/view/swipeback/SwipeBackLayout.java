package com.selvatro.culturalhome.view.swipeback;

/**
 * SwipeBackActivityBase.getSwipeBackLayout 返回的类型
 */
public class SwipeBackLayout {
}
