// Stand-in for Google's com.google.android.gms.ads.AdRequest, written for this project.
// It is not the real library: it does only what the app calls, and it never contacts a server.
// By default every request answers "no ad" (ERROR_CODE_NO_FILL). setFillForTest is a switch for
// tests only: nothing in the app may call setFillForTest.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private static volatile boolean fill;

    private AdRequest() {
    }

    /** For tests only; the app must never call this. */
    public static void setFillForTest(boolean fill) {
        AdRequest.fill = fill;
    }

    static boolean isFilled() {
        return fill;
    }

    /** Tells the listener, if one is set, whether the load filled. */
    static void answer(AdListener listener, boolean filled) {
        if (listener == null) {
            return;
        }
        if (filled) {
            listener.onAdLoaded();
        } else {
            listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
