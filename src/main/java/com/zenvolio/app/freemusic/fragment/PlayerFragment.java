/*
 * Runs the player screen: taps and seek-bar drags become broadcast intents to the playback
 * service, and the service's broadcasts come back through the OnReceiverBroadcastFromService
 * callbacks, which swap the play/pause visuals and the isPlaying/isPaused pair. A Handler re-posts
 * a one-second tick that counts elapsed seconds onto the seek bar. The bar's scale,
 * mDurationSecond, is derived from the millisecond length only when onServiceStartPlay formats it,
 * so the expected order is prepare, prepared, then start. The fragment also downloads the active
 * song with Ion into a folder on external storage, shows progress in a notification and rescans
 * media afterwards. It saves favorites to a database table, and on service shutdown may run a
 * rating dialog chain before finishing or backgrounding the activity.
 */
package com.zenvolio.app.freemusic.fragment;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.zenvolio.app.freemusic.AppApplication;
import com.zenvolio.app.freemusic.R;
import com.zenvolio.app.freemusic.activity.MainActivity;
import com.zenvolio.app.freemusic.activity.PlayingListActivity;
import com.zenvolio.app.freemusic.db.DatabaseManager;
import com.zenvolio.app.freemusic.manager.DialogManager;
import com.zenvolio.app.freemusic.obj.Song;
import com.zenvolio.app.freemusic.receiver.BroadcastFromService;
import com.zenvolio.app.freemusic.util.AdMobAdsUtils;
import com.zenvolio.app.freemusic.util.Consts;
import com.zenvolio.app.freemusic.util.MediaScannerWrapper;
import com.zenvolio.app.freemusic.util.SharePrefsUtil;
import com.zenvolio.app.freemusic.util.Utils;
import com.zenvolio.app.freemusic.util.WebServiceUtils;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;

import java.io.File;
import java.io.IOException;

public class PlayerFragment extends BasePlayerFragment
        implements View.OnClickListener, BroadcastFromService.OnReceiverBroadcastFromService {
    /**
     * Every download notification uses this one id, so each progress, success or error update
     * replaces the same entry instead of stacking new ones.
     */
    private static final int DOWNLOAD_NOTIFICATION_ID = 2;
    /**
     * Folder name under external storage where downloads are written; startDownload,
     * getDownloadFilePath and mAlbumDirectory all build their paths from it.
     */
    public static final String ALBUM = "DJ Mp3 Music";
    private static final int REQUEST_CODE_PLAYING_LIST = 9;
    private static final long SCHEDULE_COUNT_LISTEN_TIME = 10 * 1000;
    private static final long SCHEDULE_UPDATE_USER_SCORE_TIME = 1000 * 60 * 15;
    private static final String TAG = "PlayerFragment";
    /**
     * Action of the broadcast sent after a favorite row is inserted.
     */
    public static final String FAVORITE_SONG = "FAVORITE_SONG";

    /**
     * The three keys below are the extras carried by the ACTION_USER_SEEK_TO broadcast.
     */
    public static final String SEEK_IS_FROM_USER = "SEEK_IS_FROM_USER";
    public static final String SEEK_PROGRESS = "SEEK_PROGRESS";
    public static final String MAX_DURATION_SECOND = "MAX_DURATION_SECOND";
    private static final int MAX_LISTEN_TIME_GET_SCORE = 1000 * 60 * 10;

    /**
     * Highest whole percent already shown for the running download; startDownload resets it to -1
     * so the first 0% report still updates the notification.
     */
    private int mPercent;
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * Track length in milliseconds from onServicePreparedFinish; zero means not known yet, and the
     * seek and buffer conversions return early on it.
     */
    private int mDuration;
    /**
     * Track length in whole seconds and the seek bar's max; it is set only inside
     * convertFromDurationToString when that is given exactly mDuration.
     */
    private int mDurationSecond;
    /**
     * Elapsed seconds shown on the seek bar; updateDuration adds one per tick, and seek, repeat,
     * prepare and finish callbacks overwrite it.
     */
    private int mDurationCurrent = -2;
    private Runnable mRunnableSeekBar;
    private Handler mHandler;
    /**
     * Last rating the user touched in the rate dialog; it is not reset between dialogs, and a
     * value above 4 leads to the store prompt.
     */
    private float mRatingPoint;
    /**
     * Download folder with a trailing slash, handed to the scanner and to the KitKat mount
     * broadcast.
     */
    private String mAlbumDirectory;
    private MediaScannerWrapper mScanner;

    @Override
    protected View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root the layout is inflated unattached, and the fragment manager adds it to
        // the container itself.
        return inflater.inflate(R.layout.fragment_player, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The slide-up ad is added only when its remote flag equals 1 and ads have not been
        // removed.
        if (SharePrefsUtil.getShowSlideUppAdsStatus() == 1 && !SharePrefsUtil.getRemoveAdsStatus()) {
            RelativeLayout layoutAdMobSlideUp = (RelativeLayout) view.findViewById(R.id.layoutAdMobSlideUp);
            AdMobAdsUtils.getInstance().addAdViewToSlideUp(layoutAdMobSlideUp);
        }

        mNotifyManager = (NotificationManager) getMainActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // One builder serves every download: title and icon are set once here, while progress and
        // text are overwritten per update.
        mBuilder = new NotificationCompat.Builder(getContext());
        mBuilder.setContentTitle(getResources().getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_download_normal);
        mAlbumDirectory = Environment.getExternalStorageDirectory() + "/" + ALBUM + "/";
        // The scanner is limited to audio MIME types and is used after a successful download.
        mScanner = new MediaScannerWrapper(getMainActivity().getApplicationContext(), "audio/*");

        bindViews(view);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Seeks are forwarded only while isPlaying is set and only for user drags.
                // Progress is in seconds and goes out together with the seconds total.
                if (!isPlaying) return;
                if (!fromUser) return;
                Intent intent = new Intent();
                intent.setAction(Consts.Actions.ACTION_USER_SEEK_TO);
                intent.putExtra(SEEK_IS_FROM_USER, fromUser);
                intent.putExtra(SEEK_PROGRESS, progress);
                intent.putExtra(MAX_DURATION_SECOND, mDurationSecond);
                getActivity().sendBroadcast(intent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A resume is only requested when the drag ended while isPaused was set.
                if (!isPaused) return;

                Intent intent = new Intent();
                intent.setAction(Consts.Actions.ACTION_USER_RESUME);
                getActivity().sendBroadcast(intent);
            }
        });
        // The Handler must exist before any service callback, since updateDuration, the pause path
        // and onDestroy all use mHandler.
        initHandler();
    }

    private void initHandler() {
        // The Handler binds to the thread that builds it, here the UI thread, so the tick can
        // update views; updateDuration re-posts the runnable, which makes it a self-repeating
        // one-second loop.
        mHandler = new Handler();
        mRunnableSeekBar = new Runnable() {
            @Override
            public void run() {
                updateDuration();
            }
        };
    }

    @Override
    public void onClick(View view) {
        // Only the repeat-one case breaks out to the broadcast at the end; every other handled
        // case returns before it.
        Intent intent = new Intent();
        switch (view.getId()) {
            // The thumbnail, random layout and both play buttons all act as a play/pause toggle.
            case R.id.imgBgPlayerThumb:
            case R.id.layoutRandom:
            case R.id.imgPlaySmall:
            case R.id.imgPlay:
                notifyPlayPause(false);
                return;

            case R.id.imgNext:
                // A null next song, as returned by MainActivity, leaves playback unchanged.
                Song next = getMainActivity().getNextSong();
                if (next != null) playSong(next);
                return;

            case R.id.imgPrev:
                Song prev = getMainActivity().getPrevSong();
                if (prev != null) playSong(prev);
                return;

            case R.id.imgRepeatOne:
                // The toggled selection is sent as the new repeat-one state; onServicePlayFinish
                // later reads the same selection to decide whether to advance.
                imgRepeatOne.setSelected(!imgRepeatOne.isSelected());
                intent.setAction(Consts.Actions.ACTION_USER_REPEAT_ONE);
                intent.putExtra(Consts.Keys.KEY_REPEAT_BOOLEAN, imgRepeatOne.isSelected());
                break;

            case R.id.imgShuff:
                imgShuffle.setSelected(!imgShuffle.isSelected());
                // Shuffle is only persisted to preferences here; no broadcast goes to the service.
                SharePrefsUtil.saveShuffleStatus(imgShuffle.isSelected());
                return;

            case R.id.imgFavorite:
                // Favoriting is ignored while a downloaded song plays.
                if (MainActivity.currentPlayingFragment == Consts.POS_MENU_PERSONAL_DOWNLOAD) {
                    return;
                }

                if (imgFavorite.isSelected()) {
                    getMainActivity().showMessage(R.string.msg_already_favorite);
                } else {
                    saveFavorite();
                }
                return;

            case R.id.rlAds:
                AdMobAdsUtils.getInstance().clickedAds();
                return;

            case R.id.rlDownload:
                // Downloading needs a song to have been chosen, since startDownload reads its link
                // and title.
                if (MainActivity.activeSong == null) {
                    getMainActivity().showMessage(R.string.msg_select_song);
                    return;
                }

                checkCanDownloadAndDownload();
                return;

            case R.id.imgTimer:
                showDialog("timer", TimerFragment.newInstance());
                return;

            case R.id.imgPlayingList:
                Intent intentPlayingList = new Intent(getContext(), PlayingListActivity.class);
                startActivityForResult(intentPlayingList, REQUEST_CODE_PLAYING_LIST);
                return;

            case R.id.tvDownloadCancel:
                if (downloadFuture != null) {
                    cancelDownload();
                }
                return;
        }
        getActivity().sendBroadcast(intent);
    }

    /**
     * Allows one download at a time, since a non-null downloadFuture means one is in flight.
     * Otherwise it shows a full-screen ad, then asks for confirmation; OK reports a download for
     * the song and starts it.
     */
    private void checkCanDownloadAndDownload() {
        if (downloadFuture != null) {
            getMainActivity().showMessage(R.string.msg_wait);
            return;
        }
        getMainActivity().showFullScreenAds(SharePrefsUtil.getShowRandomAdsStatus(), true);
        AlertDialog.Builder builder = new DialogManager().getAlertDialog(getMainActivity(),
                R.string.msg_ask_download_song, R.string.title_dialog_are_you_sure);
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                requestIncrementPlayDownloadTime("downloadTime");
                startDownload();
            }
        });
        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The running Ion download, or null when none runs; cancelDownload clears it, including from
     * the completion callback.
     */
    Future<File> downloadFuture;
    /**
     * Target file of the latest download, set as a side effect of getDownloadFilePath while the
     * request is built and read again on success.
     */
    String downloadFilePath;

    private void startDownload() {
        File downloadDirectory;
        mPercent = -1;
        String path = Environment.getExternalStorageDirectory() + "/" + ALBUM;
        downloadDirectory = new File(path);
        // mkdir creates only the last folder level, directly under the external storage root.
        if (!downloadDirectory.exists()) downloadDirectory.mkdir();

        // Ion fetches the song link, reports progress to the notification, writes the bytes to the
        // sanitized title path and calls back once when done or failed.
        downloadFuture = Ion.with(getMainActivity())
                .load(MainActivity.activeSong.linkPlay)
                .progressHandler(new ProgressCallback() {
                    @SuppressWarnings("hiding")
                    @Override
                    public void onProgress(long downloaded, long total) {
                        // Fraction of bytes received as a whole percent, e.g. 512000 of 2048000
                        // bytes gives 25.
                        int percent = (int) (((float) downloaded / total) * 100f);
                        // Only a higher percent is posted, so the notification is updated at most
                        // once per percent point rather than on every chunk.
                        if (percent > mPercent) {
                            mPercent = percent;
                            mBuilder.setContentInfo(percent + "%")
                                    .setProgress(100, percent, false);
                            mNotifyManager.notify(DOWNLOAD_NOTIFICATION_ID, buildNotification());
                        }
                    }
                })
                .write(new File(getDownloadFilePath(MainActivity.activeSong.title)))
                .setCallback(new FutureCallback<File>() {
                    @Override
                    public void onCompleted(Exception e, File file) {
                        // Clearing downloadFuture first lets the user start another download
                        // whatever the result.
                        cancelDownload();
                        // The texts come from the application, as the fragment may be detached.
                        if (e != null) {
                            String textError = AppApplication.applicationContext.getResources().getString(R.string.msg_download_error);
                            // A progress of 0 max and not indeterminate removes the bar, leaving
                            // only the result text.
                            mBuilder.setContentText(textError).setProgress(0, 0, false);
                            mNotifyManager.notify(DOWNLOAD_NOTIFICATION_ID, buildNotification());
                            if (getMainActivity() != null)
                                Toast.makeText(getMainActivity(), textError, Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        } else {
                            String textSuc = AppApplication.applicationContext.getResources().getString(R.string.msg_download_success);
                            mBuilder.setContentText(textSuc).setProgress(0, 0, false);
                            mNotifyManager.notify(DOWNLOAD_NOTIFICATION_ID, buildNotification());

                            if (getMainActivity() != null) {
                                // Without a recorded path there is nothing to scan, so the success
                                // toast is skipped too.
                                if (TextUtils.isEmpty(downloadFilePath)) {
                                    return;
                                }

                                refreshTracksInMediaStore(downloadFilePath);
                                Toast.makeText(getMainActivity(), textSuc, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }
                });
    }

    /**
     * Makes the new file visible to other apps in three ways: a scan broadcast for the file
     * itself, a scanner pass over the whole folder and, on KitKat exactly, a shell-issued
     * media-mounted broadcast for the folder.
     */
    private void refreshTracksInMediaStore(final String filePath) {
        // refresh media store with the downloaded file
        getMainActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
        if (mScanner != null) {
            mScanner.scan(mAlbumDirectory);
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            String path = "file://" + mAlbumDirectory;
            // An argument list keeps the folder's spaces inside the one path argument.
            String[] command = {"am", "broadcast", "-a", "android.intent.action.MEDIA_MOUNTED", "-d", path};
            try {
                Runtime.getRuntime().exec(command);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private Notification buildNotification() {
        return mBuilder.build();
    }

    /**
     * Replaces both '/' and the platform separator with '_' so a title cannot add folder levels,
     * e.g. "AC/DC - Song" becomes ".../DJ Mp3 Music/AC_DC - Song.mp3". The result is also stored
     * in downloadFilePath.
     */
    private String getDownloadFilePath(String title) {
        File sdCard = Environment.getExternalStorageDirectory();
        String fileName = title.replace('/', '_').replace(File.separatorChar, '_');
        downloadFilePath = sdCard + "/" + ALBUM + "/" + fileName + ".mp3";
        return downloadFilePath;
    }

    /**
     * Cancels and forgets the running download; it does nothing when none runs.
     */
    void cancelDownload() {
        if (downloadFuture == null) {
            return;
        }
        downloadFuture.cancel();
        downloadFuture = null;
    }

    private void playSong(Song song) {
        // The static active song is set before the broadcast so that onServicePreparePlay, reached
        // from the service, shows this same song.
        MainActivity.activeSong = song;
        Intent intent = new Intent(Consts.Actions.ACTION_USER_PLAY);
        intent.putExtra(Consts.Keys.KEY_SONG, MainActivity.activeSong);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Stores the active song in the favorites table; a positive insert result selects the heart,
     * notifies listeners via FAVORITE_SONG and reports a "love" to the web service. Any other
     * result only shows the error message.
     */
    public void saveFavorite() {
        if (getMainActivity() == null) return;
        if (MainActivity.activeSong == null) return;
        ContentValues values = MainActivity.activeSong.getFavoriteContentValue();
        long rowInserted = DatabaseManager.getInstance().insert("tbl_favorite", values);
        if (rowInserted > 0) {
            imgFavorite.setSelected(true);
            getMainActivity().showMessage(R.string.msg_save_favorite_success);
            Intent intent = new Intent(FAVORITE_SONG);
            getActivity().sendBroadcast(intent);
            requestIncrementPlayDownloadTime("love");
        } else {
            getMainActivity().showMessage(R.string.msg_save_favorite_error);
        }
    }

    private void requestIncrementPlayDownloadTime(String type) {
        if (getActivity() == null || MainActivity.activeSong == null) return;
        // Only songs whose link starts with "http" are reported, so local files never reach the
        // web service; the type is "downloadTime", "love" or "playTime".
        if (!MainActivity.activeSong.linkPlay.startsWith("http")) return;

        WebServiceUtils.requestUpdateTotalListen(getActivity(), type, MainActivity.activeSong.id);
    }

    public void setSmallPlayerAlpha(float alpha) {
        layoutPlayerSmall.setAlpha(alpha);
    }

    /**
     * A pause request is dropped unless isPlaying is set. Otherwise the request toggles: pause
     * when isPlaying is set, resume when only isPaused is set.
     */
    public void notifyPlayPause(boolean isPauseRequest) {
        Intent intent = new Intent();
        if (isPauseRequest) {
            if (!isPlaying) return;
            intent.setAction(Consts.Actions.ACTION_USER_PAUSE);
        } else {
            if (!isPlaying) {
                if (isPaused) {
                    intent.setAction(Consts.Actions.ACTION_USER_RESUME);
                }
            } else {
                intent.setAction(Consts.Actions.ACTION_USER_PAUSE);
            }
        }
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        // Stops the pending tick so the runnable does not run against views after the fragment is
        // gone.
        removeCallbackOnPauseMusic();
        super.onDestroy();
    }

    public BroadcastFromService.OnReceiverBroadcastFromService getCallback() {
        // Hands this fragment out as the listener that receives the service's broadcasts.
        return PlayerFragment.this;
    }

    @Override
    public void onServicePausePlay() {
        commonPauseState();
    }

    @Override
    public void onServiceRepeat() {
        // The service is replaying the same song, so elapsed time restarts at zero; the tick keeps
        // running and shows 1 second on its next pass.
        seekBar.setProgress(0);
        mDurationCurrent = 0;
        tvDurationLeft.setText(R.string.tv_duration_default);
    }

    @Override
    public void onServicePlayFinish() {
        isPlaying = false;
        isPaused = false;
        mDurationSecond = 0;
        mDurationCurrent = 0;
        mDuration = 0;
        removeCallbackOnPauseMusic();
        imgPlaySmall.setImageResource(R.drawable.img_icon_play_on);
        imgPlay.setBackgroundResource(R.drawable.bg_btn_play);

        if (imgRepeatOne.isSelected()) {
            return;
        }

        Song next = getMainActivity().getNextSong();
        if (next != null) playSong(next);
    }

    @Override
    public void onServicePreparePlay() {
        // The views are reset and the spinner shown before the null guards, so the screen clears
        // even if no song info can be filled in.
        resetSeekBar();
        tvDuration.setText(R.string.tv_duration_default);
        tvDurationLeft.setText(R.string.tv_duration_default);
        imgFavorite.setSelected(false);
        showLoading();

        if (getMainActivity() == null) return;
        if (MainActivity.activeSong == null) return;
        Song song = MainActivity.activeSong;
        tvTitle.setText(song.title);
        tvTitle2.setText(song.title);
        tvAuthor.setVisibility(View.VISIBLE);
        tvAuthor2.setVisibility(View.VISIBLE);
        tvAuthor.setText(TextUtils.isEmpty(song.author) ? "Unknown" : song.author);
        tvAuthor2.setText(TextUtils.isEmpty(song.author) ? "Unknown" : song.author);
        tvTotalDownload.setText(Utils.format(song.totalDownload));
        tvTotalFavorite.setText(Utils.format(song.totalLove));
        tvInfoDownload.setText(String.valueOf(song.totalDownload));
        tvInfoPlay.setText(String.valueOf(song.totalPlay));
        // Zeroing the counters here means the first tick after start shows 1 second, and
        // mDurationSecond stays 0 until onServiceStartPlay derives it.
        mDurationSecond = 0;
        mDurationCurrent = 0;
        mDuration = 0;
        imgPlaySmall.setImageResource(R.drawable.img_icon_play_on);
        imgPlay.setBackgroundResource(R.drawable.bg_btn_play);
        imgBgPlayerThumb.setImageResource(R.drawable.ic_play_small);
        removeCallbackOnPauseMusic();

        String selection = "_id = ?";
        String[] selectionArgs = {MainActivity.activeSong.id};
        // The song counts as a favorite when a row with its id exists, which sets the heart for
        // the new track.
        long rowQuery = DatabaseManager.getInstance().query("tbl_favorite", selection, selectionArgs);
        boolean isFavorite = rowQuery > 0;
        imgFavorite.setSelected(isFavorite);
    }

    @Override
    public void onServicePreparedFinish(int duration) {
        // Only the millisecond length is stored here; the seconds scale is derived later in
        // startUpdatePlay.
        hideLoading();
        this.mDuration = duration;
    }

    @Override
    public void onSeekComplete(int currentPosition) {
        // A zero position or an unknown length is ignored, which also avoids dividing by zero
        // below.
        if (currentPosition <= 0) return;
        if (mDuration <= 0) return;
        // Maps milliseconds onto the seconds scale, e.g. 90000 of 180000 ms with 180 seconds gives
        // 90. The long cast keeps the product from overflowing an int: a one-hour track seeked to
        // its end gives 3600000 × 3600, about 1.3e10.
        mDurationCurrent = (int) ((long) currentPosition * mDurationSecond / mDuration);
        seekBar.setProgress(mDurationCurrent);
    }

    @Override
    public void onBuffed(int percentBuffed) {
        // A buffer report is ignored until both lengths are known, so the division below never
        // meets zero.
        if (percentBuffed == 0 || mDuration == 0 || mDurationSecond == 0) return;
        // Converts the buffered percent to seconds, e.g. 50% of 180000 ms is 90000 ms, and 90000 ×
        // 180 / 180000 gives 90 on the secondary bar.
        int secondSecondary = (int) ((long) (percentBuffed * mDuration / 100) * mDurationSecond / mDuration);
        seekBar.setSecondaryProgress(secondSecondary);
    }

    @Override
    public void onServiceStartPlay() {
        // Reports a play to the web service, switches to the playing state and starts the
        // one-second tick.
        requestIncrementPlayDownloadTime("playTime");
        changeToCommonPlayingState();
        startUpdatePlay();
    }

    private void startUpdatePlay() {
        resetSeekBar();
        // Formatting mDuration is what sets mDurationSecond, so this line must come before setMax;
        // swapping them would leave the bar's max at 0.
        tvDuration.setText(convertFromDurationToString(mDuration));
        seekBar.setMax(mDurationSecond);
        // The first tick runs at once and moves elapsed time from 0 to 1 second.
        updateDuration();
    }

    @Override
    public void onServicePlayError(int what, int extra) {
        hideLoading();
        getMainActivity().showMessage(R.string.error_play_song);
    }

    @Override
    public void onServiceResumePlay() {
        changeToCommonPlayingState();
        // The tick restarts from the kept counter; it adds one second at once before the next
        // post.
        updateDuration();
    }

    /**
     * Advances elapsed time by one second, shows it on the bar and the left label, then re-posts
     * itself one second later. Removing any queued runnable first keeps a single tick pending,
     * however many callers start it.
     */
    private void updateDuration() {
        mDurationCurrent++;
        mHandler.removeCallbacks(mRunnableSeekBar);
        seekBar.setProgress(mDurationCurrent);
        tvDurationLeft.setText(convertFromDurationToString(mDurationCurrent * 1000));
        mHandler.postDelayed(mRunnableSeekBar, 1000);
    }

    @Override
    public void onNotifyNext() {
        Song next = getMainActivity().getNextSong();
        if (next != null) playSong(next);
    }

    @Override
    public void onNotifyPrev() {
        Song prev = getMainActivity().getPrevSong();
        if (prev != null) playSong(prev);
    }

    @Override
    public void onServiceDestroy() {
        // Both preferences default to true when never saved: play in background, and ask for a
        // rating later.
        boolean isPlayDestroy = SharePrefsUtil.getSharePrefs().getBoolean(SharePrefsUtil.PREF_IS_PLAY_IN_BG, true);

        boolean isAskLater = SharePrefsUtil.getSharePrefs().getBoolean(SharePrefsUtil.PREF_RATE_STATUS_LATER, true);
        // While the rating flag is still set, the dialog chain takes over, and each of its exits
        // ends in destroyHandle.
        if (isAskLater) {
            showRateDialog(isPlayDestroy);
            return;
        }
        destroyHandle(isPlayDestroy);
    }

    @Override
    public void onChangeSchedule() {
        imgTimer.setSelected(SharePrefsUtil.getScheduleStatus());
    }

    protected void showRateDialog(final boolean isPlayInBg) {
        // The rate dialog cannot be dismissed by back or outside taps, so the user must press one
        // of its buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = getMainActivity().getLayoutInflater().inflate(R.layout.dialog_rate, null);
        builder.setView(view);

        RatingBar ratingBar = (RatingBar) view.findViewById(R.id.rateView);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser) {
                    mRatingPoint = rating;
                }
            }
        });

        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // OK clears the flag with commit, so the dialog never shows again; Cancel leaves
                // it set, so it returns on the next shutdown.
                SharePrefsUtil.getSharePrefs().edit().putBoolean(SharePrefsUtil.PREF_RATE_STATUS_LATER, false).commit();
                dialogInterface.dismiss();

                // Only a rating above 4 leads to the store prompt; an untouched bar leaves
                // mRatingPoint at its prior value, 0 on first use.
                if (mRatingPoint > 4) {
                    showGotoStoreDialog(isPlayInBg);
                } else {
                    showThankDialog(isPlayInBg);
                }
            }
        });

        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                destroyHandle(isPlayInBg);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Both buttons end in destroyHandle; OK first opens the store page.
     */
    private void showGotoStoreDialog(final boolean isPlayInBg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.dialog_go_to_store);
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                Utils.gotoGooglePlay(getContext());
                destroyHandle(isPlayInBg);
            }
        }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                destroyHandle(isPlayInBg);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Shows a thank-you message; either button ends in destroyHandle.
     */
    private void showThankDialog(final boolean isPlayInBg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.dialog_thank);
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                destroyHandle(isPlayInBg);
            }
        }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                destroyHandle(isPlayInBg);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * A playing track with background play allowed only sends the task to the back, keeping the
     * activity alive; otherwise the activity is finished.
     */
    private void destroyHandle(boolean isPlayInBG) {
        if (isPlaying && isPlayInBG) {
            getActivity().moveTaskToBack(true);
        } else {
            getActivity().finish();
        }
    }

    private void removeCallbackOnPauseMusic() {
        mHandler.removeCallbacks(mRunnableSeekBar);
    }

    /**
     * isPlaying is true and isPaused is false only in this state, after a start or resume.
     * commonPauseState swaps them, and onServicePlayFinish clears both. Seek and play/pause
     * decisions depend on this pairing.
     */
    private void changeToCommonPlayingState() {
        imgPlay.setBackgroundResource(R.drawable.bg_btn_pause);
        imgPlaySmall.setImageResource(R.drawable.img_icon_pause_on);
        imgBgPlayerThumb.setImageResource(R.drawable.ic_pause_small);
        isPlaying = true;
        isPaused = false;
    }

    /**
     * The counter is kept when pausing, so a resume continues from the same second.
     */
    private void commonPauseState() {
        isPlaying = false;
        isPaused = true;
        imgPlaySmall.setImageResource(R.drawable.img_icon_play_on);
        imgPlay.setBackgroundResource(R.drawable.bg_btn_play);
        imgBgPlayerThumb.setImageResource(R.drawable.ic_play_small);
        removeCallbackOnPauseMusic();
    }

    private String convertFromDurationToString(int duration) {
        // Split duration (ms) into total minutes, remaining seconds and hours
        int minute = duration / (60 * 1000);
        // For example, 185000 ms gives minute 3, second 5 and hour 0, printed as "03:05".
        int secondDuration = (duration - (60 * 1000 * minute)) / 1000;
        int hour = minute / 60;

        // Only the full track length reaches this branch, from startUpdatePlay, and it is where
        // mDurationSecond is set, e.g. 185 for 185000 ms.
        if (duration == mDuration) {
            mDurationSecond = minute * 60 + secondDuration;
            // Shown two seconds short, borrowing from the minutes and hours, e.g. 180000 ms as 02:58.
            minute = (duration - 2000) / (60 * 1000);
            secondDuration = (duration - 2000) / 1000 % 60;
            hour = minute / 60;
            // Math.abs keeps lengths under two seconds from printing a negative second, e.g. 0 ms
            // gives -2, shown as 2.
            secondDuration = Math.abs(secondDuration);
        }

        // Fires while elapsed time is within 3.1 s before the end. With one-second ticks on a
        // 180000 ms track, it fires at 177000, 178000 and 179000 ms, three times.
        if (mDuration - duration > 0 && mDuration - duration <= 3100) {
            Intent intent = new Intent(Consts.Actions.ACTION_USER_PLAY_ALMOST_END);
            getActivity().sendBroadcast(intent);
        }

        // Hours are printed only when above zero, e.g. 3725000 ms is hour 1, minute 62 and second
        // 5, printed as "01:02:05".
        int minuteOfHour = minute - hour * 60;

        String strDuration = "";

        if (hour < 10 && hour > 0) strDuration += "0" + hour + ":";
        else if (hour >= 10) strDuration += hour + ":";

        if (minuteOfHour < 10) strDuration += "0" + minuteOfHour + ":";
        else strDuration += minuteOfHour + ":";

        if (secondDuration < 10) strDuration += "0" + secondDuration;
        else strDuration += secondDuration;

        // When both minutes and seconds print as 00, the bars are cleared, e.g. at an elapsed
        // value of 0.
        if (minuteOfHour == 0 && secondDuration == 0) {
            resetSeekBar();
        }

        return strDuration;
    }

    private void resetSeekBar() {
        // Both resets are posted to the bar's queue, so they run after any setProgress made in the
        // same pass and override it.
        seekBar.post(new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(0);
            }
        });
        seekBar.post(new Runnable() {
            @Override
            public void run() {
                seekBar.setSecondaryProgress(0);
            }
        });
    }

    private void showLoading() {
        // While a track prepares, the spinner and its small layout replace both play buttons;
        // hideLoading reverses this on prepared or on error.
        rlPlaySmall.setVisibility(View.VISIBLE);
        imgPlaySmall.setVisibility(View.GONE);
        prgLoading.setVisibility(View.VISIBLE);
        imgPlay.setVisibility(View.GONE);
    }

    private void hideLoading() {
        rlPlaySmall.setVisibility(View.GONE);
        imgPlaySmall.setVisibility(View.VISIBLE);
        prgLoading.setVisibility(View.GONE);
        imgPlay.setVisibility(View.VISIBLE);
    }
}
