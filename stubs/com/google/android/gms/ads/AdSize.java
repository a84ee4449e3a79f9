// Stand-in for Google's com.google.android.gms.ads.AdSize, written for this project.
// It is not the real library: it only names the size the app uses.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
