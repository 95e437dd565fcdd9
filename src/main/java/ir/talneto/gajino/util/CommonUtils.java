/*
 * Static helpers shared across screens, none of which keeps state. Each works only from its
 * arguments, the app's resources or the stored settings. Both link helpers end in an ACTION_VIEW
 * intent.
 */
package ir.talneto.gajino.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Log;

import java.util.Locale;

import ir.talneto.gajino.R;
import ir.talneto.gajino.model.local.sharedprefs.SettingHelper;

public class CommonUtils {

    /**
     * Returns 0 when no user id has been stored.
     */
    public static long getUserId(Context context) {
        return SettingHelper.getLong(context, SettingHelper.USER_ID, 0);
    }

    public static void setPortraitOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Shows the app's resources in the given language. */
    public static void setLocale(Context context, String language) {
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(new Locale(language));
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /** Opens the given store link, or the app's store page when there is none. */
    public static void goToStore(Context context, String url) {
        if (url == null || url.isEmpty()) url = "market://details?id=" + context.getPackageName();
        showCustomTab(context, url);
    }

    public static void showCustomTab(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a context that is not an Activity requires NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void setCurrentAnalyticsScreen(String screenName, Class<?> screenClass) {
        Log.i("Analytics", "screen " + screenName + " (" + screenClass.getSimpleName() + ")");
    }

    /** An image address from the server is relative to the server's address. */
    public static String getImageUrl(String address) {
        // Addresses starting with http, including https, pass through unchanged. Others, such as
        // /img/a.png, get the server_url string put in front.
        if (address.startsWith("http")) return address;
        return ir.talneto.gajino.app.App.getInstance().getString(R.string.server_url) + address;
    }

    public static String formatPrice(long price, boolean withUnit) {
        // Commas group the digits under the US locale, so 1250000 gives 1,250,000. The unit word
        // follows after a space when withUnit is true.
        String text = String.format(Locale.US, "%,d", price);
        return withUnit ? text + " تومان" : text;
    }
}
