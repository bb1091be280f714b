// Stand-in for the Lobi SDK's action bar: a horizontal bar of an account content (title, account
// and menu views, new mark) followed by buttons, each button after a separator.
package com.melvodor.lobi.libnakamap.components;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvodor.lobi.sdk.R;

public class ActionBar extends LinearLayout {

    /** A content whose menu button can carry a new mark. */
    public interface MenuButtonContent {
        void setNewMarkForMenuActionButton();
    }

    /** Title of the current account, its account and menu views, and the menu's new mark. */
    public static class SelectAccountContent extends LinearLayout implements MenuButtonContent {

        private final TextView mText;
        private final TextView mNewMark;
        private boolean mHasNew;

        public SelectAccountContent(Context context) {
            super(context);
            setGravity(Gravity.CENTER_VERTICAL);
            mText = addText("", Color.WHITE);
            mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            mNewMark = addText("●", Color.rgb(0xff, 0x52, 0x52));
            mNewMark.setVisibility(GONE);
            addText("▼", Color.WHITE).setId(R.id.lobi_action_bar_account);
            addText("≡", Color.WHITE).setId(R.id.lobi_action_bar_menu_button);
        }

        private TextView addText(String text, int color) {
            final TextView view = new TextView(getContext());
            view.setText(text);
            view.setTextColor(color);
            view.setPadding(12, 0, 12, 0);
            addView(view);
            return view;
        }

        public void setText(String text) {
            mText.setText(text);
        }

        /** Sets whether the menu has something new; setNewMarkForMenuActionButton shows it. */
        public void setHasNew(boolean hasNew) {
            mHasNew = hasNew;
        }

        @Override
        public void setNewMarkForMenuActionButton() {
            mNewMark.setVisibility(mHasNew ? VISIBLE : GONE);
        }
    }

    /** A clickable bar button showing an icon. */
    public static class Button extends LinearLayout {

        protected final ImageView mImage;

        public Button(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            setClickable(true);
            setPadding(16, 0, 16, 0);
            mImage = new ImageView(context);
            addView(mImage, new LayoutParams(dp(32), dp(32)));
        }

        int dp(int value) {
            return (int) (value * getResources().getDisplayMetrics().density);
        }

        public void setIconImage(int drawableRes) {
            mImage.setImageResource(drawableRes);
        }
    }

    /** A bar button with a text under its icon. */
    public static class TextButton extends Button {

        private final TextView mText;

        public TextButton(Context context) {
            super(context);
            mText = new TextView(context);
            mText.setTextColor(Color.WHITE);
            addView(mText);
        }

        public void setText(String text) {
            mText.setText(text);
        }

        public void hideTopImage() {
            mImage.setVisibility(GONE);
        }
    }

    private final SelectAccountContent mContent;
    private final LinearLayout mButtons;

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        mContent = new SelectAccountContent(context);
        addView(mContent, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mButtons = new LinearLayout(context);
        addView(mButtons, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getContent() {
        return mContent;
    }

    public void removeAllActionBarButton() {
        mButtons.removeAllViews();
    }

    public void addActionBarButtonWithSeparator(Button button) {
        final View separator = new View(getContext());
        separator.setBackgroundColor(Color.argb(0x66, 0xff, 0xff, 0xff));
        mButtons.addView(separator, new LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        mButtons.addView(button, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
