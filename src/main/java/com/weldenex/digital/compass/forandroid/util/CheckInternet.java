/*
 * Sorts the active connection into three int codes, so callers compare against the constants below
 * rather than NetworkInfo types.
 */
package com.weldenex.digital.compass.forandroid.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternet {
    public static final int TYPE_NOT_CONNECTED = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    /**
     * Reads the active network. No network, one that is not connected, or any type other than
     * Wi-Fi and mobile counts as not connected.
     */
    public static int getConnectStatus(Context context) {
        // getActiveNetworkInfo needs the network state permission; without it the call throws
        // SecurityException.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // The null check comes first so that isConnected is never called on a missing network.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return TYPE_NOT_CONNECTED;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return TYPE_MOBILE;
        }
        return TYPE_NOT_CONNECTED;
    }
}
