/*
 * Shows an animated launcher icon for three seconds, then hands over to MainActivity. In parallel
 * it asks a web service which kinds of ads to show. The request and the animation run
 * independently: MainActivity starts when the animation ends, whether or not a reply has arrived.
 * A late reply still saves its flags through SharePrefsUtil.
 */
package com.zenvolio.app.freemusic.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvolio.app.freemusic.R;
import com.zenvolio.app.freemusic.manager.RequestManager;
import com.zenvolio.app.freemusic.util.AdMobAdsUtils;
import com.zenvolio.app.freemusic.util.SharePrefsUtil;
import com.zenvolio.app.freemusic.util.WebServiceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
    private ImageView mLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // Called only for its effect at startup; the returned instance is not kept.
        AdMobAdsUtils.getInstance();
        mLauncher = (ImageView) findViewById(R.id.launcher);
        // Grows the icon from 10% to full size on both axes, pivoting on its own centre, so it
        // expands in place over 3000 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(3000);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Navigation depends on the animation end alone; the request below never delays
                // it.
                startMainActivity();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mLauncher.startAnimation(scaleAnimation);

        sendGetAppInfoRequest();
    }

    private void sendGetAppInfoRequest() {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int version = pInfo.versionCode;
        // Fills the :os, :package and :version placeholders of the URL template held in a string
        // resource. For example, with versionCode 12 the :version slot becomes 12.
        String url = getResources().getString(R.string.ws_get_application_status).replace(":os", "android").replace(":package", getPackageName()).replace(":version", String.valueOf(version));
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // All four flags are read before any is saved. A reply missing one key therefore
                // throws before any save and leaves every stored flag unchanged.
                boolean isError = WebServiceUtils.isResponseError(response);
                if (!isError) {
                    try {
                        JSONObject baseObj = response.getJSONObject("result");
                        int showTopAds = baseObj.getInt("showTopAds");
                        int showOpenAppAds = baseObj.getInt("showOpenAppAds");
                        int showRandomAds = baseObj.getInt("showRandomAds");
                        int showSlideUpAds = baseObj.getInt("showSlideUpAds");

                        SharePrefsUtil.saveShowTopAdsStatus(showTopAds);
                        SharePrefsUtil.saveShowOpenAppAdsStatus(showOpenAppAds);
                        SharePrefsUtil.saveShowRandomAdsStatus(showRandomAds);
                        SharePrefsUtil.saveShowSlideUpAdsStatus(showSlideUpAds);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // Network failures are ignored, so the flags keep whatever values were stored before.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, successListener, errorListener);
        RequestManager.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void startMainActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        // Passing 0 for both animations switches screens with no transition. finish removes the
        // splash so Back does not return to it.
        overridePendingTransition(0, 0);
        finish();
    }
}
