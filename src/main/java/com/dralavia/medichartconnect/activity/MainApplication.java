package com.dralavia.medichartconnect.activity;

import android.app.Application;

import com.dralavia.medichartconnect.utils.MyConstant;
import com.dralavia.medichartconnect.utils.MySharedPreferences;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the preferences and the image loader before any screen opens, and keeps the last
 * selected profile tab for the viewer and the editor.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MySharedPreferences.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public int getTabPosition() {
        return MySharedPreferences.getInstance().getInt(MyConstant.CURRENT_TAB_POSITION);
    }

    public void setTabPosition(int position) {
        MySharedPreferences.getInstance().putInt(MyConstant.CURRENT_TAB_POSITION, position);
    }
}
