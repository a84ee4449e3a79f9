// Stand-in for Google's com.google.android.gms.ads.AdListener, written for this project.
// It is not the real library: it declares only the callbacks the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
