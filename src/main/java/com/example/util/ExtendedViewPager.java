package com.example.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of details_activity. ViewPager itself leaves a drag to the page under the finger
 * while that page's canScrollHorizontally says it can still pan that way, so a zoomed
 * TouchImage_Activity pans before the page turns.
 */
public class ExtendedViewPager extends ViewPager {

    /**
     * Layout inflation calls this two-argument constructor. It adds no behaviour to ViewPager.
     */
    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
