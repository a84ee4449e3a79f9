/*
 * Runs the main compass screen: the orientation sensor's heading drives a compass view and a text
 * label, accelerometer readings go to the same view, and the magnetic field strength is shown in
 * microtesla. Location comes from a GpsConvert helper and is shown as formatted coordinates, a
 * place name and a share link. It is fetched after a Play services settings check succeeds, when
 * GPS is switched on, when connectivity returns, and on resume while the label still shows a
 * waiting text. A button switches between the coordinates panel and a direction panel, whose seek
 * bar sets a chosen bearing on the compass view. Receivers, the sensor listener and the API client
 * are created in onCreate and released in onDestroy.
 */
package com.weldenex.digital.compass.forandroid.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;
import com.weldenex.digital.compass.forandroid.R;
import com.weldenex.digital.compass.forandroid.ui.weather_.today.WeatherActivity;
import com.weldenex.digital.compass.forandroid.util.CheckInternet;
import com.weldenex.digital.compass.forandroid.util.ConvertData;
import com.weldenex.digital.compass.forandroid.util.Cosntant;
import com.weldenex.digital.compass.forandroid.util.GpsConvert;
import com.weldenex.digital.compass.forandroid.util.LatLongUltis;
import com.weldenex.digital.compass.forandroid.util.LocationModel;
import com.weldenex.digital.compass.forandroid.view.dialog.DialogNotNetwork;
import com.weldenex.digital.compass.forandroid.view.dialog.DialogShowFeedBack;
import com.zenbevio.msdk.firebase.FireConfig;
import com.zenbevio.msdk.view.ShowAdInterstitial;

import java.util.Locale;

/**
 * Acts as its own sensor listener, Play services connection callback and click listener, so this
 * one instance is handed to the sensor manager, the API client builder and several views.
 */
public class MainActivity extends AppCompatActivity implements SensorEventListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {

    private ImageView ivDirection, ivMap, ivWeather;
    private ImageView ivLocation;
    private SmartCompassMasterview customCompassPro;
    /**
     * Latest heading in degrees from the orientation sensor's first value; the direction toggle
     * reads it to seed the compass view and the seek bar.
     */
    private float val;
    private TextView tvDirection;
    private TextView tvMagneticValue;
    private TextView tvDirectionRed, tvDirectionValue;
    private SeekBar sbDirection;
    private TextView tvLatitude, tvLongitude, tvLocation;
    private LocationModel locationModel;
    private LinearLayout llLatitude, llLongitude, llMagnetic, llShareLocation;
    private GpsConvert gpsConvert;
    private SensorManager mSensorManager;
    private Sensor orientation;
    private Sensor magnetic;
    private Sensor accelerometer;
    private GoogleApiClient googleApiClient;
    private IntentFilter intentGPS;
    private BroadcastReceiver gpsReceiver, updateInfoReceiver;
    /**
     * Map link for the last known location; stays null until getLocation gets a location, and the
     * share click sends whatever it holds.
     */
    private String shareLocation;


    /**
     * initView has to run first because every later step and callback touches the view fields it
     * assigns. The receivers and the sensor listener registered here must be unregistered in
     * onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_compass);
        gpsConvert = new GpsConvert(this);
        initView();
        checkNetWork();
        initReceiver();
        initControl();
        initSensor();
        askPerLocation();
        clickImageView();
        updateInfo();
    }


    /**
     * Registers for connectivity changes so the location labels refresh whenever the device
     * reports a mobile or Wi‑Fi connection. The receiver is kept in a field so onDestroy can
     * unregister it. An interstitial is then requested from the ad library.
     */
    private void updateInfo() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        updateInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int status = CheckInternet.getConnectStatus(MainActivity.this);
                if (status == CheckInternet.TYPE_MOBILE || status == CheckInternet.TYPE_WIFI) {
                    getLocation();
                }
            }
        };
        registerReceiver(updateInfoReceiver, intentFilter);

        ShowAdInterstitial.showInter(this);
    }

    /**
     * This only warns: with no connection a dialog is shown, and startup continues either way.
     */
    private void checkNetWork() {
        int status = CheckInternet.getConnectStatus(this);
        if (status == CheckInternet.TYPE_NOT_CONNECTED) {
            DialogNotNetwork dialogNotNetwork = new DialogNotNetwork(this);
            dialogNotNetwork.show();
        }
    }

    /**
     * Listens for location provider changes. When GPS is enabled, getLocation is scheduled 2000 ms
     * later on a new Handler; GPS being switched off does nothing.
     */
    private void initReceiver() {
        intentGPS = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        gpsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {

                if (intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {

                    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getLocation();
                            }
                        }, 2000);

                    }
                }
            }
        };
        registerReceiver(gpsReceiver, intentGPS);
    }

    @Override
    protected void onDestroy() {
        // The registrations and the location client are released together in one block.
        try {
            unregisterReceiver(updateInfoReceiver);
            unregisterReceiver(gpsReceiver);
            // Called with only the listener, this removes it from all three registered sensors at
            // once.
            mSensorManager.unregisterListener(this);
            if (googleApiClient != null) {
                googleApiClient.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();

    }

    /**
     * While the stored rated flag is false, back shows the feedback dialog and does not call
     * super, so the activity is not finished here; any further step is left to the dialog.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences sharedPreferences = getSharedPreferences(Cosntant.NAME_DATA_BASE, MODE_PRIVATE);
        boolean ratedInStore = sharedPreferences.getBoolean(Cosntant.RATED_IN_STORE, false);
        if (!ratedInStore) {
            DialogShowFeedBack dialogShowFeedBack = new DialogShowFeedBack(this);
            dialogShowFeedBack.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reads the helper's current location. If it is null nothing changes, so the label keeps
     * "Wait..." and onResume tries again. Otherwise latitude and longitude come from ConvertData's
     * array (index 0 and 1), and the place name from LatLongUltis. The share panel is shown and
     * the map link is built.
     */
    private void getLocation() {
        Location location = gpsConvert.getLocation();
        if (location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            LatLongUltis latLongUltis = new LatLongUltis(this);
            String[] arrayPosition = ConvertData.getFormattedLocationInDegree(location.getLatitude(), location.getLongitude());
            tvLatitude.setText(arrayPosition[0]);
            tvLongitude.setText(arrayPosition[1]);
            tvLocation.setText(latLongUltis.getName(latLng));
            llShareLocation.setVisibility(View.VISIBLE);
            // %s formats each double with its plain string form, so a latitude of 48.85 and a
            // longitude of 2.35 end the link as "48.85,2.35".
            shareLocation = String.format(Locale.US, "http://www.google.com/maps/place/%s,%s", location.getLatitude(), location.getLongitude());
        }
    }


    /**
     * Binds views and click handlers. The location label starts as "Wait...", which is exactly the
     * text onResume compares against to decide whether to fetch again.
     */
    private void initView() {
        FireConfig.checkUpgrade(findViewById(R.id.home_check_update), this);
        customCompassPro = findViewById(R.id.custom_compass_pro);
        ivDirection = findViewById(R.id.iv_direction);
        tvDirection = findViewById(R.id.tv_direction);
        tvMagneticValue = findViewById(R.id.tv_magnetic_value);
        ivLocation = findViewById(R.id.iv_location_home);

        tvDirectionRed = findViewById(R.id.tv_direction_red);
        tvDirectionValue = findViewById(R.id.tv_direction_value);

        sbDirection = findViewById(R.id.sb_direction);
        llLatitude = findViewById(R.id.ll_latitude);
        llLongitude = findViewById(R.id.ll_longitude);
        llMagnetic = findViewById(R.id.ll_magnetic);
        llShareLocation = findViewById(R.id.ll_share);
        llShareLocation.setOnClickListener(this);

        tvLatitude = findViewById(R.id.tv_lat_home);
        tvLongitude = findViewById(R.id.tv_long_home);
        tvLocation = findViewById(R.id.home_tv_location);
        tvLocation.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Marquee ellipsizing only scrolls while the view is selected, so a long place name would
        // stay truncated without this.
        tvLocation.setSelected(true);
        tvLocation.setText("Wait...");
        locationModel = new LocationModel();
        locationModel.setLocation("");
        ivMap = findViewById(R.id.iv_map_home);
        ivWeather = findViewById(R.id.iv_weather_home);
        ivWeather.setOnClickListener(this);
        ivMap.setOnClickListener(this);
    }

    /**
     * Registers this activity for the orientation, accelerometer and magnetic field sensors at
     * game rate; onSensorChanged tells their events apart by sensor type.
     */
    private void initSensor() {
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        orientation = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        magnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(this, orientation, SensorManager.SENSOR_DELAY_GAME);
        mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        mSensorManager.registerListener(this, magnetic, SensorManager.SENSOR_DELAY_GAME);
    }


    private void initControl() {
        ivDirection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pushes the live heading into the compass view before the current mode is read
                // and flipped.
                customCompassPro.setDirectionVal(val);
                // This is the mode before the click: true means direction mode is being left and
                // the coordinates come back, false means direction mode is being entered.
                boolean isDirection = customCompassPro.isDirection();
                if(isDirection){
                    ivDirection.setImageResource(R.drawable.iv_direction_home);
                    tvDirectionRed.setVisibility(View.INVISIBLE);
                    tvDirectionValue.setVisibility(View.INVISIBLE);
                    sbDirection.setVisibility(View.GONE);
                    llMagnetic.setVisibility(View.INVISIBLE);
                    llLatitude.setVisibility(View.VISIBLE);
                    llLongitude.setVisibility(View.VISIBLE);
                    // The share panel comes back only when a location has already produced a link.
                    if (shareLocation != null) {
                        llShareLocation.setVisibility(View.VISIBLE);
                    }
                    showAdDraw();
                }else{
                    ivDirection.setImageResource(R.drawable.iv_direction_select_home);
                    tvDirectionRed.setVisibility(View.VISIBLE);
                    tvDirectionValue.setVisibility(View.VISIBLE);
                    sbDirection.setVisibility(View.VISIBLE);
                    llMagnetic.setVisibility(View.VISIBLE);
                    llLatitude.setVisibility(View.GONE);
                    llLongitude.setVisibility(View.GONE);
                    llShareLocation.setVisibility(View.GONE);
                    // Seeds the seek bar with the live heading truncated, e.g. val 123.7 becomes
                    // progress 123. If that differs from the current progress, onProgressChanged
                    // runs and relabels the view.
                    sbDirection.setProgress((int) val);
                }
                // The mode is flipped after the panels are set, so the next click sees the
                // opposite state.
                customCompassPro.setDirection(!isDirection);
                // Copies the live heading label, e.g. "123°SE", into the direction value label.
                tvDirectionValue.setText(tvDirection.getText().toString());
            }
        });

        ivLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, DetaiMyPlaceActivity.class);
                startActivity(intent);
            }
        });


        // Every progress change, whether from the user or from setProgress, sets the compass
        // view's chosen bearing and relabels it; fromUser is not checked.
        sbDirection.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (customCompassPro != null) {
                    customCompassPro.setDirectionVal(progress);
                    tvDirectionValue.setText(getTextDirection(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Accelerometer values are cloned before reaching the compass view because the framework
        // may reuse the event's array for later events.
        int typeSensor = event.sensor.getType();
        if (typeSensor == Sensor.TYPE_ACCELEROMETER) {
            try {
                if (customCompassPro != null) {
                    customCompassPro.setMetric(event.values.clone());
                }


            } catch (Exception ex) {

            }

        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            double xVal = event.values[0];
            double yVal = event.values[1];
            double zVal = event.values[2];
            // Total field strength is the vector length, e.g. x 30, y 40, z 0 gives 50 and shows
            // "50μT".
            double magnitude = Math.sqrt(xVal * xVal + yVal * yVal + zVal * zVal);
            tvMagneticValue.setText(Math.round(magnitude) + "\u03bcT");
        } else if (typeSensor != Sensor.TYPE_AMBIENT_TEMPERATURE) {
            val = event.values[0];
            try {
                if (customCompassPro != null) {
                    customCompassPro.setVal(val);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The cast truncates, so 359.6 shows as "359°N".
            tvDirection.setText(getTextDirection((int) val));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void showAdDraw() {

    }

    /**
     * Appends a compass point to the whole-degree value. Values above 15 and below 345 fall into
     * one of seven sectors, each with an inclusive upper bound. Everything else, including
     * negatives and 345 upward, is N. E.g. 15 gives "15°N", 16 "16°NE", 75 "75°NE", 76 "76°E", 200
     * "200°SW", 345 "345°N".
     */
    private String getTextDirection(int val) {
        String strDirection = val + "\u00b0";
        if (val > 15 && val < 345) {
            if (val > 15 && val <= 75)
                strDirection += "NE";
            else if (val > 75 && val <= 105)
                strDirection += "E";
            else if (val > 105 && val <= 165)
                strDirection += "SE";
            else if (val > 165 && val <= 195)
                strDirection += "S";
            else if (val > 195 && val <= 255)
                strDirection += "SW";
            else if (val > 255 && val <= 285)
                strDirection += "W";
            else if (val > 285 && val < 345)
                strDirection += "NW";
        } else {
            strDirection += "N";
        }
        return strDirection;
    }

    /**
     * From Android 6.0 the fine location permission is requested at runtime with code 123, which
     * onRequestPermissionsResult matches. When the permission is already granted, or on older
     * versions, it goes straight to the settings check.
     */
    public void askPerLocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);
            } else {
                requestGoogleGPS();
            }
        } else {
            requestGoogleGPS();
        }
    }

    /**
     * A denial or an empty result does nothing, so location is not requested again until
     * askPerLocation runs in a later onCreate.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestGoogleGPS();
            }
        }
    }

    /**
     * The connection callbacks are empty; requestGoogleGPS issues its settings check right after
     * connect and does not wait for onConnected.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Builds and connects the API client only once; while the field is non-null, later calls do
     * nothing. It then checks the device's location settings against a high-accuracy request.
     */
    public void requestGoogleGPS() {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            googleApiClient.connect();
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Interval 10 and fastest interval 5 are in milliseconds, with no minimum
            // displacement. The request is only used for the settings check and does not subscribe
            // to updates.
            locationRequest.setInterval(10);
            locationRequest.setSmallestDisplacement(0);
            locationRequest.setFastestInterval(5);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(@NonNull LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    result.getLocationSettingsStates();
                    // SUCCESS reads the location after 2000 ms. RESOLUTION_REQUIRED opens the
                    // system dialog with request code 111. Any other status is ignored.
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getLocation();
                                }
                            }, 2000);
                            break;

                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                // If GPS is switched on from this dialog, the providers-changed
                                // broadcast handled in initReceiver is what triggers getLocation.
                                status.startResolutionForResult(MainActivity.this, 111);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error
                            }
                            break;
                    }
                }
            });

        }
    }

    /**
     * Retries on every resume while the label still shows either waiting text, so a location that
     * was not available at startup is picked up later.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (tvLocation.getText().toString().equals("Wait...") || tvLocation.getText().toString().equals("Waiting")) {
            getLocation();
        }
    }

    /**
     * Gives four image buttons press feedback: the shared animation starts on touch down and is
     * cleared on touch up.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void clickImageView() {
        final Animation animShake = AnimationUtils.loadAnimation(this, R.anim.action_enter);

        ivWeather.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ivWeather.startAnimation(animShake);
                        break;
                    case MotionEvent.ACTION_UP:
                        ivWeather.clearAnimation();
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's click listener still
                // fires after the animation starts.
                return false;
            }
        });
        ivMap.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ivMap.startAnimation(animShake);
                        break;
                    case MotionEvent.ACTION_UP:
                        ivMap.clearAnimation();
                        break;

                }
                return false;
            }
        });
        ivDirection.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ivDirection.startAnimation(animShake);
                        break;
                    case MotionEvent.ACTION_UP:
                        ivDirection.clearAnimation();
                        break;

                }
                return false;
            }
        });
        ivLocation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ivLocation.startAnimation(animShake);
                        break;
                    case MotionEvent.ACTION_UP:
                        ivLocation.clearAnimation();
                        break;

                }
                return false;
            }
        });

    }

    /**
     * Routes clicks from the map, weather and share views registered in initView; the direction
     * and location buttons have their own listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_map_home:
                startActivity(new Intent(this, MapDirectorActivity.class));
                break;
            case R.id.iv_weather_home:
                startActivity(new Intent(this, WeatherActivity.class));
                break;
            case R.id.ll_share:
                // Sends shareLocation as plain text through a chooser. It is null if no location
                // has been read yet.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareLocation);
                startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_location)));
                break;

        }


    }
}
