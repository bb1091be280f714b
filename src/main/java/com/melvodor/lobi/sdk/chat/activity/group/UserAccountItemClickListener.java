/*
 * Switches the current account when an account row of the popup is clicked. The adapter item at
 * that position becomes the current user, the popup closes, and a local ON_ACCOUNT_CHANGE
 * broadcast follows. GroupListBroadcastReceiver turns that broadcast into the activity's
 * onAccountChange.
 */
package com.melvodor.lobi.sdk.chat.activity.group;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.melvodor.lobi.libnakamap.datastore.AccountDatastore;
import com.melvodor.lobi.sdk.activity.group.sdk.UserAccountAdapter;

/** The account popup's item click: makes the clicked account current and announces the change. */
class UserAccountItemClickListener implements AdapterView.OnItemClickListener {

    private final GroupListActivity mActivity;
    private final UserAccountAdapter mAdapter;

    UserAccountItemClickListener(GroupListActivity activity, UserAccountAdapter adapter) {
        mActivity = activity;
        mAdapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row sits past the accounts.
        if (position >= mAdapter.getCount()) {
            return;
        }
        // This is set before the broadcast, so code reacting to it, such as
        // GroupListFragment.refresh, already reads the new current user.
        AccountDatastore.setCurrentUser(mAdapter.getItem(position));
        mActivity.mUserAccountPopupWindow.dismiss();
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(
                new Intent("com.melvodor.lobi.libnakamap.activity.group.ON_ACCOUNT_CHANGE"));
    }
}
