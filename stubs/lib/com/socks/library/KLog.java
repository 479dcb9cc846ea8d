package com.socks.library;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for KLog (com.socks.library.KLog): logs to android.util.Log, tagged with the calling
 * class and prefixed with the calling method and line; json() pretty-prints JSON text.
 */
public final class KLog {
    private static boolean sShow = true;

    private KLog() {
    }

    public static void init(boolean isShowLog) {
        sShow = isShowLog;
    }

    public static void e() {
        log(Log.ERROR, "execute");
    }

    public static void e(Object msg) {
        log(Log.ERROR, String.valueOf(msg));
    }

    public static void json(String json) {
        String text;
        try {
            String t = json == null ? "" : json.trim();
            text = t.startsWith("[") ? new JSONArray(t).toString(4) : new JSONObject(t).toString(4);
        } catch (JSONException e) {
            text = "Invalid Json: " + json;
        }
        log(Log.DEBUG, text);
    }

    private static void log(int priority, String msg) {
        if (!sShow) return;
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String cls = caller.getClassName();
        String tag = cls.substring(cls.lastIndexOf('.') + 1);
        // The whole message goes out in one Log.println call; KLog splits text longer than 4000
        // characters over several log lines.
        Log.println(priority, tag, "[(" + caller.getFileName() + ":" + caller.getLineNumber() + ")#"
                + caller.getMethodName() + "] " + msg);
    }
}
