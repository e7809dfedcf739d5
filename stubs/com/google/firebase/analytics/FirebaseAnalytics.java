// Stand-in for Firebase Analytics (com.google.firebase.analytics), not served and whose servers can't be had:
// what the app logs is kept in memory so it can be read.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    /** One logged event: its name and parameters (null for none). */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() { return name + " " + params; }
    }

    private static FirebaseAnalytics instance;
    private final List<LoggedEvent> events = new ArrayList<>();
    private String userId;
    private String screenName;
    private String screenClass;

    private FirebaseAnalytics() { }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        synchronized (events) {
            events.add(new LoggedEvent(name, params == null ? null : new Bundle(params)));
        }
    }

    /** The screen now shown; the class defaults to the activity's. */
    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        this.screenName = screenName;
        screenClass = screenClassOverride != null ? screenClassOverride : activity.getClass().getSimpleName();
    }

    public void setUserId(String id) { userId = id; }

    /** Everything logged so far, oldest first. */
    public List<LoggedEvent> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public String getUserId() { return userId; }
    public String getScreenName() { return screenName; }
    public String getScreenClass() { return screenClass; }
}
