package com.dralavia.medichartconnect.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment: inflates getLayoutId(), then calls initView to find views and initialize, which
 * may use them. context is the Activity the fragment is attached to.
 */
public abstract class BaseFragment extends Fragment {
    protected Activity context;

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initialize(View view);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        initialize(view);
        return view;
    }
}
