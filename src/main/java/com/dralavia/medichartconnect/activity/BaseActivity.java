/*
 * Sets the creation order for subclasses: onCreate sets the layout from getActivityLayout, then
 * calls initView to find views, then initialize, which can therefore use the views found by
 * initView.
 */
package com.dralavia.medichartconnect.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public abstract class BaseActivity extends ActionBarActivity {
    
    protected abstract int getActivityLayout();
    protected abstract void initView();
    protected abstract void initialize();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getActivityLayout());
        initView();
        initialize();
    }
}
