/*
 * Game activity that hosts the Cocos2d-x native library and wires platform services around it.
 * onCreate stores the application, the context and the activity in static fields, which
 * getAppContext and getActivity read. It then sets up push (except on Kindle), the JNI bridge, the
 * web view, the video view, the store and Lobi, and finally handles any launch URL. The static
 * isInitialized flag lasts as long as the process, so later onCreate calls clear the old video
 * view and do not register the Amazon purchasing listener again. Lifecycle callbacks pass pause
 * and resume on to analytics and the video view, and purchase results and URL intents go on to the
 * store controller and native code.
 */
package jp.co.prilevia.brave;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.adjust.sdk.Adjust;
import com.amazon.device.iap.PurchasingService;
import com.growthpush.GrowthPush;
import com.growthpush.model.Environment;
import com.melvodor.lobi.sdk.LobiCore;
import com.smrtbeat.SmartBeat;
import com.soomla.store.StoreController;

import jp.co.prilevia.brave.kindle.KindlePurchasingListener;
import jp.co.prilevia.brave.video.BFVideoView;
import jp.co.prilevia.brave.webview.BFWebView;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BraveFrontier extends Cocos2dxActivity {
	static {
        // Runs once, when the class is initialized, so it comes before any instance's onCreate.
        System.loadLibrary("game");
    }

    // GCM sender IDs
    public static final String GCM_SENDER_ID_RELEASE = "YOUR_GCM_SENDER_ID_RELEASE";
    public static final String GCM_SENDER_ID_DEV = "YOUR_GCM_SENDER_ID_DEV";

	private static final String TAG = "BraveFrontier";

	private static MyApplication mApplication;
	private static Context context;
	private static BraveFrontier act;
	/**
	 * Once an onCreate has completed, this stays true for the rest of the process, which lets a
	 * later activity instance tell a recreation from the first launch.
	 */
	public static boolean isInitialized = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        mApplication = (MyApplication)getApplication();
		context = getApplicationContext();
        act = this;

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        if(!mApplication.isRelease()) {
        	Log.d(TAG, "Creating app");
        }
		// On a recreation, the previous video view is cleared before getInstance(this) is called
		// below with the new activity.
		if(isInitialized){
			BFVideoView.clearInstance();
		}

        // Push notifications are not used on Kindle
        if(!BraveFrontierJNI.isKindle()) {
        	initGrowthBeat();
        }

        BraveFrontierJNI.initialize(this);
        BFWebView.initialize(this);
        BFVideoView.getInstance(this);
        StoreController.getInstance().initialize(new BraveFrontierStoreAssets(), this, new Handler());

        // Registration needs isInitialized to still be false, so only the first onCreate in a
        // process registers a KindlePurchasingListener.
        if(BraveFrontierJNI.isKindle() && !isInitialized)
        {
            // Amazon in-app purchasing listener is registered only once
            PurchasingService.registerListener(this.getApplicationContext(), new KindlePurchasingListener());
            Log.v(TAG, "onCreate: sandbox mode is:" + PurchasingService.IS_SANDBOX_MODE);
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        LobiCore.setup(context);

        Intent intent = getIntent();
        String action = intent.getAction();

        // Launched through a URL scheme
        if (Intent.ACTION_VIEW.equals(action)) {
            checkUrlSchemePram(intent);
        }

        // This is set last, so if any setup step above throws, the next onCreate is still treated
        // as the first one.
        isInitialized = true;
	}

	/**
	 * @return the application context
	 */
    public static Context getAppContext() {
        // Null until the first onCreate; after that it is the application context rather than an
        // activity.
        return BraveFrontier.context;
    }

    /**
     * @return the current activity instance
     */
    public static BraveFrontier getActivity() {
        // Returns the instance from the most recent onCreate, or null before any onCreate.
        return BraveFrontier.act;
    }

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		Adjust.onPause();
		SmartBeat.notifyOnPause(this);

		// isInstance is checked first, so getInstance is only called when a video view already
		// exists.
		if( BFVideoView.isInstance() ) {
			BFVideoView.getInstance(this).onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Adjust.onResume();
		SmartBeat.notifyOnResume(this);

		if( BFVideoView.isInstance() ) {
			BFVideoView.getInstance(this).onResume();
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the default back behavior (finishing the activity) does not run,
		// and the native callback decides what back does.
		BraveFrontierJNI.backButtonCallback();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		Log.i("onActivityResult", "Recieved activity result");
		// If it's a purchase request
		if (requestCode == 1001) {
			if (resultCode == Activity.RESULT_OK) {
				// Continue the payment process
				String receipt = data.getStringExtra( "INAPP_PURCHASE_DATA" );
				String receiptSignature = data.getStringExtra( "INAPP_DATA_SIGNATURE" );
				StoreController.getInstance().onPurchaseStateChange( receipt, receiptSignature);
			} else {
				// A cancelled or failed result still notifies the store controller, with a blank
				// receipt and signature. The response code is only logged, and it falls back to 0
				// when no data intent came back.
				StoreController.getInstance().onPurchaseStateChange( "", "" );
				int responseCode = data != null ? data.getIntExtra("RESPONSE_CODE", 0) : 0;
				Log.e("onActivityResult", "onActivityResult payment attempt fail! Response code: " + responseCode);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
        // Unlike in onCreate, the intent action is not checked here, so any new intent that
        // carries data is parsed.
        checkUrlSchemePram(intent);
	}

	/**
	 * Handles URL scheme launches: campaign codes ("present") and multiplayer invites ("multi_invite").
	 */
	private void checkUrlSchemePram(Intent intent) {
		Uri uri = intent.getData();
		// Intents without data are ignored, and the host picks the action. For example, host
		// present with query no=5 passes "5" to addCampaignCode, while host multi_invite passes
		// roomid and missionid. Any other host does nothing, and a missing query parameter is
		// passed on as null.
		if (uri != null) {
			Log.d(TAG, "---------- checkUrlSchemePram uri scheme:" + uri.getScheme());
			Log.d(TAG, "---------- checkUrlSchemePram uri   host:" + uri.getHost());
			String host = uri.getHost();
			if ("present".equals(host)) {
				String no = uri.getQueryParameter("no");
				BraveFrontierJNI.addCampaignCode(no);
				Log.d(TAG, "---------- checkUrlSchemePram: present: no:" + no);
			} else if ("multi_invite".equals(host)) {
				String roomId = uri.getQueryParameter("roomid");
				String missionId = uri.getQueryParameter("missionid");
				BraveFrontierJNI.setMultiInvateSchemeData(roomId, missionId);
				Log.d(TAG, "---------- checkUrlSchemePram: roomid:" + roomId);
				Log.d(TAG, "---------- checkUrlSchemePram: missionid:" + missionId);
			}
		}
	}

	/**
	 * Sets up GrowthPush for the current build type and tracks the launch event.
	 */
	private void initGrowthBeat(){
    	// The build type picks the app id, the environment and the sender id together: a release
    	// build registers against production and any other build against development. The tag
    	// below follows the same split, and Launch is tracked in both cases.
    	if(mApplication.isRelease()) {
			GrowthPush.getInstance().initialize( getApplicationContext(), "YOUR_GROWTHPUSH_APP_ID_RELEASE",
					"YOUR_GROWTHPUSH_CREDENTIAL_ID", Environment.production );

			GrowthPush.getInstance().requestRegistrationId( GCM_SENDER_ID_RELEASE );
    	} else {
    		GrowthPush.getInstance().initialize( getApplicationContext(), "YOUR_GROWTHPUSH_APP_ID_DEV",
    				"YOUR_GROWTHPUSH_CREDENTIAL_ID", Environment.development );

    		GrowthPush.getInstance().requestRegistrationId( GCM_SENDER_ID_DEV );
    	}

    	if(mApplication.isRelease()) {
    		GrowthPush.getInstance().setTag("Production", "true");
    	} else {
    		GrowthPush.getInstance().setTag("Development", "true");
    	}

		GrowthPush.getInstance().trackEvent("Launch");
	}

}
