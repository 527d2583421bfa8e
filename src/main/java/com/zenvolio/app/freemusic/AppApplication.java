package com.zenvolio.app.freemusic;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets the static context and package name that Consts, SharePrefsUtil, DatabaseManager and
 * AdMobAdsUtils read when their classes load, then sets up ImageLoader for the lists.
 */
public class AppApplication extends Application {
    public static Context applicationContext;
    public static String packageName;

    @Override
    public void onCreate() {
        applicationContext = getApplicationContext();
        packageName = getPackageName();
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
