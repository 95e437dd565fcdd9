/*
 * Static view helpers. The pixel conversions read the system's display metrics rather than a
 * context's, so dpToPx and the width cap in setResponsiveSize share one density and screen width.
 */
package ir.talneto.gajino.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class UiUtil {

    public static int getDeviceWidth(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /** Parses a colour code given with or without its leading '#'; a missing code gives grey. */
    public static int formatColor(String colorCode) {
        if (colorCode == null) return Color.parseColor("#C7C7C7");
        // A code such as FF9800 gets its '#' added. An invalid code makes parseColor throw
        // IllegalArgumentException.
        return Color.parseColor(colorCode.startsWith("#") ? colorCode : "#" + colorCode);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel, so 600 dp at density 2.0 gives 1200 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Keeps a view no wider than 600dp on large screens. */
    public static void setResponsiveSize(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Views without layout params, or screens no wider than 600dp, keep their size.
        if (params != null && width > dpToPx(600)) {
            params.width = dpToPx(600);
            view.setLayoutParams(params);
        }
    }
}
