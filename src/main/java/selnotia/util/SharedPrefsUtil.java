/*
 * Reads and writes string and long values in one named SharedPreferences file opened in private
 * mode. Each call looks the file up again from the stored Context, and each write opens its own
 * editor and commits it at once, returning whether the commit succeeded. A null key is ignored:
 * writes return false, getString returns null and getLong returns 0.
 */
package selnotia.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 对Shared SharedPreferences的简单封装
 */
public final class SharedPrefsUtil {
    public static String logTag = "SharedSaveUtil-TAG";
    
    Context context = null;
    String prefsName = null;

    public SharedPrefsUtil(Context context, String prefsName) {
        this.context = context;
        this.prefsName = prefsName;
    }
   
    public final String getString(String key) {
        String value = null;
        if (key != null) {
            SharedPreferences p = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            // A key never stored also gives null.
            value = p.getString(key, null);
        }
        return value;
    }
    public final boolean putString(String key, String value) {
        boolean r = false;
        if (key != null) {
            // A null value is stored as "", so getString later returns "" rather than null.
            if (value == null)
                value = "";
            SharedPreferences p = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = p.edit();
            editor.putString(key, value);
            // commit writes synchronously, so the returned flag tells whether the new value
            // reached persistent storage.
            r = editor.commit();
        }
        return r;
    }
    
    public final boolean putLong(String key, long value) {
        boolean r = false;
        if (key != null) {
            SharedPreferences p = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = p.edit();
            editor.putLong(key, value);
            r = editor.commit();
        }
        return r;
    }
    
    public final boolean remove(String key) {
        boolean r = false;
        if (key != null) {
            SharedPreferences p = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = p.edit();
            editor.remove(key);
            r = editor.commit();
        }
        return r;
    }
    public final long getLong(String key) {
        long value = 0L;
        if (key != null) {
            SharedPreferences p = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            // A missing key and a stored 0 both give 0, so this method cannot tell them apart.
            value = p.getLong(key, 0L);
        }
        return value;
    }
}
