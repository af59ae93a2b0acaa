/*
 * Wraps SharedPreferences behind a single lazily created instance, with each preferences file
 * opened once and cached by name in getPrefs. Setters fetch the named file, write one value or a
 * batch through an editor and apply it asynchronously. Getters return the stored value or the
 * given default. clearAll alone writes synchronously.
 */
package smst.tj;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class TjPrefs {

    public static final String PREFS_NAME = "sp_tj_data";
    public static final String DEVICE_KEY_NAME = "tj_device_key";

    public static volatile TjPrefs instance;
    /**
     * Keyed by preferences file name and never pruned, so each name is opened only once for the
     * life of the instance.
     */
    public HashMap<String, SharedPreferences> prefsCache = new HashMap<>();

    public static TjPrefs getInstance() {
        if (instance == null) {
            synchronized (TjPrefs.class) {
                // The second check inside the lock makes threads racing on the first call share
                // one instance, and the volatile field lets them see it fully constructed.
                if (instance == null) {
                    instance = new TjPrefs();
                }
            }
        }
        return instance;
    }

    public void setString(Context context, String prefsName, String name, String value) {
        SharedPreferences prefs = getPrefs(context, prefsName);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(name, value);
        // apply updates the in-memory values at once and writes to disk in the background,
        // reporting no result.
        editor.apply();
    }

    public void setInt(Context context, String prefsName, String name, int value) {
        SharedPreferences prefs = getPrefs(context, prefsName);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(name, value);
        editor.apply();
    }

    public void setLong(Context context, String prefsName, String name, long value) {
        SharedPreferences prefs = getPrefs(context, prefsName);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(name, value);
        editor.apply();
    }

    public void putStrings(Context context, String prefsName, Map<String, String> values) {
        SharedPreferences prefs = getPrefs(context, prefsName);
        SharedPreferences.Editor editor = prefs.edit();
        // All entries go through one editor and one apply, so they are stored together; a null
        // value removes that key instead of storing it.
        for (Map.Entry<String, String> item: values.entrySet()) {
            editor.putString(item.getKey(), item.getValue());
        }
        editor.apply();
    }

    public void setFloat(Context context, String prefsName, String name, float value) {
        SharedPreferences prefs = getPrefs(context, prefsName);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(name, value);
        editor.apply();
    }

    public void setBoolean(Context context, String prefsName, String name, boolean value) {
        SharedPreferences prefs = getPrefs(context, prefsName);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(name, value);
        editor.apply();
    }

    public final SharedPreferences getPrefs(Context context, String prefsName) {
        SharedPreferences prefs = prefsCache.get(prefsName);
        if (prefs == null) {
            // Uses the application context so the cached object does not hold on to the context
            // passed in; MODE_PRIVATE keeps the file local to the app.
            prefs = context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            prefsCache.put(prefsName, prefs);
        }
        return prefs;
    }

    public String getString(Context context, String prefsName, String name, String defaultValue) {
        SharedPreferences prefs = getPrefs(context, prefsName);
        // Returns defaultValue when the key is missing; a key stored with a different type throws
        // ClassCastException, and the same holds for the other getters.
        return prefs.getString(name, defaultValue);
    }

    public int getInt(Context context, String prefsName, String name, int defaultValue) {
        SharedPreferences prefs = getPrefs(context, prefsName);
        return prefs.getInt(name, defaultValue);
    }

    public long getLong(Context context, String prefsName, String name, long defaultValue) {
        SharedPreferences prefs = getPrefs(context, prefsName);
        return prefs.getLong(name, defaultValue);
    }

    public float getFloat(Context context, String prefsName, String name, float defaultValue) {
        SharedPreferences prefs = getPrefs(context, prefsName);
        return prefs.getFloat(name, defaultValue);
    }

    public boolean getBoolean(Context context, String prefsName, String name, boolean defaultValue) {
        SharedPreferences prefs = getPrefs(context, prefsName);
        return prefs.getBoolean(name, defaultValue);
    }

    public void clearAll(Context context, String prefsName) {
        SharedPreferences prefs = getPrefs(context, prefsName);
        // Unlike the setters, commit writes synchronously and blocks the calling thread until the
        // file is updated.
        prefs.edit().clear().commit();
    }

    public void remove(Context context, String prefsName, String name) {
        SharedPreferences prefs = getPrefs(context, prefsName);
        // Removing a key that is not present leaves the file unchanged.
        prefs.edit().remove(name).apply();
    }
}
