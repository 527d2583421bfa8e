/*
 * Stand-in for the Answers analytics service: an event with a name.
 */
package com.crashlytics.android.answers;

public class CustomEvent {
    private final String mEventName;

    public CustomEvent(String eventName) {
        mEventName = eventName;
    }

    public String getEventName() {
        return mEventName;
    }
}
