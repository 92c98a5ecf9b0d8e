package com.dralavia.medichartconnect.utils;

public class LogUtils {

    public static void d(String message) {
        // Index 1 is the frame of the method that called this one; index 0 is this method itself.
        StackTraceElement traceElement = ((new Throwable()).getStackTrace())[1];
    }

    public static void w(String message) {
        StackTraceElement traceElement = ((new Throwable()).getStackTrace())[1];
    }

    public static void i(String message) {
        StackTraceElement traceElement = ((new Throwable()).getStackTrace())[1];
    }

    public static void e(String message) {
        StackTraceElement traceElement = ((new Throwable()).getStackTrace())[1];
    }

}
