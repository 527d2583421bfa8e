package com.zenvolio.app.freemusic.manager;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Builds confirmation dialogs; callers add the buttons and show them.
 */
public class DialogManager {

    public AlertDialog.Builder getAlertDialog(Context context, int messageRes, int titleRes) {
        return new AlertDialog.Builder(context).setTitle(titleRes).setMessage(messageRes);
    }
}
