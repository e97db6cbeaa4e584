/*
 * A RelativeLayout with only the XML-inflation constructor and no added behaviour.
 */
package com.selvatro.culturalhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 上传时盖住页面的蒙版
 */
public class MyRelativeLayout extends RelativeLayout {
    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
