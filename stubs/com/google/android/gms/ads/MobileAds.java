// Stand-in for the ad SDK's start-up call (not served here; ads are not rebuilt): does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
