package com.dralavia.medichartconnect;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Test shadow of Geocoder whose answer a test sets for every Geocoder the app makes: these
 * addresses, or an I/O error when error is set.
 */
@Implements(Geocoder.class)
public class FakeGeocoder {

    static List<Address> addresses = new ArrayList<>();
    static String error;

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        if (error != null) {
            throw new IOException(error);
        }
        return addresses;
    }
}
