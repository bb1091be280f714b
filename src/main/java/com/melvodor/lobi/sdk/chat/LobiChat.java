/*
 * Public chat entry points that mostly start screens through RootActivity paths, passing Bundle
 * extras that LobiChatModule.overrideRouting later reads. Each entry point except the app-link
 * pair calls LobiCore.assertSetup first. Joining by external id runs a chain of asynchronous
 * steps: the join request, then GroupDS.importJSON, then postGroupJoinFinish, then an optional
 * message send, and finally the chat screen. App-link data shares one static listener and the
 * applinkDataCache key in TransactionDatastore. Data is cached until a listener is set, and
 * delivered once one is.
 */
package com.melvodor.lobi.sdk.chat;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;

import com.melvodor.lobi.libnakamap.components.PathRouter;
import com.melvodor.lobi.libnakamap.datastore.AccountDatastore;
import com.melvodor.lobi.libnakamap.datastore.DatastoreInsertCallback;
import com.melvodor.lobi.libnakamap.datastore.GroupDS;
import com.melvodor.lobi.libnakamap.datastore.TransactionDatastore;
import com.melvodor.lobi.libnakamap.exception.LobiJSONError;
import com.melvodor.lobi.libnakamap.exception.LobiJSONException;
import com.melvodor.lobi.libnakamap.net.AsyncJSONResponseHandler;
import com.melvodor.lobi.libnakamap.net.CoreAPI;
import com.melvodor.lobi.libnakamap.utils.Log;
import com.melvodor.lobi.libnakamap.value.GroupValue;
import com.melvodor.lobi.libnakamap.value.UserValue;
import com.melvodor.lobi.sdk.LobiCore;
import com.melvodor.lobi.sdk.LobiCoreAPI;
import com.melvodor.lobi.sdk.activity.RootActivity;
import com.melvodor.lobi.sdk.chat.activity.ChatActivity;
import com.melvodor.lobi.sdk.net.NakamapApi;
import com.melvodor.lobi.sdk.utils.UnityUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class LobiChat {

    public enum GroupListType {
        Public("public"),
        Private("private");

        private final String value;

        GroupListType(String value) {
            this.value = value;
        }
        public String getValue() {
            return value;
        }
    }

    /**
     * Receives the data part of an app link, after the scheme and app prefix have been stripped by
     * LobiChatModule.
     */
    public static interface AppLinkCallback {
        public void onAppLink(String url);
    }

    /**
     * With no listener set, the url is kept under applinkDataCache so setAppLinkListener can
     * replay it later. With a listener, it is delivered and the cache entry is removed. The Unity
     * player activity is started in both cases.
     */
    static void onAppLink(final String url) {
        if (sAppLinkCallback == null) {
            TransactionDatastore.setValue("applinkDataCache", url);
        } else {
            sAppLinkCallback.onAppLink(url);
            TransactionDatastore.deleteValue("applinkDataCache");
        }
        UnityUtils.startUnityPlayerActivity();
    }

    /**
     * Shared by setAppLinkListener and onAppLink; null means links are cached instead of
     * delivered.
     */
    private static AppLinkCallback sAppLinkCallback = null;

    /**
     * A cached url is replayed at once: a link that arrived before any listener goes to the new
     * callback, its cache entry is deleted, and the Unity player starts. Passing null clears the
     * listener. Any cached url is then written back to the cache, and the Unity player is still
     * started.
     */
    public static void setAppLinkListener(AppLinkCallback callback) {
        sAppLinkCallback = callback;
        String url = (String) TransactionDatastore.getValue("applinkDataCache");
        if (url != null) {
            onAppLink(url);
        }
    }

    /**
     * Start Activity of GroupList Page.
     */
    public static final void presentGroupList() {
        RootActivity.startActivity("/grouplist");
    }

    /**
     * Start Activity of Group List Page with type.
     *
     */
    public static final void presentGroupListWithGroupListType(GroupListType type) {
        Bundle info = new Bundle();
        // Private sets open_private_tab to true and Public sets it to false. A null type throws
        // NullPointerException at the equals call.
        info.putBoolean("open_private_tab", type.equals(GroupListType.Private));
        RootActivity.startActivity("/grouplist", info);
    }

    /**
     * Create new group with user's external ID.
     * @param userExID Human user's external ID.
     * @param callback The callback object.
     */
    public static final void create1on1GroupWithUserExternalId(String userExID, final LobiCoreAPI.APICallback callback) {
        LobiCore.assertSetup();

        // A true result ends the call here, before any request is sent.
        if (LobiCoreAPI.callbackErrorIfCurrentUserNotSet(callback)) {
            return;
        }

        NakamapApi.create1on1GroupWithUserExternalId(userExID, new NakamapApi.RequestCallback() {

            @Override
            public void onSuccess(JSONObject json) {
                callback.callback(json, null);
            }

            @Override
            public void onError(String url, int status, String jsonString) {
                // Every failure is reported as GENERAL_ERROR, whatever the status. The status and
                // the raw response body travel inside the exception.
                LobiJSONException e = new LobiJSONException(status, LobiJSONError.Errors.GENERAL_ERROR, jsonString);
                callback.callback(null, e);
            }
        });
    }
    
    /**
     *  Open chat page with Group External ID.
     * Join the group.
     *
     *
     * @param groupExID Group external ID that user want to open.
     *
     * @param groupName Optional group name.
     */
    public static void openChatWithGroupExternalId(String groupExID, String groupName) {
        LobiCore.assertSetup();

        // overrideRouting checks the join id before the peek id, so these extras start the
        // create-chat screen with this id and name. The name may be null.
        Bundle bundle = new Bundle();
        bundle.putString("target_join_group_exid", groupExID);
        bundle.putString("target_join_group_name", groupName);
        RootActivity.startActivity("/grouplist/chat", bundle);
    }

    /**
     * Join the group with Group External ID.
     *
     * At successfully joined to the group, the view goes to the chat group.
     *
     * @param groupExID Group external ID that user want to join.
     *
     * @param message Start message.
     */
    public static void openChatWithGroupExternalIdWithMessage(String groupExID, String message) {
        LobiCore.assertSetup();

        openChatWithGroupExternalIdWithMessageImpl(groupExID, null, message);
    }

    /**
     * Until the terms of use are accepted, nothing is sent: the id, plus the name and message when
     * present, go as pending_ extras to the chat path. After acceptance, the current user's token
     * joins the group by external id, and PostGroupJoinWithExId carries the user and message
     * through the asynchronous chain. Its one caller here passes a null name, so no name is sent.
     */
    private static void openChatWithGroupExternalIdWithMessageImpl(final String groupExID, final String groupName, final String message) {
        Log.v("nakamap-sdk", "groupExId: " + groupExID);
        Log.v("nakamap-sdk", "groupName: " + groupName);

        if (!AccountDatastore.getValue("hasAcceptedTermsOfUse", false)) {
            Bundle bundle = new Bundle();
            bundle.putString("pending_group_ex_id", groupExID);
            if (groupName != null) {
                bundle.putString("pending_group_name", groupName);
            }
            if (message != null) {
                bundle.putString("pending_message", message);
            }
            RootActivity.startActivity("/grouplist/chat", bundle);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            // Precondition: a current user must exist, because its token is read without a check.
            final UserValue user = AccountDatastore.getCurrentUser();
            params.put("token", user.getToken());
            params.put("group_ex_id", groupExID);
            if (groupName != null) {
                params.put("name", groupName);
            }
            CoreAPI.postGroupJoinWithExId(params, new PostGroupJoinWithExId(null, user, message));
        }
    }

    /**
     * Only success is handled here. The join response is imported into GroupDS, and the import
     * callback continues the chain with the same user and message.
     */
    private static class PostGroupJoinWithExId extends AsyncJSONResponseHandler {
        private final String mMessage;
        private final UserValue mUser;
        public PostGroupJoinWithExId(String encoding, UserValue user, String message) {
            super(encoding);
            mUser = user;
            mMessage = message;
        }

        @Override
        public void onSuccess(JSONObject json) {
            // The raw join JSON is passed on as well, so postGroupJoinFinish can build the group
            // from it after the import finishes.
            GroupDS.importJSON(mUser, json, null, new PostMessageWithGroupId(mUser, json, mMessage));
        }

        private static class PostMessageWithGroupId implements DatastoreInsertCallback {

            private final String mMessage;
            private final UserValue mUser;
            private final JSONObject mJson;

            public PostMessageWithGroupId(UserValue user, JSONObject json, String message) {
                mUser = user;
                mJson = json;
                mMessage = message;
            }

            @Override
            public void onExecuted(long numInserted) {
                // With a message, the chat opens only after the message is sent successfully.
                // Without one, the chat opens as soon as the join is finished.
                if (mMessage != null) {
                    // The group is the pair's first element; the second element is not used.
                    Pair<GroupValue, ?> pair = CoreAPI.postGroupJoinFinish(mUser, mJson);
                    final GroupValue group = pair.first;
                    CoreAPI.postMessageSendWithContentText(mUser, group, mMessage, new AsyncJSONResponseHandler() {
                        @Override
                        public void onSuccess(JSONObject json) {
                            ChatActivity.startCreateChatActivity(group.getAddress(), group.getName());
                        }
                    });
                } else {
                    GroupValue group = CoreAPI.postGroupJoinFinish(mUser, mJson).first;
                    ChatActivity.startCreateChatActivity(group.getAddress(), group.getName());
                }
            }

            /**
             * On an import error nothing further runs: the join is not finished, no message is
             * sent and no chat screen opens.
             */
            @Override
            public void onError(String message) {
            }
        }
    }

    /**
     *  Open chat page with Group ID.
     * Join the group.
     *
     *
     * @param groupID Group ID that user want to open.
     *
     */
    public static void openChatWithGroupID(String groupID) {
        LobiCore.assertSetup();

        // The id is treated as an external id with no name, so it takes the same join route as
        // openChatWithGroupExternalId.
        LobiChat.openChatWithGroupExternalId(groupID, null);
    }

    /**
     *  Open chat page with Group External ID.
     * Does not join the group.
     *
     *
     * @param groupExID Group external ID that user want to peek.
     *
     */
    public static void peekChatWithGroupExternalId(String groupExID) {
        LobiCore.assertSetup();

        Bundle bundle = new Bundle();
        // overrideRouting acts on this key only when no join id is present, and then starts the
        // peek screen.
        bundle.putString("target_peek_group_exid", groupExID);
        RootActivity.startActivity("/grouplist/chat", bundle);
    }

    /**
     * Set custom friend list.
     *
     * @param friendExIds Friend external IDs .
     *
     */
    public static void setFriendList(String[] friendExIds) {
        LobiCore.assertSetup();

        // IDs are joined with commas and no spaces: {"a","b"} is stored as "a,b". An empty array
        // stores an empty string, and a null element appears as the text null. Each call replaces
        // the stored list.
        StringBuilder sb = new StringBuilder();
        for (String exId: friendExIds) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(exId);
        }
        AccountDatastore.setValue("customFriendListExids", sb.toString());
    }
    
    /**
     * Present DIALOG to accept/reject invitation to join the group.
     *
     *
     * @param url URL string. ex: http://lobi.co/invite/xxxxx 
     * @return Whether the Activity can handle.
     */
    public static boolean showInvitation(String url) {
        LobiCore.assertSetup();

        // Pattern.matches needs the whole string to match, and the code must be one or more word
        // characters. So an invitation url with a trailing slash or a query string goes to the
        // else branch.
        if (Pattern.matches("https?://lobi.co/invite/\\w+", url)) {
            Bundle bundle = new Bundle();
            bundle.putString("path","/invitation");
            bundle.putString("EXTRA_URL",url);
            bundle.putString("EXTRA_TITLE"," ");
            if(LobiCore.isSignedIn() == true) {
                PathRouter.startPath("/");
            }
            PathRouter.startPath(bundle);
            return true;
        } else {
            try {
                Context context = LobiCore.sharedInstance().getContext();
                // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the shared
                // instance's context rather than from an Activity.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            // false means the url was not an invitation, even when another app was launched for
            // it.
            return false;
        }
    }

}
