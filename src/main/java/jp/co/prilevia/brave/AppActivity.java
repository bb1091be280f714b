/*
 * Hosts the Cocos2d-x game activity: it loads the native "game" library, publishes itself and the
 * application context through static fields, and sets up the JNI bridge, web view, video view and
 * store controller in onCreate. Pause and resume are forwarded to the Adjust SDK and, when one
 * exists, to the video view. Back presses, purchase results and deep-link parameters from VIEW
 * intents are handed to the native side. Static methods meant for native callers report a
 * permission as one of the three PERMISSION_STATE values, or show an explanation dialog that then
 * asks the system for the permission. These static helpers dereference mActivity, so onCreate must
 * have run first.
 */
package jp.co.prilevia.brave;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.WindowManager;

import com.adjust.sdk.Adjust;

import jp.co.prilevia.brave.callback.PermissionCheckCallback;
import jp.co.prilevia.brave.purches.IabBroadcastReceiver;
import jp.co.prilevia.brave.purches.StoreController;
import jp.co.prilevia.brave.util.Logger;
import jp.co.prilevia.brave.util.TerminalUtils;
import jp.co.prilevia.brave.video.BFVideoView;
import jp.co.prilevia.brave.webview.BFWebView;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
* BraveFrontier Start Activity Class 
*/
public class AppActivity extends Cocos2dxActivity implements IabBroadcastReceiver.IabBroadcastListener{

	/** ログ出力用TAG名 */
	private static final String TAG = "AppActivity";

	/** GCMのsenderID 開発 */
	public static final String GCM_SENDER_ID_DEV = "YOUR_GCM_SENDER_ID_DEV";
	/** GCMのsenderID 本番 */
	public static final String GCM_SENDER_ID_RELEASE = "YOUR_GCM_SENDER_ID_RELEASE";

	/** Contextの保持先 */
	private static Context context;
 	
	/** Activityの保持先  */
	private static AppActivity mActivity;

	/** 外部ストレージ書き込みパーミッションリクエストコード */
	public static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 1011;

	/** パーミッション状態 未リクエスト */
	public static final int PERMISSION_STATE_NONE = 0;
	/** パーミッション状態 受け入れ */
	public static final int PERMISSION_STATE_OK = 1;
	/** パーミッション状態 パーミッション拒否 */
	public static final int PERMISSION_STATE_NG = 2;

	/** 電話状態確認のパーミッションリクエストコード */
	public static final int REQUEST_CODE_ACCESS_PHONE_STATE = 1001;

	/**
	 * インスタンス
	 */
	private static MyApplication myApplication;
 	
	/** 初期化済みかどうか */
	public static boolean isInitialized = false;

	/** パーミッション確認コールバック */
	private static PermissionCheckCallback mCallbackRwes = null;

	/** パーミッション承認中かどうか(2回ダイアログでない用) */
	private static boolean isPermissionConfirming = false;

	static {
        // Runs when the class is initialised, before any onCreate, so native methods reached from
        // onCreate already resolve.
        System.loadLibrary("game");
    }

	/**
	 * アクティビティ生成
	 * @param savedInstanceState Bundle バンドルデータ
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		//基底クラス
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException unless the manifest's application class is
		// MyApplication.
		myApplication = (MyApplication)getApplication();

		// Both static fields are overwritten by each new onCreate, so they always point at the
		// most recently created instance; until then they are null.
		AppActivity.context = getApplicationContext();
		AppActivity.mActivity = this;

		//音量設定
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
 		
		//ログ
		Logger.d(TAG, "Creating app");

 		//再生成時は動画インスタンスをクリア
		if(isInitialized){
            // isInitialized is static and survives activity recreation within the same process, so
            // from the second onCreate on, the video singleton bound to the old activity is
            // dropped before getInstance below builds one for this activity.
            BFVideoView.clearInstance();
 		}

        BraveFrontierJNI.initialize(this);
        BFWebView.initialize(this);

        //ビデオ
        BFVideoView.getInstance(this);

		// 課金クラスの初期化
		StoreController.getInstance().initialize(this, this);

		//ソフトキーボードを常に非表示
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		//起動時インテントを取得
		final Intent intent = getIntent();
		// Only VIEW intents are parsed at launch; equals on the constant also copes with a null
		// action.
		final String action = intent.getAction();
		if (Intent.ACTION_VIEW.equals(action)){
			checkUrlSchemePram(intent);
		}
		//初期化済みフラグ
		isInitialized = true;
	}

	/**
	 * コンテキストの取得
	 * @return Context 呼び出し元のコンテキスト
	 */
	public static Context getAppContext(){
		return AppActivity.context;
	}
 	/**
	 * Activityの取得
	 * @return AppAvtivity アクティビティ
	 */
	public static AppActivity getActivity(){
		return AppActivity.mActivity;
	}

	/**
	 * アクティビティ開始時に呼ばれる処理
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}
 	
	/**
	 * アクティビティ停止時に呼ばれる処理
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * アクティビティ一時停止処理
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Adjust is told about the pause after the base class has handled it.
		Adjust.onPause();

		//ビデオ
		if(BFVideoView.isInstance()){
			// The isInstance check keeps getInstance from creating a video view just to pause it.
			BFVideoView.getInstance(this).onPause();
		}
	}
 	
	/** リジューム */
	@Override
	public void onResume()
	{
		super.onResume();
        Adjust.onResume();

		//ビデオ
		if(BFVideoView.isInstance()){
			// Same guard as in onPause: only an existing video view is resumed.
			BFVideoView.getInstance(this).onResume();
		}
 	}
 	
	/** バックボタン処理 */
	@Override
	public void onBackPressed() {
		// The base implementation is not called, so the default finish on back does not happen;
		// the native side decides what back does.
		BraveFrontierJNI.backButtonCallback();
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
 	//課金用
 	/////////////////////////////////////////////////////////////////////////////////////////////////

 	/** 課金ブロードキャストの受信 */
	@Override
    public void receivedBroadcast() {
		// Purchase-state broadcasts are handled entirely by the store controller.
		StoreController.getInstance().receivedBroadcast();
    }

 	/**
	 * Activity結果の受信
	 * @param requestCode int リクエストコード
	 * @param resultCode int レスポンスコード
	 * @param data Intent data
	 */
	@Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		Log.i("onActivityResult", "Recieved activity result");
    	// The store controller returns true when the result was its own; only results it declines
    	// reach the base class.
    	if (!StoreController.getInstance().onActivityResult(requestCode, resultCode, data)) {
    		super.onActivityResult(requestCode, resultCode, data);
    	}
    }

	/**
	 * パーミッションリクエストの結果 確認済みを記録(拒否後はPERMISSION_STATE_NG)
	 */
	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Either code stores only the fact that the user was asked, whatever grantResults holds;
		// checkPermissionState later combines this flag with the live permission check to tell a
		// refusal from a first request.
		if (requestCode == REQUEST_CODE_WRITE_EXTERNAL_STORAGE) {
			TerminalUtils.setSharedPrefAllReadyCheckedWriteExStorage(getApplicationContext());
		} else if (requestCode == REQUEST_CODE_ACCESS_PHONE_STATE) {
			TerminalUtils.setSharedPrefAllReadyCheckedReadPhoneState(getApplicationContext());
		}
	}
	
 	/////////////////////////////////////////////////////////////////////////////////////////////////
 	//URLスキーマ用
 	/////////////////////////////////////////////////////////////////////////////////////////////////
 		
 	/**
 	 * 大もとのタスク起動後な状態の時の
 	 * 起動時にURLスキームを利用して起動された際のインテントの呼び出し処理
 	 * @param intent Intent インテント
 	 */
 	@Override
 	protected void onNewIntent(final Intent intent) {
 		super.onNewIntent(intent);
 	    // Used when the activity already exists and a deep link arrives; it is parsed the same way
 	    // as a launch intent.
 	    checkUrlSchemePram(intent);
 	}
 
 	/**
 	 * URLスキーマ解析処理
 	 */
 	private void checkUrlSchemePram(final Intent argIntent) {
 	    //Intentからデータ（URL）を取得
 	    final Uri uri = argIntent.getData();
 	    if(uri == null) {
 	        //URLデータなし
 	        return;
 	    }
 	 
 	    //URLの解析
 	    Log.d(TAG, "---------- checkUrlSchemePram uri scheme:" +uri.getScheme());
 	    Log.d(TAG, "---------- checkUrlSchemePram uri   host:" +uri.getHost());
 	    // The URI host, not its path, selects the action; for example a host of "present" with
 	    // query no=12 passes "12" to the campaign-code call. An absent parameter is passed on as
 	    // null, and any other host is ignored.
 	    final String path = uri.getHost();
 	    if("present".equals(path)) {
 	    	final String no = uri.getQueryParameter("no");
 	    	BraveFrontierJNI.addCampaignCode(no);
 	        Log.d(TAG, "---------- checkUrlSchemePram: present: no:" +no);

 	  	} else 	if("multi_invite".equals(path)) {
 	  		final String roomId = uri.getQueryParameter("roomid");
 	  		final String missionId = uri.getQueryParameter("missionid");
 	  		// Both IDs are forwarded together even if one of them is missing.
 	  		BraveFrontierJNI.setMultiInvateSchemeData(roomId, missionId);
 	  	   Log.d(TAG, "---------- checkUrlSchemePram: roomid:" +roomId);
 	  		Log.d(TAG, "---------- checkUrlSchemePram: missionid:" +missionId);
 	  		
 	   }else 	if("start".equals(path)) {

 		   // Query parameter names are case sensitive, so only "IdentityId" with that
 		   // capitalisation is read.
 		   final String identityId = uri.getQueryParameter("IdentityId");
 	  	   BraveFrontierJNI.setIdentityId(identityId);
	  	   Log.d(TAG, "---------- checkUrlSchemePram: identityId:" +identityId);

 	   }
 	}
	
 	////////////////////////////////////////////////////////////////////////////////////
 	//
 	// JNIコールバック
 	//
 	////////////////////////////////////////////////////////////////////////////////////
 	
 	/**
 	 * アイテム購入後のステータス変更
 	 * @param signedData String signedData
 	 * @param signature String signature
 	 */
 	public static void purchaseStateChangedCallback(final String signedData, final String signature){
 		// Logs the signed purchase data and signature, then forwards both unchanged to native
 		// code.
 		Logger.d(">>>>> purchaseStateChangedCallback:signedData ->"+ signedData);
 		Logger.d(">>>>> purchaseStateChangedCallback:signature ->"+ signature);
 		BraveFrontierJNI.purchaseStateChangedCallback(signedData, signature);
 	}
 	
 	/**
 	 * 課金のbillingResponseCodeをネイティブへ渡す
 	 * @param billingResponseCode billingResponseCode
 	 */
 	public static void setBillingResponse(final int billingResponseCode){
 		// The code is sent as its decimal string, e.g. 7 becomes "7".
 		BraveFrontierJNI.setBillingResponseCode(String.valueOf(billingResponseCode));
 	}

 	/////////////////////////////////////////////////////////////////////////////////////////////
 	//
	//ネイティブ用
 	//
 	////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 *  PermissionCheck用 既に確認済みかどうか
	 *  @param permissionName String パーミッション名
	 *  @return 確認済みならtrue
	 */
	private static boolean isPermissionAllReadyChecked(final String permissionName) {

 		boolean result = false;

         // Only these two permissions have a stored asked-before flag; any other name returns
         // false, which checkPermissionState reads as never asked.
         if(permissionName.equals(Manifest.permission.READ_PHONE_STATE)){
             result = TerminalUtils.getSharedPrefAllReadyCheckedReadPhoneState(mActivity.getApplicationContext());

         }else if(permissionName.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
             result = TerminalUtils.getSharedPrefAllReadyCheckedWriteExStorage(mActivity.getApplicationContext());

         }

		return result;
	}

	/**
	 *  パーミッションステータスチェック
	 *  @param permissionName String パーミッション名
	 *  @return パーミッションステータス
	 */
	private static int checkPermissionState(final String permissionName){

		// Outcomes: below Android 6, OK; granted, OK; asked before and not granted, NG; not asked
		// but the system wants a rationale shown, NG; otherwise NONE, meaning a request may still
		// be made.
		int result = PERMISSION_STATE_NONE;

			// Below Android 6, permissions are granted at install time, so there is nothing to
			// check at run time.
			if (TerminalUtils.isUpperOs6()) {
				Logger.d(">>>>>>>>>>> checkPermissionWriteExternalStorage over os 6. need check.");
				if (TerminalUtils.checkHavePermission(mActivity, permissionName)) {

					Logger.d(">>>>>>>>>>> checkPermissionWriteExternalStorage AllReady Have Permission!!!");
					result = PERMISSION_STATE_OK;

				} else {
					if (isPermissionAllReadyChecked(permissionName)) {
						//もう一回聞く前に許否しました...
						Logger.d(">>>>>>>>>>> checkPermissionWriteExternalStorage AllReady User chose No.");
						result = PERMISSION_STATE_NG;

					} else {
						//未承認
						//まだ何も問答してない、または...
						Logger.d(">>>>>>>>>>> checkPermissionWriteExternalStorage is FirstRequest.");
						// A rationale is requested only after an earlier denial, so this covers a
						// refusal the local flag did not record.
						if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissionName)) {
							Logger.d(">>>>>>>>>>> checkPermissionWriteExternalStorage is FirstRequest. Bat,AllReady Chose No...?");
							result = PERMISSION_STATE_NG;

						}else {
							Logger.d(">>>>>>>>>>> checkPermissionWriteExternalStorage is FirstRequest. PERMISSION_STATE_NONE");
							result = PERMISSION_STATE_NONE;
						}
					}
				}

			}else{
				Logger.d(">>>>>>>>>>> checkPermissionWriteExternalStorage under os 6. no check.");
				result = PERMISSION_STATE_OK;
			}

		return result;
	}

	/**
	 *  PermissionCheck用
	 *  Galleryへのアクセスを許可されているか確認
	 */
	public static int checkPermissionWriteExternalStorage() {
		return checkPermissionState(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

 	/**
	 *  PermissionCheck用
	 *  電話へのアクセスを許可されているか確認
	 */
	public static int checkPermissionReadPhoneState() {
		return checkPermissionState(Manifest.permission.READ_PHONE_STATE);
	}

	/**
	 *  PermissionRequest用
	 *  ギャラリーへのアクセスを使えるようにリクエスト.
	 */
	public static void requestPermissionAccessToGallery(){
            // Nothing happens below Android 6 or when the permission is already granted; only
            // otherwise is the dialog shown.
            if (TerminalUtils.isUpperOs6()) {

                if (TerminalUtils.checkHavePermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    Logger.d(">>>>>>>>>>> requestPermissionAccessToGallery Upper os 6. AllReady Have Permission!!!");

                } else {
                    //各環境にあったダイアログ表示
                    Logger.d(">>>>>>>>>>> requestPermissionAccessToGallery Upper os 6. start Request.");
                    showPermissionWriteExternalStorage();
                }
            }
	}

 	/**
	 *  PermissionRequest用
	 * 電話の状態を見るパーミッションリクエスト
	 */
	public static void requestPermissionReadPhoneState(){

			// Same flow as the gallery request, for the phone-state permission.
			if (TerminalUtils.isUpperOs6()) {
				if (TerminalUtils.checkHavePermission(mActivity, Manifest.permission.READ_PHONE_STATE)) {

					Logger.d(">>>>>>>>>>> requestPermissionReadPhoneState Upper os 6. AllReady Have Permission!!!");

				} else {
					//各環境にあったダイアログ表示
					Logger.d(">>>>>>>>>>> requestPermissionReadPhoneState Upper os 6. showPermissionReadPhoneState.");
					showPermissionReadPhoneState();
				}
			}
	}

 	/**
	 * PermissionRequest用
	 * 外部ストレージ書き込みパーミッションリクエスト
	 */
	public static void showPermissionWriteExternalStorage(){

 		// The flag is shared by both dialog methods, so while either dialog is pending, a call to
 		// either one does nothing.
 		if(!isPermissionConfirming) {
			isPermissionConfirming = true;

			// The message resource contains a placeholder text, itself a resource, which is
			// replaced by the app name resource.
			final String msg = mActivity.getString(R.string.confirm_msg_need_write_external_storage).replace(mActivity.getString(R.string.replace_from_string_appname), mActivity.getString(R.string.app_name_release));
			final String yesBtnText = mActivity.getString(R.string.btn_title_setting);

			// These methods can be reached from a non-UI thread, so the dialog is built and shown
			// on the main looper.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {

					AlertDialog.Builder abuilder = new AlertDialog.Builder(mActivity);
					// The dialog cannot be cancelled and has only a positive button, so tapping it
					// is the only way the confirming flag gets cleared.
					abuilder.setCancelable(false);
					abuilder.setMessage(msg);
					abuilder.setPositiveButton(yesBtnText, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

							if (TerminalUtils.isUpperOs6()) {
								// The system's answer comes back through
								// onRequestPermissionsResult under this request code, which
								// records that the user was asked.
								ActivityCompat.requestPermissions(mActivity, permissions, REQUEST_CODE_WRITE_EXTERNAL_STORAGE);
							}


							// Cleared as soon as the request is issued, not when the system's
							// answer arrives.
							isPermissionConfirming = false;
						}
					});
					abuilder.show();
				}
			});
		}
	}

 	/**
	 * PermissionRequest用
	 * 電話状態確認パーミッションリクエスト
	 */
	public static void showPermissionReadPhoneState(){

	 	// Shares the confirming flag with the storage dialog, so only one of the two can be
	 	// pending at a time.
	 	if(!isPermissionConfirming) {
			isPermissionConfirming = true;

			// Built off the UI thread, like the storage message, before the dialog is posted.
			final String msg = mActivity.getString(R.string.confirm_msg_need_access_phone_permission).replace(mActivity.getString(R.string.replace_from_string_appname), mActivity.getString(R.string.app_name_release));
			final String yesBtnText = mActivity.getString(R.string.btn_title_setting);

			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {

					AlertDialog.Builder abuilder = new AlertDialog.Builder(mActivity);
					abuilder.setCancelable(false);
					abuilder.setMessage(msg);
					abuilder.setPositiveButton(yesBtnText, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							final String[] permissions = {Manifest.permission.READ_PHONE_STATE};

							if (TerminalUtils.isUpperOs6()) {
								// Answered in onRequestPermissionsResult under the phone-state
								// request code.
								ActivityCompat.requestPermissions(mActivity, permissions, REQUEST_CODE_ACCESS_PHONE_STATE);
							}

							// Cleared right after the request is issued, as in the storage dialog.
							isPermissionConfirming = false;
						}
					});
					abuilder.show();
				}
			});
		}
	}
}
