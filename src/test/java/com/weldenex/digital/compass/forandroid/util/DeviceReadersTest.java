package com.weldenex.digital.compass.forandroid.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.maps.model.LatLng;
import com.weldenex.digital.compass.forandroid.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The readers of the device's network, location fix and geocoder. */
@RunWith(RobolectricTestRunner.class)
public class DeviceReadersTest {

    private static NetworkInfo network(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void connectStatusFollowsTheActiveNetwork() {
        Context context = Device.context();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, true));
        assertEquals(CheckInternet.TYPE_WIFI, CheckInternet.getConnectStatus(context));
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, true));
        assertEquals(CheckInternet.TYPE_MOBILE, CheckInternet.getConnectStatus(context));
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, false));
        assertEquals(CheckInternet.TYPE_NOT_CONNECTED, CheckInternet.getConnectStatus(context));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(CheckInternet.TYPE_NOT_CONNECTED, CheckInternet.getConnectStatus(context));
    }

    @Test
    public void fixComesFromGpsFirstThenNetworkOfEnabledProvidersOnly() {
        Context context = Device.context();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location network = new Location(LocationManager.NETWORK_PROVIDER);
        network.setLatitude(1);
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(2);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
        assertEquals(1, new GpsConvert(context).getLocation().getLatitude(), 0);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
        assertEquals(2, new GpsConvert(context).getLocation().getLatitude(), 0);

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertEquals(1, new GpsConvert(context).getLocation().getLatitude(), 0);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertNull(new GpsConvert(context).getLocation());
    }

    @Test
    public void geocoderWithoutAnAnswerGivesEmptyNameAndNoPoint() {
        LatLongUltis geocoder = new LatLongUltis(Device.context());
        assertEquals("", geocoder.getName(new LatLng(1, 2)));
        assertNull(geocoder.getLocationForname("Atlantis"));
        Device.placeNamed("Atlantis", 3, 4);
        assertEquals(new LatLng(3, 4), geocoder.getLocationForname("Atlantis"));
    }
}
