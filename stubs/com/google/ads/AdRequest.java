// Stand-in for the older ad SDK's error codes (not served here; ads are not rebuilt), indexed by
// the code that AdListener.onAdFailedToLoad receives.
package com.google.ads;

public class AdRequest {

    public enum ErrorCode {
        INTERNAL_ERROR, INVALID_REQUEST, NETWORK_ERROR, NO_FILL
    }
}
