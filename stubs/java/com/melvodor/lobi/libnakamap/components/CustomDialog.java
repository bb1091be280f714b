// Stand-in for the Lobi SDK's dialog: a title, a text and a row of buttons.
package com.melvodor.lobi.libnakamap.components;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomDialog extends Dialog {

    private final TextView mTitle;
    private final LinearLayout mButtons;

    private CustomDialog(Context context, String text) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 16);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setVisibility(View.GONE);
        layout.addView(mTitle);
        final TextView message = new TextView(context);
        message.setText(text);
        message.setPadding(0, 16, 0, 16);
        layout.addView(message);
        mButtons = new LinearLayout(context);
        layout.addView(mButtons);
        setContentView(layout);
    }

    public static CustomDialog createTextDialog(Context context, String text) {
        return new CustomDialog(context, text);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
    }

    public void setCancelButton(String label, View.OnClickListener listener) {
        final Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(listener);
        mButtons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
}
