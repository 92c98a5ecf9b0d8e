package com.dralavia.medichartconnect.utils;

import android.text.TextUtils;

public class PhoneFormatter {


    /**
     * Insert dashes '-' into a digits-only phone number as XXX-XXX-rest.
     *
     * @param phoneNumber String phone number.
     * @return formatted phone number, or an empty string if the input is empty or not digits only.
     */
    public static String Format(String phoneNumber) {
        // Null counts as empty, so it also yields an empty string.
        if (!TextUtils.isEmpty(phoneNumber) && TextUtils.isDigitsOnly(phoneNumber)) {
            // Shorter numbers come back unchanged; six digits end in a dash, e.g. "123456" gives
            // "123-456-".
            if (phoneNumber.length() >= 6) {
                String p1 = phoneNumber.substring(0, 3);
                String p2 = phoneNumber.substring(3, 6);
                String p3 = phoneNumber.substring(6);
                phoneNumber = String.format("%s-%s-%s", p1, p2, p3);
            }
            return phoneNumber;
        }
        return "";
    }
}
