/*
 * A layout that stays GONE until an AdMob smart banner loads, then shows the banner as its only
 * child. The request starts in the constructor, so inflating the view from XML already loads an
 * ad.
 */
package com.zenbevio.msdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAdView extends RelativeLayout {
    private AdView bannerAdmob;
    private Context mContext;

    public BannerAdView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        this.setVisibility(GONE);
        showBannerAdmob();
    }

    private void showBannerAdmob() {
        bannerAdmob = new AdView(mContext);
        bannerAdmob.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        bannerAdmob.setAdSize(AdSize.SMART_BANNER);

        bannerAdmob.loadAd(new AdRequest.Builder().build());
        bannerAdmob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Clearing first keeps the AdView from being added twice when onAdLoaded fires
                // again, since addView throws for a view that already has a parent.
                removeAllViews();
                addView(bannerAdmob);
                setVisibility(VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }
}
