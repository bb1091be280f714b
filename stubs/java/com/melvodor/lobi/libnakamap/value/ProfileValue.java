// Stand-in for the Lobi SDK's profile value: a user's profile, made from the user.
package com.melvodor.lobi.libnakamap.value;

public class ProfileValue {

    private final UserValue mUser;

    public ProfileValue(UserValue user) {
        mUser = user;
    }

    public String getName() {
        return mUser.getName();
    }

    public String getUid() {
        return mUser.getUid();
    }
}
