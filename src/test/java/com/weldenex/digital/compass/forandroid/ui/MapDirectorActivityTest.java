/*
 * Robolectric tests of the map screen, opened the way the home screen opens it. Each test grants
 * fine location, builds the screen through openMap and reads the private map by reflection, so
 * camera, markers, polylines and map type can be checked. Camera moves, sensor pairs, search
 * input, picker results and clicks drive the screen. Work done off the main thread, such as the
 * clock, suggestions and route requests, is awaited with real sleeps, each followed by draining
 * the main looper. Global state that a test changes, such as the default time zone, permissions or
 * connectivity, is either restored or reset by Robolectric between tests.
 */
package com.weldenex.digital.compass.forandroid.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.weldenex.digital.compass.forandroid.Device;
import com.weldenex.digital.compass.forandroid.R;
import com.weldenex.digital.compass.forandroid.view.dialog.DialogNotNetwork;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapDirectorActivityTest {
    /**
     * Set by openMap and shared by the helpers and tests; map is the screen's private mMap.
     */
    private ActivityController<MapDirectorActivity> controller;
    private MapDirectorActivity activity;
    private GoogleMap map;

    /**
     * Fine location is granted for every test; one test denies it again before opening the map.
     */
    @Before
    public void setUp() throws Exception {
        Device.setUp();
        Device.addSensors();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The map screen as the launcher opens it, with its map ready. */
    private void openMap() throws Exception {
        // The map screen is reached through the home screen's map button, so it receives exactly
        // the intent the app sends.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.iv_map_home).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        controller = Robolectric.buildActivity(MapDirectorActivity.class, intent).setup();
        activity = controller.get();
        // Drains posted work so the map becomes ready and mMap is set before it is read.
        ShadowLooper.idleMainLooper();
        Field field = MapDirectorActivity.class.getDeclaredField("mMap");
        field.setAccessible(true);
        // mMap is private, hence the reflection; the assert stops a test early if the map never
        // became ready.
        map = (GoogleMap) field.get(activity);
        assertNotNull(map);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void moveTo(double latitude, double longitude, float zoom) {
        // The idle after animateCamera runs the camera-move handling that fills the centre labels.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));
        ShadowLooper.idleMainLooper();
    }

    /** Real time passes for the clock thread, then its messages are handled. */
    private static void waitForClock() throws InterruptedException {
        // The clock thread runs in real time, so idling the main looper alone would not make it
        // tick; 1.3 s of wall time lets it post before the drain.
        Thread.sleep(1300);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void cameraMoveShowsTheCentreInThreeFormatsAndItsName() throws Exception {
        Device.giveFix(10.5125, -3.25, "Near Bobo-Dioulasso");
        openMap();
        moveTo(10.5125, -3.25, 12);
        // Worked: 0.5125 × 60 = 30.75 minutes gives 10°30.750, and 0.75 × 60 = 45 seconds gives
        // 10°30'45. Longitude 3.25 gives 15.000 minutes and 15'0; the first and third formats drop
        // the sign, and the third writes W instead.
        assertEquals("10°30.750", text(R.id.tvLat1));
        assertEquals("3°15.000", text(R.id.tvLon1));
        assertEquals("10.512500°", text(R.id.tvLat2));
        assertEquals("-3.250000°", text(R.id.tvLon2));
        assertEquals("10°30'45 N", text(R.id.tvLat3));
        assertEquals("3°15'0 W", text(R.id.tvLon3));
        // The name is the place given with the fix.
        assertEquals("Near Bobo-Dioulasso", text(R.id.tvNameLocation));
    }

    @Test
    public void clockShowsLocalTimeGmtAndDay() throws Exception {
        // A device at UTC+7, so local time and GMT differ.
        DateTimeZone zone = DateTimeZone.getDefault();
        // Joda's default zone is global, so it is set here and put back in finally for the tests
        // after this one.
        DateTimeZone.setDefault(DateTimeZone.forID("Asia/Ho_Chi_Minh"));
        try {
            openMap();
            waitForClock();
            // now is taken after the wait, so the labels show a tick at or just before it.
            DateTime now = new DateTime();
            assertClock("Local ", now, text(R.id.tvLocalTime));
            assertClock("GMT ", now.withZone(DateTimeZone.UTC), text(R.id.tvGmtTime));
            // The day label is the upper-cased short weekday, a space, then day.month.year in the
            // default zone.
            assertEquals(now.toString("EEE").toUpperCase() + " " + now.toString("dd.MM.yyyy"), text(R.id.tvDay));
        } finally {
            DateTimeZone.setDefault(zone);
        }
    }

    /** The label shows the time of the clock's last tick, at most a few seconds before now. */
    private static void assertClock(String prefix, DateTime now, String label) {
        // The label must be the prefix followed by exactly two digits, colon, two digits, colon,
        // two digits.
        assertTrue(label, label.matches(prefix + "\\d\\d:\\d\\d:\\d\\d"));
        String[] parts = label.substring(prefix.length()).split(":");
        int shown = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
        // Adding 86400 before the modulo keeps the gap positive across midnight: shown 23:59:59
        // (86399) and now 00:00:02 (2) give (2 − 86399 + 86400) % 86400 = 3.
        assertTrue(label, (now.getSecondOfDay() - shown + 86400) % 86400 <= 5);
    }

    @Test
    public void headingFromAccelerometerAndMagnetometer() throws Exception {
        openMap();
        // Flat device; the field's horizontal part along -x puts north to the left: heading 90.
        for (int i = 0; i < 40; i++) {
            // The pair is sent forty times, so the result does not depend on how many samples the
            // screen needs before its heading settles at 90.
            Device.sendSensor(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.8f);
            Device.sendSensor(Sensor.TYPE_MAGNETIC_FIELD, -30f, 0f, -40f);
        }
        assertEquals("90", text(R.id.tvNumDirection));
        assertEquals("°E", text(R.id.tvDirection));
        // The same heading is shown split into number and sector, and whole in the heading label.
        assertEquals("90°", text(R.id.tvHanding));
        // The compass image is turned with a RotateAnimation.
        assertTrue(activity.findViewById(R.id.iv_compass_map).getAnimation() instanceof RotateAnimation);

        for (int i = 0; i < 200; i++) {
            // The horizontal part now lies along +y, straight ahead, so north is ahead; two
            // hundred samples give the heading room to move the whole 90°.
            Device.sendSensor(Sensor.TYPE_MAGNETIC_FIELD, 0f, 30f, -40f);
        }
        assertEquals("°N", text(R.id.tvDirection));
    }

    @Test
    public void leavingReleasesTheSensorsAndStopsTheClock() throws Exception {
        openMap();
        SensorManager sensors = (SensorManager) Device.context().getSystemService(Context.SENSOR_SERVICE);
        assertTrue(shadowOf(sensors).hasListener(activity));
        // Walking the lifecycle down to destroy must unregister both the activity and its compass
        // view and end the clock thread.
        controller.pause().stop().destroy();
        assertFalse(shadowOf(sensors).hasListener(activity));
        assertFalse(shadowOf(sensors).hasListener(activity.getCompassMapView()));
        // join waits at most two seconds, so a thread that never ends fails the next assert
        // instead of hanging the test.
        activity.thread.join(2000);
        assertFalse(activity.thread.isAlive());
    }

    @Test
    public void locationGrantedAfterTheMapIsReadySetsUpTheFix() throws Exception {
        // Denied before opening, so the fused provider client is not created while the map sets
        // up.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openMap();
        Field field = MapDirectorActivity.class.getDeclaredField("fusedLocationProviderClient");
        field.setAccessible(true);
        assertNull(field.get(activity));
        // The shadow grant comes before the callback, so any permission check made inside it sees
        // the grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Request code 1 with PERMISSION_GRANTED arrives after the map is ready and is what
        // creates the client.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(field.get(activity));
    }

    @Test
    public void bubbleFollowsTheTilt() throws Exception {
        openMap();
        // Tilted so gravity has an x part: 4.9 / √(4.9² + 8.5²) ≈ 4.9 / 9.81 ≈ 0.499.
        Device.sendSensor(Sensor.TYPE_ACCELEROMETER, 4.9f, 0f, 8.5f);
        Field field = MapDirectorActivity.class.getDeclaredField("startInclinationX");
        field.setAccessible(true);
        double offset = (double) field.get(activity);
        View frame = activity.findViewById(R.id.loBundle);
        View bubble = activity.findViewById(R.id.imGyroscope);
        // Half the free travel times the normalised x part of gravity (0.5).
        assertEquals((frame.getWidth() / 2 - bubble.getWidth() / 2) * 0.5, offset, 1.0);
        // Rules out a pass with both widths at zero, where the expected value would also be zero.
        assertNotEquals(0.0, offset);
        assertNotNull(bubble.getAnimation());
    }

    @Test
    public void searchSuggestsPlacesThenRoutesToThePickedOne() throws Exception {
        Device.giveFix(48.8566, 2.3522, "Paris");
        // The place is registered with Device by name, so suggestions and the route's destination
        // can find it.
        Device.placeNamed("London, United Kingdom", 51.5074, -0.1278);
        openMap();
        waitForClock();

        AutoCompleteTextView search = activity.findViewById(R.id.autocomplete);
        // Suggestions come back asynchronously into the static listPlaces, which the loop below
        // watches.
        search.setText("lon");
        // Polls up to 100 × 50 ms, five seconds, and drains the looper after each sleep so results
        // posted back are handled.
        for (int i = 0; i < 100 && MapDirectorActivity.listPlaces.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("London, United Kingdom", MapDirectorActivity.listPlaces.get(0).getDescription());
        assertEquals("London, United Kingdom", search.getAdapter().getItem(0));

        // The listener is called directly with position 0, as if the first suggestion were tapped.
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("London, United Kingdom", search.getText().toString());
        // Picking a suggestion centres the camera on the place at zoom 16.
        assertEquals(16f, map.getCameraPosition().zoom, 0f);
        assertEquals(51.5074, map.getCameraPosition().target.latitude, 1e-9);

        // The route runs from the fix, Paris, to the picked place; the first point's latitude and
        // the last point's longitude are checked.
        List<LatLng> route = awaitRoute();
        assertEquals(48.8566, route.get(0).latitude, 1e-5);
        assertEquals(-0.1278, route.get(route.size() - 1).longitude, 1e-5);
    }

    @Test
    public void searchKeyGeocodesTheTypedName() throws Exception {
        Device.giveFix(48.8566, 2.3522, "Paris");
        Device.placeNamed("Lyon", 45.764, 4.8357);
        openMap();
        waitForClock();
        AutoCompleteTextView search = activity.findViewById(R.id.autocomplete);
        search.setText("Lyon");
        // The search action geocodes the typed text, centres the map there, and then a route to it
        // is requested.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
        assertEquals(45.764, map.getCameraPosition().target.latitude, 1e-9);
        List<LatLng> route = awaitRoute();
        assertEquals(4.8357, route.get(route.size() - 1).longitude, 1e-5);

        // A name the geocoder does not know changes nothing.
        search.setText("Nowhere at all");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(45.764, map.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void destinationWithNoDrivingRouteIsAskedOnce() throws Exception {
        Device.giveFix(48.8566, 2.3522, "Paris");
        Device.placeNamed("New York", 40.7128, -74.006);
        openMap();
        waitForClock();
        // Clears earlier log lines so that only requests made for this search are counted.
        ShadowLog.clear();
        AutoCompleteTextView search = activity.findViewById(R.id.autocomplete);
        search.setText("New York");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A fixed wait of 20 × 50 ms, since success here means nothing gets drawn and there is
        // nothing to poll for.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The app's HTTP log names each request it sends.
        int asked = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OkHttp")) {
            // Only OkHttp request lines for a GET whose URL contains /directions/ are counted, so
            // suggestion and geocoding calls are left out.
            if (item.msg.startsWith("--> GET") && item.msg.contains("/directions/")) {
                asked++;
            }
        }
        // Exactly one directions request: the destination is asked for once, not retried, and no
        // line is drawn.
        assertEquals(1, asked);
        assertTrue(map.getPolylines().isEmpty());
    }

    private List<LatLng> awaitRoute() throws InterruptedException {
        // Polls up to five seconds for a polyline, draining after each sleep; if none arrives,
        // get(0) throws.
        for (int i = 0; i < 100 && map.getPolylines().isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        PolylineOptions line = map.getPolylines().get(0);
        // Routes are drawn in red with at least two points.
        assertEquals(Color.RED, line.getColor());
        assertTrue(line.getPoints().size() >= 2);
        return line.getPoints();
    }

    @Test
    public void pickedPlaceGetsAMarkerAndZoom12() throws Exception {
        openMap();
        // The search icon starts the Play services place picker.
        activity.findViewById(R.id.iv_search_map).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.google.android.gms.location.places.ui.PICK_PLACE", picker.getAction());

        Intent result = new Intent().putExtra("name", "Eiffel Tower").putExtra("address", "Paris")
                .putExtra("latitude", 48.8584).putExtra("longitude", 2.2945);
        // A hand-made result with name, address and coordinate extras is delivered as if the
        // picker had returned it.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
        MarkerOptions marker = map.getMarkers().get(0);
        assertEquals("Eiffel Tower", marker.getTitle());
        assertEquals("Paris", marker.getSnippet());
        assertEquals(new LatLng(48.8584, 2.2945), marker.getPosition());
        // The picked place gets a marker titled with its name and with its address as snippet, and
        // the camera moves there at zoom 12.
        assertEquals(12f, map.getCameraPosition().zoom, 0f);
        assertEquals(2.2945, map.getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    public void mapButtonsZoomCycleTypeAndShareTheCentre() throws Exception {
        openMap();
        // Starting at zoom 10, one zoom-in gives 11 and two zoom-outs give 9.
        moveTo(10.5, -3.25, 10);
        activity.findViewById(R.id.iv_zoom_in).performClick();
        assertEquals(11f, map.getCameraPosition().zoom, 0f);
        activity.findViewById(R.id.iv_zoom_out).performClick();
        activity.findViewById(R.id.iv_zoom_out).performClick();
        assertEquals(9f, map.getCameraPosition().zoom, 0f);

        // From the normal type, four clicks walk through hybrid, satellite and terrain and back to
        // normal.
        int[] cycle = {GoogleMap.MAP_TYPE_HYBRID, GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_NORMAL};
        for (int type : cycle) {
            activity.findViewById(R.id.iv_type_map).performClick();
            assertEquals(type, map.getMapType());
        }

        activity.findViewById(R.id.iv_share_map).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared link uses the camera centre with six decimals, unlike the home screen's raw
        // fix.
        assertEquals("http://www.google.com/maps/place/10.500000,-3.250000", share.getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.tv_send_sms).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS button sends the same link as sms_body in a SENDTO intent.
        assertEquals("http://www.google.com/maps/place/10.500000,-3.250000", sms.getStringExtra("sms_body"));

        // The recentre waits for a fused-provider fix, which Play services never gives here.
        activity.findViewById(R.id.iv_location_map).performClick();
        assertEquals(10.5, map.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void infoPanelShowsAndHides() throws Exception {
        openMap();
        View panel = activity.findViewById(R.id.ll_my_location);
        // The panel starts hidden; each tap on the title row toggles it, and while it is open the
        // arrow shows the collapse drawable.
        assertEquals(View.GONE, panel.getVisibility());
        activity.findViewById(R.id.loShowTitle).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(R.drawable.iv_arrow_collasse, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.imShowTitle)).getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.loShowTitle).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void clearEmptiesTheSearchThenHidesItAndClearsTheMap() throws Exception {
        openMap();
        map.addMarker(new MarkerOptions().position(new LatLng(1, 2)));
        AutoCompleteTextView search = activity.findViewById(R.id.autocomplete);
        search.setText("Par");
        // The first tap, with text present, only empties the field; the search row and the map's
        // markers stay.
        activity.findViewById(R.id.imDeletePlace).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loSearchPlace).getVisibility());
        assertFalse(map.getMarkers().isEmpty());

        // A second tap on the empty field hides the search row and clears the map's markers.
        activity.findViewById(R.id.imDeletePlace).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.loSearchPlace).getVisibility());
        assertTrue(map.getMarkers().isEmpty());
    }

    @Test
    public void backButtonLeavesAndBackKeyAsksForFeedback() throws Exception {
        openMap();
        // The back key asks for feedback first, while the on-screen back label finishes at once.
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.tv_back_map).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineOpeningShowsTheNoNetworkDialog() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) Device.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Built directly, not through openMap, so it gets a default intent and the map is not
        // waited for.
        activity = Robolectric.buildActivity(MapDirectorActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The first dialog; Play services may add its own after it.
        assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof DialogNotNetwork);
    }
}
