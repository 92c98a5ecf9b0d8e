// Stand-in for Samsung Pass's SpassFingerprint class: models a phone with one registered
// finger. startIdentify keeps the listener and calls onStarted and onReady; a result comes
// only when a test or the start calls the static presentFinger(eventStatus)
// (0 a finger, 100 the backup password, any other a failure). Nothing identifies by itself.
package com.samsung.android.sdk.pass;

import android.content.Context;

public class SpassFingerprint {

    public interface IdentifyListener {
        void onFinished(int eventStatus);

        void onStarted();

        void onReady();
    }

    private static final Object LOCK = new Object();
    private static boolean registeredFinger = true;
    private static IdentifyListener pending;

    public SpassFingerprint(Context context) {
    }

    public boolean hasRegisteredFinger() {
        synchronized (LOCK) {
            return registeredFinger;
        }
    }

    public void startIdentify(IdentifyListener listener) {
        synchronized (LOCK) {
            pending = listener;
        }
        listener.onStarted();
        listener.onReady();
    }

    /** Device control: whether a finger is registered on the phone. */
    public static void setRegisteredFinger(boolean registered) {
        synchronized (LOCK) {
            registeredFinger = registered;
        }
    }

    /**
     * Device control: presents a finger (or the backup password) to the pending identify.
     * Delivers onFinished(eventStatus) once and ends that identify; returns false and does
     * nothing when no identify is pending.
     */
    public static boolean presentFinger(int eventStatus) {
        IdentifyListener listener;
        synchronized (LOCK) {
            listener = pending;
            pending = null;
        }
        if (listener == null) {
            return false;
        }
        listener.onFinished(eventStatus);
        return true;
    }

    /** Device control: sensor present, one finger registered, no identify pending. */
    public static void resetDevice() {
        synchronized (LOCK) {
            registeredFinger = true;
            pending = null;
        }
        Spass.setSensorPresent(true);
    }
}
