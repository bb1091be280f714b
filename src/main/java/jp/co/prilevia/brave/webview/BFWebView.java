/*
 * Static helpers that let the game show a single reusable WebView over its screen and open URLs in
 * other apps. initialize must run first: it binds the activity and forgets any earlier WebView.
 * View changes are posted to the UI thread, and startView reports whether any activity could
 * handle the URL.
 */
package jp.co.prilevia.brave.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * ゲーム画面の上に置くWebViewと外部アプリの起動
 */
public class BFWebView {

	private static Activity activity;
	private static WebView webView;

	public static void initialize(final Activity act) {
		activity = act;
		webView = null;
	}

	/**
	 * 指定の位置と大きさでWebViewを表示(2回目以降は同じWebViewを使う)
	 */
	public static void showWebView(final String url, final float x, final float y, final float w, final float h) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Float coordinates are truncated to whole pixels; for example, x = 10.7 becomes a
				// 10 px left margin.
				final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) w, (int) h);
				params.leftMargin = (int) x;
				params.topMargin = (int) y;
				if (webView == null) {
					webView = new WebView(activity);
					// A plain WebViewClient keeps link navigation inside this WebView instead of
					// handing it to a browser.
					webView.setWebViewClient(new WebViewClient());
					activity.addContentView(webView, params);
				} else {
					webView.setLayoutParams(params);
				}
				webView.setVisibility(View.VISIBLE);
				webView.loadUrl(url);
			}
		});
	}

	public static void setWebViewVisible(final boolean value) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (webView != null) {
					webView.setVisibility(value ? View.VISIBLE : View.GONE);
				}
			}
		});
	}

	public static boolean isWebViewVisible() {
		// Read on the caller's thread, so it reflects only visibility changes the UI thread has
		// already run.
		return webView != null && webView.getVisibility() == View.VISIBLE;
	}

	/** ブラウザを起動 */
	public static void launchNewBrowser(final String url) {
		startView(url);
	}

	/**
	 * URLを開くアプリを起動
	 * @return 起動できたらtrue
	 */
	public static boolean launchNewApplication(final String url) {
		return startView(url);
	}

	private static boolean startView(final String url) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
}
