/*
 * Runs music playback as a started Android service around one MediaPlayer. User and notification
 * actions arrive as broadcasts on a BroadcastFromUser receiver, which calls the OnReceiverAction
 * callbacks built in onCreate. The service reports player state back as ACTION_SERVICE_*
 * broadcasts and rebuilds its foreground notification whenever play state changes. A Handler
 * runnable also drives a sleep timer that counts ticks in shared preferences and pauses playback
 * once the stored limit is reached.
 */
package com.zenvolio.app.freemusic.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.zenvolio.app.freemusic.AppApplication;
import com.zenvolio.app.freemusic.R;
import com.zenvolio.app.freemusic.activity.MainActivity;
import com.zenvolio.app.freemusic.fragment.PlayerFragment;
import com.zenvolio.app.freemusic.obj.Song;
import com.zenvolio.app.freemusic.receiver.BroadcastFromUser;
import com.zenvolio.app.freemusic.receiver.PhonecallReceiver;
import com.zenvolio.app.freemusic.util.Consts;
import com.zenvolio.app.freemusic.util.SharePrefsUtil;

import java.io.IOException;
import java.util.Date;

public class PlayMusicService extends Service {
    
    public static final int NOTIFICATION_ID = 1;
    /**
     * Preference key read in onNotificationDestroy to decide whether closing the notification
     * stops the whole service or only the player.
     */
    public static final String IS_APP_ACTIVE = AppApplication.packageName + ".IS_APP_ACTIVE";
    private Song mSong;
    private BroadcastFromUser mPlayerReceiver;
    private CallReceiver mCallReceiver;
    /**
     * True only between onPrepared and the next stop or new song; pause, resume, seek and the
     * notification toggle are ignored while it is false.
     */
    private boolean mIsPrepared;
    /**
     * Buffered length in the player's duration units (milliseconds for MediaPlayer), compared with
     * seek targets in onUserSeekTo.
     */
    private int mBuffed;
    /**
     * Limits error reporting to one broadcast per song; onUserStartPlay clears it.
     */
    private boolean mIsSendPlayError = false;
    private boolean mIsRepeatOne;
    private BroadcastFromUser.OnReceiverAction mOnReceiverAction;
    private Handler mHandlerSchedule;
    /**
     * Guards against posting the timer runnable twice, which would make the count advance twice
     * per second.
     */
    private boolean mIsScheduleRunning;
    private Runnable mRunnableSchedule;
    
    private MediaPlayer mPlayer;

    /**
     * One sleep-timer tick, re-posted every 1000 ms, so scheduleTime is counted in ticks of about
     * one second. Example: with scheduleTime 1800 and a stored count of 1799, the count becomes
     * 1800, the limit is reached and playback pauses; otherwise the new count is saved and the
     * next tick is posted.
     */
    private void checkSchedule(){
        if(!SharePrefsUtil.getScheduleStatus()) return;

        int scheduleTime = SharePrefsUtil.getScheduleTime();
        int countingTime = SharePrefsUtil.getScheduleCountingTime();
        countingTime += 1;
        if(countingTime >= scheduleTime){
            // Clears count, status and limit together, so a later tick or restart sees the timer
            // as off.
            resetChedule();

            //reset runnable
            mHandlerSchedule.removeCallbacks(mRunnableSchedule);

            //stop playing music
            if(mPlayer != null && mPlayer.isPlaying()){
                // Goes through the same callback as a user pause, so the pause broadcast and
                // notification icon update as well.
                mOnReceiverAction.onUserPausePlay();
            }

            //send broadcast to update settings fragment (if it's creating)
            Intent intent = new Intent();
            // This action is also in the filter set up by registerReceiver, so the service's own
            // receiver hears it along with any settings screen.
            intent.setAction(Consts.Actions.ACTION_CHANGE_SCHEDULE_STATUS);
            sendBroadcast(intent);
            mIsScheduleRunning = false;
            return;
        }

        SharePrefsUtil.saveScheduleCountingTime(countingTime);
        mHandlerSchedule.postDelayed(mRunnableSchedule, 1000);
    }

    private PendingIntent getPendingIntent(Context context, String action) {
        // Every call uses request code 0, but each action string yields a distinct PendingIntent
        // because the intents differ by action; FLAG_UPDATE_CURRENT reuses an existing one.
        return PendingIntent.getBroadcast(context, 0, new Intent(action), PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    private void initHandler(){
        // Created on the thread running onCreate, so timer ticks run on that thread's looper.
        mHandlerSchedule = new Handler();
        mRunnableSchedule = new Runnable() {
            @Override
            public void run() {
                checkSchedule();
            }
        };
    }

    /**
     * Wires the player callbacks that turn MediaPlayer events into app broadcasts; must run before
     * any callback in mOnReceiverAction touches mPlayer.
     */
    private void initPlayer() {
        mPlayer = new MediaPlayer();
        mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // getDuration is not meaningful before preparation, so early buffering updates are
                // dropped.
                if (!mIsPrepared)
                    return;
                
                // Integer division happens first: with duration 215000 and percent 40, 215000 /
                // 100 = 2150, times 40 gives 86000.
                mBuffed = mPlayer.getDuration() / 100 * percent;
                Intent intent = new Intent(Consts.Actions.ACTION_SERVICE_BUFFED);
                intent.putExtra(Consts.Keys.KEY_BUFFED, percent);
                sendBroadcast(intent);
            }
        });

        mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                Intent intent = new Intent(Consts.Actions.ACTION_SERVICE_SEEK_COMPLETE);
                // Sends the actual landed position, which may differ from the requested seek
                // target.
                intent.putExtra(PlayerFragment.SEEK_PROGRESS,  mPlayer.getCurrentPosition());
                sendBroadcast(intent);
                
            }
        });

        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Set before start so the notification built below shows the pause icon.
                mIsPrepared = true;
                mBuffed = 0;
                Intent intent = new Intent(Consts.Actions.ACTION_SERVICE_PREPARED_SUCC);
                intent.putExtra(Consts.Keys.KEY_DURATION, mPlayer.getDuration());
                sendBroadcast(intent);
                // Playback starts automatically as soon as preparation finishes; there is no
                // separate play step.
                mPlayer.start();
                sendBroadcast(new Intent(Consts.Actions.ACTION_SERVICE_START_PLAY));
                // Rebuilt here because the notification shown in onUserStartPlay was drawn before
                // the player was playing.
                showNotification();
            }
        });

        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                sendBroadcast(new Intent(Consts.Actions.ACTION_SERVICE_PLAY_FINISH));

            }
        });

        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error handled so no completion callback follows; a
                // later error returns false, and MediaPlayer then calls the completion listener,
                // which sends ACTION_SERVICE_PLAY_FINISH.
                if (!mIsSendPlayError) {
                    Intent intent = new Intent(Consts.Actions.ACTION_SERVICE_PREPARE_ERROR);
                    intent.putExtra(Consts.Keys.KEY_ERROR_WHAT, what);
                    intent.putExtra(Consts.Keys.KEY_ERROR_EXTRA, extra);
                    sendBroadcast(intent);
                    // Also tells listeners that playback is paused, so play controls can reset
                    // after a failure.
                    sendBroadcast(new Intent(Consts.Actions.ACTION_SERVICE_PAUSE_PLAY));

                    mIsSendPlayError = true;
                    return true;
                }

                return false;
            }
        });
    }
    
    /**
     * Must run after mPlayerReceiver and mCallReceiver exist, which onCreate ensures by calling it
     * last.
     */
    private void registerReceiver() {
        
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Consts.Actions.ACTION_USER_NEXT);
        intentFilter.addAction(Consts.Actions.ACTION_USER_SEEK_TO);
        intentFilter.addAction(Consts.Actions.ACTION_USER_PREV);
        intentFilter.addAction(Consts.Actions.ACTION_USER_PLAY);
        intentFilter.addAction(Consts.Actions.ACTION_USER_PAUSE);
        intentFilter.addAction(Consts.Actions.ACTION_USER_RESUME);
        intentFilter.addAction(Consts.Actions.ACTION_USER_REPEAT_ONE);
        intentFilter.addAction(Consts.Actions.ACTION_DESTROY_SERVICE);
        intentFilter.addAction(Consts.Actions.ACTION_NOTIFICATION_PLAY_PAUSE);
        intentFilter.addAction(Consts.Actions.ACTION_USER_PLAY_ALMOST_END);
        intentFilter.addAction(Consts.Actions.ACTION_NOTIFICATION_DESTROY);
        intentFilter.addAction(Consts.Actions.ACTION_CHANGE_SCHEDULE_STATUS);

        registerReceiver(mPlayerReceiver, intentFilter);

        // Phone-state changes go to the call receiver through a separate filter so it never sees
        // player actions.
        intentFilter = new IntentFilter();
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        registerReceiver(mCallReceiver, intentFilter);
    }

    private void resetChedule(){
        SharePrefsUtil.saveScheduleCountingTime(0);
        SharePrefsUtil.saveScheduleStatus(false);
        SharePrefsUtil.saveScheduleTime(0);
    }


    /**
     * Builds both notification layouts from current state and reposts them through
     * startForeground, which replaces any notification already shown with the same id, so each
     * call simply refreshes it.
     */
    private void showNotification() {

        RemoteViews smallViews = new RemoteViews(AppApplication.packageName, R.layout.notification);
        RemoteViews expandedViews = new RemoteViews(AppApplication.packageName, R.layout.notification_expanded);
        smallViews.setImageViewResource(R.id.notificationIcon, R.drawable.ic_launcher);
        expandedViews.setImageViewResource(R.id.notificationIcon, R.drawable.ic_launcher);

        // With no song loaded only the icon and buttons are set, leaving the layout's default
        // text.
        if (mPlayer != null && mSong != null) {
            String unknownText = getResources().getString(R.string.common_unknown);

            smallViews.setTextViewText(R.id.notificationContentTitle, mSong.title);
            smallViews.setTextViewText(R.id.notificationContentText, String.valueOf(mSong.totalPlay));
            smallViews.setTextViewText(R.id.notificationContentText2, String.valueOf(mSong.totalDownload));
            smallViews.setTextViewText(R.id.notificationContentText3, String.valueOf(mSong.totalLove));
            // An empty or null author shows the localized unknown string instead.
            smallViews.setTextViewText(R.id.notificationSubText, TextUtils.isEmpty(mSong.author) ? unknownText : mSong.author);

            expandedViews.setTextViewText(R.id.notificationContentTitle, mSong.title);
            expandedViews.setTextViewText(R.id.notificationContentText, String.valueOf(mSong.totalPlay));
            expandedViews.setTextViewText(R.id.notificationContentText2, String.valueOf(mSong.totalDownload));
            expandedViews.setTextViewText(R.id.notificationContentText3, String.valueOf(mSong.totalLove));
            expandedViews.setTextViewText(R.id.notificationSubText, TextUtils.isEmpty(mSong.author) ? unknownText : mSong.author);
        }

        PendingIntent playPauseIntent = getPendingIntent(PlayMusicService.this, Consts.Actions.ACTION_NOTIFICATION_PLAY_PAUSE);
        PendingIntent playNextIntent = getPendingIntent(PlayMusicService.this, Consts.Actions.ACTION_NOTIFICATION_NEXT);
        PendingIntent playPrevIntent = getPendingIntent(PlayMusicService.this, Consts.Actions.ACTION_NOTIFICATION_PREV);
        PendingIntent destroyIntent = getPendingIntent(PlayMusicService.this, Consts.Actions.ACTION_NOTIFICATION_DESTROY);

        smallViews.setOnClickPendingIntent(R.id.notificationPause, playPauseIntent);
        smallViews.setOnClickPendingIntent(R.id.notificationSkipPrevious, playPrevIntent);
        smallViews.setOnClickPendingIntent(R.id.notificationSkipNext, playNextIntent);
        smallViews.setOnClickPendingIntent(R.id.notificationStop, destroyIntent);

        expandedViews.setOnClickPendingIntent(R.id.notificationPause, playPauseIntent);
        expandedViews.setOnClickPendingIntent(R.id.notificationSkipPrevious, playPrevIntent);
        expandedViews.setOnClickPendingIntent(R.id.notificationSkipNext, playNextIntent);
        expandedViews.setOnClickPendingIntent(R.id.notificationStop, destroyIntent);

        int playPauseResId = R.drawable.ic_noti_play;
        // Pause icon only when the player is both prepared and playing; during preparation the
        // play icon is shown.
        if (mPlayer != null && mPlayer.isPlaying() && mIsPrepared) {
            playPauseResId = R.drawable.ic_noti_pause;
        }
        smallViews.setImageViewResource(R.id.notificationPause, playPauseResId);
        expandedViews.setImageViewResource(R.id.notificationPause, playPauseResId);

        Intent intent = new Intent(PlayMusicService.this, MainActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tapping the notification body brings the existing MainActivity forward instead of
        // starting a new task.
        PendingIntent pendingIntent = PendingIntent.getActivity(PlayMusicService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setColor(ContextCompat.getColor(this, R.color.notify_color))
                .setPriority(Notification.PRIORITY_MAX)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setCategory(Notification.CATEGORY_TRANSPORT)
                .setContentIntent(pendingIntent)
                .build();

        // The custom views are assigned after build, replacing the standard layout; the expanded
        // view is only supported from Jelly Bean on.
        notification.contentView = smallViews;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.bigContentView = expandedViews;
        }

        // Keeps the service in the foreground while a notification is present; stopForeground
        // elsewhere removes it.
        startForeground(NOTIFICATION_ID, notification);
    }

    /**
     * Cancels by the shared id, removing the notification that startForeground posted.
     */
    public void cancel(Context context) {
        NotificationManager notificationManager
                = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; components talk to the service only through broadcasts.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mCallReceiver = new CallReceiver();
        initHandler();
        
        mOnReceiverAction = new BroadcastFromUser.OnReceiverAction() {

            @Override
            public void onUserStartPlay(final Song song) {
                // The new song is stored before showNotification so the notification shows its
                // title and counts at once.
                mSong = song;
                // Drops the previous song's notification before a fresh one with the play icon is
                // drawn.
                stopForeground(true);
                mIsSendPlayError = false;
                mIsPrepared = false;
                showNotification();

                // Player setup runs off the main thread; prepareAsync then returns at once and the
                // result arrives in onPrepared or onError.
                AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            sendBroadcast(new Intent(Consts.Actions.ACTION_SERVICE_PREPARE));
                            // A prepared player is stopped before reset so the old song stops
                            // immediately.
                            if (mIsPrepared) {
                                mPlayer.stop();
                                mIsPrepared = false;
                            }
                            // reset is required before setDataSource can be called again on a used
                            // player.
                            mPlayer.reset();
                            mPlayer.setDataSource(song.linkPlay);
                            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mPlayer.prepareAsync();
                        }
                        catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
                            e.printStackTrace();
                            // Unlike onError, this broadcast carries no what/extra codes.
                            sendBroadcast(new Intent(Consts.Actions.ACTION_SERVICE_PREPARE_ERROR));
                        }
                        return null;
                    }
                };
                task.execute();
            }

            @Override
            public void onUserRepeatOne(boolean isRepeatOne) {
                mIsRepeatOne = isRepeatOne;
            }

            @Override
            public void onUserResumePlay() {
                if (mPlayer != null && !mPlayer.isPlaying()) {
                    if (!mIsPrepared) {
                        return;
                    }
                    mPlayer.start();
                    sendBroadcast(new Intent(Consts.Actions.ACTION_SERVICE_RESUME_PLAY));
                    showNotification();
                }
            }

            @Override
            public void onUserSeekTo(final int progress, final boolean isFromUser, final int max) {
                // A zero progress is ignored, so seeking to the very start never goes through
                // here; onPlayAlmostEnd calls seekTo(0) directly.
                if (progress == 0) {
                    return;
                }
                
                if (max == 0) {
                    return;
                }
                
                // Integer division first: duration 215000 with max 100 gives 2150 per step, and
                // progress 30 gives 64500.
                final int seekTime = mPlayer.getDuration() / max * progress;
                if (!isFromUser) {
                    return;
                }
                
                if (progress <= 0 || max <= 0) {
                    return;
                }
                
                // Seeking past the buffered point is refused unless the playing list is the one
                // marked by Consts.POS_MENU_PERSONAL_DOWNLOAD.
                if (mBuffed < seekTime && MainActivity.currentPlayingFragment != Consts.POS_MENU_PERSONAL_DOWNLOAD) {
                    return;
                }
                mPlayer.seekTo(seekTime);
            }

            @Override
            public void onUserPausePlay() {
                if (mPlayer != null && mPlayer.isPlaying()) {
                    if (!mIsPrepared) {
                        return;
                    }
                    mPlayer.pause();
                    sendBroadcast(new Intent(Consts.Actions.ACTION_SERVICE_PAUSE_PLAY));
                    showNotification();
                }
            }

            @Override
            public void onPlayAlmostEnd() {
                // With repeat-one on, the song restarts from the start before completion, so no
                // finish broadcast is needed.
                if (mIsRepeatOne) {
                    mPlayer.seekTo(0);
                    sendBroadcast(new Intent(Consts.Actions.ACTION_SERVICE_REPEAT));
                }

            }

            @Override
            public void onNotificationPlayPause() {
                if (mSong == null) {
                    return;
                }

                // Taps during preparation do nothing; the button only toggles a prepared player.
                if (!mIsPrepared) {
                    return;
                }

                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    Intent intent = new Intent(Consts.Actions.ACTION_SERVICE_PAUSE_PLAY);
                    sendBroadcast(intent);
                } else {
                    mPlayer.start();
                    Intent intent = new Intent(Consts.Actions.ACTION_SERVICE_RESUME_PLAY);
                    sendBroadcast(intent);
                }

                showNotification();
            }

            @Override
            public void onNotificationDestroy() {
                // Closing from the notification also stops the sleep timer, though its preference
                // values stay as they are.
                mHandlerSchedule.removeCallbacks(mRunnableSchedule);
                mIsScheduleRunning = false;
                stopForeground(true);
                cancel(PlayMusicService.this);
                // When the app is not flagged active the whole service stops; otherwise only the
                // player stops, and it must be started with a new song before resume or pause work
                // again.
                if(!SharePrefsUtil.getSharePrefs().getBoolean(IS_APP_ACTIVE, false)) {
                    stopSelf();
                }else {
                    mPlayer.stop();
                    mIsPrepared = false;
                }
            }

            @Override
            public void onDestroy() {
                // Background play defaults to on; the service stays alive with its notification
                // only if music is actually playing.
                if(SharePrefsUtil.getSharePrefs().getBoolean(SharePrefsUtil.PREF_IS_PLAY_IN_BG, true) && mPlayer.isPlaying()){
                    // With no song this returns before the ACTION_SERVICE_DESTROY broadcast below
                    // is sent.
                    if(mSong==null) return;
                    showNotification();
                }else {
                    stopSelf();
                }

                Intent intent = new Intent(Consts.Actions.ACTION_SERVICE_DESTROY);
                sendBroadcast(intent);
            }

            @Override
            public void onChangeScheduleStatus() {
                // Reads the saved status so the same handler both starts and stops the timer,
                // including the broadcast checkSchedule sends when the timer expires.
                if(!SharePrefsUtil.getScheduleStatus()){
                    mHandlerSchedule.removeCallbacks(mRunnableSchedule);
                    mIsScheduleRunning = false;
                }
                else{
                    //run schedule
                    if(mIsScheduleRunning) return;
                    // post rather than postDelayed, so the first tick counts right away.
                    mHandlerSchedule.post(mRunnableSchedule);
                    mIsScheduleRunning = true;
                }
            }
        };
        
        mPlayerReceiver = new BroadcastFromUser(mOnReceiverAction);
        initPlayer();
        registerReceiver();
    }

    /**
     * Pauses playback on an incoming call through the normal pause path; without a loaded song
     * there is nothing to pause.
     */
    private class CallReceiver extends PhonecallReceiver {

        @Override
        protected void onIncomingCall(Context ctx, String number, Date start) {
            if (mSong==null) {
                return;
            }
            mOnReceiverAction.onUserPausePlay();
        }
        
    }

    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after it is killed; the intent is not
        // used, so a null restart intent is harmless.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {

        // Stops timer ticks first so none can run against a released player.
        mHandlerSchedule.removeCallbacks(mRunnableSchedule);

        if (mPlayer != null) {
            mPlayer.release();
        }

        if (mPlayerReceiver != null) {
            unregisterReceiver(mPlayerReceiver);
        }

        if (mCallReceiver != null) {
            unregisterReceiver(mCallReceiver);
        }

        // Clears the sleep timer preferences so a timer does not carry over to the next service
        // start.
        resetChedule();

        super.onDestroy();
    }
}
