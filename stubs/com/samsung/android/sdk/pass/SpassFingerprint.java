// Stand-in for Samsung Pass's SpassFingerprint class: models a phone with one registered
// finger. startIdentify keeps the listener and calls onStarted and onReady; it throws
// IllegalStateException while this object's earlier identify is still running, until
// cancelIdentify ends it. A result comes only when a test or the start calls the static
// presentFinger(eventStatus) (0 a finger, 100 the backup password, any other a failure).
// Nothing identifies by itself.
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
    private static SpassFingerprint owner;

    public SpassFingerprint(Context context) {
    }

    public boolean hasRegisteredFinger() {
        synchronized (LOCK) {
            return registeredFinger;
        }
    }

    public void startIdentify(IdentifyListener listener) {
        synchronized (LOCK) {
            if (pending != null && owner == this) {
                throw new IllegalStateException("an identify is already running");
            }
            pending = listener;
            owner = this;
        }
        listener.onStarted();
        listener.onReady();
    }

    /** Ends this object's running identify, if any, with no result. */
    public void cancelIdentify() {
        synchronized (LOCK) {
            if (owner == this) {
                pending = null;
                owner = null;
            }
        }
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
            owner = null;
        }
        if (listener == null) {
            return false;
        }
        listener.onFinished(eventStatus);
        return true;
    }

    /** Device control: supported, sensor present, one finger registered, no identify pending. */
    public static void resetDevice() {
        synchronized (LOCK) {
            registeredFinger = true;
            pending = null;
            owner = null;
        }
        Spass.setSensorPresent(true);
        Spass.setDeviceSupported(true);
    }
}
