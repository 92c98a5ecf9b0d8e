package com.dralavia.medichartconnect.utils;

import android.content.Context;

import com.dralavia.medichartconnect.dao.DaoMaster;
import com.dralavia.medichartconnect.dao.DaoSession;

/**
 * One greenDAO session over the app's own database file. "MediChart" belongs to
 * db.SqliteSupportHandler, so this one uses another name.
 */
public class MyDatabaseHelper {

    private static final String DATABASE_NAME = "medichart-dao";
    private static MyDatabaseHelper instance;
    private final DaoSession mSession;

    private MyDatabaseHelper(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DATABASE_NAME, null);
        mSession = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    public static synchronized MyDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MyDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    public DaoSession getmSession() {
        return mSession;
    }
}
