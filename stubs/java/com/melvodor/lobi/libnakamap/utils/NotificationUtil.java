// Stand-in for the Lobi SDK's notification helper: the action bar's notification button and the
// current user's notifications, the messages by others in the user's groups that the user has not read.
package com.melvodor.lobi.libnakamap.utils;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.melvodor.lobi.libnakamap.components.ActionBar;
import com.melvodor.lobi.libnakamap.datastore.AccountDatastore;
import com.melvodor.lobi.libnakamap.net.LobiServer;
import com.melvodor.lobi.libnakamap.value.GroupValue;
import com.melvodor.lobi.libnakamap.value.UserValue;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NotificationUtil {

    private static final String BUTTON_TAG = "lobi_notification_button";

    /**
     * Adds the notification button to the bar; while it is in a window, the
     * ACTION_SHOW_NOTIFICATION_LIST_WINDOW broadcast (sent by its click too) lists the notifications.
     */
    public static ActionBar.TextButton setupActionBarNotifications(final Context context, ActionBar actionBar) {
        final ActionBar.TextButton button = new ActionBar.TextButton(context);
        button.setTag(BUTTON_TAG);
        button.setText("通知");
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                showList(context);
            }
        };
        button.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                NakamapBroadcastManager.getInstance(context).registerReceiver(receiver,
                        new IntentFilter(NakamapBroadcastManager.ACTION_SHOW_NOTIFICATION_LIST_WINDOW));
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                NakamapBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int[] location = new int[2];
                v.getLocationInWindow(location);
                NakamapBroadcastManager.getInstance(context).sendBroadcast(
                        new Intent(NakamapBroadcastManager.ACTION_SHOW_NOTIFICATION_LIST_WINDOW)
                                .putExtra(NakamapBroadcastManager.EXTRA_SHOW_NOTIFICATION_BUTTON_LOCATION, location));
            }
        });
        actionBar.addActionBarButtonWithSeparator(button);
        return button;
    }

    /** Shows the current user's notification count on the bar's notification button. */
    public static void getNotifications(Context context, ActionBar actionBar) {
        final ActionBar.TextButton button = (ActionBar.TextButton) actionBar.findViewWithTag(BUTTON_TAG);
        if (button != null) {
            final int count = notifications().size();
            button.setText(count > 0 ? "通知 " + count : "通知");
        }
    }

    private static void showList(Context context) {
        final List<String> list = notifications();
        final AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("通知")
                .setPositiveButton("OK", null);
        if (list.isEmpty()) {
            builder.setMessage("新しい通知はありません");
        } else {
            builder.setItems(list.toArray(new String[list.size()]), null);
        }
        builder.show();
    }

    /** "group - sender: text" for each unread message by another user, group by group. */
    private static List<String> notifications() {
        final UserValue user = AccountDatastore.getCurrentUser();
        final List<String> list = new ArrayList<String>();
        for (GroupValue group : LobiServer.groupsOf(user)) {
            final JSONArray messages = group.getMessages();
            for (int i = messages.length() - LobiServer.unread(user, group); i < messages.length(); i++) {
                final JSONObject message = messages.optJSONObject(i);
                final UserValue sender = LobiServer.user(message.optString("user"));
                if (!user.getUid().equals(message.optString("user"))) {
                    list.add(group.getName() + " - " + (sender == null ? "" : sender.getName()) + ": " + message.optString("text"));
                }
            }
        }
        return list;
    }
}
