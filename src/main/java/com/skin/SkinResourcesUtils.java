/*
 * Helpers for skinned resources: they look up strings by resource name and tint drawables through
 * DrawableCompat.
 */
package com.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public class SkinResourcesUtils {

    /** The string resource named key; the key itself when there is none. */
    public static String getString(Context context, int skin, String key) {
        // getIdentifier returns 0 when no string resource has this name, so a missing key such as
        // "no_such_key" comes back unchanged.
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? key : context.getString(id);
    }

    /** A copy of drawable tinted with colour; null for no drawable. */
    public static Drawable tintedCopy(Context context, Drawable drawable, int colour) {
        if (drawable == null) {
            return null;
        }
        // newDrawable makes a separate instance from the shared constant state, and wrap mutates
        // it, so the tint stays off every other drawable built from the same resource.
        Drawable copy = wrap(drawable.getConstantState().newDrawable(context.getResources()));
        DrawableCompat.setTint(copy, colour);
        return copy;
    }

    /** A wrapped, mutable copy of drawable. */
    public static Drawable wrap(Drawable drawable) {
        return drawable == null ? null : DrawableCompat.wrap(drawable.mutate());
    }

    public static Drawable tint(Drawable drawable, ColorStateList colours) {
        if (drawable != null) {
            DrawableCompat.setTintList(drawable, colours);
        }
        return drawable;
    }

    public static ColorStateList pressedColors(int normal, int pressed) {
        // The first matching state set wins and the empty set matches every state, so the pressed
        // entry must come first or the pressed colour would never show.
        return new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressed, normal});
    }
}
