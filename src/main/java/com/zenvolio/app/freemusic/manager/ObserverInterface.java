/*
 * Callback that receives the cursor sent through AppObserverManager.notifyUserChange.
 */
package com.zenvolio.app.freemusic.manager;

import android.database.Cursor;

public interface ObserverInterface {
    void onChange(Cursor currentCursor);
}
