// Stand-in for Google's com.google.android.gms.ads.AdView, written for this project.
// It is not the real library: it never contacts a server. A load answers later, on the main
// looper, with "no ad" unless a test has called AdRequest.setFillForTest(true); a filled banner
// is a plain grey box reading "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /**
     * Unlike the real AdView, which throws IllegalStateException when loadAd is called before both
     * the ad size and the ad unit ID are set, this stub stores both values but never checks them.
     */
    public void loadAd(AdRequest request) {
        // The answer is posted, never given from inside loadAd: the app sets its listener after
        // calling loadAd, and the listener current when the task runs is the one called.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean filled = AdRequest.isFilled();
                if (filled) {
                    showPlaceholder();
                }
                AdRequest.answer(adListener, filled);
            }
        });
    }

    private void showPlaceholder() {
        removeAllViews();
        setBackgroundColor(Color.rgb(0xB0, 0xB4, 0xB8));
        TextView label = new TextView(getContext());
        label.setText("Ad");
        label.setTextColor(Color.rgb(0x40, 0x44, 0x48));
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
    }
}
