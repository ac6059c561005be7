/*
 * Reads and writes strings in one private preferences file named "shell". saveString uses apply,
 * so the disk write finishes in the background, but a following getString in the same process
 * already sees the new value.
 */
package cn.com.melvelio.shellpublic.module.main.get_rich327776686;

import android.content.Context;

public class SharedPreferencesUtil {
    private static final String NAME = "shell";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
