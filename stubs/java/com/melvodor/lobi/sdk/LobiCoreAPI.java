// Stand-in for the Lobi SDK's core API: account calls, answered at once by the Lobi server
// stand-in (LobiServer) on the caller's thread.
package com.melvodor.lobi.sdk;

import com.melvodor.lobi.libnakamap.datastore.AccountDatastore;
import com.melvodor.lobi.libnakamap.exception.LobiJSONError;
import com.melvodor.lobi.libnakamap.exception.LobiJSONException;
import com.melvodor.lobi.libnakamap.net.LobiServer;
import com.melvodor.lobi.libnakamap.value.UserValue;

import org.json.JSONObject;

import java.io.File;

public class LobiCoreAPI {

    /** Receives a status (0 on success) and the response, null on failure. */
    public static abstract class APICallback {
        public abstract void onResult(int status, JSONObject response);

        public void callback(JSONObject json, LobiJSONException e) {
            if (e != null) {
                onResult(e.getStatus(), null);
            } else {
                onResult(0, json);
            }
        }
    }

    /** Answers the callback with an error status; always returns true. */
    public static boolean error(APICallback callback, int status, String message) {
        final String body = LobiServer.put(new JSONObject(), "error", message).toString();
        callback.callback(null, new LobiJSONException(status, LobiJSONError.Errors.GENERAL_ERROR, body));
        return true;
    }

    /** Signs up the device's current default user with a name and the game's external id (iv unused). */
    public static void signupWithBaseName(String name, String exId, String iv, APICallback callback) {
        final UserValue user = AccountDatastore.getCurrentUser();
        if (user == null || !user.isDefault()) {
            error(callback, 401, "no default user");
        } else if (isEmpty(name) || isEmpty(exId)) {
            error(callback, 400, "name and ex_id are required");
        } else {
            LobiServer.updateUser(user, "name", name);
            callback.callback(LobiServer.updateUser(user, "ex_id", exId).toJSON(), null);
        }
    }

    public static void updateUserName(String name, APICallback callback) {
        if (callbackErrorIfCurrentUserNotSet(callback)) {
            return;
        }
        if (isEmpty(name)) {
            error(callback, 400, "name is required");
            return;
        }
        callback.callback(LobiServer.updateUser(AccountDatastore.getCurrentUser(), "name", name).toJSON(), null);
    }

    /** Keeps the icon file's path on the current user. */
    public static void updateUserIcon(File icon, APICallback callback) {
        if (callbackErrorIfCurrentUserNotSet(callback)) {
            return;
        }
        if (icon == null || !icon.isFile()) {
            error(callback, 400, "icon file not found");
            return;
        }
        final UserValue user = AccountDatastore.getCurrentUser();
        callback.callback(LobiServer.updateUser(user, "icon", icon.getAbsolutePath()).toJSON(), null);
    }

    /** Answers an error and returns true when there is no current user or it has not signed up. */
    public static boolean callbackErrorIfCurrentUserNotSet(APICallback callback) {
        final UserValue user = AccountDatastore.getCurrentUser();
        if (user != null && user.getExId() != null) {
            return false;
        }
        return error(callback, 401, "current user is not signed up");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
