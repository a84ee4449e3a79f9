// Stand-in for Google's com.google.android.gms.ads.InterstitialAd, written for this project.
// It is not the real library: it never contacts a server and shows nothing on screen. A load
// answers later, on the main looper, with "no ad" unless a test has called
// AdRequest.setFillForTest(true).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /**
     * The real InterstitialAd throws IllegalStateException when loadAd is called before the ad
     * unit ID is set; this stub stores the ID but never checks it.
     */
    public void loadAd(AdRequest request) {
        // Posted, like AdView.loadAd: the listener current when the task runs is called.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean filled = AdRequest.isFilled();
                if (filled) {
                    loaded = true;
                }
                AdRequest.answer(adListener, filled);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * The real ad stays on screen until the user dismisses it, and only then calls onAdClosed;
     * here onAdClosed is posted at once, and onAdOpened is never called.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }
}
