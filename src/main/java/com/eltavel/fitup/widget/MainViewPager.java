/*
 * The main screen's ViewPager, adding nothing to its base behaviour.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The main screen's pager.
 */
public class MainViewPager extends ViewPager {
    public MainViewPager(Context context) {
        super(context);
    }

    /**
     * Used when the pager is inflated from layout XML.
     */
    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
