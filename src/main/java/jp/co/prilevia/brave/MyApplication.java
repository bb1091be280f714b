/*
 * Application subclass that, at process start, keeps the application context in a static field and
 * starts the Adjust SDK. Because isRelease returns true, initAdjust selects the production
 * environment with log level ASSERT.
 */
package jp.co.prilevia.brave;

import android.app.Application;
import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;

import jp.co.prilevia.brave.util.Logger;

public class MyApplication extends Application {

	public static final String DEFAULT_PUSH_ON = "1";
	/**
	 * Set once in onCreate, before any activity runs.
	 */
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		MyApplication.context = getApplicationContext();
		initAdjust();
		Logger.d("Brave Frontier", "Creating app on MyApplication");
	}

	public boolean isRelease(){
		return true;
	}

	private void initAdjust() {
		String appToken = getString(R.string.adjust_apptoken);
		String environment;
		LogLevel logLevel;
		if(isRelease()){
			Logger.d(">>>> initAdjust is Release.");
			environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
			logLevel = LogLevel.ASSERT;
		}else{
			Logger.d(">>>> initAdjust is Sandbox.");
			environment = AdjustConfig.ENVIRONMENT_SANDBOX;
			logLevel = LogLevel.VERBOSE;
		}
		AdjustConfig config = new AdjustConfig(this, appToken, environment);
		config.setLogLevel(logLevel);
		// Adjust.onCreate receives the config only after the log level is set on it.
		Adjust.onCreate(config);
	}
}
