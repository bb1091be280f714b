// Stand-in for Cocos2d-x's Java activity: keeps the running activity and runs work on one game thread.
// The engine itself is not rebuilt, so there is no GL surface.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Activity base class of the game. */
public class Cocos2dxActivity extends Activity {

    private static final ExecutorService GL_THREAD = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "GLThread");
        t.setDaemon(true);
        return t;
    });

    private static Cocos2dxActivity sContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    /** @return the most recently created activity */
    public static Context getContext() {
        return sContext;
    }

    /** Runs the runnable on the single game thread. */
    public void runOnGLThread(Runnable runnable) {
        GL_THREAD.execute(runnable);
    }
}
