/*
 * Runs the engine's download entry point against a local HTTP server and against a closed port,
 * and checks the result handed to nativeDownloadCallback, recorded as a game.* property of handle,
 * body and error joined by spaces. The download runs on a BFAsyncFileLoad thread, while the report
 * has to wait for the activity's GL thread, which one test holds on a latch to prove it.
 */
package jp.co.prilevia.brave.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.*;
import java.util.concurrent.*;

import jp.co.prilevia.brave.AppActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The engine's download: the result reaches nativeDownloadCallback on the game thread. */
@RunWith(RobolectricTestRunner.class)
public class BFAsyncFileLoadTest {

    @Before
    public void setUp() {
        System.getProperties().keySet().removeIf(k -> k.toString().startsWith("game."));
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    /** Starts the download as the engine does and waits for its thread to end. */
    private static void start(long handle, String url) throws InterruptedException {
        BFAsyncFileLoad.startDownload(handle, url);
        // Runs any work startDownload posted to the main looper before looking for the download
        // thread; each BFAsyncFileLoad thread found is then joined for up to 10 seconds.
        shadowOf(Looper.getMainLooper()).idle();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof BFAsyncFileLoad) t.join(10_000);
        }
    }

    private static String callback() throws InterruptedException {
        // Polls every 20 ms for up to 500 tries, about 10 seconds, because the report arrives on
        // the GL thread after the download thread has ended.
        for (int i = 0; i < 500 && System.getProperty("game.nativeDownloadCallback") == null; i++) {
            Thread.sleep(20);
        }
        return System.getProperty("game.nativeDownloadCallback");
    }

    @Test
    public void bodyReachesEngineOnGameThread() throws Exception {
        // Port 0 picks a free port; the response declares 9 bytes, the exact length of "unit
        // data".
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 9);
            ex.getResponseBody().write("unit data".getBytes());
            ex.close();
        });
        server.start();
        CountDownLatch gate = new CountDownLatch(1);
        try {
            // The game thread is held: the callback waits for it.
            AppActivity.getActivity().runOnGLThread(() -> {
                try {
                    gate.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                }
            });
            start(42, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            // The download has finished by now, yet no report may exist while the GL thread is
            // blocked.
            Thread.sleep(300);
            assertNull(System.getProperty("game.nativeDownloadCallback"));
            gate.countDown();
            // Handle 42, the body, and null for the error.
            assertEquals("42 unit data null", callback());
        } finally {
            // Counted down again so that a failed assertion still frees the GL thread.
            gate.countDown();
            server.stop(0);
        }
    }

    @Test
    public void unreachableGivesNullDataAndError() throws Exception {
        // Binding and then closing a socket yields a port with nothing listening, so the
        // connection is refused and the report carries null data and the error message.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        start(7, "http://127.0.0.1:" + closed.getLocalPort() + "/");
        assertTrue(callback(), callback().matches("7 null .*refused.*"));
    }
}
