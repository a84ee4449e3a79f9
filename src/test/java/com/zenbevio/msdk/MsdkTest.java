package com.zenbevio.msdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.weldenex.digital.compass.forandroid.Device;
import com.zenbevio.msdk.loadata.LoadDataAsyn;
import com.zenbevio.msdk.view.BannerAdView;
import com.zenbevio.msdk.view.LoadDataListener;
import com.zenbevio.msdk.view.ShowAdInterstitial;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MsdkTest {
    private Context context;
    private SharedPreferences config;
    private int loaded;
    private int failed;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        context = Device.context();
        config = context.getSharedPreferences("NAME_DATA_BASE", Context.MODE_PRIVATE);
        ShowAdInterstitial.setLoadDataListener(new LoadDataListener() {
            @Override
            public void onLoadSuccess() {
                loaded++;
            }

            @Override
            public void onLoadFail() {
                failed++;
            }
        });
    }

    @After
    public void tearDown() {
        AdRequest.setFillForTest(false);
        System.clearProperty("stub.config");
    }

    private static void waitFor(SharedPreferences preferences, String key) throws InterruptedException {
        for (int i = 0; i < 100 && !preferences.contains(key); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void loadDataSavesTheFirstConfigEntry() throws Exception {
        new LoadDataAsyn().Instance(context);
        waitFor(config, "PACKAGE_NAME_RAPLACE");
        assertTrue(config.getBoolean("IS_ON_IN_STORE", false));
        assertEquals(2, config.getInt("AD_PRIORITY", 0));
        assertEquals(20, config.getInt("TIME_SHOW_BETTWEN_IN_APP", 0));
        assertEquals(1, config.getInt("MIN_SHOW", 0));
        assertEquals(3, config.getInt("MAX_SHOW", 0));
        assertEquals("", config.getString("PACKAGE_NAME_RAPLACE", null));
    }

    @Test
    public void failedFetchKeepsTheSavedConfig() throws Exception {
        config.edit().putInt("AD_PRIORITY", 1).putBoolean("IS_ON_IN_STORE", false).commit();
        System.setProperty("stub.config", "no-such-config.json");
        new LoadDataAsyn().Instance(context);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, config.getInt("AD_PRIORITY", 0));
        assertFalse(config.getBoolean("IS_ON_IN_STORE", true));
        assertFalse(config.contains("PACKAGE_NAME_RAPLACE"));
    }

    @Test
    public void interstitialShowsAtPriorityTwoOnceTheGapHasPassed() {
        AdRequest.setFillForTest(true);
        ShowAdInterstitial.loadAdInter(context);
        ShadowLooper.idleMainLooper();
        assertEquals(1, loaded);

        assertTrue(ShowAdInterstitial.showInter(context));
        ShadowLooper.idleMainLooper();
        // Closing reloads it, but the 20 s gap since LAST_TIME_INSIDE has not passed.
        assertTrue(ShowAdInterstitial.mInterAdAdmob.isLoaded());
        assertFalse(ShowAdInterstitial.showInter(context));

        config.edit().putLong("LAST_TIME_INSIDE", System.currentTimeMillis() - 21000).commit();
        assertTrue(ShowAdInterstitial.showInter(context));

        config.edit().putLong("LAST_TIME_INSIDE", System.currentTimeMillis() - 21000)
                .putInt("TIME_SHOW_BETTWEN_IN_APP", 60).commit();
        ShadowLooper.idleMainLooper();
        assertFalse(ShowAdInterstitial.showInter(context));
    }

    @Test
    public void otherPriorityOrNoFillShowsNothing() {
        config.edit().putInt("AD_PRIORITY", 1).commit();
        AdRequest.setFillForTest(true);
        ShowAdInterstitial.loadAdInter(context);
        ShadowLooper.idleMainLooper();
        assertEquals(0, loaded);
        assertFalse(ShowAdInterstitial.showInter(context));

        config.edit().putInt("AD_PRIORITY", 2).commit();
        AdRequest.setFillForTest(false);
        ShowAdInterstitial.loadAdInter(context);
        ShadowLooper.idleMainLooper();
        assertEquals(1, failed);
        assertFalse(ShowAdInterstitial.showInter(context));
    }

    @Test
    public void loadWithoutAListenerStillLoads() {
        ShowAdInterstitial.setLoadDataListener(null);
        AdRequest.setFillForTest(true);
        ShowAdInterstitial.loadAdInter(context);
        ShadowLooper.idleMainLooper();
        assertTrue(ShowAdInterstitial.mInterAdAdmob.isLoaded());
    }

    @Test
    public void bannerStaysHiddenWithoutAnAdAndShowsAFilledOne() {
        BannerAdView empty = new BannerAdView(context, null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(0, empty.getChildCount());

        AdRequest.setFillForTest(true);
        BannerAdView filled = new BannerAdView(context, null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, filled.getVisibility());
        assertTrue(filled.getChildAt(0) instanceof AdView);
    }
}
