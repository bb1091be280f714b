/*
 * Reads and writes boolean, int and string values in the private "auth" SharedPreferences file
 * through static methods that all lock the class. The SharedPreferences instance is fetched from
 * the first Context passed in and cached for the life of the process. Writes use commit, and each
 * failure is caught and logged, with reads falling back to the caller's default.
 */
package jp.co.prilevia.brave.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PreferenceUtils {
	/**
	 * Cached after the first getMyPref call; the Context passed to later calls is not used to open
	 * it again.
	 */
	private static SharedPreferences myPref;
	/**
	 * Marks an edit in progress; the entry checks only log when it is set and never block or
	 * change the call.
	 */
	private static boolean isEditing = false;
	public static final String PREFS_NAME_AUTH = "auth"; 
	 
	/**
	 * Synchronized so two first calls cannot both open and assign the cache.
	 */
	private synchronized static SharedPreferences getMyPref(Context aContext) {
		if (myPref == null) {
			myPref = aContext.getSharedPreferences(PREFS_NAME_AUTH, Context.MODE_PRIVATE);
		}
		return myPref;
	}

	public synchronized static void deletePreference(Context aContext, String myKey) {
		if (isEditing) {
			Logger.e("#################### deletePreference@isEditing!!!!!!!!!");
		}
		isEditing = true;
		try {
			SharedPreferences.Editor Ed = getMyPref(aContext).edit();
			Ed.remove(myKey);
			// commit blocks until the change is written, and this happens while the class lock is
			// held, so any other preference call waits on the disk write.
			Ed.commit();
		} catch (Exception e) {
			Logger.e("**********************:deletePreference@" + Log.getStackTraceString(e));
		}
		// Cleared after the catch, so it resets whether or not the edit threw an Exception.
		isEditing = false;
	}

	public synchronized static void updatePreference(Context aContext, String myKey, boolean myValue) {
		if (isEditing) {
			Logger.e("#################### updatePreference@isEditing!!!!!!!!!");
		}
		isEditing = true;
		
		try {
			SharedPreferences.Editor Ed = getMyPref(aContext).edit();
			Ed.putBoolean(myKey, myValue);
			Ed.commit();
		} catch (Exception e) {
			Logger.e("********************** updatePreference bool:@" + Log.getStackTraceString(e));
		}
		
		
		isEditing = false;
	}
	
	public synchronized static void updatePreference(Context aContext, String myKey, int myValue) {
		if (isEditing) {
			Logger.e("#################### updatePreference@isEditing!!!!!!!!!");
		}
		isEditing = true;
		try {
			SharedPreferences.Editor Ed = getMyPref(aContext).edit();
			Ed.putInt(myKey, myValue);
			Ed.commit();
		} catch (Exception e) {
			Logger.e("**********************:updatePreference int@" + Log.getStackTraceString(e));
		}
		
		isEditing = false;
	}
	
	public synchronized static void updatePreference(Context aContext, String myKey, String myValue) {
		if (isEditing) {
			Logger.e("#################### updatePreference@isEditing!!!!!!!!!");
		}
		isEditing = true;
		
		try {
			SharedPreferences.Editor Ed = getMyPref(aContext).edit();
			Ed.putString(myKey, myValue);
			Ed.commit();
		} catch (Exception e) {
			Logger.e("**********************:updatePreference string@" + Log.getStackTraceString(e));
		}
		
		isEditing = false;
	}

	public synchronized static boolean getPreference(Context aContext, String myKey, boolean defValue) {
		if (isEditing) {
			Logger.e("#################### getPreference@isEditing bool !!!!!!!!!");
		}
		// Starts at the default so that a thrown exception, such as ClassCastException when the
		// key holds another type, still returns defValue.
		boolean myResult = defValue;
		try {
			myResult = getMyPref(aContext).getBoolean(myKey, defValue);
		} catch (Exception e) {
			Logger.e("**********************:getPreference boolean@" + Log.getStackTraceString(e));
		}
		
		return myResult;
	}

	public synchronized static String getPreference(Context aContext, String myKey, String defValue) {
		if (isEditing) {
			Logger.e("#################### getPreference@isEditing String !!!!!!!!!");
		}
		String myResult = defValue;
		try {
			myResult = getMyPref(aContext).getString(myKey, defValue);
		} catch (Exception e) {
			Logger.e("**********************:getPreference String@" + Log.getStackTraceString(e));
		}
		
		return myResult;
	}

	public synchronized static int getPreference(Context aContext, String myKey, int defValue) {
		if (isEditing) {
			Logger.e("#################### getPreference@isEditing int !!!!!!!!!");
		}
		int myResult = defValue;
		try {
			myResult = getMyPref(aContext).getInt(myKey, defValue);
		} catch (Exception e) {
			Logger.e("**********************:getPreference int@" + Log.getStackTraceString(e));
		}

		return myResult;
	}
	
}
