// Stand-in for the Lobi SDK's group event poller: the server is in-process, nothing polls.
package com.melvodor.lobi.sdk.service.chat;

import android.content.Context;

public class GroupEventManager {

    private static final GroupEventManager sManager = new GroupEventManager();

    public static GroupEventManager getManager(Context context) {
        return sManager;
    }

    public void stopPolling() {
    }
}
