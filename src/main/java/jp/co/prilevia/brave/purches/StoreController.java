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

	/** 登録中のレシーバーとその登録先 */
	private IabBroadcastReceiver broadcastReceiver;
	private Context receiverContext;

	public static synchronized StoreController getInstance() {
		if (instance == null) {
			instance = new StoreController();
		}
		return instance;
	}

	/**
	 * 初期化 購入情報更新ブロードキャストの受信を始める(再生成時は前の登録を解除)
	 * @param activity Activity アクティビティ
	 * @param listener IabBroadcastListener 受信の通知先
	 */
	public void initialize(final Activity activity, final IabBroadcastReceiver.IabBroadcastListener listener) {
		if (broadcastReceiver != null) {
			receiverContext.unregisterReceiver(broadcastReceiver);
		}
		receiverContext = activity.getApplicationContext();
		broadcastReceiver = new IabBroadcastReceiver(listener);
		final IntentFilter filter = new IntentFilter(IabBroadcastReceiver.ACTION);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			receiverContext.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			receiverContext.registerReceiver(broadcastReceiver, filter);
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
			AppActivity.setBillingResponse(data != null ? data.getIntExtra("RESPONSE_CODE", 0) : 0);
		}
		return true;
	}

	/** 購入情報の更新をゲームへ通知 */
	public void receivedBroadcast() {
		AppActivity.setBillingResponse(0);
	}
}
