// Stand-in for the Lobi SDK's web API client: requests answered at once by the Lobi server stand-in.
package com.melvodor.lobi.sdk.net;

import com.melvodor.lobi.libnakamap.datastore.AccountDatastore;
import com.melvodor.lobi.libnakamap.net.LobiServer;
import com.melvodor.lobi.libnakamap.value.UserValue;

import org.json.JSONObject;

import java.util.List;

public class NakamapApi {

    private static final String URL_1ON1 = "lobiserver:/groups/1on1";

    public interface RequestCallback {
        void onSuccess(JSONObject json);

        void onError(String url, int status, String body);
    }

    /** Makes or finds the one-on-one group of the current user and the user with the external id. */
    public static void create1on1GroupWithUserExternalId(String userExId, RequestCallback callback) {
        if (userExId == null || userExId.isEmpty()) {
            callback.onError(URL_1ON1, 400, LobiServer.put(new JSONObject(), "error", "user_ex_id is required").toString());
            return;
        }
        final UserValue me = AccountDatastore.getCurrentUser();
        final List<UserValue> found = LobiServer.findUsers("ex_id", userExId);
        final UserValue peer = found.isEmpty() ? LobiServer.addUser(userExId, userExId, false, false) : found.get(0);
        final String a = me.getUid();
        final String b = peer.getUid();
        final String id = "1on1:" + (a.compareTo(b) < 0 ? a + ":" + b : b + ":" + a);
        LobiServer.join(me, id, peer.getName());
        callback.onSuccess(LobiServer.join(peer, id, peer.getName()).toJSON());
    }
}
