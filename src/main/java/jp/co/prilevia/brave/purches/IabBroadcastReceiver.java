/*
 * Forwards every received intent to the listener given at construction and never reads the intent
 * itself. Which broadcasts arrive depends on the filter it is registered with, such as one built
 * from ACTION.
 */
package jp.co.prilevia.brave.purches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Playストアからの購入情報更新ブロードキャストの受信
 */
public class IabBroadcastReceiver extends BroadcastReceiver {

	/** 購入情報更新のアクション */
	public static final String ACTION = "com.android.vending.billing.PURCHASES_UPDATED";

	/**
	 * 受信を通知するリスナー
	 */
	public interface IabBroadcastListener {
		void receivedBroadcast();
	}

	private final IabBroadcastListener mListener;

	public IabBroadcastReceiver(final IabBroadcastListener listener) {
		mListener = listener;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		mListener.receivedBroadcast();
	}
}
