// Stand-in for the Lobi SDK's view pager: a plain support ViewPager.
package com.melvodor.lobi.libnakamap.components;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class InterceptableViewPager extends ViewPager {

    public InterceptableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
