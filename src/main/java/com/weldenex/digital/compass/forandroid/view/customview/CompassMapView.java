/*
 * Reads the accelerometer and magnetometer, low-pass filters both, turns them into an azimuth and
 * a tilt, reports these through the EditText callback and rotates up to three views. The caller
 * passes a callback, sets arrowView, loTvAzumi and ivNeedle as needed, then calls start() to
 * register and stop() to unregister. While CompassCongfig.IS_LOCK is set, the heading callback,
 * the animations and the needle visibility freeze.
 */
package com.weldenex.digital.compass.forandroid.view.customview;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.weldenex.digital.compass.forandroid.util.CompassCongfig;

public class CompassMapView implements SensorEventListener {


    //#################  compass ###################
    private static final String TAG = "CompassMapView";

    private EditText mEditText;
    private SensorManager sensorManager;
    private Sensor gsensor;
    private Sensor msensor;
    /**
     * The filtered vectors start at zero, so the first readings are heavily damped until the
     * filter catches up.
     */
    private float[] mGravity = new float[3];
    private final float[] mMData = new float[3];
    private float[] mGeomagnetic = new float[3];
    private final float[] mR = new float[16];
    private final float[] mI = new float[16];
    private final float[] mOrientation = new float[3];
    private int mCount;
    private float azimuth = 0f;
    private float currentAzimuth = 0;
    public ImageView arrowView = null;
    public ImageView ivNeedle = null;
    private boolean isNeedleVisible ;
    public View loTvAzumi;   

    private Context mContext;

    public CompassMapView(Context context, CompassMapView.EditText edText) {

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        gsensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        msensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        // The flag is only ever cleared here, never set back to true.
        if (gsensor == null || msensor == null) {
            CompassCongfig.IS_SENSOR = false;
        }

        this.mEditText = edText;
    }

    public interface EditText {
        void changeCoordinate(float heading);

        void updateRoll(double roll, double pitch);

        void updateMagnetich(double mangetich);

    }

    public void start() {
        sensorManager.registerListener(this,
                gsensor, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, msensor,
                SensorManager.SENSOR_DELAY_GAME);
    }


    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void adjustArrow() {
        // Without arrowView no view is animated, even if the others are set, and currentAzimuth
        // does not advance.
        if (arrowView == null) {
            return;
        }

        // The angles are negated so the image turns against the heading; fillAfter keeps the final
        // rotation once the animation ends.
        Animation an = new RotateAnimation(-currentAzimuth, -azimuth,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);

        an.setDuration(500);
        an.setRepeatCount(0);
        an.setFillAfter(true);

        arrowView.startAnimation(an);
        if (loTvAzumi != null) {
            Animation an1 = new RotateAnimation(-currentAzimuth, -azimuth, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            an1.setDuration(500);
            an1.setRepeatCount(0);
            an1.setFillAfter(true);

            loTvAzumi.startAnimation(an1);
        }
        if (isNeedleVisible  && ivNeedle != null) {
            Animation an1 = new RotateAnimation(-currentAzimuth, -azimuth, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            an1.setDuration(200);
            an1.setRepeatCount(0);
            an1.setFillAfter(true);

            ivNeedle.startAnimation(an1);

        }
        // Updated after all three animations, so each one starts from the previous heading.
        currentAzimuth = azimuth;

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each filter keeps 97% of the old value and takes 3% of the new reading, so a filtered 0
        // and a reading of 9.8 give 0.294.
        final float alpha = 0.97f;

        synchronized (this) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                mGravity[0] = alpha * mGravity[0] + (1 - alpha) * event.values[0];
                mGravity[1] = alpha * mGravity[1] + (1 - alpha) * event.values[1];
                mGravity[2] = alpha * mGravity[2] + (1 - alpha) * event.values[2];
            } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                double gX = event.values[0];
                double gY = event.values[1];
                double gZ = event.values[2];

                double magnitude;
                try {
                    // This is the magnitude of the raw, unfiltered reading, so (30, 40, 0) gives
                    // 50.
                    magnitude = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
                } catch (Throwable e) {
                    throw new IllegalMonitorStateException();
                }

                mGeomagnetic[0] = alpha * mGeomagnetic[0] + (1 - alpha) * event.values[0];
                mGeomagnetic[1] = alpha * mGeomagnetic[1] + (1 - alpha) * event.values[1];
                mGeomagnetic[2] = alpha * mGeomagnetic[2] + (1 - alpha) * event.values[2];

                mEditText.updateMagnetich(magnitude);
            } else {
                return;
            }

            // getRotationMatrix returns false for near free-fall gravity; the azimuth then keeps
            // its last value.
            boolean success = SensorManager.getRotationMatrix(mR, mI, mGravity,
                    mGeomagnetic);
            if (success) {


                float[] orientation = new float[3];
                SensorManager.getOrientation(mR, orientation);

                float heading = (float) Math.toDegrees(orientation[0]);

                // toDegrees gives -180 to 180, and adding 360 before the remainder maps it into 0
                // to 360, so -90 becomes 270.
                azimuth = (heading + 360f) % 360f;
                if (!CompassCongfig.IS_LOCK) {

                    // The callback gets the azimuth rounded to whole degrees, while adjustArrow
                    // uses the unrounded value.
                    mEditText.changeCoordinate(Math.round(azimuth));

                    adjustArrow();

                }
            }
        }

        // This runs on every event, even when the rotation matrix failed, and rewrites mR in
        // place; only the roll and pitch below use the remapped result.
        SensorManager.remapCoordinateSystem(
                mR, SensorManager.AXIS_X, SensorManager.AXIS_Z,
                mR);

        SensorManager.remapCoordinateSystem(
                mR, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X,
                mR);

        SensorManager.getOrientation(
                mR, mOrientation);

        // Post-increment means tilt is reported on every 52nd event: the check passes when mCount
        // was 51, then resets to 0.
        if (mCount++ > 50) {
            final float rad2deg = (float) (180.0f / Math.PI);
            mCount = 0;
            double roll = rad2deg * mOrientation[1];
            double pitch = rad2deg * mOrientation[2];
            mEditText.updateRoll(roll, pitch);

            if (!CompassCongfig.IS_LOCK) {
                // The needle shows only when roll is within ±10° and pitch lies between -105° and
                // -70°; while IS_LOCK is set, the previous visibility is kept.
                if (roll < 10.f && roll > -10.f && pitch < -70.f && pitch > -105.f) {
                    isNeedleVisible = true;
                } else {
                    isNeedleVisible = false;
                }
            }
        }
    }

    public float getAzimuth() {
        return azimuth;
    }

}
