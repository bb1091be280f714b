/*
 * Handles a tap on the account popup's footer. It closes the popup, then opens a text dialog that
 * explains how game accounts are added. The dialog has one OK button that only dismisses it. The
 * activity is held so the listener can reach its popup and string resources.
 */
package com.melvodor.lobi.sdk.chat.activity.group;

import android.view.View;

import com.melvodor.lobi.libnakamap.components.CustomDialog;
import com.melvodor.lobi.sdk.chat.R;

/** The account popup's "add game account" footer: tells how accounts are added. */
class AddGameAccountClickListener implements View.OnClickListener {

    private final GroupListActivity mActivity;

    AddGameAccountClickListener(GroupListActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mActivity.mUserAccountPopupWindow.dismiss();
        final CustomDialog dialog = CustomDialog.createTextDialog(mActivity,
                mActivity.getString(R.string.lobi_add_game_account_description));
        dialog.setTitle(mActivity.getString(R.string.lobi_add_game_account_title));
        // The cancel slot, labelled OK, is the dialog's only button and does nothing but close it.
        dialog.setCancelButton(mActivity.getString(R.string.lobi_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
