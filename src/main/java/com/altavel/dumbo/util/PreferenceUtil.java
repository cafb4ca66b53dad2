package com.altavel.dumbo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储
 * Static access to the app's one SharedPreferences file. Login writes isLogin, userId,
 * userNickName, faceUrl, userLevel and token; the screens read them back here. A missing
 * string reads as "", so callers may call equals on it.
 */
public class PreferenceUtil {

    private static final String FILE_NAME = "dumbo_prefs";

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringValue(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void setStringValue(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBooleanValue(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void setBooleanValue(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getIntValue(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static void setIntValue(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }
}
