/*
 * Shows a dialog where the user picks a countdown of up to two hours on a seek bar and turns a
 * schedule on or off with a switch. Flipping the switch writes the status to shared preferences,
 * resets the stored counting value to zero, stores the chosen total when on, and broadcasts a
 * status-change action. While the schedule is on, a Handler runnable re-reads the stored total and
 * counting value once a second and shows their difference on the text and the seek bar. This
 * dialog only ever resets the counting value; it reads it back on each tick.
 */
package com.zenvolio.app.freemusic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvolio.app.freemusic.R;
import com.zenvolio.app.freemusic.util.Consts;
import com.zenvolio.app.freemusic.util.SharePrefsUtil;
import com.zenvolio.app.freemusic.util.Utils;

public class TimerFragment extends DialogFragment {
    /**
     * Created in onCreate on the main thread, so the ticking runnable runs on the UI thread and
     * may touch the views directly.
     */
    private Handler mHandlerReadScheduleCounting;
    private Runnable mRunnable;

    private TextView mTvTimer;
    private SeekBar mSeekBarTimer;
    private SwitchCompat mSwitchSchedule;
    /**
     * 7200, set as the seek bar's maximum, so the bar and every stored schedule value share this
     * range.
     */
    private static final int MAX_TIMER_SECOND = 2 * 60 * 60;


    public static TimerFragment newInstance() {
        return new TimerFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandlerReadScheduleCounting = new Handler();
        // Each tick shows total minus counted, for example 600 − 45 = 555. The runnable keeps
        // reposting itself until removeCallbacks runs when the switch is turned off or in
        // onDestroy.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                int timerValue = SharePrefsUtil.getScheduleTime();
                int progress = timerValue - SharePrefsUtil.getScheduleCountingTime();
                mTvTimer.setText(Utils.convertFromDurationToString(progress));
                mHandlerReadScheduleCounting.postDelayed(this, 1000);
                // This changes the bar's value, which makes onProgressChanged write the same text
                // again.
                mSeekBarTimer.setProgress(progress);
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_timer,
                container, false);
        // A window feature must be requested before the dialog's content is set, which has not
        // happened yet while onCreateView runs.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mSeekBarTimer = (SeekBar) rootView.findViewById(R.id.seekBarTimer);
        mTvTimer = (TextView) rootView.findViewById(R.id.tvTimer);
        mSeekBarTimer.setMax(MAX_TIMER_SECOND);
        // With no active schedule, the stored total is zeroed so the bar opens near zero rather
        // than at an old value.
        if (!SharePrefsUtil.getScheduleStatus()) {
            //Set Schedule time notify == 0
            SharePrefsUtil.saveScheduleTime(0);
        }
        mSwitchSchedule = (SwitchCompat) rootView.findViewById(R.id.switchSchedule);
        // This listener is attached before setChecked below, so restoring an active schedule fires
        // it if that call changes the switch's state.
        mSwitchSchedule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharePrefsUtil.saveScheduleStatus(isChecked);
                // The count restarts on every toggle. A restored schedule therefore continues from
                // its remaining time: 600 with 45 counted reopens at 555 and is stored again as a
                // fresh 555.
                SharePrefsUtil.saveScheduleCountingTime(0);

                if (isChecked) {
                    SharePrefsUtil.saveScheduleTime(mSeekBarTimer.getProgress());
                }
                Intent intent = new Intent();
                intent.setAction(Consts.Actions.ACTION_CHANGE_SCHEDULE_STATUS);
                // The broadcast goes out after the status, count and total are written, so
                // whatever handles it reads the new values.
                getActivity().sendBroadcast(intent);
                if (!isChecked) {
                    mHandlerReadScheduleCounting.removeCallbacks(mRunnable);
                    // Zeroed only after the broadcast, so a receiver can still read the previous
                    // total while handling a switch-off.
                    SharePrefsUtil.saveScheduleTime(0);
                } else {
                    mHandlerReadScheduleCounting.post(mRunnable);
                }
            }
        });
        mSeekBarTimer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The text follows the bar whether the user drags it or the runnable moves it.
                mTvTimer.setText(Utils.convertFromDurationToString(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The remaining time, which can be any value the two stored numbers give; the bar then
        // limits what it shows to its own range.
        int progress = SharePrefsUtil.getScheduleTime() - SharePrefsUtil.getScheduleCountingTime();
        mSeekBarTimer.setProgress(progress);
        mSwitchSchedule.setChecked(SharePrefsUtil.getScheduleStatus());
        mTvTimer.setText(Utils.convertFromDurationToString(progress));
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Stops the once-a-second runnable so it no longer posts or updates views after the
        // fragment is gone.
        mHandlerReadScheduleCounting.removeCallbacks(mRunnable);
        super.onDestroy();
    }
}
