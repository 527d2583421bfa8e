/*
 * Keeps one process-wide list of observers, and on notifyUserChange passes the same cursor to each
 * in the order they were added; observers are never removed, and one added twice runs twice.
 */
package com.zenvolio.app.freemusic.manager;

import android.database.Cursor;

import java.util.ArrayList;

public class AppObserverManager {
    private static volatile AppObserverManager instance;
    private ArrayList<ObserverInterface> mObserverUserChange = new ArrayList<>();

    private AppObserverManager(){

    }

    public static AppObserverManager getInstance(){
        if(instance == null){
            instance = new AppObserverManager();
        }

        return instance;
    }

    public void addObserverUserChange(ObserverInterface observerInterface){
        mObserverUserChange.add(observerInterface);
    }

    public void notifyUserChange(Cursor cursor){
        for (ObserverInterface observerInterface : mObserverUserChange) {
            observerInterface.onChange(cursor);
        }
    }
}
