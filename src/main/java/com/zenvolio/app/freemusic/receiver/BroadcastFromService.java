/*
 * Turns the playback service's broadcasts into calls on the single listener given at construction.
 * onReceive drops intents whose action is null or empty. Otherwise it checks the action against
 * the Consts action strings in turn and calls at most one listener method, reading int extras with
 * defaults when the event carries data. Actions not listed are ignored without notice. The
 * listener is kept for the receiver's whole life and must be non-null once a matching broadcast
 * arrives.
 */
package com.zenvolio.app.freemusic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenvolio.app.freemusic.fragment.PlayerFragment;
import com.zenvolio.app.freemusic.util.Consts;

public class BroadcastFromService extends BroadcastReceiver {

    /**
     * Target of every translated event. It is set once in the constructor and never replaced.
     */
    private OnReceiverBroadcastFromService mOnServicePlayerAction;
    /**
     * Each of the fourteen methods matches exactly one action handled in onReceive, so adding an
     * event means adding both a method here and a branch there.
     */
    public interface OnReceiverBroadcastFromService{
        void onServicePreparePlay();
        void onServicePreparedFinish(int durationSeconds);
        void onServicePlayError(int what, int extra);
        void onServiceStartPlay();
        void onServicePlayFinish();
        void onBuffed(int percent);
        void onServicePausePlay();
        void onServiceResumePlay();
        void onServiceDestroy();
        void onSeekComplete(int progress);
        void onServiceRepeat();
        void onChangeSchedule();
        void onNotifyNext();
        void onNotifyPrev();
    }

    public BroadcastFromService(OnReceiverBroadcastFromService onServicePlayer){
        mOnServicePlayerAction = onServicePlayer;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent with no action falls through untouched, so malformed broadcasts cause no
        // callback.
        if(!TextUtils.isEmpty(intent.getAction())){
            String action = intent.getAction();
            if(Consts.Actions.ACTION_SERVICE_PREPARE.equals(action)){
                mOnServicePlayerAction.onServicePreparePlay();
            }else if(Consts.Actions.ACTION_SERVICE_PREPARED_SUCC.equals(action)){
                // A missing duration extra is reported as 0 seconds.
                int durationSeconds = intent.getIntExtra(Consts.Keys.KEY_DURATION, 0);
                mOnServicePlayerAction.onServicePreparedFinish(durationSeconds);
            }else if (Consts.Actions.ACTION_SERVICE_PREPARE_ERROR.equals(action)){
                // Both error codes default to -1 when absent, so a listener can tell a missing
                // code from a real one.
                int what = intent.getIntExtra(Consts.Keys.KEY_ERROR_WHAT, -1);
                int extra = intent.getIntExtra(Consts.Keys.KEY_ERROR_EXTRA, -1);
                mOnServicePlayerAction.onServicePlayError(what, extra);
            }else if(Consts.Actions.ACTION_SERVICE_START_PLAY.equals(action)){
                mOnServicePlayerAction.onServiceStartPlay();
            }else if(Consts.Actions.ACTION_SERVICE_PLAY_FINISH.equals(action)){
                mOnServicePlayerAction.onServicePlayFinish();
            }else if(Consts.Actions.ACTION_SERVICE_BUFFED.equals(action)){
                // The buffered percent defaults to 0 if the service omits it.
                int percent = intent.getIntExtra(Consts.Keys.KEY_BUFFED, 0);
                mOnServicePlayerAction.onBuffed(percent);
            }else if(Consts.Actions.ACTION_SERVICE_PAUSE_PLAY.equals(action)){
                mOnServicePlayerAction.onServicePausePlay();
            }else if(Consts.Actions.ACTION_SERVICE_RESUME_PLAY.equals(action)){
                mOnServicePlayerAction.onServiceResumePlay();
            }else if(Consts.Actions.ACTION_SERVICE_DESTROY.equals(action)){
                mOnServicePlayerAction.onServiceDestroy();
            }else if(Consts.Actions.ACTION_SERVICE_SEEK_COMPLETE.equals(action)){
                // A missing value gives 0.
                mOnServicePlayerAction.onSeekComplete(intent.getIntExtra(PlayerFragment.SEEK_PROGRESS,0));
            }else if(Consts.Actions.ACTION_SERVICE_REPEAT.equals(action)){
                mOnServicePlayerAction.onServiceRepeat();
            }else if(Consts.Actions.ACTION_CHANGE_SCHEDULE_STATUS.equals(action)){
                // BroadcastFromUser matches the same action string too. If both receivers are
                // registered for it, each one reacts to a single broadcast.
                mOnServicePlayerAction.onChangeSchedule();
            }else if(Consts.Actions.ACTION_NOTIFICATION_NEXT.equals(action)){
                mOnServicePlayerAction.onNotifyNext();
            }else if(Consts.Actions.ACTION_NOTIFICATION_PREV.equals(action)){
                mOnServicePlayerAction.onNotifyPrev();
            }
        }
    }
}
