/*
 * Test-side helpers that put the Robolectric device into a known state. setUp runs before a screen
 * opens, giveFix and placeNamed feed LocationManager and the GeocoderAnswers shadow, and
 * addSensors then sendSensor drive sensor listeners. Every method is static and writes into the
 * shared Robolectric application or the static fields of GeocoderAnswers, which its resetter
 * clears between tests.
 */
package com.weldenex.digital.compass.forandroid;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.net.BindException;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device for the start and the tests: the web-service replacement in stubs/, a
 * location fix, the geocoder's answers and the sensors. It holds nothing of the app's own.
 */
public final class Device {
    private Device() {
    }

    /**
     * Called before each screen is opened. The VM is named as Android's, so Retrofit hands its
     * callbacks to the main thread, as on a phone. Play services reads the app's meta-data once on
     * the main thread, before any of its own threads can read it while Robolectric resets the
     * device between tests. stubs/StubServer.java starts once per JVM on the port that the app's
     * base URLs name.
     */
    public static void setUp() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context());
        try {
            // StubServer lives in the unnamed package, so it is loaded by name through reflection.
            // The port comes from the stub.port system property; when that property is unset,
            // Integer.getInteger gives null, which cannot be passed as an int.
            Class.forName("StubServer").getMethod("start", int.class).invoke(null, Integer.getInteger("stub.port"));
        } catch (java.lang.reflect.InvocationTargetException e) {
            // A second start in the same JVM fails to bind the port the first one already holds;
            // that failure arrives wrapped in InvocationTargetException and is ignored, while any
            // other cause is rethrown.
            if (!(e.getCause() instanceof BindException)) {
                throw e;
            }
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A GPS and network fix at the point, which the geocoder names placeName. */
    public static void giveFix(double latitude, double longitude, String placeName) {
        LocationManager locationManager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        // Both providers get the same enabled fix, so GpsConvert finds it on GPS first and never
        // reaches the network branch.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setTime(System.currentTimeMillis());
            shadowOf(locationManager).setProviderEnabled(provider, true);
            shadowOf(locationManager).setLastKnownLocation(provider, location);
        }
        // One address answers every point, so a later call changes the name for all coordinates.
        GeocoderAnswers.byPoint = address(placeName, latitude, longitude);
    }

    /** The geocoder finds the place by this name at the point. */
    public static void placeNamed(String name, double latitude, double longitude) {
        // Keyed by the exact name, so the app's look-up has to use the same spelling and case.
        GeocoderAnswers.byName.put(name, address(name, latitude, longitude));
    }

    private static Address address(String name, double latitude, double longitude) {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, name);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    public static void addSensors() {
        ShadowSensorManager sensors = shadowOf(sensorManager());
        // Without these sensors getDefaultSensor returns null, so addSensors has to run before
        // sendSensor and before the screen registers its listeners.
        for (int type : new int[]{Sensor.TYPE_ORIENTATION, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD}) {
            sensors.addSensor(ShadowSensor.newInstance(type));
        }
    }

    public static void sendSensor(int type, float... values) {
        SensorManager sensorManager = sensorManager();
        SensorEvent event = SensorEventBuilder.newBuilder(sensorManager.getDefaultSensor(type), values).build();
        shadowOf(sensorManager).sendSensorEventToListeners(event);
        // Runs the work that listeners posted to the main looper, so the view reflects the event
        // when sendSensor returns.
        ShadowLooper.idleMainLooper();
    }

    private static SensorManager sensorManager() {
        return (SensorManager) context().getSystemService(Context.SENSOR_SERVICE);
    }
}
