// Stand-in for the Lobi SDK's list row: a horizontal row whose children are its contents.
package com.melvodor.lobi.libnakamap.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ListRow extends LinearLayout {

    /** A content of two lines of text, the first larger. */
    public static class TwoLine extends LinearLayout {

        private final TextView[] mLines = new TextView[2];

        public TwoLine(Context context) {
            this(context, null);
        }

        public TwoLine(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOrientation(VERTICAL);
            for (int i = 0; i < mLines.length; i++) {
                mLines[i] = new TextView(context);
                mLines[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, i == 0 ? 16 : 12);
                addView(mLines[i]);
            }
        }

        public TextView getTextView(int index) {
            return mLines[index];
        }

        public void setText(int index, String text) {
            mLines[index].setText(text);
        }
    }

    public ListRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getContent(int index) {
        return getChildAt(index);
    }
}
