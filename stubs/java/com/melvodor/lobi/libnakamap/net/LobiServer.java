// Stand-in for the Lobi server, in-process: users, groups and messages kept on the device
// (preferences file "lobi_server"), so the SDK stand-in's calls do their real work here.
package com.melvodor.lobi.libnakamap.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvodor.lobi.libnakamap.value.GroupValue;
import com.melvodor.lobi.libnakamap.value.UserValue;
import com.melvodor.lobi.sdk.LobiCore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public final class LobiServer {

    private LobiServer() {
    }

    private static SharedPreferences prefs() {
        return LobiCore.sharedInstance().getContext().getSharedPreferences("lobi_server", Context.MODE_PRIVATE);
    }

    private static JSONObject table(String name) {
        try {
            return new JSONObject(prefs().getString(name, "{}"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void save(String name, JSONObject table) {
        prefs().edit().putString(name, table.toString()).commit();
    }

    /** JSONObject.put without the checked exception; a null value removes the key. */
    public static JSONObject put(JSONObject json, String key, Object value) {
        try {
            return json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Makes a user of this app; a device account (one with a token) when deviceAccount is true. */
    public static UserValue addUser(String name, String exId, boolean isDefault, boolean deviceAccount) {
        final Context context = LobiCore.sharedInstance().getContext();
        final JSONObject user = new JSONObject();
        put(user, "uid", UUID.randomUUID().toString());
        put(user, "name", name);
        put(user, "ex_id", exId);
        put(user, "default", isDefault);
        put(user, "app_name", context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        if (deviceAccount) {
            put(user, "token", UUID.randomUUID().toString());
        }
        final JSONObject users = table("users");
        save("users", put(users, user.optString("uid"), user));
        return new UserValue(user);
    }

    /** Sets one field of a user and returns the user as now stored. */
    public static UserValue updateUser(UserValue user, String field, Object value) {
        final JSONObject users = table("users");
        final JSONObject json = put(users.optJSONObject(user.getUid()), field, value);
        save("users", users);
        return new UserValue(json);
    }

    public static UserValue user(String uid) {
        final JSONObject json = uid == null ? null : table("users").optJSONObject(uid);
        return json == null ? null : new UserValue(json);
    }

    /** Users whose field has the given value (any value when value is null), in the order they were made. */
    public static List<UserValue> findUsers(String field, String value) {
        final List<UserValue> found = new ArrayList<UserValue>();
        final JSONObject users = table("users");
        for (Iterator<String> it = users.keys(); it.hasNext();) {
            final JSONObject json = users.optJSONObject(it.next());
            if (json.has(field) && (value == null || value.equals(String.valueOf(json.opt(field))))) {
                found.add(new UserValue(json));
            }
        }
        return found;
    }

    public static GroupValue group(String id) {
        final JSONObject json = table("groups").optJSONObject(id);
        return json == null ? null : new GroupValue(json);
    }

    /** Adds the user to the group, making the group on first join (named by its id when name is null). */
    public static GroupValue join(UserValue user, String id, String name) {
        final JSONObject groups = table("groups");
        JSONObject group = groups.optJSONObject(id);
        if (group == null) {
            group = new JSONObject();
            put(group, "id", id);
            put(group, "name", name == null ? id : name);
            put(group, "members", new JSONArray());
            put(group, "messages", new JSONArray());
            put(group, "read", new JSONObject());
            put(groups, id, group);
        }
        final JSONObject read = group.optJSONObject("read");
        if (!read.has(user.getUid())) {
            group.optJSONArray("members").put(user.getUid());
            put(read, user.getUid(), group.optJSONArray("messages").length());
        }
        save("groups", groups);
        return new GroupValue(group);
    }

    /** The groups the user is a member of. */
    public static List<GroupValue> groupsOf(UserValue user) {
        final List<GroupValue> found = new ArrayList<GroupValue>();
        final JSONObject groups = table("groups");
        for (Iterator<String> it = groups.keys(); it.hasNext();) {
            final JSONObject json = groups.optJSONObject(it.next());
            if (json.optJSONObject("read").has(user.getUid())) {
                found.add(new GroupValue(json));
            }
        }
        return found;
    }

    /** Adds a message of the user to the group; the sender has read the group up to it. */
    public static void post(UserValue user, String groupId, String text) {
        final JSONObject groups = table("groups");
        final JSONObject group = groups.optJSONObject(groupId);
        final JSONObject message = put(new JSONObject(), "user", user.getUid());
        final JSONArray messages = group.optJSONArray("messages").put(put(message, "text", text));
        put(group.optJSONObject("read"), user.getUid(), messages.length());
        save("groups", groups);
    }

    /** Marks every message of the group read for the user. */
    public static void markRead(UserValue user, String groupId) {
        final JSONObject groups = table("groups");
        final JSONObject group = groups.optJSONObject(groupId);
        put(group.optJSONObject("read"), user.getUid(), group.optJSONArray("messages").length());
        save("groups", groups);
    }

    /** How many messages of the group the user has not read. */
    public static int unread(UserValue user, GroupValue group) {
        return group.getMessages().length() - group.toJSON().optJSONObject("read").optInt(user.getUid());
    }
}
