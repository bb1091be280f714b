/*
 * Static bridge between native game code and the Lobi SDK: account and chat requests go out to
 * LobiCoreAPI, LobiChatAPI and LobiChat, and outcomes come back through the native methods at the
 * end. Most request methods register an APICallback that passes the status code to lobiResult,
 * which turns it into lobiCallback. The unread group count lives in shared static fields.
 * updateUnreadGroupCount raises the in-progress flag and starts a fetch, and its callback stores
 * the count and lowers the flag. A caller can therefore poll getUnreadGroupCountFlag and read
 * getUnreadGroupCount once the flag clears.
 */
package jp.co.prilevia.brave;

import com.melvodor.lobi.sdk.LobiCoreAPI;
import com.melvodor.lobi.sdk.chat.LobiChat;
import com.melvodor.lobi.sdk.chat.LobiChatAPI;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge between the native game code and the Lobi SDK.
 */
public class LobiJNI {
	/**
	 * These are the values handed to lobiCallback, and they differ from Lobi status codes: status
	 * 0 means success, but RESULT_FAIL is 0.
	 */
	public static int RESULT_FAIL = 0;
	public static int RESULT_SUCCESS = 1;

	// Unread group count and whether a fetch is in progress
	public static int m_unreadGroupCount = 0;
	public static boolean m_unreadGroupCountFlag = false;
	
	/**
	 * Reports a Lobi API status code to the native side.
	 * @param result status code, 0 means success
	 * @return true on success, false otherwise
	 */
	public static final boolean lobiResult(int result) {
		// Example: status 0 calls lobiCallback(1) and returns true, while status 500 calls
		// lobiCallback(0) and returns false. In both branches the native callback runs before the
		// method returns.
		boolean ret = true;

		if(result == 0) {
			lobiCallback(RESULT_SUCCESS);
		} else {
			lobiCallback(RESULT_FAIL);
			ret = false;
		}

		return ret;
	}
	
	public static final void signupWithBasename(String basename, String exid, String iv) {
		LobiCoreAPI.signupWithBaseName(basename,
				exid,
				iv,
				new LobiCoreAPI.APICallback() {
					@Override
					public void onResult(int statusCode, JSONObject response) {
						lobiResult(statusCode);
					}
				});
	}

	public static final void updateUserName(String username) {
		LobiCoreAPI.updateUserName(username, new LobiCoreAPI.APICallback() {
			@Override
			public void onResult(final int statusCode, final JSONObject response) {
				lobiResult(statusCode);
			}
		});
	}

	public static final void updateUserIcon(String iconFileName) {
		// The name is wrapped as a File path and passed straight to the SDK.
		File file = new File(iconFileName);

		LobiCoreAPI.updateUserIcon(file, new LobiCoreAPI.APICallback() {
			@Override
			public void onResult(final int statusCode, final JSONObject response) {
				lobiResult(statusCode);
			}
		});
	}

	public static final void joinGroupWithExternalId(String groupId, String questStr) {
		LobiChatAPI.joinGroupWithExternalId(groupId, questStr, new LobiCoreAPI.APICallback() {
			@Override
			public void onResult(final int statusCode, final JSONObject response) {
				lobiResult(statusCode);
			}
		});
	}

	public static final void openChatWithGroupExternalId(String groupId, String questStr) {
		// No callback is registered, so opening a chat reports no lobiCallback result.
		LobiChat.openChatWithGroupExternalId(groupId, questStr);
	}

	public static final void create1on1GroupWithUserExternalId(final String userId) {
	    LobiChat.create1on1GroupWithUserExternalId(userId, new LobiCoreAPI.APICallback() {
            @Override
            public void onResult(final int statusCode, final JSONObject response) {
            	// true = SUCCESS , false = ERROR
        		if(!lobiResult(statusCode) ) {
        			lobiChatCallbackForCreate1on1GroupError();
        		}
            }
        });
	}

	/**
	 * Fetches the unread group count asynchronously; the flag stays set until the result arrives.
	 */
	public static final void updateUnreadGroupCount() {
	    // The flag is raised before the request is sent, and both exit paths of the callback lower
	    // it again.
	    m_unreadGroupCountFlag = true;
	    LobiChatAPI.getUnreadGroupCount(new LobiCoreAPI.APICallback() {
	        @Override
            public void onResult(final int code, final JSONObject response) {
                // A non-zero status sets the count to 0 instead of keeping the previous value.
                if(code != 0) {
                    m_unreadGroupCount = 0;
                    m_unreadGroupCountFlag = false;
                    return;
                }

                int count = 0;
                String errorString = null;

                // A missing count key gives 0. A missing error key is the normal case: getString
                // throws, errorString stays null and the count is stored. Example: {"count":3}
                // stores 3, while a response that carries an error key keeps whatever count was
                // stored before.
                try {
                    count = response.getInt("count");
                } catch(JSONException e){
                    count = 0;
                }

                try {
                    errorString = response.getString("error");
                } catch(JSONException e){
                    errorString = null;
                }

                if(errorString == null) {
                    m_unreadGroupCount = count;
                }

                m_unreadGroupCountFlag = false;
            }
	    });
	}

	public static final int getUnreadGroupCount() {
	    return m_unreadGroupCount;
	}

	public static final void resetUnreadGroupCount() {
	    // Only the count is zeroed and the in-progress flag is left alone, so a fetch that is
	    // still pending can store a new count afterwards.
	    m_unreadGroupCount = 0;
	}
	
	/**
	 * @return true while an unread count fetch is in progress
	 */
	public static final boolean getUnreadGroupCountFlag() {
	    return m_unreadGroupCountFlag;
	}

	/**
	 * These are implemented in the native library and are called from the callbacks above and from
	 * LobiMovieCreatedReceiver.
	 */
	public static native void lobiCallback(int result);
	public static native void lobiRecCallbackForPostMovie();
	public static native void lobiChatCallbackForCreate1on1GroupError();
}
