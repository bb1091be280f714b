package com.melvodor.lobi.sdk.chat.activity.group;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * A page of the group list: registered with its GroupListActivity while attached, so the
 * activity's refresh reloads it.
 */
public abstract class BasicGroupListFragment extends Fragment {

    private GroupListActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (GroupListActivity) context;
        mActivity.registerListener(this);
    }

    @Override
    public void onDetach() {
        mActivity.unregisterListener(this);
        super.onDetach();
    }

    /** Reloads the page. */
    public abstract void refresh();
}
