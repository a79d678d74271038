/*
 * A RatingBar in the small style, tinted in code with amber for the filled stars and grey behind
 * them.
 */
package com.weldalin.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * A RatingBar whose stars are amber on grey.
 */
public class ColoredRatingBar extends RatingBar {

    public ColoredRatingBar(Context context) {
        this(context, null);
    }

    public ColoredRatingBar(Context context, AttributeSet attrs) {
        // Passes the platform's small rating bar style as the default style attribute.
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
        setProgressTintList(ColorStateList.valueOf(0xFFFFA000));
        setProgressBackgroundTintList(ColorStateList.valueOf(0xFFBDBDBD));
    }
}
