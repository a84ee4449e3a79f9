package com.zenbevio.msdk.view;

/**
 * onLoadSuccess is called by ShowAdInterstitial when an AdMob interstitial is ready and the
 * priority is 2.
 */
public interface LoadDataListener {
    void onLoadSuccess();
    void onLoadFail();
}
