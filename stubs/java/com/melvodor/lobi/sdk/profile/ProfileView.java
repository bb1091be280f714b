// Stand-in for the Lobi SDK's profile view: shows a user's profile in a dialog.
package com.melvodor.lobi.sdk.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.melvodor.lobi.libnakamap.value.ProfileValue;

public class ProfileView {

    /** Shows the profile at once; the detail view also names the group. */
    public ProfileView(ProfileValue profile, Fragment parent, Context context, boolean detail, String groupId) {
        new AlertDialog.Builder(context)
                .setTitle(profile.getName())
                .setMessage(detail && groupId != null ? groupId : null)
                .show();
    }
}
