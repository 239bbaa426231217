/*
 * Writes a debug-level line to the Android log under the given tag.
 */
package com.galsaza.action.log.print_log;

import android.util.Log;

public class LogsUtil {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
