/*
 * Puts a string into a text view and does nothing when the view is null.
 */
package com.skin;

import android.widget.TextView;

public class FontUtil {

    /** Sets the text; the style argument keeps the view's own font. */
    public static void setText(TextView view, String text, int style) {
        if (view != null) {
            view.setText(text);
        }
    }
}
