/*
 * Application entry that, once at startup, stores the application context, builds the device name,
 * initialises xUtils and opens the local database. It also keeps a shared list of live activities,
 * filled and emptied by the lifecycle callbacks registered here, which BaseActivity.exitApp walks
 * to finish every screen.
 */
package com.valrovo.lingjiao.base.baseBean;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：全局Context、本地数据库、设备名
 */
public class BaseApplication extends Application {

    private static Context context;

    /**
     * 本地数据库（下载记录）
     */
    public static DbManager dbManager;

    /**
     * 设备名，如 "Xiaomi MI 8"
     */
    public static String deviceInfo;

    /**
     * 当前打开的界面，exitApp 逐个关闭
     */
    static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is kept rather than an activity, so getContext stays usable
        // after screens close.
        context = getApplicationContext();
        deviceInfo = Build.MANUFACTURER + " " + Build.MODEL;
        // xUtils must be initialised before x.getDb is called below.
        x.Ext.init(this);
        try {
            // If opening the database fails, the error is only printed and dbManager stays null,
            // so callers must check it.
            dbManager = x.getDb(new DbManager.DaoConfig().setDbName("lingjiao.db"));
        } catch (DbException e) {
            e.printStackTrace();
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Added on creation and removed on destruction, so the list holds exactly the
                // activities between those two events.
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    public static Context getContext() {
        return context;
    }
}
