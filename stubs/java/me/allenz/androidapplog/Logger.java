// Stands in for me.allenz.androidapplog.Logger: writes messages (format and arguments) and throwables to android.util.Log.
package me.allenz.androidapplog;

import android.util.Log;

public class Logger {
    private final String tag;

    Logger(String tag) {
        this.tag = tag;
    }

    private static String format(String format, Object... args) {
        return args.length == 0 ? String.valueOf(format) : String.format(format, args);
    }

    public void verbose(Throwable t) {
        Log.v(tag, "", t);
    }

    public void verbose(String format, Object... args) {
        Log.v(tag, format(format, args));
    }

    public void debug(Throwable t) {
        Log.d(tag, "", t);
    }

    public void info(String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public void error(Throwable t) {
        Log.e(tag, "", t);
    }

    public void error(String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    public void error(Throwable t, String format, Object... args) {
        Log.e(tag, format(format, args), t);
    }
}
