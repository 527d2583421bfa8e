/*
 * Holds the int codes and string names shared across the app: menu positions, category codes, and
 * string keys and action names. The POS_MENU_ values are chained, each one more than the one
 * before, so inserting or reordering a line renumbers everything after it. Apart from the platform
 * connectivity action, the Keys and Actions strings are built from AppApplication.packageName when
 * their nested class is first loaded, so that field must be set before either class is first
 * touched.
 */
package com.zenvolio.app.freemusic.util;

import com.zenvolio.app.freemusic.AppApplication;

public class Consts {
    /**
     * Positions run from 0 (CATEGORY) to 17 (SEARCH), and POS_MENU_MAX is 18, one past the last.
     */
    public final static int POS_MENU_CATEGORY = 0;
    public final static int POS_MENU_HOME = POS_MENU_CATEGORY + 1;
    public final static int POS_MENU_CATE_NONSTOP = POS_MENU_HOME + 1;
    public final static int POS_MENU_CATE_NONSTOP_VIET_MIX = POS_MENU_CATE_NONSTOP + 1;
    public final static int POS_MENU_CATE_ELECTRO_HOUSE = POS_MENU_CATE_NONSTOP_VIET_MIX + 1;
    public final static int POS_MENU_CATE_VIETNAM_DJ_PRODUCER = POS_MENU_CATE_ELECTRO_HOUSE + 1;
    public final static int POS_MENU_CATE_DANCE_TRANCE = POS_MENU_CATE_VIETNAM_DJ_PRODUCER + 1;
    public final static int POS_MENU_CATE_DUBSTEP = POS_MENU_CATE_DANCE_TRANCE + 1;
    public final static int POS_MENU_CATE_CHINA_MIX = POS_MENU_CATE_DUBSTEP + 1;
    public final static int POS_MENU_TOP_HIT = POS_MENU_CATE_CHINA_MIX + 1;
    public final static int POS_MENU_TOP_LISTEN = POS_MENU_TOP_HIT + 1;
    public final static int POS_MENU_TOP_DOWNLOAD = POS_MENU_TOP_LISTEN + 1;
    public final static int POS_MENU_TOP_MONTHS = POS_MENU_TOP_DOWNLOAD + 1;
    public final static int POS_MENU_PERSONAL = POS_MENU_TOP_MONTHS + 1;
    public final static int POS_MENU_PERSONAL_FAVORITE = POS_MENU_PERSONAL + 1;
    public final static int POS_MENU_PERSONAL_DOWNLOAD = POS_MENU_PERSONAL_FAVORITE + 1;
    public final static int POS_MENU_SETTING = POS_MENU_PERSONAL_DOWNLOAD + 1;
    public final static int POS_MENU_SEARCH = POS_MENU_SETTING + 1;
    public final static int POS_MENU_MAX = POS_MENU_SEARCH + 1;
    /**
     * Tied to MAX, the month values always stay above every menu position; with MAX at 18 they run
     * from 30 to 41, leaving 19 to 29 unassigned.
     */
    public final static int POS_MENU_TOP_MONTH_1 = POS_MENU_MAX + 12;
    public final static int POS_MENU_TOP_MONTH_2 = POS_MENU_TOP_MONTH_1 + 1;
    public final static int POS_MENU_TOP_MONTH_3 = POS_MENU_TOP_MONTH_2 + 1;
    public final static int POS_MENU_TOP_MONTH_4 = POS_MENU_TOP_MONTH_3 + 1;
    public final static int POS_MENU_TOP_MONTH_5 = POS_MENU_TOP_MONTH_4 + 1;
    public final static int POS_MENU_TOP_MONTH_6 = POS_MENU_TOP_MONTH_5 + 1;
    public final static int POS_MENU_TOP_MONTH_7 = POS_MENU_TOP_MONTH_6 + 1;
    public final static int POS_MENU_TOP_MONTH_8 = POS_MENU_TOP_MONTH_7 + 1;
    public final static int POS_MENU_TOP_MONTH_9 = POS_MENU_TOP_MONTH_8 + 1;
    public final static int POS_MENU_TOP_MONTH_10 = POS_MENU_TOP_MONTH_9 + 1;
    public final static int POS_MENU_TOP_MONTH_11 = POS_MENU_TOP_MONTH_10 + 1;
    public final static int POS_MENU_TOP_MONTH_12 = POS_MENU_TOP_MONTH_11 + 1;

    /**
     * Category codes start at 1 and follow their own order: CHINA_MIX is 4 here but
     * POS_MENU_CATE_CHINA_MIX is 8, so positions and codes cannot be swapped for each other.
     */
    public final static int CATE_MENU_CATE_NONSTOP = 1;
    public final static int CATE_MENU_CATE_NONSTOP_VIET_MIX = CATE_MENU_CATE_NONSTOP + 1;
    public final static int CATE_MENU_CATE_ELECTRO_HOUSE = CATE_MENU_CATE_NONSTOP_VIET_MIX + 1;
    public final static int CATE_MENU_CATE_CHINA_MIX = CATE_MENU_CATE_ELECTRO_HOUSE + 1;
    public final static int CATE_MENU_CATE_DANCE_TRANCE = CATE_MENU_CATE_CHINA_MIX + 1;
    public final static int CATE_MENU_CATE_VIETNAM_DJ_PRODUCER = CATE_MENU_CATE_DANCE_TRANCE + 1;
    public final static int CATE_MENU_CATE_DUBSTEP = CATE_MENU_CATE_VIETNAM_DJ_PRODUCER + 1;
    /**
     * The other lists use codes from 100 up, clear of the chained range 1 to 7, and 102 is not
     * assigned here.
     */
    public static final int CATE_MENU_TOP_LISTEN = 100;
    public static final int CATE_MENU_TOP_DOWNLOAD = 101;
    public static final int CATE_MENU_TOP_MONTHS = 103;
    public static final int CATE_MENU_FAVORITE = 104;
    public static final int CATE_MENU_DOWNLOAD = 105;

    /**
     * Each value is packageName plus a suffix, fixed at class load; if packageName is still null
     * at that moment, every value starts with the text null for the rest of the process.
     */
    public static class Keys {
        /**
         * The stored string ends in .Home, so code that reads or writes this key must use the
         * constant and not a value guessed from its name.
         */
        public static final String KEY_SONG = AppApplication.packageName + ".Home";
        public static final String KEY_DURATION = AppApplication.packageName + ".DURATION";
        public static final String KEY_BUFFED = AppApplication.packageName + ".BUFFED";
        public static final String KEY_ERROR_WHAT = AppApplication.packageName + ".KEY_ERROR_WHAT";
        public static final String KEY_ERROR_EXTRA = AppApplication.packageName + ".KEY_ERROR_EXTRA";
        public static final String KEY_REPEAT_BOOLEAN = AppApplication.packageName + ".KEY_REPEAT_BOOLEAN";
        public static final String KEY_SHUFF_BOOLEAN = AppApplication.packageName + ".KEY_SHUFF_BOOLEAN";
        public static final String KEY_PLAY_IN_BACKGROUND = AppApplication.packageName + ".KEY_PLAY_IN_BACKGROUND";
    }

    public static class Actions {
        /**
         * This is the platform's connectivity broadcast, which is why it is the one action without
         * the package prefix.
         */
        public static final String ACTION_NETWORK_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
        /**
         * Values do not always echo the constant name: the USER_PLAY, NEXT, PREV and SEEK_TO
         * strings leave out USER, as in .ACTION_PLAY.
         */
        public static final String ACTION_USER_PLAY = AppApplication.packageName + ".ACTION_PLAY";
        public static final String ACTION_USER_PAUSE = AppApplication.packageName + ".ACTION_PAUSE";
        public static final String ACTION_USER_RESUME = AppApplication.packageName + ".ACTION_USER_RESUME";
        public static final String ACTION_USER_NEXT = AppApplication.packageName + ".ACTION_NEXT";
        public static final String ACTION_USER_PREV = AppApplication.packageName + ".ACTION_PREV";
        public static final String ACTION_USER_REPEAT_ONE = AppApplication.packageName + ".ACTION_USER_REPEAT_ONE";
        public static final String ACTION_USER_SEEK_TO = AppApplication.packageName + ".ACTION_SEEK_TO";
        public static final String ACTION_USER_PLAY_ALMOST_END = AppApplication.packageName + ".ACTION_USER_PLAY_ALMOST_END";

        public static final String ACTION_SERVICE_PREPARE = AppApplication.packageName + ".ACTION_SERVICE_PREPARE";
        public static final String ACTION_SERVICE_PREPARED_SUCC = AppApplication.packageName + ".ACTION_SERVICE_PREPARED_SUCC";
        public static final String ACTION_SERVICE_START_PLAY = AppApplication.packageName + ".ACTION_SERVICE_START_PLAY";
        public static final String ACTION_SERVICE_PAUSE_PLAY = AppApplication.packageName + ".ACTION_SERVICE_PAUSE_PLAY";
        public static final String ACTION_SERVICE_RESUME_PLAY = AppApplication.packageName + ".ACTION_SERVICE_RESUME_PLAY";
        public static final String ACTION_SERVICE_PREPARE_ERROR = AppApplication.packageName + ".ACTION_SERVICE_PREPARE_ERROR";
        public static final String ACTION_SERVICE_PLAY_FINISH = AppApplication.packageName + ".ACTION_SERVICE_PLAY_FINISH";
        public static final String ACTION_SERVICE_BUFFED = AppApplication.packageName + ".ACTION_SERVICE_BUFFED";
        public static final String ACTION_SERVICE_DESTROY = AppApplication.packageName + ".ACTION_SERVICE_DESTROY";
        /**
         * The value ends in ACTION_SERVICE_CANNOT_SEEK, and broadcasts match on this string, so
         * both sender and receiver must use this constant.
         */
        public static final String ACTION_SERVICE_SEEK_COMPLETE = AppApplication.packageName + ".ACTION_SERVICE_CANNOT_SEEK";
        public static final String ACTION_SERVICE_REPEAT = AppApplication.packageName + ".ACTION_SERVICE_REPEAT";

        public static final String ACTION_NOTIFICATION_PLAY_PAUSE = AppApplication.packageName + ".ACTION_NOTIFICATION_PLAY_PAUSE";
        public static final String ACTION_NOTIFICATION_DESTROY = AppApplication.packageName + ".ACTION_NOTIFICATION_DESTROY";
        public static final String ACTION_NOTIFICATION_NEXT = AppApplication.packageName + ".ACTION_NOTIFICATION_NEXT";
        public static final String ACTION_NOTIFICATION_PREV = AppApplication.packageName + ".ACTION_NOTIFICATION_PREV";
        public static final String ACTION_DESTROY_SERVICE = AppApplication.packageName + ".ACTION_DESTROY_SERVICE";
        public static final String ACTION_CHANGE_SCHEDULE_STATUS = AppApplication.packageName + ".ACTION_CHANGE_SCHEDULE_STATUS";
    }
}
