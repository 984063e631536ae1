// Stand-in for the analytics SDK's tracker (not served here): keeps its settings, sends nothing.
package com.google.android.gms.analytics;

import android.util.Log;

public class Tracker {

    private final String mPropertyId;

    Tracker(String propertyId) {
        mPropertyId = propertyId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void setScreenName(String screenName) {
        Log.d("Tracker", mPropertyId + " screen " + screenName);
    }
}
