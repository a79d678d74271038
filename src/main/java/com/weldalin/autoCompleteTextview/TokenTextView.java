/*
 * Token chip view that shows a close icon at its right edge only while selected, and clears the
 * icon by passing resource 0 when deselected.
 */
package com.weldalin.autoCompleteTextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.weldalin.paras.R;

public class TokenTextView extends TextView {
    public TokenTextView(Context context) {
        super(context);
    }

    public TokenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean sel) {
        super.setSelected(sel);

        //Change the icon drawable when the view is selected
        setCompoundDrawablesWithIntrinsicBounds(0, 0, sel ? R.drawable.close_x : 0, 0);
    }
}
