/*
 * Static Android logging helpers that send warnings and errors under one shared tag, set through
 * setTag, with each message prefixed by asterisks.
 */
package app.util;

import android.util.Log;

/**
 * デバッグ用ログ
 */
public abstract class DebugLog {

    private static String tag; //タグ

    public static void setTag(final String tag) {
        DebugLog.tag = tag;
    }

    public static void warn(final String message) {
        Log.w(tag, "****** " + message);
    }

    public static void error(final String message) {
        Log.e(tag, "****** " + message);
    }
}
