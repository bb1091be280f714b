package jp.co.prilevia.brave;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, with Robolectric as the app's host: MyApplication, then the launcher activity
 * (or -Dlaunch.activity=BraveFrontier) created, started and resumed, with an optional VIEW URI
 * (-Dlaunch.uri=brave://...). What reaches the engine stand-in prints as "game: ..." lines.
 * Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() {
        final String uri = System.getProperty("launch.uri", "");
        final Class<? extends Activity> activity = "BraveFrontier".equals(System.getProperty("launch.activity"))
                ? BraveFrontier.class : AppActivity.class;
        final Intent intent = uri.isEmpty() ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        System.out.println("launch: " + activity.getSimpleName() + " " + intent);
        Robolectric.buildActivity(activity, intent).setup();
        System.out.println("launch: " + activity.getSimpleName() + " resumed");
    }
}
