/*
 * Starts the app as a user first sees it and saves what the screen shows. It prepares the device
 * through Device, grants location and gives a fix, whose coordinates and place system properties
 * can override, then adds sensors. It then resolves and starts the launcher activity, feeds one
 * reading per sensor and drains the main looper. Finally it walks the finished window to print its
 * texts and draws the window into a PNG.
 */
package com.weldenex.digital.compass.forandroid;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (see README): the web-service replacement, then the manifest's launcher activity on a
 * device with a location fix and sensors. Prints the screen's texts and writes
 * target/screenshots/start.png. Not run by the test command: its name matches no test pattern.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Device.setUp();
        Application application = (Application) Device.context();
        // Both location permissions are granted before the activity is created, so the launcher
        // sees them from its first step.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Passing start.lat, start.lon and start.place as system properties changes the fix; a
        // non-numeric coordinate makes parseDouble throw before anything launches.
        Device.giveFix(Double.parseDouble(System.getProperty("start.lat", "21.0285")),
                Double.parseDouble(System.getProperty("start.lon", "105.8542")), System.getProperty("start.place", "Hoan Kiem, Hanoi, Vietnam"));
        Device.addSensors();

        // The launcher comes from the manifest rather than being named here;
        // getLaunchIntentForPackage returns null when none is declared, and the next line would
        // then throw.
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and visible, so the window is laid out
        // before it is drawn.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // One reading per sensor: heading 90, a field of length 50 from (30, 40, 0), and a slight
        // tilt, so every live label has a value.
        Device.sendSensor(Sensor.TYPE_ORIENTATION, 90f, 0f, 0f);
        Device.sendSensor(Sensor.TYPE_MAGNETIC_FIELD, 30f, 40f, 0f);
        Device.sendSensor(Sensor.TYPE_ACCELEROMETER, 1f, 1f, 9.7f);
        ShadowLooper.idleMainLooper();

        View decor = activity.getWindow().getDecorView();
        System.out.println("Screen " + launcher.getName() + " (" + activity.getTitle() + "):");
        printTexts(decor);
        // The qualifiers give a 360×720 dp screen at xhdpi, density 2, so 720×1440 pixels; the
        // bitmap takes whatever size the decor was laid out to.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/start.png");
        // The folder is created first, since FileOutputStream does not create missing parents.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Depth-first walk from the decor: a view that is not VISIBLE is skipped together with all its
     * children, and an empty TextView prints nothing. Each line is indented two spaces and carries
     * the view's resource entry name when it has an id.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            System.out.println("  " + id + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
