// Stand-in for the Lobi SDK's account list adapter: the device's accounts (users with a token),
// each with its unread message count, the current one marked.
package com.melvodor.lobi.sdk.activity.group.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melvodor.lobi.libnakamap.components.ListRow;
import com.melvodor.lobi.libnakamap.datastore.AccountDatastore;
import com.melvodor.lobi.libnakamap.net.LobiServer;
import com.melvodor.lobi.libnakamap.value.GroupValue;
import com.melvodor.lobi.libnakamap.value.UserValue;

import java.util.ArrayList;
import java.util.List;

public class UserAccountAdapter extends BaseAdapter {

    public interface OnHasUnreadListener {
        /** Called by load: whether an account other than the current one has unread groups. */
        void onHasUnread(boolean hasUnread);
    }

    private final Context mContext;
    private List<UserValue> mUsers = new ArrayList<UserValue>();
    private int[] mUnread = new int[0];
    private UserValue mCurrentUser;
    private OnHasUnreadListener mListener;

    public UserAccountAdapter(Context context) {
        mContext = context;
    }

    public void setOnHasUnreadListener(OnHasUnreadListener listener) {
        mListener = listener;
    }

    /** Reads the accounts and their unread counts, and tells the listener. */
    public void load() {
        reloadUser();
        mUsers = LobiServer.findUsers("token", null);
        mUnread = new int[mUsers.size()];
        boolean othersUnread = false;
        for (int i = 0; i < mUnread.length; i++) {
            for (GroupValue group : LobiServer.groupsOf(mUsers.get(i))) {
                mUnread[i] += LobiServer.unread(mUsers.get(i), group);
            }
            othersUnread |= mUnread[i] > 0 && !isCurrent(mUsers.get(i));
        }
        if (mListener != null) {
            mListener.onHasUnread(othersUnread);
        }
    }

    public void reloadUser() {
        mCurrentUser = AccountDatastore.getCurrentUser();
    }

    private boolean isCurrent(UserValue user) {
        return mCurrentUser != null && mCurrentUser.getUid().equals(user.getUid());
    }

    @Override
    public int getCount() {
        return mUsers.size();
    }

    @Override
    public UserValue getItem(int position) {
        return mUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ListRow.TwoLine row = convertView instanceof ListRow.TwoLine
                ? (ListRow.TwoLine) convertView : new ListRow.TwoLine(mContext);
        row.setPadding(16, 16, 16, 16);
        final UserValue user = getItem(position);
        row.setText(0, user.getName() + (isCurrent(user) ? " ✓" : ""));
        row.setText(1, user.getApp().getName() + (mUnread[position] > 0 ? "  未読 " + mUnread[position] : ""));
        return row;
    }
}
