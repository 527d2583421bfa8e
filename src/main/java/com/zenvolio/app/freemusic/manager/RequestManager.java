package com.zenvolio.app.freemusic.manager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zenvolio.app.freemusic.AppApplication;

/**
 * One Volley queue for the whole app, made from the application context on first use.
 */
public class RequestManager {
    private static RequestManager instance;
    private RequestQueue mRequestQueue;

    private RequestManager() {
        mRequestQueue = Volley.newRequestQueue(AppApplication.applicationContext);
    }

    public static RequestManager getInstance() {
        if (instance == null) instance = new RequestManager();
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
