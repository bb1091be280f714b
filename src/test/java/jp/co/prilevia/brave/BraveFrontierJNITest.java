/*
 * Drives the static BraveFrontierJNI calls against an AppActivity set up by Robolectric and checks
 * each result through Android shadows: memory, network, clipboard, toast, package,
 * content-resolver and process state, views added under the content frame, and intents the
 * activity starts. Engine callbacks are read back as system properties named game.<method>, so
 * setUp drops every game.* key before building the activity. The sent helper consumes started
 * intents one at a time, so each assertion on it sees the intent started by the call just before
 * it, or null when that call started nothing.
 */
package jp.co.prilevia.brave;

import static jp.co.prilevia.brave.BraveFrontierJNI.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.*;
import android.net.*;
import android.os.*;
import android.os.Process;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The engine's calls on BraveFrontierJNI, made on a running AppActivity. */
@RunWith(RobolectricTestRunner.class)
public class BraveFrontierJNITest {

    /**
     * Rebuilt for each test; most of the JNI calls take no activity argument, yet act on this one.
     */
    private AppActivity activity;

    @Before
    public void setUp() {
        System.getProperties().keySet().removeIf(k -> k.toString().startsWith("game."));
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Writes the file's own name as its content, so a copy can be checked by reading the name
     * back; an existing file of that name is overwritten.
     */
    private File file(String name) throws Exception {
        File f = new File(activity.getFilesDir(), name);
        Files.write(f.toPath(), name.getBytes());
        return f;
    }

    /** The next started intent as "action package type data text stream". */
    private String sent() {
        // Null fields print as the word null, and the action loses its android.intent.action.
        // prefix, so ACTION_VIEW prints as VIEW; this read removes the intent from the shadow's
        // queue.
        Intent i = shadowOf(activity).getNextStartedActivity();
        return i == null ? null : i.getAction().replace("android.intent.action.", "") + " " + i.getPackage() + " "
                + i.getType() + " " + i.getDataString() + " " + i.getStringExtra(Intent.EXTRA_TEXT) + " "
                + i.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void deviceAndAppFacts() {
        var memory = new ActivityManager.MemoryInfo();
        // Below Integer.MAX_VALUE, so getAvailableMemory is expected to return the byte count
        // unchanged.
        memory.availMem = 300_000_000L;
        shadowOf(activity.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        assertEquals("1.9.9", getAppVersion());
        assertEquals(Build.MODEL + "_android" + Build.VERSION.RELEASE, getDeviceModel());
        assertEquals(Build.VERSION.RELEASE, getDeviceVersion());
        assertEquals(Build.MANUFACTURER, getDeviceManufacturer());
        assertEquals(300_000_000, getAvailableMemory());
        // 3L << 30 is 3,221,225,472 bytes, above Integer.MAX_VALUE (2,147,483,647), so the int
        // result is expected to be clamped to the maximum rather than wrapped to a negative
        // number.
        memory.availMem = 3L << 30;
        assertEquals(Integer.MAX_VALUE, getAvailableMemory());
        assertEquals(activity.getFilesDir().getAbsolutePath(), getWritablePath());
        // The one-second delta against System.currentTimeMillis means the value is expected in
        // milliseconds, not seconds.
        assertEquals(System.currentTimeMillis(), getNowUnixTimeForMulti(), 1000);

        // Without READ_PHONE_STATE the id is the empty string; once the permission is granted it
        // must be non-empty and the same on a second call.
        assertEquals("", getDeviceID());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        String id = getDeviceID();
        assertNotEquals("", id);
        assertEquals(id, getDeviceID());
    }

    @Test
    public void aesBase64() throws Exception {
        // Each repeat is 14 UTF-8 bytes (two 3-byte ideographs plus 8 ASCII bytes), 126 in all, so
        // the encoded form is long enough that a line-wrapping Base64 encoder would break it; the
        // next assertion requires a single line.
        String text = "招待 room=1 ".repeat(9);
        String encoded = encodeCStringForBase64(text, "key-1");
        assertFalse(encoded.contains("\n"));
        assertEquals(text, decodeCStringForBase64(encoded, "key-1"));
        // A different key must make decoding fail with an exception rather than return altered
        // text.
        assertThrows(Exception.class, () -> decodeCStringForBase64(encoded, "key-2"));
    }

    @Test
    public void clipboardToastWifiDeleteExit() throws Exception {
        copyToClipboard("ID 123");
        assertEquals("ID 123", activity.getSystemService(ClipboardManager.class)
                .getPrimaryClip().getItemAt(0).getText().toString());

        showToastMessage("saved", 0);
        // Runs queued main-looper work before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        // With no connected Wi-Fi network info, simultaneous downloads are refused; a connected
        // TYPE_WIFI entry turns them on.
        assertFalse(isCanSimultaneousDownload());
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, true));
        assertTrue(isCanSimultaneousDownload());

        file("a.dat");
        file("b.dat");
        // Both files written just before must be gone, leaving the files directory empty.
        assertTrue(deleteLocalFiles());
        assertEquals(0, activity.fileList().length);

        appExit();
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void galleryCopy() throws Exception {
        // The Pictures directory is created here, so this test does not cover a missing target
        // directory.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // The copy keeps the source file name and lands in the public Pictures directory; the
        // returned path is then registered with one MediaStore insert whose _data column holds it.
        String path = copyFileForGallery(file("shot.jpg").getPath());
        assertEquals(new File(pictures, "shot.jpg").getAbsolutePath(), path);
        assertEquals("shot.jpg", new String(Files.readAllBytes(new File(path).toPath())));
        var inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertEquals(path, inserts.get(0).getContentValues().getAsString("_data"));

        // A source that does not exist must add no MediaStore insert; the returned value is not
        // checked.
        copyFileForGallery("missing.jpg");
        assertEquals(1, inserts.size());
    }

    @Test
    public void playVideoEndsOnCompletionOrError() {
        // The VideoView is expected as the content frame's first child and already playing.
        playVideo("/sdcard/op.mp4");
        VideoView video = (VideoView) content().getChildAt(0);
        assertEquals("/sdcard/op.mp4", shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
        // Completion removes the view and calls videoFinishedCallback with no arguments, recorded
        // as the empty string.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(0, content().getChildCount());
        assertEquals("", System.getProperty("game.videoFinishedCallback"));

        // Clearing the property makes the next assertion prove that the error path itself fires
        // the callback.
        System.clearProperty("game.videoFinishedCallback");
        playVideo("/sdcard/bad.mp4");
        video = (VideoView) content().getChildAt(0);
        // onError must return true, claiming the error, and end playback the same way completion
        // does.
        assertTrue(shadowOf(video).getOnErrorListener().onError(null, 1, 0));
        assertEquals(0, content().getChildCount());
        assertEquals("", System.getProperty("game.videoFinishedCallback"));
    }

    @Test
    public void webViewAndLaunches() {
        // Arguments are x, y, width, height: position arrives as left and top margins, size as
        // width and height.
        showWebView("https://e.com/a", 10, 20, 300, 400);
        WebView web = (WebView) content().getChildAt(0);
        var lp = (FrameLayout.LayoutParams) web.getLayoutParams();
        assertEquals("10 20 300 400", lp.leftMargin + " " + lp.topMargin + " " + lp.width + " " + lp.height);
        assertEquals("https://e.com/a", shadowOf(web).getLastLoadedUrl());
        assertTrue(isWebViewVisible());
        setWebViewVisible(false);
        assertFalse(isWebViewVisible());
        // A second call must reuse the one WebView: still one child, the same object resized,
        // given the new URL and made visible again after setWebViewVisible(false).
        showWebView("https://e.com/b", 0, 0, 50, 60);
        assertEquals(1, content().getChildCount());
        assertEquals(50, web.getLayoutParams().width);
        assertEquals("https://e.com/b", shadowOf(web).getLastLoadedUrl());
        assertTrue(isWebViewVisible());

        launchNewBrowser("https://e.com/");
        assertEquals("VIEW null null https://e.com/ null null", sent());
        // From here, intents that no activity resolves are refused, so launchNewApplication
        // returns true only for a URI some activity handles and starts nothing otherwise.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(launchNewApplication("brave://present?no=7"));
        assertEquals("VIEW null null brave://present?no=7 null null", sent());
        assertFalse(launchNewApplication("noapp://open"));
        assertNull(sent());
    }

    @Test
    public void accountAndGameData() {
        saveToAccount("taro", "pass1");
        assertEquals("taro", getNameFromAccount());
        assertEquals("pass1", getPasswordFromAccount());
        setSharedPrefString("stage", "42");
        assertEquals("42", getSharedPrefString("stage"));
        assertEquals("", getSharedPrefString("unknown"));
    }

    @Test
    public void invitationsAndSharing() throws Exception {
        // The space in the URL shows how the share paths escape it: each one below turns it into
        // '+'.
        String url = "http://x/a b";
        // With none of the three share apps installed, every invitation returns false and starts
        // no intent.
        assertFalse(isShareAppInstall(activity, "jp.naver.line.android"));
        assertFalse(sendInvitationLine("hi\nyou", url));
        assertFalse(sendInvitationTwitter("hi", url));
        assertFalse(sendInvitationFaceBook("hi", url));
        assertNull(sent());
        for (String app : new String[] {"jp.naver.line.android", "com.twitter.android", "com.facebook.katana"}) {
            var info = new android.content.pm.PackageInfo();
            info.packageName = app;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        assertTrue(isShareAppInstall(activity, "jp.naver.line.android"));
        assertTrue(sendInvitationLine("hi\nyou", url));
        assertEquals("VIEW null null line://msg/text/hiyou http://x/a+b null null", sent());
        assertTrue(sendInvitationTwitter("hi", url));
        assertEquals("SEND com.twitter.android image/png null hi http://x/a+b null", sent());
        assertTrue(sendInvitationFaceBook("hi", url));
        // Only the URL is sent as text; the message is dropped.
        assertEquals("SEND com.facebook.katana text/plain null http://x/a+b null", sent());

        // Mail needs no installed app: no package is set, and the type is message/rfc822.
        assertTrue(sendInvitationMail("hi", url));
        assertEquals("SEND null message/rfc822 null hi http://x/a+b null", sent());
        File image = file("shot.png");
        // An existing image is attached as a file URI stream; a missing one leaves the stream out,
        // yet the call still returns true.
        assertTrue(sendMailWithImage("title", "body", image.getPath()));
        assertEquals("SEND null message/rfc822 null body " + Uri.fromFile(image), sent());
        assertTrue(sendMailWithImage("title", "body", "/missing.png"));
        assertEquals("SEND null message/rfc822 null body null", sent());

        shareAppDl(activity, "com.example.app");
        assertEquals("VIEW null null market://details?id=com.example.app null null", sent());
    }
}
