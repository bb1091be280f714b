/*
 * Broadcast receiver that calls LobiJNI.lobiRecCallbackForPostMovie for every intent it receives,
 * ignoring what the intent contains.
 */
package jp.co.prilevia.brave;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LobiMovieCreatedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LobiJNI.lobiRecCallbackForPostMovie();
	}

}
