/*
 * Singleton that passes Play Store billing events to the game through AppActivity's static
 * callbacks. initialize registers a purchase-update receiver once per application context and
 * keeps the newest listener for it to forward to. onActivityResult accepts only the purchase
 * request code.
 */
package jp.co.prilevia.brave.purches;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import jp.co.prilevia.brave.AppActivity;

/**
 * Playストア課金の結果をゲームへ渡す
 */
public class StoreController {

	/** 購入リクエストコード */
	public static final int REQUEST_CODE_PURCHASE = 1001;

	private static StoreController instance;

	/** 受信の通知先(最後に初期化したアクティビティ)とレシーバーの登録先 */
	private IabBroadcastReceiver.IabBroadcastListener listener;
	private Context receiverContext;

	public static synchronized StoreController getInstance() {
		if (instance == null) {
			instance = new StoreController();
		}
		return instance;
	}

	/**
	 * 初期化 購入情報更新ブロードキャストの受信(レシーバーはアプリケーションに一度だけ登録)
	 * @param activity Activity アクティビティ
	 * @param listener IabBroadcastListener 受信の通知先
	 */
	public void initialize(final Activity activity, final IabBroadcastReceiver.IabBroadcastListener listener) {
		this.listener = listener;
		final Context context = activity.getApplicationContext();
		// A repeat call with the same application context only swaps the listener, so the receiver
		// is never registered twice and later broadcasts reach the newest listener.
		if (receiverContext == context) {
			return;
		}
		receiverContext = context;
		final IabBroadcastReceiver receiver = new IabBroadcastReceiver(new IabBroadcastReceiver.IabBroadcastListener() {
			@Override
			public void receivedBroadcast() {
				// The field is read at delivery time rather than captured, so a listener set by a
				// later initialize call is the one notified.
				StoreController.this.listener.receivedBroadcast();
			}
		});
		final IntentFilter filter = new IntentFilter(IabBroadcastReceiver.ACTION);
		// From API 33, a receiver registered at runtime must declare whether it is exported;
		// EXPORTED lets broadcasts from another app reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	/**
	 * 購入画面の結果
	 * @return 購入リクエストの結果ならtrue
	 */
	public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (requestCode != REQUEST_CODE_PURCHASE) {
			return false;
		}
		if (resultCode == Activity.RESULT_OK) {
			AppActivity.purchaseStateChangedCallback(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
		} else {
			// A failed or cancelled result may come with no data; 0 is reported then.
			AppActivity.setBillingResponse(data != null ? data.getIntExtra("RESPONSE_CODE", 0) : 0);
		}
		return true;
	}

	/** 購入情報の更新をゲームへ通知 */
	public void receivedBroadcast() {
		AppActivity.setBillingResponse(0);
	}
}
