/*
 * Application class that prepares shared services when the process starts. onCreate configures
 * logging and the OkGo HTTP client, then sets up the status manager, notification helper, cloud
 * storage client, cache, preferences and screen utilities. It also creates a folder and data file
 * on external storage. getResources is overridden to reset any user font scale to the default, so
 * text sizes do not follow the system font setting.
 */
package com.obdelin.timetab;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Environment;

import com.apkfuns.logutils.LogUtils;
import com.velrinex.oss.OSSClouds;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.obdelin.timetab.helper.NotificationHelper;
import com.obdelin.timetab.managers.AppStatusManager;
import com.obdelin.timetab.utils.timetab.Cache;
import com.obdelin.timetab.utils.timetab.Preferences;
import com.obdelin.timetab.utils.timetab.ScreenUtils;

import java.io.File;
import java.io.IOException;

/**
 * 全局
 */
public class App extends Application {
    /**
     * Assigned in onCreate; getInstans returns null if called before that.
     */
    private static App app;
    public static OSSClouds ossClouds;

    private NotificationHelper helper;

    /**
     * Both paths are built once, when the class loads, from the external storage root.
     */
    public static String url = Environment.getExternalStorageDirectory() + "/timeTab";
    public static String fileUrl = App.url+"/dueTime.txt";

    public static App getInstans(){
        return app;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // For an Application, getApplicationContext returns the Application itself, so the cast to
        // App holds.
        app = (App) getApplicationContext();
        LogUtils.getLogConfig().configAllowLog(true).configShowBorders(true);
        initOkgo();
        AppStatusManager.init(this);
        helper = NotificationHelper.getInstance();
        ossClouds = new OSSClouds(this);
        Cache.instance().init(this);
        Preferences.init(this);
        ScreenUtils.init(this);

        File file = new File(url);
        File datafile = new File(fileUrl);
        // The data file is only created in the same pass as the folder; if the folder already
        // exists, both steps are skipped.
        if (!file.exists()){
            try {
                //按照指定的路径创建文件夹
                file.mkdirs();
                //创建文件
                datafile.createNewFile();
            } catch (IOException e) {
                // Only the IOException from createNewFile lands here; startup carries on without
                // the file.
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        /** 禁止调节字体大小 **/
        if (newConfig.fontScale != 1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    /** 禁止调节字体大小 **/
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Example: a system font scale of 1.3 fails this check, so the configuration is replaced
        // with defaults, whose fontScale is 1.
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            // setToDefaults resets every field of the configuration, not just the font scale, and
            // updateConfiguration applies it to the shared Resources.
            newConfig.setToDefaults();// 设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }


    private void initOkgo() {
        OkGo.init(this);
        try {
            //以下都不是必须的，根据需要自行选择
            OkGo.getInstance()
                    .setConnectTimeout(60000)
                    .setReadTimeOut(60000)
                    .setWriteTimeOut(60000)                                     //全局的写入超时时间
                    .setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)    //全局统一缓存模式，默认不使用缓存，可以不传
                    .setCacheTime(-1)                             //全局统一缓存时间，默认永不过期，可以不传
                    .setRetryCount(1)                              //全局统一超时重连次数，默认为三次，那么最差的情况会请求4次(一次原始请求，三次重连请求)，不需要可以设置为0
                    .setCookieStore(new PersistentCookieStore());
        } catch (Exception e) {
            // A failure here is only printed, so the app keeps running with OkGo's default
            // settings.
            e.printStackTrace();
        }
    }

}
