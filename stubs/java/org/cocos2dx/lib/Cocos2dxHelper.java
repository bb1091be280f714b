// Stand-in for Cocos2d-x's Java helper: only the asset access the project calls.
package org.cocos2dx.lib;

import android.content.res.AssetManager;

/** Static access to the running activity's resources. */
public class Cocos2dxHelper {

    /** @return the assets of the running activity */
    public static AssetManager getAssetManager() {
        return Cocos2dxActivity.getContext().getAssets();
    }
}
