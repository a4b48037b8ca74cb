/*
 * Reads and writes two settings in one private SharedPreferences file. Each getter falls back to a
 * fixed default when its key was never written, so a fresh install reads the "large" format and
 * the default sign-up URL.
 */
package earn.money.online.app.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences.
 */
public class PrefManager {
    private static final String PREF_NAME = "earn_money_online";
    private static final String KEY_POST_DISPLAY_FORMAT = "post_display_format";
    private static final String KEY_SIGNUP_URL = "signup_url";

    private SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** "large", "medium" or "small"; no screen sets it yet, so it stays "large". */
    public String getPostDisplayFormat() {
        return pref.getString(KEY_POST_DISPLAY_FORMAT, "large");
    }

    /** The sign-up service's address; a run or a test points it at a stand-in. */
    public String getSignupUrl() {
        return pref.getString(KEY_SIGNUP_URL, "https://www.signup-service.example/json-api/signup/");
    }

    public void setSignupUrl(String url) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // following getSignupUrl already returns the new URL.
        pref.edit().putString(KEY_SIGNUP_URL, url).apply();
    }
}
