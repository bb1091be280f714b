// Stand-in for the Lobi SDK's community screen: a plain screen.
package com.melvodor.lobi.sdk.chat.activity.community;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CommunityActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView view = new TextView(this);
        view.setText("Community");
        setContentView(view);
    }
}
