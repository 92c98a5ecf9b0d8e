/*
 * Gives the profile edit screens a shared lifecycle. Each subclass names a layout and supplies
 * initView, initialize and onSaveInfo. This class inflates the layout, calls initView and then
 * initialize, and saves when asked. Saving is driven by a broadcast: a receiver registered in
 * onResume and removed in onPause calls onSaveInfo when MyAction.ACTION_SAVE_INFO arrives, so only
 * resumed fragments save. The host activity is stored in context during onAttach, which runs
 * before onCreateView.
 */
package com.dralavia.medichartconnect.fragment.edit_profile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralavia.medichartconnect.utils.MyAction;
import com.dralavia.medichartconnect.utils.MySharedPreferences;

  /*
 * Base fragment to edit information in profile screen
 */
public abstract class BaseEditFragment extends Fragment {
    protected Activity context;
    /**
     * Preferences singleton, fetched in onCreateView for subclasses to use.
     */
    public MySharedPreferences mSharedPreferences;

     /*
     * Broadcast receiver that saves the information when the save action arrives
     */
    protected BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter also admits another action, but only the save action triggers work here.
            if (MyAction.ACTION_SAVE_INFO.equals(intent.getAction())) {
                onSaveInfo();
            }
        }
    };

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView);

    protected abstract void initialize(View rootView);

    /**
     * Hook that receives the saved state when the view is recreated, before the layout is
     * inflated; it does nothing by default.
     */
    protected void onOrientationChanged(Bundle bundle) {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            onOrientationChanged(savedInstanceState);
        }

        mSharedPreferences=MySharedPreferences.getInstance();
        View rootView = inflater.inflate(getLayoutId(), container, false);
        // initView binds views before initialize fills them, so subclasses can use their bound
        // views inside initialize.
        initView(rootView);
        initialize(rootView);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(MyAction.ACTION_SAVE_INFO);
        filter.addAction(MyAction.ACTION_PROFILE_PASSWORD_NOT_MATCH);
        // From API level 33 a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mReceiver, filter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registration made in onResume, so each resume and pause pair registers and
        // removes the receiver once.
        context.unregisterReceiver(mReceiver);
    }

    protected abstract void onSaveInfo();
}
