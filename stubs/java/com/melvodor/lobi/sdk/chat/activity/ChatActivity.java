// Stand-in for the Lobi SDK's chat screen: joins (or only peeks at) a group on the Lobi server
// stand-in and shows its name and messages.
package com.melvodor.lobi.sdk.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.melvodor.lobi.libnakamap.datastore.AccountDatastore;
import com.melvodor.lobi.libnakamap.net.LobiServer;
import com.melvodor.lobi.libnakamap.utils.TutorialUtil;
import com.melvodor.lobi.libnakamap.value.GroupValue;
import com.melvodor.lobi.libnakamap.value.UserValue;
import com.melvodor.lobi.sdk.LobiCore;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatActivity extends Activity {

    /** The group's id (or external id). */
    public static final String EXTRA_GROUP_ID = "EXTRA_GROUP_ID";
    /** The name for a group made by this join. */
    public static final String EXTRA_GROUP_NAME = "EXTRA_GROUP_NAME";
    /** True to show the group without joining it. */
    public static final String EXTRA_PEEK = "EXTRA_PEEK";

    public static void startCreateChatActivity(String groupIdOrExId, String name) {
        start(new Intent().putExtra(EXTRA_GROUP_ID, groupIdOrExId).putExtra(EXTRA_GROUP_NAME, name));
    }

    public static void startPeekChatActivity(String exId) {
        start(new Intent().putExtra(EXTRA_GROUP_ID, exId).putExtra(EXTRA_PEEK, true));
    }

    private static void start(Intent intent) {
        final Context context = LobiCore.sharedInstance().getContext();
        context.startActivity(intent.setClass(context, ChatActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String id = getIntent().getStringExtra(EXTRA_GROUP_ID);
        if (!getIntent().getBooleanExtra(EXTRA_PEEK, false)) {
            final UserValue user = AccountDatastore.getCurrentUser();
            LobiServer.join(user, id, getIntent().getStringExtra(EXTRA_GROUP_NAME));
            TutorialUtil.setIsShown("JOINED_PUBLIC_GROUP");
            LobiServer.markRead(user, id);
        }
        final GroupValue group = LobiServer.group(id);
        final StringBuilder text = new StringBuilder(group == null ? id : group.getName());
        final JSONArray messages = group == null ? new JSONArray() : group.getMessages();
        for (int i = 0; i < messages.length(); i++) {
            final JSONObject message = messages.optJSONObject(i);
            text.append('\n').append(LobiServer.user(message.optString("user")).getName())
                    .append(": ").append(message.optString("text"));
        }
        final TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
