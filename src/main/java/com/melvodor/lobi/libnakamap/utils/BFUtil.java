/*
 * Wires a button, if the activity's layout has one, so that each tap opens a fixed group page in
 * whatever app handles view intents. The address is chosen once, by API level, when the listener
 * is installed.
 */
package com.melvodor.lobi.libnakamap.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Button;

import com.melvodor.lobi.sdk.R;

public class BFUtil {

    public static void setupOpenAuthorizedGroupButton(final Activity activity) {
        final Button button = (Button) activity.findViewById(R.id.lobi_open_authorized_group_button);
        // When the layout has no such button, nothing is wired and the call does nothing.
        if (null == button) {
            return;
        }
        // Devices at API level ICE_CREAM_SANDWICH or above get the first address and older devices
        // get the second.
        final boolean isIceCreamSandwichOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        final String urlString = isIceCreamSandwichOrLater ?
                "https://web.lobi.co/category/54584" :
                "https://lobi.co/sp/official/54584";
        // The address is parsed once here and captured by the listener, so every tap reuses the
        // same Uri.
        final Uri uri = Uri.parse(urlString);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
        });
    }
}
