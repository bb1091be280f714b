// Stand-in for the Lobi SDK's chat API: group calls, answered at once by the Lobi server stand-in.
package com.melvodor.lobi.sdk.chat;

import com.melvodor.lobi.libnakamap.datastore.AccountDatastore;
import com.melvodor.lobi.libnakamap.net.LobiServer;
import com.melvodor.lobi.libnakamap.utils.TutorialUtil;
import com.melvodor.lobi.libnakamap.value.GroupValue;
import com.melvodor.lobi.libnakamap.value.UserValue;
import com.melvodor.lobi.sdk.LobiCoreAPI;
import com.melvodor.lobi.sdk.LobiCoreAPI.APICallback;

import org.json.JSONObject;

public class LobiChatAPI {

    /** Joins the current user to the group with the external id, making it on first join. */
    public static void joinGroupWithExternalId(String exId, String name, APICallback callback) {
        if (LobiCoreAPI.callbackErrorIfCurrentUserNotSet(callback)) {
            return;
        }
        if (exId == null || exId.isEmpty()) {
            LobiCoreAPI.error(callback, 400, "group ex_id is required");
            return;
        }
        final GroupValue group = LobiServer.join(AccountDatastore.getCurrentUser(), exId, name);
        TutorialUtil.setIsShown("JOINED_PUBLIC_GROUP");
        callback.callback(group.toJSON(), null);
    }

    /** Answers {"count": number of the current user's groups with unread messages}. */
    public static void getUnreadGroupCount(APICallback callback) {
        if (LobiCoreAPI.callbackErrorIfCurrentUserNotSet(callback)) {
            return;
        }
        final UserValue user = AccountDatastore.getCurrentUser();
        int count = 0;
        for (GroupValue group : LobiServer.groupsOf(user)) {
            if (LobiServer.unread(user, group) > 0) {
                count++;
            }
        }
        callback.callback(LobiServer.put(new JSONObject(), "count", count), null);
    }
}
