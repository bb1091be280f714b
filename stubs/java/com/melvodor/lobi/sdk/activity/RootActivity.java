// Stand-in for the Lobi SDK's root activity: entry of every Lobi path and of nakamapapp-<client id>
// links; routes to the path's activity, or is itself the terminal Lobi root screen.
package com.melvodor.lobi.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.melvodor.lobi.libnakamap.components.PathRouter;
import com.melvodor.lobi.sdk.LobiCore;
import com.melvodor.lobi.sdk.chat.LobiChatModule;

public class RootActivity extends Activity {

    public static void startActivity(String path) {
        startActivity(path, new Bundle());
    }

    public static void startActivity(String path, Bundle extras) {
        final Context context = LobiCore.sharedInstance().getContext();
        context.startActivity(new Intent(context, RootActivity.class).putExtras(extras).putExtra("path", path)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LobiChatModule.overrideRouting(this, getIntent())) {
            if (!isFinishing()) {
                finish();
            }
            return;
        }
        final String path = getIntent().getStringExtra("path");
        if (PathRouter.isRegistered(path)) {
            PathRouter.startPath(getIntent().getExtras());
            finish();
            return;
        }
        final String url = getIntent().getStringExtra("EXTRA_URL");
        final TextView view = new TextView(this);
        view.setText(url == null ? path : path + "\n" + url);
        setContentView(view);
    }
}
