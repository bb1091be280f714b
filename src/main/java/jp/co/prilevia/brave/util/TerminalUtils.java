/*
 * Permission helpers for Android 6.0 and later. They check the OS level and granted permissions,
 * and record in the "auth" preferences whether the phone-state and external-storage permission
 * checks were done. getDeviceID builds a UUID from the device ID, SIM serial and ANDROID_ID, but
 * only when READ_PHONE_STATE is granted.
 */
package jp.co.prilevia.brave.util;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;

import java.util.UUID;

//Android os6.0以降のパーミッション関連の関数。
public class TerminalUtils {
    //ユーザ名、パスワード保存用。 preferences
    public static final String PREFS_NAME_KEY = "name";//-pref--- 
    public static final String PREFS_PASSWORD_KEY = "password";//-pref---
    /**
     * Flag keys in the "auth" preferences; the setters below only ever write true, and the getters
     * default to false when a flag was never written.
     */
    public static final String PREFS_AllReady_ReadPhoneState_KEY = "readphonestate";//-pref---
    public static final String PREFS_AllReady_WRITE_EX_STORAGE_KEY = "writeexstrage";//-pref---
    //------------------------------------------------------------------------------------------------------------------------

    //os6.0以降ならtrue------------------------------------------------------------------------------------------------------
    public static boolean isUpperOs6() {
        // Build.VERSION_CODES.M is API 23, Android 6.0, where runtime permission requests begin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        }
        return false;
    }
    //see check permission----------------------------------------------------------------------------------------------------
    public static boolean checkHavePermission(Context context, final String permsString) {
        // PermissionChecker also reports app-op denial, so this can be false even when the
        // manifest declares the permission.
        return PermissionChecker.checkSelfPermission(context, permsString) == PermissionChecker.PERMISSION_GRANTED;
    }

    //check have all read permission
    public static void setSharedPrefAllReadyCheckedReadPhoneState(Context context) {
        PreferenceUtils.updatePreference(context, TerminalUtils.PREFS_AllReady_ReadPhoneState_KEY, true);
    }
    //ｓhared preferenceから記録取得 初期はfalseです。--------------------------------------------------------------------
    public static boolean getSharedPrefAllReadyCheckedReadPhoneState(Context context) {
        return PreferenceUtils.getPreference(context, TerminalUtils.PREFS_AllReady_ReadPhoneState_KEY, false);
    }

    //check have all read write ex storage----------------------------------------------------------------------------------
    public static void setSharedPrefAllReadyCheckedWriteExStorage(Context context) {
        PreferenceUtils.updatePreference(context, TerminalUtils.PREFS_AllReady_WRITE_EX_STORAGE_KEY, true);
    }

    //ｓhared preferenceから記録取得 初期はfalseです。--------------------------------------------------------------------
    public static boolean getSharedPrefAllReadyCheckedWriteExStorage(Context context) {
        return PreferenceUtils.getPreference(context, TerminalUtils.PREFS_AllReady_WRITE_EX_STORAGE_KEY, false);
    }

    //6.0以降でREAD_PHONE_STATEのパーミッションが必要になったので、対策。------------------------------------------------------------
    public static String getDeviceID(Context context){
        final TelephonyManager tm;
        String result = "";
        if(TerminalUtils.checkHavePermission(context, Manifest.permission.READ_PHONE_STATE)) {//読み取り許可の場合。
            tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // Prefixing "" turns a null return into the text "null", so hashCode is never called
            // on null; with no SIM the serial part becomes that fixed string's hash.
            String tmDevice = "" + tm.getDeviceId();
            String tmSerial = "" + tm.getSimSerialNumber();
            String androidId = "" + android.provider.Settings.Secure.getString(
                    context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);

            // The high 64 bits are the ANDROID_ID hash sign-extended; the low 64 bits put the
            // device ID hash in the upper half and OR in the serial hash, whose sign extension
            // sets every upper bit when that hash is negative.
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
            result = deviceUuid.toString();
            Logger.d("---------------------- getDeviceID Success.");

        } else {
            Logger.d("---------------------- getDeviceID Failed....");
        }

        return result;
    }
}
