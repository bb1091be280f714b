/*
 * Builds the group list page in code as a ListView with a centred empty-state text, and fills it
 * with the names of the current account's groups. refresh clears and refills the adapter. It runs
 * when the view is created and again whenever the activity reloads its registered pages.
 */
package com.melvodor.lobi.sdk.chat.activity.group;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodor.lobi.libnakamap.datastore.AccountDatastore;
import com.melvodor.lobi.libnakamap.net.LobiServer;
import com.melvodor.lobi.libnakamap.value.GroupValue;

/** The group list page: the names of the current user's groups. */
public class GroupListFragment extends BasicGroupListFragment {

    private ArrayAdapter<String> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FrameLayout layout = new FrameLayout(getActivity());
        final ListView list = new ListView(getActivity());
        final TextView empty = new TextView(getActivity());
        empty.setText("参加しているグループはありません");
        empty.setGravity(Gravity.CENTER);
        layout.addView(list);
        layout.addView(empty);
        // While the adapter has no rows, the ListView shows this text in its place.
        list.setEmptyView(empty);
        mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);
        refresh();
        return layout;
    }

    @Override
    public void refresh() {
        // The activity can call refresh before onCreateView has made the adapter; the call is then
        // skipped, and the list loads in onCreateView instead.
        if (mAdapter == null) {
            return;
        }
        mAdapter.clear();
        for (GroupValue group : LobiServer.groupsOf(AccountDatastore.getCurrentUser())) {
            mAdapter.add(group.getName());
        }
    }
}
