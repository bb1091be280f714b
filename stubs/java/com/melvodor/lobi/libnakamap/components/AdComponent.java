// Stand-in for the Lobi SDK's ad view: an empty frame, no ads on the device.
package com.melvodor.lobi.libnakamap.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdComponent extends FrameLayout {

    public AdComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
