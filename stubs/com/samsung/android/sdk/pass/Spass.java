// Stand-in for Samsung Pass's Spass class: models a phone with a fingerprint sensor.
// initialize(Context) succeeds unless the static setDeviceSupported(false) made the phone one
// that the SDK does not support; isFeatureEnabled(0) tells whether the sensor is present, which
// tests set with the static setSensorPresent (present unless told otherwise).
package com.samsung.android.sdk.pass;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Spass {

    private static volatile boolean sensorPresent = true;
    private static volatile boolean deviceSupported = true;

    public Spass() {
    }

    public void initialize(Context context) throws SsdkUnsupportedException {
        if (!deviceSupported) {
            throw new SsdkUnsupportedException();
        }
    }

    /** Type 0 is the fingerprint sensor; no other feature is modelled. */
    public boolean isFeatureEnabled(int type) {
        return type == 0 && sensorPresent;
    }

    /** Device control for tests and the start: whether the phone has a fingerprint sensor. */
    public static void setSensorPresent(boolean present) {
        sensorPresent = present;
    }

    /** Device control: whether the SDK supports the phone at all. */
    public static void setDeviceSupported(boolean supported) {
        deviceSupported = supported;
    }
}
