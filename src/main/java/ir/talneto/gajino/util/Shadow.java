/*
 * Configures a GradientDrawable through chained setters. setAsBackgroundOf then applies the
 * drawable and the stored elevation to a view. Corner radius and elevation are given in dp.
 */
package ir.talneto.gajino.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

/** Builds a view's background: a colour with rounded corners, raised by an elevation. */
public class Shadow {
    private final GradientDrawable drawable = new GradientDrawable();
    private int elevation;

    public Shadow() {
        // The fill stays white unless setBackgroundColor replaces it.
        drawable.setColor(Color.WHITE);
    }

    public Shadow setElevation(int elevation) {
        // Only stored here. It reaches the view in setAsBackgroundOf, converted from dp, so 4
        // becomes 8 px at density 2.
        this.elevation = elevation;
        return this;
    }

    public Shadow setCornerRadius(int radius) {
        drawable.setCornerRadius(UiUtil.dpToPx(radius));
        return this;
    }

    public Shadow setBackgroundColor(Context context, int colorRes) {
        drawable.setColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    public void setAsBackgroundOf(View view) {
        view.setBackground(drawable);
        ViewCompat.setElevation(view, UiUtil.dpToPx(elevation));
    }
}
