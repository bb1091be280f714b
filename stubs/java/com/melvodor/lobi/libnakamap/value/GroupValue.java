// Stand-in for the Lobi SDK's group value: one chat group as the Lobi server stand-in (LobiServer) keeps it.
package com.melvodor.lobi.libnakamap.value;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupValue {

    private final JSONObject mJson;

    public GroupValue(JSONObject json) {
        mJson = json;
    }

    public JSONObject toJSON() {
        return mJson;
    }

    /** The group's id: its external id when it was made by one. */
    public String getAddress() {
        return mJson.optString("id");
    }

    public String getName() {
        return mJson.optString("name");
    }

    /** Messages, oldest first, each {"user": uid, "text": text}. */
    public JSONArray getMessages() {
        return mJson.optJSONArray("messages");
    }
}
