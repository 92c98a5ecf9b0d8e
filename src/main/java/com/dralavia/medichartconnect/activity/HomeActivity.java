/*
 * Shows the home fragment and gates entry behind a fingerprint check through the Spass SDK.
 * onCreate initializes the SDK and records whether the fingerprint feature is available. While the
 * feature is available, onResume either alerts that no finger is registered or starts
 * identification, and onPause cancels it. A successful identification opens ViewMainActivity and
 * finishes this screen; every alert offers only an Exit button that ends the process.
 */
package com.dralavia.medichartconnect.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.fragment.HomeInfoFragment;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

public class HomeActivity extends FragmentActivity {

    private Context mContext;

    /**
     * Variable to confirm feature supported
     */
    boolean isFeatureEnabled = false;

    /**
     * Instance variables
     */
    private Spass mSpass;
    private SpassFingerprint mSpassFingerprint;
    /**
     * A listener for finger identification event
     */
    private SpassFingerprint.IdentifyListener identifyListener = new SpassFingerprint.IdentifyListener() {
        @Override
        public void onFinished(int eventStatus) {

            // 0: identified by finger, 100: identified by backup password
            if (eventStatus == 0
                    || eventStatus == 100) {
                showToast("Authentification Success");
                // Both calls post to the UI thread in this order, so ViewMainActivity is started
                // before this screen finishes.
                launchNewActivity();
                exitActivity();
            } else {
                showToast("Authentification Fail");
            }

        }

        /**
         * This method will be called when identification is started
         * after startIdentify
         */
        @Override
        public void onStarted() {
        }

        /**
         * This method will be called when identification is completed without
         * any event after onStarted
         */
        @Override
        public void onReady() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        FragmentManager fm = getSupportFragmentManager();
        // A new HomeInfoFragment replaces whatever is in main_container each time the activity is
        // created.
        Fragment fragment = new HomeInfoFragment();
        fm.beginTransaction().replace(R.id.main_container, fragment).commit();

        mContext = this;
        mSpassFingerprint = new SpassFingerprint(this);
        mSpass = new Spass();

        // If Spass is unsupported, isFeatureEnabled stays false, so onResume skips identification,
        // and the same alert as for a missing sensor is shown.
        try {
            mSpass.initialize(this);
            // 0: fingerprint device feature
            isFeatureEnabled = mSpass.isFeatureEnabled(0);
            if(!isFeatureEnabled){
                showAlert("Fingerprint Service is not supported in the device");
            }
        } catch (SsdkUnsupportedException e) {
            e.printStackTrace();
            showAlert("Fingerprint Service is not supported in the device");
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
            showAlert("Fingerprint Service is not supported in the device");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFeatureEnabled) {
            // Checked on every resume, so a finger registered while the app was in the background
            // is picked up on return.
            if (!mSpassFingerprint.hasRegisteredFinger()) {
                showAlert("Please register finger first");
            } else {
                mSpassFingerprint.startIdentify(identifyListener);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // An identify still running is cancelled, so onResume can start a new one.
        if (isFeatureEnabled) {
            mSpassFingerprint.cancelIdentify();
        }
    }
    
    /**
     * Posts the toast to the UI thread so it can be called from the identify listener.
     */
    public void showToast(String content) {
        runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                Toast.makeText(mContext, content, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Dialog : alert for finishing application
     * 
     * @param content Dialog content
     */
    public void showAlert(final String content) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                dialog.setMessage(content);
                // The dialog cannot be cancelled and has only an Exit button, so it can be left
                // only by killing the process.
                dialog.setCancelable(false);
                dialog.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
                dialog.create().show();
            }
        });
    }

    private void exitActivity() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                finish();
            }
        });
    }

    private void launchNewActivity() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Intent confirmActivity = new Intent(
                        HomeActivity.this,
                        ViewMainActivity.class);
                startActivity(confirmActivity);
            }
        });
    }
}
