// Stand-in for the Lobi SDK's ad board manager: no ads on the device.
package com.melvodor.lobi.libnakamap.utils;

import android.app.Activity;

public class AdManager {

    private static final AdManager sInstance = new AdManager();

    public static AdManager getInstance() {
        return sInstance;
    }

    public void updateAdRecommend(Activity activity) {
    }
}
