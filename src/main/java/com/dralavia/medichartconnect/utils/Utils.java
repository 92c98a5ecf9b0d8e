/*
 * Small helpers: a loading dialog, date text, dp-to-pixel conversion and a phone call intent; each
 * is static, and they share no state.
 */
package com.dralavia.medichartconnect.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dralavia.medichartconnect.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.loading));
        // Not cancelable, so back does not close it; the caller shows it and must dismiss it
        // itself.
        dialog.setCancelable(false);
        return dialog;
    }

    public static String getDateFormat(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    public static int dp2px(Context context, int dp) {
        // Rounded to the nearest pixel: 5 dp at density 1.5 is 7.5, which gives 8.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Starts a call to the phone number; the dialer drops the dashes that PhoneFormatter adds.
     */
    public static void makeCall(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }
}
