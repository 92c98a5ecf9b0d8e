/*
 * Sends messages to the Android log at four levels, each tagged with the name of the class that
 * called the helper.
 */
package com.dralavia.medichartconnect.utils;

import android.util.Log;

public class LogUtils {

    public static void d(String message) {
        // Index 0 is this method's own frame, so index 1 is its caller; a wrapper around these
        // helpers would tag logs with the wrapper's class.
        StackTraceElement traceElement = new Throwable().getStackTrace()[1];
        Log.d(getTag(traceElement), message);
    }

    public static void w(String message) {
        StackTraceElement traceElement = new Throwable().getStackTrace()[1];
        Log.w(getTag(traceElement), message);
    }

    public static void i(String message) {
        StackTraceElement traceElement = new Throwable().getStackTrace()[1];
        Log.i(getTag(traceElement), message);
    }

    public static void e(String message) {
        StackTraceElement traceElement = new Throwable().getStackTrace()[1];
        Log.e(getTag(traceElement), message);
    }

    /**
     * The tag is the calling class's simple name, nested classes keeping their "$" part.
     */
    private static String getTag(StackTraceElement traceElement) {
        String className = traceElement.getClassName();
        // With no package dot, lastIndexOf gives -1 and the whole name stays.
        return className.substring(className.lastIndexOf('.') + 1);
    }
}
