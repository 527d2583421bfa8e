/*
 * Static accessors for one private SharedPreferences file named from the package name, holding
 * playback, schedule and ad settings. Each getter reads one key with a fixed default, and each
 * saver writes one key with commit(), which writes to disk before returning and reports success as
 * its boolean result. Nothing is cached here: every call opens the file through getSharePrefs, so
 * AppApplication.applicationContext must be set first.
 */
package com.zenvolio.app.freemusic.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvolio.app.freemusic.AppApplication;

public class SharePrefsUtil {
    /**
     * Every key name below shares the package-name prefix and is fixed when the class loads, so
     * changing a suffix leaves values saved under the old key unread.
     */
    public static final String PREF_NAME = AppApplication.packageName + ".SHARE_PREFS";
    public static final String PREF_IS_PLAY_IN_BG = AppApplication.packageName + ".PREF_IS_PLAY_IN_BG";
    public static final String PREF_RATE_STATUS_LATER = AppApplication.packageName + ".PREF_RATE_STATUS_LATER_2";
    public static final String PREF_SCHEDULE_STATUS_KEY = AppApplication.packageName + ".PREF_SCHEDULE_STATUS";
    public static final String PREF_SCHEDULE_TIME_KEY = AppApplication.packageName + ".PREF_SCHEDULE_TIME_KEY";
    public static final String PREF_SCHEDULE_TIME_COUNTING_KEY = AppApplication.packageName + ".PREF_SCHEDULE_TIME_COUNTING_KEY";
    public static final String PREF_SHUFFLE = AppApplication.packageName + ".PREF_SHUFFLE";

    public static final String PREF_SHOW_TOP_ADS = AppApplication.packageName + ".PREF_SHOW_TOP_ADS";
    public static final String PREF_SHOW_OPEN_APP_ADS = AppApplication.packageName + ".PREF_SHOW_OPEN_APP_ADS";
    public static final String PREF_SHOW_RANDOM_ADS = AppApplication.packageName + ".PREF_SHOW_RANDOM_ADS";
    public static final String PREF_SHOW_SLIDE_UP_ADS = AppApplication.packageName + ".PREF_SHOW_SLIDE_UP_ADS";
    public static final String PREF_REMOVE_ADS_STATUS = AppApplication.packageName + ".PREF_REMOVE_ADS_STATUS";
    public static final String PREF_REMOVE_ADS_PAYLOAD = AppApplication.packageName + ".PREF_REMOVE_ADS_PAYLOAD";

    /**
     * Default for both schedule ints when nothing has been saved; the saver parameters call these
     * values seconds.
     */
    public static final int PREF_SCHEDULE_TIME_DEFAULT_VALUE = 0;

    /**
     * Private, since every member is static.
     */
    private SharePrefsUtil() {

    }

    // audio.
    public static boolean changeAudioAds() {
        // Uses the bare key audio without the package prefix and only ever writes true, so
        // getAudioAds returns false until this has run once.
        return getSharePrefs().edit().putBoolean("audio", true).commit();
    }


    public static boolean getAudioAds() {
        return getSharePrefs().getBoolean("audio", false);
    }

    public static String getRemoveAdsPlayload() {
        return getSharePrefs().getString(PREF_REMOVE_ADS_PAYLOAD, "");
    }

    public static boolean getRemoveAdsStatus() {
        return getSharePrefs().getBoolean(PREF_REMOVE_ADS_STATUS, false);
    }

    public static int getScheduleCountingTime() {
        return getSharePrefs().getInt(PREF_SCHEDULE_TIME_COUNTING_KEY, PREF_SCHEDULE_TIME_DEFAULT_VALUE);
    }

    public static boolean getScheduleStatus() {
        return getSharePrefs().getBoolean(PREF_SCHEDULE_STATUS_KEY, false);
    }

    public static int getScheduleTime() {
        return getSharePrefs().getInt(PREF_SCHEDULE_TIME_KEY, PREF_SCHEDULE_TIME_DEFAULT_VALUE);
    }

    public static SharedPreferences getSharePrefs() {
        // getSharedPreferences returns the same instance for a given name within a process, so
        // repeated calls are cheap and a write is seen by later reads.
        return AppApplication.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static int getShowOpenAppAdsStatus() {
        // The four ad-status ints default to 1 when unset, and the savers accept any int.
        return getSharePrefs().getInt(PREF_SHOW_OPEN_APP_ADS, 1);
    }


    public static int getShowRandomAdsStatus() {
        return getSharePrefs().getInt(PREF_SHOW_RANDOM_ADS, 1);
    }

    public static int getShowSlideUppAdsStatus() {
        return getSharePrefs().getInt(PREF_SHOW_SLIDE_UP_ADS, 1);
    }

    public static int getShowTopAdsStatus() {
        return getSharePrefs().getInt(PREF_SHOW_TOP_ADS, 1);
    }

    public static boolean getShuffleStatus() {
        return getSharePrefs().getBoolean(PREF_SHUFFLE, false);
    }

    public static boolean saveRemoveAdsPayload(String payload) {
        // commit() blocks on disk I/O, so each saver stalls the calling thread for the length of
        // its write.
        return getSharePrefs().edit().putString(PREF_REMOVE_ADS_PAYLOAD, payload).commit();
    }

    public static boolean saveRemoveAdsStatus(boolean isRemoved) {
        return getSharePrefs().edit().putBoolean(PREF_REMOVE_ADS_STATUS, isRemoved).commit();
    }

    public static boolean saveScheduleCountingTime(int seconds) {
        return getSharePrefs().edit().putInt(PREF_SCHEDULE_TIME_COUNTING_KEY, seconds).commit();
    }

    public static boolean saveScheduleStatus(boolean isEnable) {
        return getSharePrefs().edit().putBoolean(PREF_SCHEDULE_STATUS_KEY, isEnable).commit();
    }

    public static boolean saveScheduleTime(int seconds) {
        return getSharePrefs().edit().putInt(PREF_SCHEDULE_TIME_KEY, seconds).commit();
    }

    public static boolean saveShowOpenAppAdsStatus(int status) {
        return getSharePrefs().edit().putInt(PREF_SHOW_OPEN_APP_ADS, status).commit();
    }

    public static boolean saveShowRandomAdsStatus(int status) {
        return getSharePrefs().edit().putInt(PREF_SHOW_RANDOM_ADS, status).commit();
    }

    public static boolean saveShowSlideUpAdsStatus(int status) {
        return getSharePrefs().edit().putInt(PREF_SHOW_SLIDE_UP_ADS, status).commit();
    }

    public static boolean saveShowTopAdsStatus(int status) {
        return getSharePrefs().edit().putInt(PREF_SHOW_TOP_ADS, status).commit();
    }

    public static boolean saveShuffleStatus(boolean isShuffling) {
        return getSharePrefs().edit().putBoolean(PREF_SHUFFLE, isShuffling).commit();
    }
}
