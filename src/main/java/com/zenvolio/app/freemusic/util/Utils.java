package com.zenvolio.app.freemusic.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

public class Utils {

    public static void showMessage(Context context, int messageRes) {
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
    }

    public static boolean checkNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Seconds as "mm:ss", or "hh:mm:ss" once there are hours. For example, 3725 gives "01:02:05".
     */
    public static String convertFromDurationToString(int seconds) {
        int hour = seconds / 3600;
        int minute = seconds / 60 % 60;
        int second = seconds % 60;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        }
        return String.format("%02d:%02d", minute, second);
    }

    /**
     * A short form of a count: 950 gives "950", 1500 gives "1.5K", 2000000 gives "2M".
     */
    public static String format(int count) {
        if (count < 1000) return String.valueOf(count);
        String[] units = {"K", "M", "B"};
        int unit = (int) (Math.log10(count) / 3);
        double value = count / Math.pow(1000, unit);
        String text = String.format(java.util.Locale.US, "%.1f", Math.floor(value * 10) / 10);
        if (text.endsWith(".0")) text = text.substring(0, text.length() - 2);
        return text + units[unit - 1];
    }

    /**
     * Opens this app's store page: the market: URI, then the web page if no app takes it.
     */
    public static void gotoGooglePlay(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            try {
                context.startActivity(intent);
            } catch (Exception ignored) {
                // no app can open the store page
            }
        }
    }
}
