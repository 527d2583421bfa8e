/*
 * Shows a tappable banner that sends the user to a store listing for a fixed package, and stays
 * hidden once a shared preference flag is set. Inflating the layout, checking the flag and wiring
 * the click all happen in the constructor. A click logs an analytics event, tries the store app's
 * URI and then the web URL, then changes the flag and hides the view.
 */
package com.zenvolio.app.freemusic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenvolio.app.freemusic.util.SharePrefsUtil;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class AudioEditAdView extends RelativeLayout {

    private static final String PACKAGE = "com.acmesoft.app.audioeditor";

    public AudioEditAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflating with attachToRoot true makes the layout's children direct children of this
     * RelativeLayout, so a click anywhere on the banner reaches the listener below.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.aa_ad_layout_audio_edit, this, true);

        if (SharePrefsUtil.getAudioAds()) {
            setVisibility(View.GONE);
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomEvent event = new CustomEvent("Click Audio Editor Ad");
                Answers.getInstance().logCustom(event);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + PACKAGE));
                // Starting the market: URI throws when no installed app handles that scheme, which
                // moves the flow to the web address.
                try {
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + PACKAGE));
                    try {
                        getContext().startActivity(intent);
                    } catch (Exception ignored) {
                        // no app can open the store page
                    }
                }
                // The preference change and hiding run after both start attempts, so they happen
                // even when neither activity could be started.
                SharePrefsUtil.changeAudioAds();
                setVisibility(View.GONE);
            }
        });
    }
}
