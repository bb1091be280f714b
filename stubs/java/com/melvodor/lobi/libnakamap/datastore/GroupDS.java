// Stand-in for the Lobi SDK's group store: groups are kept by the Lobi server stand-in (LobiServer).
package com.melvodor.lobi.libnakamap.datastore;

import com.melvodor.lobi.libnakamap.net.LobiServer;
import com.melvodor.lobi.libnakamap.value.UserValue;

import org.json.JSONObject;

public class GroupDS {

    /** Imports one group: succeeds when the group is on the server. */
    public static void importJSON(UserValue user, JSONObject groupJson, String unused, DatastoreInsertCallback callback) {
        final String id = groupJson.optString("id");
        if (LobiServer.group(id) != null) {
            callback.onExecuted(1);
        } else {
            callback.onError("no group " + id);
        }
    }
}
