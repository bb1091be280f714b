package com.melvodor.lobi.sdk.chat.activity.group;

import com.melvodor.lobi.sdk.activity.group.sdk.UserAccountAdapter;

/** Shows the action bar's new mark while another account has unread groups. */
class HasUnreadListener implements UserAccountAdapter.OnHasUnreadListener {

    private final GroupListActivity mActivity;

    HasUnreadListener(GroupListActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onHasUnread(boolean hasUnread) {
        mActivity.mActionBarcontent.setHasNew(hasUnread);
        mActivity.mActionBarcontent.setNewMarkForMenuActionButton();
    }
}
