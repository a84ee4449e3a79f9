package com.zenbevio.msdk.view;

/**
 * onLoadSuccess is called by ShowAdInterstitial when an AdMob interstitial is ready and the
 * priority is 2, and onLoadFail when it fails to load at that priority.
 */
public interface LoadDataListener {
    void onLoadSuccess();
    void onLoadFail();
}
