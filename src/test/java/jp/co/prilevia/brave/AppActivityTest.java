/*
 * Robolectric tests of AppActivity, started from the intents Android would send it. Engine calls
 * are checked through System properties named game. plus the method name, which game() reads back.
 * clear removes those properties, resets the static permission flag by reflection, and drops the
 * video and JNI singletons.
 */
package jp.co.prilevia.brave;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import java.lang.reflect.Field;

import jp.co.prilevia.brave.purches.IabBroadcastReceiver;
import jp.co.prilevia.brave.video.BFVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs of the launcher activity, started as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Before
    public void clear() throws ReflectiveOperationException {
        System.getProperties().keySet().removeIf(k -> k.toString().startsWith("game."));
        Field f = AppActivity.class.getDeclaredField("isPermissionConfirming");
        f.setAccessible(true);
        f.set(null, false);
        BFVideoView.clearInstance();
        BraveFrontierJNI.initialize(null);
    }

    static ActivityController<AppActivity> start(Intent intent) {
        return Robolectric.buildActivity(AppActivity.class, intent).setup();
    }

    static Intent main() {
        return new Intent(Intent.ACTION_MAIN);
    }

    static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    static String game(String method) {
        return System.getProperty("game." + method);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of the type in the activity's content. */
    static <T> T child(Activity a, Class<T> type) {
        // Views added with addContentView sit directly under android.R.id.content, so only its
        // direct children are searched.
        ViewGroup content = a.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) return type.cast(content.getChildAt(i));
        }
        return null;
    }

    @Test
    public void launcherStartsTheGame() {
        // setup runs the launcher activity through resume; the app must be a MyApplication.
        AppActivity a = start(main().addCategory(Intent.CATEGORY_LAUNCHER)).get();
        assertTrue(a.getApplication() instanceof MyApplication);
        assertTrue(a.isResumed());
        BraveFrontierJNI.showWebView("about:blank", 0, 0, 9, 9);
        assertNotNull(child(a, WebView.class));
        BraveFrontierJNI.playVideo("op.mp4");
        assertEquals("op.mp4", shadowOf(child(a, VideoView.class)).getVideoPath());
        // The registered purchase-update receiver leads, after idle, to a billing response of 0
        // for the engine.
        a.sendBroadcast(new Intent(IabBroadcastReceiver.ACTION));
        idle();
        assertEquals("0", game("setBillingResponseCode"));
    }

    @Test
    public void urlReachesTheEngine() {
        // ACTION_MAIN with data, an unknown host, and a VIEW intent with no data all set no game
        // property.
        ActivityController<AppActivity> c = start(view("brave://present?no=P1").setAction(Intent.ACTION_MAIN));
        c.newIntent(view("brave://other?no=P1"));
        c.newIntent(new Intent(Intent.ACTION_VIEW));
        assertFalse(System.getProperties().keySet().toString().contains("game."));
        // A VIEW link at start, and later ones through newIntent, pass their query values to the
        // engine; multi_invite sends room and mission joined by a space.
        c = start(view("brave://present?no=P1"));
        assertEquals("P1", game("addCampaignCode"));
        c.newIntent(view("brave://multi_invite?roomid=R1&missionid=M1"));
        assertEquals("R1 M1", game("setMultiInvateSchemeData"));
        c.newIntent(view("brave://start?IdentityId=ID1"));
        assertEquals("ID1", game("setIdentityId"));
    }

    @Test
    public void backGoesToTheEngine() {
        AppActivity a = start(main()).get();
        // Back is handed to the engine and does not finish the activity.
        a.onBackPressed();
        assertEquals("", game("backButtonCallback"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void videoPausesAndResumesWhereItStood() {
        ActivityController<AppActivity> c = start(main());
        BraveFrontierJNI.playVideo("op.mp4");
        VideoView v = child(c.get(), VideoView.class);
        // The seek stands for playback progress. After the pause, the position is moved to 0, so
        // resuming must seek back to 1234.
        v.seekTo(1234);
        c.pause();
        assertFalse(v.isPlaying());
        v.seekTo(0);
        c.resume();
        assertTrue(v.isPlaying());
        assertEquals(1234, v.getCurrentPosition());
        // Once an instance exists, getInstance ignores its argument, so null is fine here; a newly
        // started activity gets a new instance.
        BFVideoView old = BFVideoView.getInstance(null);
        start(main());
        assertNotSame(old, BFVideoView.getInstance(null));
    }

    @Test
    public void permissionsAskedThroughDialog() {
        AppActivity a = start(main()).get();
        // Check results: 0 before asking, 2 after a denial, 1 after a grant.
        assertEquals(0, BraveFrontierJNI.callCheckPermissionWriteExternalStorage());
        BraveFrontierJNI.callRequestPermissionAccessToGallery();
        // This phone state request, made while the gallery dialog is pending, shows no dialog of
        // its own: four requests produce three dialogs.
        BraveFrontierJNI.callRequestPermissionReadPhoneState();
        answer(a, "Braveで画像", WRITE_EXTERNAL_STORAGE, 1011, PERMISSION_DENIED);
        assertEquals(2, BraveFrontierJNI.callCheckPermissionWriteExternalStorage());
        assertEquals(0, BraveFrontierJNI.callCheckPermissionReadPhoneState());
        BraveFrontierJNI.callRequestPermissionReadPhoneState();
        answer(a, "Braveでデータ", READ_PHONE_STATE, 1001, PERMISSION_DENIED);
        assertEquals(2, BraveFrontierJNI.callCheckPermissionReadPhoneState());
        BraveFrontierJNI.callRequestPermissionReadPhoneState();
        answer(a, "Braveでデータ", READ_PHONE_STATE, 1001, PERMISSION_GRANTED);
        assertEquals(1, BraveFrontierJNI.callCheckPermissionReadPhoneState());
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    /** Checks the dialog (its message starts with msg), presses its button and answers the request. */
    private static void answer(AppActivity a, String msg, String perm, int code, int result) {
        idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Each explanation dialog must not be cancelable, and its positive button triggers the
        // runtime request.
        assertTrue(shadowOf(d).getMessage().toString().startsWith(msg));
        assertFalse(shadowOf(d).isCancelable());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(code, r.requestCode);
        assertEquals(perm, r.requestedPermissions[0]);
        // The shadow grant makes later permission checks see the permission as granted, matching
        // the result passed in.
        if (result == PERMISSION_GRANTED) shadowOf(a.getApplication()).grantPermissions(perm);
        a.onRequestPermissionsResult(code, r.requestedPermissions, new int[] {result});
    }
}
