/*
 * Joins the chat library to the SDK's root activity. It maps the group-list and community paths to
 * their activities, and decides whether an incoming intent is an app link or a join or peek
 * request. overrideRouting returns true when it has taken charge of the intent and false
 * otherwise. App links are handed to LobiChat.onAppLink, and join or peek extras start
 * ChatActivity directly.
 */
package com.melvodor.lobi.sdk.chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.melvodor.lobi.libnakamap.components.PathRouter;
import com.melvodor.lobi.libnakamap.value.ProfileValue;
import com.melvodor.lobi.sdk.LobiCore;
import com.melvodor.lobi.sdk.profile.ProfileView;
import com.melvodor.lobi.sdk.activity.RootActivity;
import com.melvodor.lobi.sdk.chat.activity.ChatActivity;
import com.melvodor.lobi.sdk.chat.activity.community.CommunityActivity;
import com.melvodor.lobi.sdk.chat.activity.community.SearchCommunityActivity;
import com.melvodor.lobi.sdk.chat.activity.group.GroupListActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class LobiChatModule {
    
    public static String versionName() {
        return "5.2.2";
    }

    public static boolean overrideRouting(RootActivity activity, Intent intent) {
        if ("android.intent.action.VIEW".equals(intent.getAction())) {
            Uri uri = intent.getData();
            String scheme = LobiCore.sharedInstance().getClientId();
            scheme = "nakamapapp-" + scheme;
            if (scheme.equals(uri.getScheme()) &&
                "app".equals(uri.getHost())) {
                try {
                    String prefix = scheme + "://app/";
                    String url = URLDecoder.decode(uri.toString(), "UTF-8");
                    if (url.indexOf(prefix) == 0) {
                        String data = url.substring(prefix.length());
                        Log.v("nakamap-sdk", "received app link data: " + data);
                        LobiChat.onAppLink(data);
                    }
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    // IllegalArgumentException: a malformed percent escape in the link's data.
                    e.printStackTrace();
                }
                // The activity is finished for every link whose scheme and host match, even when
                // decoding failed or the prefix did not match.
                activity.finish();
            }

            return true;
        } else {
            
            /*
             * Lobi-chat library entry point.
             */

            Bundle extra = intent.getExtras();
            if (null != extra) {
                String targetPeekExId = extra.getString("target_peek_group_exid");
                String targetJoinExId = extra.getString("target_join_group_exid");
                String targetJoinName = extra.getString("target_join_group_name");

                // When both keys are present, the join id wins and the peek id is ignored.
                if (targetJoinExId != null) {
                    ChatActivity.startCreateChatActivity(targetJoinExId, targetJoinName);
                    return true;
                } else if (targetPeekExId != null) {
                    ChatActivity.startPeekChatActivity(targetPeekExId);
                    return true;
                }
            }
        }

        return false;
    }

    public static void registerPath() {
        PathRouter.registerPath("/grouplist", GroupListActivity.class);
        PathRouter.registerPath("/community", CommunityActivity.class);
        PathRouter.registerPath("/community/search", SearchCommunityActivity.class);
    }

    public static void getProfileView(ProfileValue profile,
                                      Fragment parent,
                                      Context context,
                                      boolean detail,
                                      String groupId) {
        // Nothing is returned, so the whole effect is whatever the ProfileView constructor does
        // with the parent fragment and the context.
        new ProfileView(profile, parent, context, detail, groupId);
    }
}
