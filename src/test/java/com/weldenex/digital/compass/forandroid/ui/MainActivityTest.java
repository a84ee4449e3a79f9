/*
 * Robolectric tests of the home screen. Each test starts from Device.setUp with sensors added,
 * builds MainActivity, then drives it with sensor events, fixes, broadcasts, clicks and back
 * presses. It checks labels, visibilities, started intents, dialogs and stored preferences.
 * Private state such as the dial's value or the API client is read by reflection through field,
 * and work the screen posts is run with ShadowLooper before the checks that need it.
 */
package com.weldenex.digital.compass.forandroid.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.weldenex.digital.compass.forandroid.Device;
import com.weldenex.digital.compass.forandroid.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs before each test so every screen starts from the same Device state with sensors
     * present; no fix is given here, so tests that need one give it themselves.
     */
    @Before
    public void setUp() throws Exception {
        Device.setUp();
        Device.addSensors();
    }

    /**
     * setup() takes the activity to resumed; the idle then runs whatever the screen posted to the
     * main looper while starting.
     */
    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getDeclaredField looks only at the exact runtime class, so a field inherited from a
     * superclass throws NoSuchFieldException; primitive values come back boxed.
     */
    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    @Test
    public void headingTurnsTheDialAndNamesTheDirection() throws Exception {
        MainActivity activity = launch();
        Device.sendSensor(Sensor.TYPE_ORIENTATION, 90f, 0f, 0f);
        assertEquals("90°E", text(activity, R.id.tv_direction));
        // assertEquals(Object, Object) compares boxed values, so the field must come back as a
        // Float of 90; a Double of 90 would not be equal.
        assertEquals(90f, field(activity.findViewById(R.id.custom_compass_pro), "val"));

        // North covers both ends of the circle; the float heading is truncated.
        float[] headings = {15.9f, 16f, 180f, 344f, 345f, 360f};
        // Worked: 15.9 prints 15 yet stays N, 16 is the first NE, 344 is still NW and 345 is
        // already N; 360 is also N and is printed as 360, not 0.
        String[] labels = {"15°N", "16°NE", "180°S", "344°NW", "345°N", "360°N"};
        for (int i = 0; i < headings.length; i++) {
            Device.sendSensor(Sensor.TYPE_ORIENTATION, headings[i], 0f, 0f);
            assertEquals(labels[i], text(activity, R.id.tv_direction));
        }
    }

    @Test
    public void magneticStrengthIsTheLengthOfTheField() {
        MainActivity activity = launch();
        Device.sendSensor(Sensor.TYPE_MAGNETIC_FIELD, 30f, 40f, 0f);
        // Length of (30, 40, 0): √(900 + 1600 + 0) = 50.
        assertEquals("50μT", text(activity, R.id.tv_magnetic_value));
    }

    @Test
    public void accelerometerMovesTheLevelDot() throws Exception {
        MainActivity activity = launch();
        View dial = activity.findViewById(R.id.custom_compass_pro);
        // Before any accelerometer reading the dot's offset is still zero.
        assertEquals(0f, field(dial, "yMetric"));
        // About 30° of tilt: 4.9 ≈ 9.8 × sin 30° and 8.5 ≈ 9.8 × cos 30°; only a non-zero y offset
        // is checked, not its size.
        Device.sendSensor(Sensor.TYPE_ACCELEROMETER, 0f, 4.9f, 8.5f);
        assertNotEquals(0f, field(dial, "yMetric"));
    }

    @Test
    public void directionModeSetsATargetAndRestoresTheLocationRows() {
        MainActivity activity = launch();
        Device.sendSensor(Sensor.TYPE_ORIENTATION, 90f, 0f, 0f);
        activity.findViewById(R.id.iv_direction).performClick();
        SeekBar seekBar = activity.findViewById(R.id.sb_direction);
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_latitude).getVisibility());
        // The seek bar starts from the heading in force when the mode opened, 90, and its label
        // uses the same degree-and-sector text as the main label.
        assertEquals(90, seekBar.getProgress());
        assertEquals("90°E", text(activity, R.id.tv_direction_value));

        // A progress set from code still reaches the screen's listener, so the label follows 200
        // into SW.
        seekBar.setProgress(200);
        assertEquals("200°SW", text(activity, R.id.tv_direction_value));

        // The second click leaves the mode; the value label becomes INVISIBLE rather than GONE, so
        // it keeps its space in the layout.
        activity.findViewById(R.id.iv_direction).performClick();
        assertEquals(View.GONE, seekBar.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_latitude).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_direction_value).getVisibility());
    }

    @Test
    public void locationWaitsForAFixThenShowsItAndItsPlace() {
        // Built without launch(), so posted work has not been drained; the first checks see the
        // screen as it stands right after setup().
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals("Wait...", text(activity, R.id.home_tv_location));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_share).getVisibility());

        Device.giveFix(21.0285, 105.8542, "Hoan Kiem, Hanoi");
        // The fix is read again on resume, so pausing and resuming is how the new fix reaches the
        // screen.
        controller.pause().resume();
        // Degrees, minutes and rounded seconds: 0.0285 × 60 = 1.71 gives 1', and 0.71 × 60 = 42.6
        // shows as 43. Longitude: 0.8542 × 60 = 51.252 gives 51', and 0.252 × 60 = 15.12 gives 15.
        assertEquals("21°1'43 N", text(activity, R.id.tv_lat_home));
        assertEquals("105°51'15 E", text(activity, R.id.tv_long_home));
        assertEquals("Hoan Kiem, Hanoi", text(activity, R.id.home_tv_location));
        // The share row appears only once a fix exists.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_share).getVisibility());
    }

    @Test
    public void networkBackAndGpsOnRefreshTheLocation() {
        MainActivity activity = launch();
        Device.giveFix(48.8566, 2.3522, "Paris");
        // A connectivity broadcast refreshes the location as soon as the main looper is drained.
        activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        ShadowLooper.idleMainLooper();
        assertEquals("Paris", text(activity, R.id.home_tv_location));

        Device.giveFix(-33.8688, 151.2093, "Sydney");
        activity.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        ShadowLooper.idleMainLooper();
        // A providers-changed broadcast refreshes only after a delay: draining posted work alone
        // still shows Paris, and advancing the looper clock two seconds brings Sydney.
        assertEquals("Paris", text(activity, R.id.home_tv_location));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("Sydney", text(activity, R.id.home_tv_location));
        // A negative latitude gives S: 0.8688 × 60 = 52.128 gives 52', and 0.128 × 60 = 7.68 shows
        // as 8.
        assertEquals("33°52'8 S", text(activity, R.id.tv_lat_home));
    }

    @Test
    public void shareSendsAMapsLinkOfTheFix() {
        // The fix is given before launch, so the screen already has it when the share row is
        // clicked.
        Device.giveFix(21.0285, 105.8542, "Hoan Kiem, Hanoi");
        MainActivity activity = launch();
        activity.findViewById(R.id.ll_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The link carries the fix's doubles as Java prints them, not padded to six places as on
        // the map screen.
        assertEquals("http://www.google.com/maps/place/21.0285,105.8542", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void offlineOpeningShowsTheNoNetworkDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) Device.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the start count as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title is looked up through the AppCompat alert title id, which is where an AppCompat
        // alert shows it.
        assertEquals(Device.context().getString(R.string.no_network_title),
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void onlineOpeningShowsNoDialog() {
        launch();
        // Robolectric forgets shown dialogs between tests, so a null here means this start showed
        // none.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backAsksForFeedbackUntilRated() {
        MainActivity activity = launch();
        // While the store has not been rated, back shows the feedback dialog instead of leaving.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // The positive button stores RATED_IN_STORE in NAME_DATA_BASE and opens the app's own
        // store page.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSharedPreferences("NAME_DATA_BASE", Context.MODE_PRIVATE).getBoolean("RATED_IN_STORE", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());

        // With the flag stored, back finishes directly.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackExitLeavesWithoutRating() {
        MainActivity activity = launch();
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The negative button finishes the screen and leaves RATED_IN_STORE unset, so a later
        // start would still ask on back.
        assertTrue(activity.isFinishing());
        assertFalse(activity.getSharedPreferences("NAME_DATA_BASE", Context.MODE_PRIVATE).getBoolean("RATED_IN_STORE", false));
    }

    @Test
    public void upgradeNoticeShowsOnlyWhenTheConfigNamesAReplacement() {
        View notice = launch().findViewById(R.id.home_check_update);
        // With default preferences there is nothing to offer.
        assertEquals(View.GONE, notice.getVisibility());

        Device.context().getSharedPreferences("NAME_DATA_BASE", Context.MODE_PRIVATE).edit()
                .putBoolean("IS_ON_IN_STORE", false).putString("PACKAGE_NAME_RAPLACE", "com.example.next").commit();
        // A new activity is built so the stored values are read during its setup.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup upgrade = activity.findViewById(R.id.home_check_update);
        assertEquals(View.VISIBLE, upgrade.getVisibility());
        // The clickable part is the notice's first child, and it opens the store page of the named
        // package rather than this app's.
        upgrade.getChildAt(0).performClick();
        assertEquals("market://details?id=com.example.next", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void myPlaceOpensTheDetailScreen() {
        MainActivity activity = launch();
        activity.findViewById(R.id.iv_location_home).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetaiMyPlaceActivity.class.getName(), next.getComponent().getClassName());

        // The detail screen is built twice from the same intent: once before any fix, when it
        // waits, and once after.
        DetaiMyPlaceActivity waiting = Robolectric.buildActivity(DetaiMyPlaceActivity.class, next).setup().get();
        assertEquals("Wait...", ((TextView) waiting.findViewById(R.id.tv_place_name)).getText().toString());

        Device.giveFix(10.5125, -3.25, "Somewhere");
        DetaiMyPlaceActivity place = Robolectric.buildActivity(DetaiMyPlaceActivity.class, next).setup().get();
        assertEquals("Somewhere", ((TextView) place.findViewById(R.id.tv_place_name)).getText().toString());
        // Hemisphere comes first here, unlike on the home screen: 0.5125 × 60 = 30.75 gives 30',
        // and 0.75 × 60 = 45. The doubled space before 3 is part of the expected longitude text.
        assertEquals("N 10°30'45", ((TextView) place.findViewById(R.id.tv_place_lat)).getText().toString());
        assertEquals("W  3°15'0", ((TextView) place.findViewById(R.id.tv_place_long)).getText().toString());
    }

    @Test
    public void grantedPermissionAsksPlayServicesForLocationSettings() throws Exception {
        MainActivity activity = launch();
        assertNull(field(activity, "googleApiClient"));
        // Request code 123 with result -1, PackageManager.PERMISSION_DENIED, leaves the client
        // unset.
        activity.onRequestPermissionsResult(123, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{-1});
        assertNull(field(activity, "googleApiClient"));

        // Result 0, PERMISSION_GRANTED, builds the API client.
        activity.onRequestPermissionsResult(123, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        ShadowLooper.idleMainLooper();
        GoogleApiClient client = (GoogleApiClient) field(activity, "googleApiClient");
        assertNotNull(client);
        // Play services is absent under Robolectric: the connection fails and the screen stays up.
        assertFalse(client.isConnected());
        assertFalse(activity.isFinishing());
    }
}
