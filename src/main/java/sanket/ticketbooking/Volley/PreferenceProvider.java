package sanket.ticketbooking.Volley;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's stored values, all kept as Strings. init is called once by the Application with the
 * process Context; get answers null for a key that was never saved.
 */
public class PreferenceProvider {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void save(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static void save(String key, int value) {
        save(key, String.valueOf(value));
    }

    public static String get(String key) {
        return preferences().getString(key, null);
    }

    public static boolean contains(String key) {
        return preferences().contains(key);
    }

    public static void removeKey(String key) {
        preferences().edit().remove(key).apply();
    }
}
