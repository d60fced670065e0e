// Stands in for me.allenz.androidapplog.LoggerFactory: hands out a Logger tagged with the calling class.
package me.allenz.androidapplog;

public final class LoggerFactory {
    public static Logger getLogger() {
        String name = new Throwable().getStackTrace()[1].getClassName();
        return new Logger(name.substring(name.lastIndexOf('.') + 1));
    }
}
