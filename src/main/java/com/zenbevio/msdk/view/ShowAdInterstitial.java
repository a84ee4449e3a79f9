/*
 * loadAdInter reads AD_PRIORITY from the preferences and loads one static AdMob interstitial. Each
 * time that ad closes, a new one is loaded. The listener is told of load success or failure only
 * at priority 2. showInter shows the ad only when the priority is 2, the ad is loaded and enough
 * seconds have passed since LAST_TIME_INSIDE. loadAdInter must run first: until it does,
 * AD_PRIORITY is 0 and showInter returns false.
 */
package com.zenbevio.msdk.view;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ShowAdInterstitial {

    private static LoadDataListener loadDataListener;

    private static int TYPE_AD_FACE = 1;
    private static int TYPE_AD_ADMOB = 2;

    /**
     * Stays 0 until loadAdInter runs, and is read again only on the next call to loadAdInter.
     */
    private static int AD_PRIORITY;

    public static ShowAdInterstitial INSTANCE;

    public static InterstitialAd mInterAdAdmob;


    public static void loadAdInter(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("NAME_DATA_BASE", Context.MODE_PRIVATE);

        // Defaults to 2 (AdMob) when no configuration has been saved yet.
        AD_PRIORITY = sharedPreferences.getInt("AD_PRIORITY", TYPE_AD_ADMOB);

        // The application context, so the static interstitial does not hold an activity.
        loadInterAdmob(context.getApplicationContext());
    }

    public static ShowAdInterstitial getInstance() {
        if (INSTANCE != null) {
            return INSTANCE;
        } else {
            return new ShowAdInterstitial();
        }
    }

    public static void setLoadDataListener(LoadDataListener dataListener) {
        loadDataListener = dataListener;
    }

    public static LoadDataListener getLoadDataListener() {
        return loadDataListener;
    }

    private static void loadInterAdmob(final Context context) {
        mInterAdAdmob = new InterstitialAd(context);
        mInterAdAdmob.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        mInterAdAdmob.loadAd(new AdRequest.Builder().build());
        mInterAdAdmob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Without a listener there is nobody to tell.
                if (AD_PRIORITY == TYPE_AD_ADMOB && loadDataListener != null)
                    loadDataListener.onLoadSuccess();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (AD_PRIORITY == TYPE_AD_ADMOB && loadDataListener != null)
                    loadDataListener.onLoadFail();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Reloads with the same application context, so the next showInter call has a
                // fresh ad ready.
                loadInterAdmob(context);
            }
        });
    }

    public static boolean showInter(Context context) {
        boolean justOneTimeAdShow = false;
        SharedPreferences sharedPreferences = context.getSharedPreferences("NAME_DATA_BASE", Context.MODE_PRIVATE);
        long currentTime = System.currentTimeMillis() / 1000;

        // LAST_TIME_INSIDE is stored in milliseconds and divided here to compare in seconds. For
        // example, at 1000 s with a stored 985000 ms the gap is 15, which is not greater than the
        // default 20, so nothing is shown. With no stored time the gap is the whole epoch, so the
        // first call passes.
        if (AD_PRIORITY == TYPE_AD_ADMOB &&
                currentTime - sharedPreferences.getLong("LAST_TIME_INSIDE", 0) / 1000 > sharedPreferences.getInt("TIME_SHOW_BETTWEN_IN_APP", 20)) {
            if (mInterAdAdmob != null && mInterAdAdmob.isLoaded()) {
                mInterAdAdmob.show();


                // Written only when show() was called, so an unloaded ad does not restart the
                // waiting gap.
                sharedPreferences.edit().putLong("LAST_TIME_INSIDE", System.currentTimeMillis()).apply();
                justOneTimeAdShow = true;
            }
        }
        // True only when show() was called during this call.
        return justOneTimeAdShow;
    }

}
