/*
 * Extends the path router receiver so the group list's account popup is dismissed, if it exists
 * and is showing, before the base handling runs. The base class gets the hosting activity; the
 * field keeps the group list so its popup can be reached.
 */
package com.melvodor.lobi.sdk.chat.activity.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melvodor.lobi.libnakamap.components.PathRouterEventReceiver;

/** GroupListActivity's path router receiver: closes the account popup before the screen finishes. */
class GroupListPathRouterEventReceiver extends PathRouterEventReceiver {

    private final GroupListActivity mActivity;

    GroupListPathRouterEventReceiver(GroupListActivity groupListActivity, Activity activity) {
        super(activity);
        mActivity = groupListActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mActivity.mUserAccountPopupWindow != null && mActivity.mUserAccountPopupWindow.isShowing()) {
            mActivity.mUserAccountPopupWindow.dismiss();
        }
        super.onReceive(context, intent);
    }
}
