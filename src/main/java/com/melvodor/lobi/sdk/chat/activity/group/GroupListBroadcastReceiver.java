/*
 * Sends two broadcast actions to the group list activity: an account change calls onAccountChange,
 * and a refresh request calls refresh. Any other action is ignored.
 */
package com.melvodor.lobi.sdk.chat.activity.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** GroupListActivity's receiver of account changes and refresh requests. */
class GroupListBroadcastReceiver extends BroadcastReceiver {

    private final GroupListActivity mActivity;

    GroupListBroadcastReceiver(GroupListActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This literal is the action that UserAccountItemClickListener broadcasts after it
        // switches accounts.
        if ("com.melvodor.lobi.libnakamap.activity.group.ON_ACCOUNT_CHANGE".equals(intent.getAction())) {
            mActivity.onAccountChange();
        } else if (GroupListActivity.ACTION_REFRESH.equals(intent.getAction())) {
            mActivity.refresh();
        }
    }
}
