/*
 * Static helpers over one private SharedPreferences file named settings, with the key names kept
 * as constants. Every read and write fetches that file by name, and Android keeps one shared
 * instance per name, so all callers see the same data. Writes go through apply, which updates
 * memory at once and saves to disk in the background, so a read right after a put already sees the
 * new value.
 */
package ir.talneto.gajino.model.local.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingHelper {
    public static final String USER_ID = "user_id";
    public static final String USER_PHONE_NUMBER = "user_phone_number";
    public static final String USER_STAR_COUNT = "user_star_count";
    public static final String GRADE_FIELD_ID = "grade_field_id";
    public static final String GRADE_NAME = "grade_name";
    public static final String FIELD_ID = "field_id";
    public static final String FIELD_NAME = "field_name";
    public static final String DEVICE_TOKEN = "device_token";
    public static final String DEVICE_TOKEN_SENT = "device_token_sent";
    public static final String SHOW_UPDATE = "show_update";
    public static final String LAST_VERSION_ON_SERVER = "last_version_on_server";
    public static final String HAS_PACKAGE = "has_package";
    public static final String PREFS_IS_ONLINE_EXAM_CONDITION_ACCEPTED = "is_online_exam_condition_accepted";
    public static final String PREFS_DID_ENTERED_CANDIDATE_CODE_PAGE = "did_entered_candidate_code_page";
    public static final String PREFS_HAS_CANDIDATE_CODE = "has_candidate_code_";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Reading a key stored with another type, such as a boolean read as a string, throws
     * ClassCastException rather than returning defValue.
     */
    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
