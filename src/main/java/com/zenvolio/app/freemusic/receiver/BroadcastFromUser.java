/*
 * Turns broadcasts from user and notification controls into calls on the OnReceiverAction callback
 * given at construction. onReceive skips intents with a null or empty action. It then compares the
 * action with the Consts action strings in order and calls at most one callback method. The song,
 * repeat flag and seek values are pulled from extras where the action carries them. Unlisted
 * actions are ignored.
 */
package com.zenvolio.app.freemusic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenvolio.app.freemusic.fragment.PlayerFragment;
import com.zenvolio.app.freemusic.obj.Song;
import com.zenvolio.app.freemusic.util.Consts;

/**
 * Trực tiếp từ controller play or pause bỏi người sử dụng
 */
public class BroadcastFromUser extends BroadcastReceiver {

    /**
     * Receives every matched action and is fixed at construction.
     */
    private OnReceiverAction mCallback;

    /**
     * Each of the ten methods is called for exactly one action string in onReceive.
     */
    public interface OnReceiverAction{
        void onUserStartPlay(Song song);
        void onDestroy();
        void onUserPausePlay();
        void onUserResumePlay();
        void onUserRepeatOne(boolean isRepeat);
        void onNotificationPlayPause();
        void onNotificationDestroy();
        void onUserSeekTo(int progress, boolean userControl, int maxDuration);
        void onPlayAlmostEnd();
        void onChangeScheduleStatus();
    }

    public BroadcastFromUser(OnReceiverAction callback){
        mCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(!TextUtils.isEmpty(intent.getAction())){
            String action = intent.getAction();
            if(Consts.Actions.ACTION_USER_PLAY.equals(action)){
                // If the song extra is absent, getParcelableExtra returns null and that null
                // reaches onUserStartPlay unchanged.
                Song song = intent.getParcelableExtra(Consts.Keys.KEY_SONG);
                mCallback.onUserStartPlay(song);
            }else if(Consts.Actions.ACTION_DESTROY_SERVICE.equals(action)){
                mCallback.onDestroy();
            }else if(Consts.Actions.ACTION_USER_PAUSE.equals(action)){
                mCallback.onUserPausePlay();
            }else if(Consts.Actions.ACTION_USER_RESUME.equals(action)){
                mCallback.onUserResumePlay();
            }else if(Consts.Actions.ACTION_USER_REPEAT_ONE.equals(action)){
               // A missing repeat extra counts as repeat off.
               mCallback.onUserRepeatOne(intent.getBooleanExtra(Consts.Keys.KEY_REPEAT_BOOLEAN, false));
            }else if(Consts.Actions.ACTION_NOTIFICATION_PLAY_PAUSE.equals(action)){
                mCallback.onNotificationPlayPause();
            }else if(Consts.Actions.ACTION_NOTIFICATION_DESTROY.equals(action)){
                mCallback.onNotificationDestroy();
            }else if(Consts.Actions.ACTION_USER_SEEK_TO.equals(action)){
                // If extras are missing, progress and max duration are 0 and the user flag is
                // false.
                mCallback.onUserSeekTo(intent.getIntExtra(PlayerFragment.SEEK_PROGRESS,0),
                                        intent.getBooleanExtra(PlayerFragment.SEEK_IS_FROM_USER, false),
                                        intent.getIntExtra(PlayerFragment.MAX_DURATION_SECOND, 0));
            }else if(Consts.Actions.ACTION_USER_PLAY_ALMOST_END.equals(action)){
                mCallback.onPlayAlmostEnd();
            }else if(Consts.Actions.ACTION_CHANGE_SCHEDULE_STATUS.equals(action)){
                // The same action string is also handled by BroadcastFromService, which calls its
                // own onChangeSchedule.
                mCallback.onChangeScheduleStatus();
            }
        }
    }
}
