// Stand-in for the Lobi SDK's list popup: a popup window whose content is an inflated layout
// holding a ListView (@android:id/list).
package com.melvodor.lobi.libnakamap.components;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

public class ListPopupWindow extends PopupWindow {

    private final Context mContext;
    private ListView mList;
    private ListAdapter mAdapter;

    public ListPopupWindow(Context context) {
        super(context);
        mContext = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setLayoutId(int layoutId) {
        setContentView(LayoutInflater.from(mContext).inflate(layoutId, null, false));
        mList = (ListView) getContentView().findViewById(android.R.id.list);
    }

    public void addFooter(View view) {
        mList.addFooterView(view);
    }

    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        mList.setAdapter(adapter);
    }

    /** The adapter given to setAdapter, not the list's footer wrapper. */
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mList.setOnItemClickListener(listener);
    }
}
