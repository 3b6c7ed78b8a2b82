/*
 * Stand-in for Google Play services analytics' logger (see GoogleAnalytics): it keeps the level.
 */
package com.google.android.gms.analytics;

public class Logger {

    public enum LogLevel { VERBOSE, INFO, WARNING, ERROR }

    private LogLevel logLevel = LogLevel.WARNING;

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }
}
