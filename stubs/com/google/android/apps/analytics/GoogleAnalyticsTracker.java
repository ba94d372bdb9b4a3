// Stand-in for the analytics service's tracker: page views go to the log only.
package com.google.android.apps.analytics;

import android.util.Log;

public class GoogleAnalyticsTracker {

    private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

    public static GoogleAnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void trackPageView(String page) {
        Log.i("GoogleAnalyticsTracker", page);
    }
}
