/*
 * The SDK's preferences store: TjPrefs's per-file cache, read and written by the value's type.
 */
package app.shell;

import android.content.Context;

import smst.tj.TjPrefs;

/**
 * Routes typed reads and writes to TjPrefs's per-file methods, and the caller passes the Context,
 * file name and key on every call.
 */
public class SharedPrefsStore extends TjPrefs {
    private static SharedPrefsStore instance;

    /**
     * Creates the instance on first use. The method is synchronized so that two threads calling at
     * the same moment share one instance.
     */
    public static synchronized SharedPrefsStore getInstance() {
        if (instance == null) {
            instance = new SharedPrefsStore();
        }
        return instance;
    }

    /**
     * Reads the value stored under key with the type of def; a null default reads a String.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(Context context, String file, String key, T def) {
        // The runtime type of the default picks the getter. For example, get(ctx, "f", "n", 0)
        // boxes 0 as an Integer, reads through getInt and returns an Integer.
        if (def instanceof Integer) {
            return (T) Integer.valueOf(getInt(context, file, key, (Integer) def));
        } else if (def instanceof Long) {
            return (T) Long.valueOf(getLong(context, file, key, (Long) def));
        } else if (def instanceof Boolean) {
            return (T) Boolean.valueOf(getBoolean(context, file, key, (Boolean) def));
        }
        // A null or String default reads a String here. A default of any other type, such as a
        // Double, reaches this cast to String and throws ClassCastException.
        return (T) getString(context, file, key, (String) def);
    }

    public void put(Context context, String file, String key, Object value) {
        // Dispatches on the value's type, like get. Anything else is stored as its String.valueOf
        // text, so a Double 1.5 becomes "1.5" and must be read back with a String default; null is
        // passed on as null.
        if (value instanceof Integer) {
            setInt(context, file, key, (Integer) value);
        } else if (value instanceof Long) {
            setLong(context, file, key, (Long) value);
        } else if (value instanceof Boolean) {
            setBoolean(context, file, key, (Boolean) value);
        } else {
            setString(context, file, key, value == null ? null : String.valueOf(value));
        }
    }

    public void putString(Context context, String file, String key, String value) {
        setString(context, file, key, value);
    }

    public void clear(Context context, String file) {
        clearAll(context, file);
    }
}
