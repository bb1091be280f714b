// Stand-in for the Lobi SDK's JSON response handler: receives a successful response.
package com.melvodor.lobi.libnakamap.net;

import org.json.JSONObject;

public class AsyncJSONResponseHandler {

    public AsyncJSONResponseHandler() {
    }

    /** The encoding is unused: responses come from the in-process server stand-in. */
    public AsyncJSONResponseHandler(String encoding) {
    }

    public void onSuccess(JSONObject json) {
    }
}
