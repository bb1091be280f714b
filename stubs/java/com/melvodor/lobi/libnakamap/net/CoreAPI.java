// Stand-in for the Lobi SDK's core web API: group join and message calls, answered at once
// by the Lobi server stand-in (LobiServer).
package com.melvodor.lobi.libnakamap.net;

import android.util.Pair;

import com.melvodor.lobi.libnakamap.utils.TutorialUtil;
import com.melvodor.lobi.libnakamap.value.GroupValue;
import com.melvodor.lobi.libnakamap.value.UserValue;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public class CoreAPI {

    /** Joins the user with params "token" to the group "group_ex_id" (named by optional "name"). */
    public static void postGroupJoinWithExId(Map<String, String> params, AsyncJSONResponseHandler handler) {
        final List<UserValue> users = LobiServer.findUsers("token", params.get("token"));
        final String exId = params.get("group_ex_id");
        if (users.isEmpty() || exId == null || exId.isEmpty()) {
            return;
        }
        final GroupValue group = LobiServer.join(users.get(0), exId, params.get("name"));
        TutorialUtil.setIsShown("JOINED_PUBLIC_GROUP");
        handler.onSuccess(group.toJSON());
    }

    /** The joined group as now stored, with the user. */
    public static Pair<GroupValue, UserValue> postGroupJoinFinish(UserValue user, JSONObject groupJson) {
        return new Pair<GroupValue, UserValue>(LobiServer.group(groupJson.optString("id")), user);
    }

    /** Posts the text to the group and answers the stored message. */
    public static void postMessageSendWithContentText(UserValue user, GroupValue group, String text,
            AsyncJSONResponseHandler handler) {
        LobiServer.post(user, group.getAddress(), text);
        final JSONArray messages = LobiServer.group(group.getAddress()).getMessages();
        handler.onSuccess(messages.optJSONObject(messages.length() - 1));
    }
}
