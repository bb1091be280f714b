/*
 * Bridges a Cocos2d-x game engine and Android: the engine calls these static methods for device
 * facts, AES-plus-Base64 string encoding, clipboard, files, gallery export, web views, video,
 * stored credentials and share intents, and the native methods at the end pass results from Java
 * back into the engine. Every method that touches the shared activity field relies on initialize
 * having been called first. Work that changes UI is posted to the main thread, either through the
 * activity's runOnUiThread or a main-looper Handler. File export runs from the app's private files
 * directory through a buffered copy helper into the public pictures folder, then inserts a
 * MediaStore row.
 */
package jp.co.prilevia.brave;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import jp.co.prilevia.brave.util.Logger;
import jp.co.prilevia.brave.util.TerminalUtils;
import jp.co.prilevia.brave.video.BFVideoView;
import jp.co.prilevia.brave.webview.BFWebView;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class BraveFrontierJNI {

    /**
     * Activity shared by all methods below; set only by initialize and read without a null check,
     * so a call made before initialize fails with a NullPointerException.
     */
    private static Cocos2dxActivity mActivity;

    /**
     * SharedPreferences file that holds the account name and password written by saveToAccount.
     */
    public static final String PREFS_NAME_AUTH = "auth";

    /**
     * SharedPreferences file that backs the generic key/value calls getSharedPrefString and
     * setSharedPrefString.
     */
    public static final String PREFS_NAME_GAMEDATA = "gamedata";

    private static final int REQUEST_CODE = 1;


    /**
     * Must run before any other method that uses the activity; a later call replaces the stored
     * activity.
     */
    public static void initialize(Cocos2dxActivity activity){
        mActivity = activity;
    }
    /**
     * Returns milliseconds since the Unix epoch, not seconds.
     */
    public static long getNowUnixTimeForMulti() {
        return System.currentTimeMillis();
    }

    public static int getAvailableMemory() {
        ActivityManager activityManager = (ActivityManager)  mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // Fills memoryInfo in place; availMem is in bytes and is a long.
        activityManager.getMemoryInfo( memoryInfo );
        // The engine takes an int: more than Integer.MAX_VALUE bytes is given as Integer.MAX_VALUE.
        return (int) Math.min(memoryInfo.availMem, Integer.MAX_VALUE);
    }

    /**
     * Joins the model and OS release, e.g. model "Pixel 3" on release "9" gives "Pixel
     * 3_android9".
     */
    public static String getDeviceModel() {
        return Build.MODEL + "_android" +Build.VERSION.RELEASE;
    }
    public static String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns the versionName from this package's manifest, or "" when the package lookup throws
     * NameNotFoundException.
     */
    public static String getAppVersion() {
        String versionName="";
        try {
            PackageInfo pInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }


    /**
     * Encrypts str with AES under a 16-byte key made from key, then Base64-encodes the ciphertext;
     * decodeCStringForBase64 undoes this only when given the same key.
     */
    public static String encodeCStringForBase64(String str, String key)  throws Exception{
        try {
            //文字列をエンコード
            byte[] raw = new byte[16];
            // Forces a 16-byte (AES-128) key: a 5-byte UTF-8 key fills bytes 0-4 and leaves bytes
            // 5-15 zero, and a 20-byte key keeps only its first 16 bytes.
            System.arraycopy(key.getBytes("UTF-8"), 0, raw, 0, Math.min(16, key.getBytes("UTF-8").length));
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
    
            // Base64 is not imported, so it resolves to a class in this package; the plaintext is
            // turned into bytes with the platform default charset.
            return Base64.encodeToString( cipher.doFinal(str.getBytes()), false );
        } catch (Exception e) {
                throw e;
        }
    }
    /**
     * Mirror of encodeCStringForBase64: Base64-decodes str, decrypts with the same 16-byte key
     * rule, and throws on a wrong key or malformed input.
     */
    public static String decodeCStringForBase64(String str, String key)  throws Exception{
        try {
            //文字列をデコード
            byte[] raw = new byte[16];
            System.arraycopy(key.getBytes("UTF-8"), 0, raw, 0, Math.min(16, key.getBytes("UTF-8").length));
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
    
            byte[] decryptedByte = cipher.doFinal(Base64.decode(str));
            // Builds the result with the platform default charset, matching the getBytes() call
            // used when encrypting.
            return new String( decryptedByte );
        } catch (Exception e) {
            throw e;
        }
    }



    /**
     * Only logs on the UI thread; neither this nor disableDim changes the screen state.
     */
    public static void enableDim() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("brave", "NONSLEEP_ANDROID BraveFrontierJNI:enableDim");
            }
        });
    }

    public static void disableDim() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("brave", "NONSLEEP_ANDROID BraveFrontierJNI:disableDim");
            }
        });
    }


//MARK: - Adtech Studio
    public static void sendAdSdkActionResult(String action){
    }
    public static void sendAdtechStudioResult(String clsid){
    }

    public static void sendAdtechStudioLogin(String userId, String level, String userName, String leaderId, String loginDays){
    }

    public static void sendAdtechStudioMission(String missionId, String missionType){
    }
    public static void sendAdtechStudioPaid(String playerId){
    }
    public static void sendAdtechStudioExt(String key, String value){
    }



    public static void leaveBreadcrumb(String str){
        return;
    }

    public static void leaveHandledException(String message) {
    }

    /**
     * Clipboard services must be used on the UI thread, so the copy is posted there.
     */
    @SuppressWarnings("deprecation")
    public static void copyToClipboard(String text) {
        final String fText = text;
        mActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                // Below Honeycomb only the older text ClipboardManager exists; newer versions use
                // ClipData.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mActivity.getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(fText);
                }else{
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mActivity.getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The text is passed as both the clip label and the clip content.
                    android.content.ClipData clip = android.content.ClipData.newPlainText(fText, fText);
                    clipboard.setPrimaryClip(clip);
                }
            }
        });
    }

    public static String getDeviceID() {
        // Delegates to TerminalUtils with the application context.
        return TerminalUtils.getDeviceID(mActivity.getApplicationContext());
    }

    /**
     * Absolute path of the app's private internal files directory, the same place openFileInput
     * and fileList use.
     */
    public static String getWritablePath() {
        return mActivity.getBaseContext().getFilesDir().getAbsolutePath();
    }

    /**
     * Ends the process at once, without the normal activity finishing callbacks.
     */
    public static void appExit() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void outputLogcat(String text){
        Logger.d(text);
    }

    /*! @brief 3G回線でもダウンロードするかどうか */
	public static boolean isCanSimultaneousDownload() {
		// Starts false, so pre-Honeycomb devices and devices not on Wi-Fi both get false.
		boolean canSimDownload = false;
		// Honeycomb 以前(3.0)では 3G 回線判別不能のため無条件で 3G でのダウンロードはしない
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// ネットワーク回線種別取得
			ConnectivityManager connManager = (ConnectivityManager)mActivity.getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

	        // Only the Wi-Fi network is checked; a mobile-data-only connection leaves the result
	        // false.
	        if(mWifi.isConnected()) {
	        	canSimDownload = true;
	        }
		}

		return canSimDownload;
	}

    /**
     * Deletes each top-level entry in the private files directory and returns true whatever each
     * deleteFile returns.
     */
    public static boolean deleteLocalFiles() {
        String[] files = mActivity.fileList();
        for(String fileName : files ) {
            mActivity.deleteFile(fileName);
        }
        return true;
    }


    public static boolean canAccessToPhotos() {
        // Always reports no photo access.
        return false;
    }

    public static int callCheckPermissionReadPhoneState() {
        return AppActivity.checkPermissionReadPhoneState();
    }
    public static void callRequestPermissionReadPhoneState(){
        Logger.d(">>>>>>>>>>>>>>>>>> callRequestPermissionReadPhoneState");
        AppActivity.requestPermissionReadPhoneState();
    }
    public static int callCheckPermissionWriteExternalStorage() {
        Logger.d(">>>>>>>>>>>>>>>>>> callCheckPermissionWriteExternalStorage");
        return AppActivity.checkPermissionWriteExternalStorage();
    }
    public static void callRequestPermissionAccessToGallery(){
        Logger.d(">>>>>>>>>>>>>>>>>> callRequestPermissionAccessToGallery");
        AppActivity.requestPermissionAccessToGallery();
    }

    /**
     * Copies a file from the app's private files directory, found by the base name of originFile,
     * into the public pictures folder and registers it with the gallery; returns the destination
     * path.
     */
    public static String copyFileForGallery(String originFile) {
        Log.v("brave", "----------copyFileForGallery originFile:"+ originFile);
        String copyPath = "";
        try {
            File saveDir = null;
            // Below Froyo no public pictures directory exists, so the root of external storage is
            // used instead.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
                saveDir = Environment.getExternalStorageDirectory();
            }else{
                saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            }
            // Falls back to the external storage root if the pictures directory comes back null.
            if( saveDir == null){
                saveDir = Environment.getExternalStorageDirectory();
            }
            // Only the file name is kept: "/any/dir/shot.jpg" gives "shot.jpg", which is then read
            // from the private files directory, not from "/any/dir".
            String filename = new File(originFile).getName();
            copyPath = saveDir.getAbsolutePath() + File.separator + filename;
            Log.v("brave", "----------copyFileForGallery copyPath:"+ copyPath);
            FileInputStream instm = mActivity.getBaseContext().openFileInput( filename );
            BufferedInputStream bis = new BufferedInputStream(instm);
            try {
                // The target File is rebuilt from copyPath's parent plus filename, which is the
                // same file as copyPath; writeData closes the output stream, and the finally block
                // closes the input.
                writeData(bis, new FileOutputStream(new File(new File(copyPath).getParentFile(), filename) ) );
            } finally {
                if(bis != null){
                    try {
                        bis.close();
                    } catch (IOException ioe) {
                        // close失敗しても、続行(お任せ)
                    }
                }
            }
            // Runs only after the copy completes, so a failed copy never registers a gallery
            // entry.
            entryGallery(copyPath);
        }catch(Exception e){
            Log.e("brave", "----------copyFileForGallery Error:_@:"+ Log.getStackTraceString(e));
            // A failed copy gives ""; a failed gallery entry keeps the path of the saved copy.
            if (e instanceof IOException) {
                copyPath = "";
            }
        }
        return copyPath;
    }
    /**
     * Inserts a MediaStore image row labelled JPEG, using the full path as both title and "_data"
     * file path so the gallery can find the copied file.
     */
    private static void entryGallery(String imagePath) {
        ContentValues values = new ContentValues();
        ContentResolver contentResolver = mActivity.getContentResolver();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.TITLE, imagePath);
        values.put("_data", imagePath);

        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    /**
     * Copies an asset named originFile into the directory that contains toCopyPath, keeping the
     * asset's own name; e.g. asset "a.png" with toCopyPath "/x/y.png" writes "/x/a.png".
     */
    private static void copyFile(String originFile, String toCopyPath) throws IOException {
        BufferedInputStream bis = new BufferedInputStream( Cocos2dxHelper.getAssetManager().open(originFile) );
        try {
            writeData(bis, new FileOutputStream(new File(new File(toCopyPath).getParentFile(), originFile) ) );
        } finally {
            if(bis != null){
                try {
                    bis.close();
                } catch (IOException ioe) {
                    // close失敗しても、続行(お任せ)
                }
            }
        }
    }
    /**
     * Chunk size in bytes for each read and write in writeData.
     */
    private static final int BUFFER_SIZE = 1024;
    /**
     * Copies everything from is to os and closes os through the buffered wrapper; closing is is
     * left to the caller.
     */
    private static void writeData(final InputStream is, final OutputStream os) throws IOException {
        BufferedOutputStream bos = null;

        try {
            bos = new BufferedOutputStream(os);
            final byte[] buf = new byte[BUFFER_SIZE];
            // read returns -1 at end of stream, which ends the loop; a 2500-byte input is copied
            // as chunks of 1024, 1024 and 452.
            for (int len; (len = is.read(buf, 0, buf.length)) > 0;) {
                bos.write(buf, 0, len);
            }
            // Flushes before the finally block closes the stream, so a failed flush reaches the
            // caller as an IOException rather than being swallowed by the close handler.
            bos.flush();
        } finally{
            if(bos != null){
                try {
                    bos.close();
                } catch (IOException ioe) {
                    // close失敗しても、続行(お任せ)
                }
            }
        }
    }
    /**
     * Treats an asset path as a directory when list returns entries, or when open throws
     * FileNotFoundException; any other IOException yields false.
     */
    private static boolean isDirectory(String path) {
        boolean isDirectory = false;
        try {
            // assetsは、ファイルを開こうとするとFileNotFoundExceptionが発生する（らしい）
            if (Cocos2dxHelper.getAssetManager().list(path).length > 0) {
                isDirectory = true;
            } else {
                // Tried only when list returned no entries; if it opens without throwing, the path
                // counts as a file.
                Cocos2dxHelper.getAssetManager().open(path);
            }
        } catch (FileNotFoundException fnfe) {
            isDirectory = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isDirectory;
    }


    /*! @brief 動画終了のコールバックをゲーム側で実装します */
    public static native void videoFinishedCallback();
    /*! @brief JAVA側からの動画再生を行います */
    public static void playVideo(final String videoFile){
        // Posted to the UI thread because the video view is a view and must be created and driven
        // there.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BFVideoView.getInstance(mActivity).playVideo(videoFile);
            }
        });
    }

    /*! @brief WebViewの表示 */
    public static void showWebView(String url, float x, float y, float w, float h){
        // Forwarded as is; position and size are the engine's float values.
        BFWebView.showWebView(url, x, y, w, h);
    }
    /*! @brief WebViewの表示・非表示 */
    public static void setWebViewVisible(boolean value){
        BFWebView.setWebViewVisible(value);
    }
    /*! @brief WebViewの表示状態 */
    public static boolean isWebViewVisible(){
        return BFWebView.isWebViewVisible();
    }

    /*! @brief ブラウザを起動 */
    public static void launchNewBrowser(String openUrl){
    	BFWebView.launchNewBrowser(openUrl);
    }
    /*! @brief アプリを起動 */
    public static boolean launchNewApplication(String openUrl){
    	return BFWebView.launchNewApplication(openUrl);
    }


    /*引き継ぎ設定*/
    public static void saveToAccount(String name, String password){
        // Writes both name and password to the "auth" file; getNameFromAccount and
        // getPasswordFromAccount read them back with "" as default.
        SharedPreferences settings = mActivity.getSharedPreferences(PREFS_NAME_AUTH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("name",name);
        editor.putString("password",password);
        // commit writes synchronously, so the values are on disk before the method returns.
        editor.commit();

        if(name.length() > 0){

        }
        return;
    }
    /**
     * Returns the stored name, or "" when none has been saved.
     */
    public static String getNameFromAccount(){
        String outName = "";
        SharedPreferences settings = mActivity.getSharedPreferences(PREFS_NAME_AUTH, Context.MODE_PRIVATE);
        outName = settings.getString("name","");
        if(outName.length() > 0){

        }
        return outName;
    }
    public static String getPasswordFromAccount(){
        SharedPreferences settings = mActivity.getSharedPreferences(PREFS_NAME_AUTH, Context.MODE_PRIVATE);
        return settings.getString("password","");
    }

    /**
     * Missing keys give "", so a stored empty string and an absent key read the same.
     */
    public static String getSharedPrefString(String key){
        SharedPreferences settings = mActivity.getSharedPreferences(PREFS_NAME_GAMEDATA, Context.MODE_PRIVATE);
        return settings.getString(key,"");
    }
    /**
     * Overwrites any earlier value for key and commits synchronously.
     */
    public static void setSharedPrefString(String key, String value) {
        SharedPreferences settings = mActivity.getSharedPreferences(PREFS_NAME_GAMEDATA,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }


//招待機能

    public static boolean sendInvitationLine(String strMsg, String url){
        // Newlines are removed from the message before it is URL-encoded into the LINE link.
        String strShare = strMsg.replace("\n", "");
        boolean isInstallLine  = true ;
        // Returns false when LINE is not installed or when starting the view intent throws; true
        // only after startActivity returns.
        if( isShareAppInstall(mActivity, "jp.naver.line.android")) {
            try {
                final String LINE_SCHEME = "line://msg/text/";
                final String LINE_AT = " ";
                final String SPECY = "\n";

                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                final String link = LINE_SCHEME + Uri.encode(strShare) + LINE_AT
                        + url.replace(" ", "+")
                                .replace(SPECY, "");
                i.setData(Uri.parse(link));
                mActivity.startActivity(i);

            } catch (final Exception e) {
                Log.e("brave", "----------callAppLine Error:_@:"+ Log.getStackTraceString(e));
                isInstallLine = false;
            }

        }else{
            isInstallLine = false;
        }
        return isInstallLine;
    }

    public static boolean sendInvitationTwitter(String strMsg, String url){
        boolean isInstall  = true ;
        // Same pattern as the LINE path: false if the app is missing or the intent fails, true
        // otherwise.
        if( isShareAppInstall(mActivity, "com.twitter.android")) {
            try{
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.setPackage("com.twitter.android");
                i.setType("image/png");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Message and URL travel together as one EXTRA_TEXT, with spaces in the URL
                // replaced by '+'.
                i.putExtra(Intent.EXTRA_TEXT, strMsg + " " + url.replace(" ", "+"));
                mActivity.startActivity(i);
            }catch (final Exception e) {
                Log.e("brave", "----------callAppTwitter Error:_@:"+ Log.getStackTraceString(e));
                isInstall = false;
            }
        }else{
            isInstall = false;
        }
        return isInstall;
    }

    public static boolean sendInvitationFaceBook(String strMsg, String url) {
        boolean isInstall = true;
        if( isShareAppInstall(mActivity, "com.facebook.katana")) {
            try {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setPackage("com.facebook.katana");
                i.setType("text/plain");
                // Only the URL is shared; strMsg is not placed in the intent.
                i.putExtra(Intent.EXTRA_TEXT, url.replace(" ", "+"));
                mActivity.startActivity(i);
            } catch (final Exception e) {
                Log.e("brave", "----------sendInvitationFaceBook Error:_@:" + Log.getStackTraceString(e));
                isInstall = false;
            }
        } else {
            isInstall = false;
        }
        return isInstall;
    }

    /**
     * Opens a mail chooser with a fixed subject; always returns true, and failures are only
     * logged.
     */
    public static boolean sendInvitationMail(String strMsg, String url){
        try {
            Intent i = new Intent();
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setAction(Intent.ACTION_SEND);
            i.setType("message/rfc822");
            i.putExtra(Intent.EXTRA_EMAIL, "");
            i.putExtra(Intent.EXTRA_SUBJECT, "ブレフロのマルチ招待");
            i.putExtra(Intent.EXTRA_TEXT, strMsg + " " + url.replace(" ", "+"));
            mActivity.startActivity(i);
        }catch (final Exception e) {
            Log.e("brave", "----------sendInvitationMail Error:_@:"+ Log.getStackTraceString(e));
        }
        return true;
    }

    /**
     * Opens a mail intent with title and body; the image is attached only if imagePath names an
     * existing file, and true is returned even when startActivity throws.
     */
    public static boolean sendMailWithImage(String title, String body, String imagePath){
        Log.d("brave", "----------------------- sendMailWithImage:"+ title+ " "+title + " "+imagePath);
        try {
            File sendFile = new File(imagePath);
            Intent i = new Intent();
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setAction(Intent.ACTION_SEND);
            i.setType("message/rfc822");
            i.putExtra(Intent.EXTRA_EMAIL, "");
            i.putExtra(Intent.EXTRA_SUBJECT, title);
            i.putExtra(Intent.EXTRA_TEXT, body);
            if (sendFile.exists()) {
                i.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(sendFile));
            }
            mActivity.startActivity(i);
        }catch (final Exception e) {
            Log.e("brave", "----------sendMailWithImage Error:_@:" + Log.getStackTraceString(e));
        }
        return true;
    }

    /**
     * Detects an installed package by whether getApplicationInfo throws NameNotFoundException;
     * returns a boxed Boolean.
     */
    public static Boolean isShareAppInstall(Context context, String appId) {
        try {
            context.getPackageManager().getApplicationInfo(appId, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the store listing for appId through the market scheme; startActivity throws if nothing
     * on the device handles that scheme.
     */
    public static void shareAppDl(Context context, String appId) {
        Uri uri = Uri.parse("market://details?id=" + appId);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Native: the body lives in the engine's native library and is reached through JNI.
     */
    public static native boolean isKindle();

    public static void showToastMessage(final String msg, final int duration){
        // A Handler on the main looper lets this run from any thread without needing the stored
        // activity; duration goes straight to Toast.makeText.
        android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
        handler.post(new Runnable(){
            public void run() {
                final Toast toast = Toast.makeText(Cocos2dxActivity.getContext(), msg, duration);
                toast.show();
            }
        });
    }



    /**
     * These native methods pass values from Java into the engine; each must match a JNI function
     * exported by the native library or the call fails at runtime.
     */
    public static native void setIdentityId(String identityId);
    public static native void setDeviceRegistrationId(String identifier);
    public static native void nativeDownloadCallback(long bytes, byte[] encryptData, String hashedSalt);

    public static native void backButtonCallback();

    /*! @brief スキーム経由で取得したデータをネイティブ側にコールバックする */
    public static native void setMultiInvateSchemeData(String campaignCode, String token);

    public static native void setBillingResponseCode(String responseCode);
    public static native void addCampaignCode(String code);
    public static native void purchaseStateChangedCallback(String state, String orderId);
}
