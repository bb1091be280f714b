// Stand-in for the Lobi SDK's user value: one user as the Lobi server stand-in (LobiServer) keeps it.
package com.melvodor.lobi.libnakamap.value;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserValue implements Parcelable {

    /** The game app a user belongs to. */
    public static class App {
        private final String mName;

        App(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }
    }

    private final JSONObject mJson;

    public UserValue(JSONObject json) {
        mJson = json;
    }

    public JSONObject toJSON() {
        return mJson;
    }

    public String getUid() {
        return mJson.optString("uid");
    }

    /** The device's token for this account; null for a user who is no account of this device. */
    public String getToken() {
        return mJson.optString("token", null);
    }

    public String getName() {
        return mJson.optString("name");
    }

    public String getExId() {
        return mJson.optString("ex_id", null);
    }

    public boolean isDefault() {
        return mJson.optBoolean("default");
    }

    public App getApp() {
        return new App(mJson.optString("app_name"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mJson.toString());
    }

    public static final Parcelable.Creator<UserValue> CREATOR = new Parcelable.Creator<UserValue>() {
        @Override
        public UserValue createFromParcel(Parcel in) {
            try {
                return new UserValue(new JSONObject(in.readString()));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public UserValue[] newArray(int size) {
            return new UserValue[size];
        }
    };
}
