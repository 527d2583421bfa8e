/*
 * Reports connectivity changes to a callback. On each CONNECTIVITY_ACTION broadcast it asks
 * Utils.checkNetwork for the current state and passes that boolean on; other actions are ignored.
 */
package com.zenvolio.app.freemusic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zenvolio.app.freemusic.util.Utils;

public class NetworkReceiver extends BroadcastReceiver{

    private OnNetworkChange mOnNetworkChangeCallback;

    public interface OnNetworkChange{
        void onChange(boolean connected);
    }

    public NetworkReceiver(OnNetworkChange callback){
        mOnNetworkChangeCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
            // The state is queried at this moment rather than read from the intent's extras.
            boolean connected = Utils.checkNetwork(context);
            mOnNetworkChangeCallback.onChange(connected);
        }
    }
}
