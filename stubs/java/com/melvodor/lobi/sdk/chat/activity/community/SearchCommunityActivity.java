// Stand-in for the Lobi SDK's community search screen: a plain screen.
package com.melvodor.lobi.sdk.chat.activity.community;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class SearchCommunityActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView view = new TextView(this);
        view.setText("Search community");
        setContentView(view);
    }
}
