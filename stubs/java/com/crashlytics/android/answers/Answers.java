/*
 * Stand-in for the Answers analytics service, which is not rebuilt: a logged event is written to
 * the log under the tag "Answers" and goes nowhere else.
 */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.getEventName());
    }
}
