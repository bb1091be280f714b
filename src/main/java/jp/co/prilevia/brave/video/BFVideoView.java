/*
 * Plays a video full screen over the activity and reports the end to the game. A single instance
 * stays bound to the context it was first created with. It adds a VideoView on the first play and
 * keeps the paused position across onPause and onResume. On completion or error it removes the
 * view and calls BraveFrontierJNI.videoFinishedCallback. clearInstance lets the next getInstance
 * bind to a new activity.
 */
package jp.co.prilevia.brave.video;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.VideoView;

import jp.co.prilevia.brave.BraveFrontierJNI;

/**
 * ゲーム画面の上に全画面で動画を再生する
 */
public class BFVideoView implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	private static BFVideoView instance;

	private final Activity activity;
	private VideoView videoView;
	/** 一時停止した位置 */
	private int pausedPosition = -1;

	private BFVideoView(final Context context) {
		activity = (Activity) context;
	}

	/** アクティビティのインスタンス(初回に生成) */
	public static BFVideoView getInstance(final Context context) {
		if (instance == null) {
			instance = new BFVideoView(context);
		}
		return instance;
	}

	public static boolean isInstance() {
		return instance != null;
	}

	public static void clearInstance() {
		instance = null;
	}

	/**
	 * 動画再生
	 * @param path String 動画ファイルのパス
	 */
	public void playVideo(final String path) {
		if (videoView == null) {
			videoView = new VideoView(activity);
			videoView.setOnCompletionListener(this);
			videoView.setOnErrorListener(this);
			activity.addContentView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// A new video cancels any resume still pending from an earlier pause.
		pausedPosition = -1;
		videoView.setVideoPath(path);
		videoView.start();
	}

	/** 再生中なら一時停止 */
	public void onPause() {
		if (videoView != null && videoView.isPlaying()) {
			pausedPosition = videoView.getCurrentPosition();
			videoView.pause();
		}
	}

	/** 一時停止した位置から再開 */
	public void onResume() {
		if (videoView != null && pausedPosition >= 0) {
			videoView.seekTo(pausedPosition);
			videoView.start();
			pausedPosition = -1;
		}
	}

	/** 終了時はビューを取り除いてゲームへ通知 */
	private void finish() {
		((ViewGroup) videoView.getParent()).removeView(videoView);
		// Cleared so the next playVideo builds and adds a fresh view.
		videoView = null;
		BraveFrontierJNI.videoFinishedCallback();
	}

	@Override
	public void onCompletion(final MediaPlayer mp) {
		finish();
	}

	@Override
	public boolean onError(final MediaPlayer mp, final int what, final int extra) {
		finish();
		// Returning true marks the error as handled, so the completion listener is not called as
		// well and finish runs once.
		return true;
	}
}
