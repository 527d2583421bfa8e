/*
 * Only the ringing state reaches subclasses, with the caller's number and the time the broadcast
 * was handled. Every other action or phone state is dropped without a call.
 */
package com.zenvolio.app.freemusic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

/**
 * Turns the phone state broadcast into onIncomingCall when the phone starts ringing.
 */
public abstract class PhonecallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant is compared first, so a null action or a missing state extra just fails the
        // test instead of throwing.
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())
                && TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
            // When the broadcast has no number extra, subclasses receive null. The Date is the
            // moment of handling, not when ringing began.
            onIncomingCall(context, intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER), new Date());
        }
    }

    protected abstract void onIncomingCall(Context ctx, String number, Date start);
}
