/*
 * Reads go straight to the SharedPreferences file and never see puts still waiting in the editor,
 * so a get before commit() returns the old value. commit() writes synchronously and then drops the
 * editor. clear() discards any pending puts before wiping the file.
 */
package studio.zaldafen.cassette.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The session's key-value store over SharedPreferences: puts collect in one editor until commit()
 * writes them; clear() removes every value at once. One instance per store name.
 */
public class SecurePreferences {
    private static final java.util.Map<String, SecurePreferences> instances = new java.util.HashMap<>();

    private final SharedPreferences preferences;
    /**
     * Null while nothing is pending; edit() creates it on the first put, and commit() or clear()
     * resets it.
     */
    private SharedPreferences.Editor editor;

    private SecurePreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static synchronized SecurePreferences getInstance(Context context, String name) {
        SecurePreferences instance = instances.get(name);
        SharedPreferences shared = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        // The cached wrapper is kept only while the context still returns that same
        // SharedPreferences object; otherwise a new wrapper replaces it under the name.
        if (instance == null || instance.preferences != shared) {
            instance = new SecurePreferences(shared);
            instances.put(name, instance);
        }
        return instance;
    }

    private SharedPreferences.Editor edit() {
        if (editor == null) editor = preferences.edit();
        return editor;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        edit().putInt(key, value);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        edit().putLong(key, value);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        edit().putString(key, value);
    }

    public void commit() {
        if (editor != null) {
            // Blocks until the values are written; the next put then opens a fresh editor.
            editor.commit();
            editor = null;
        }
    }

    public void clear() {
        // Dropping the editor first means a put made before clear() is lost rather than written
        // back later.
        editor = null;
        preferences.edit().clear().commit();
    }
}
