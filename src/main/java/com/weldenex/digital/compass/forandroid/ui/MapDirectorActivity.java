/*
 * A map screen that combines a Google map, a compass heading readout, an accelerometer bubble
 * level, a clock that ticks once a second, and a route drawn from the device to a searched place.
 * onCreate builds the views, registers three sensors and a providers-changed receiver, starts the
 * clock thread and asks for the map asynchronously; onMapReady then turns on the location layer
 * and schedules getDeviceLocation. Searches from the autocomplete field go through drawLine, which
 * needs currentLocation. The clock handler sets currentLocation only once GPS and network are both
 * on, and the route response reaches pointCallback, which replaces the map's contents with a red
 * polyline. Camera idle events refresh three coordinate formats and the place name, and onDestroy
 * releases the receiver, sensors, compass view and thread.
 */
package com.weldenex.digital.compass.forandroid.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.weldenex.digital.compass.forandroid.R;
import com.weldenex.digital.compass.forandroid.data_config.map_config.PointsResponse;
import com.weldenex.digital.compass.forandroid.util.ApiKeyWeather;
import com.weldenex.digital.compass.forandroid.util.CheckInternet;
import com.weldenex.digital.compass.forandroid.util.CompassCongfig;
import com.weldenex.digital.compass.forandroid.util.ConvertData;
import com.weldenex.digital.compass.forandroid.util.Cosntant;
import com.weldenex.digital.compass.forandroid.util.GpsConvert;
import com.weldenex.digital.compass.forandroid.util.LatLongUltis;
import com.weldenex.digital.compass.forandroid.view.customview.CompassMapView;
import com.weldenex.digital.compass.forandroid.view.dialog.DialogNotNetwork;
import com.weldenex.digital.compass.forandroid.view.dialog.DialogShowFeedBack;
import com.zenbevio.msdk.view.ShowAdInterstitial;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is handed to CompassMapView as the implementer of CompassMapView.EditText, so
 * changeCoordinate, updateMagnetich and updateRoll below are that view's callbacks. All clicks go
 * through onClick, and sensor events go through onSensorChanged.
 */
public class MapDirectorActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnCameraIdleListener,
        LocationListener, SensorEventListener, CompassMapView.EditText, View.OnClickListener {

    ImageView imDeletePlace;
    public ImageView getImCompass() {
        return imCompass;
    }
    public CompassMapView getCompassMapView() {
        return compassMapView;
    }

    private LinearLayout mLinearLayout;
    TextView tvLocalTime, tvGmtTime, tvDay, tvLat1, tvLon1, tvLat2, tvLon2, tvLat3, tvLon3, tvHanding;
    ImageView imShowTitle, ivSearchMap, ivZoomIn, ivZoomOut, ivTypeMap, ivLocationMap, ivShareMap;
    TextView ivBackMap, tvBackMap, tvSendSms, tvNumDirection, tvDirection;
    private LatLongUltis latLongUltis;
    RelativeLayout loShowTitle;
    private GoogleMap mMap;
    private LocationRequest mLocationRequest;
    View loSearchPlace,loBundle;
    AutoCompleteTextView tvAutocomplete;
    /**
     * onItemClick indexes this list by the dropdown position, so it must hold the suggestions in
     * the same order as the adapter shows them.
     */
    public static ArrayList<AutoCompleteBean> listPlaces = new ArrayList<>();
    private Location location;
    private SupportMapFragment mMapFragment;
    /**
     * Local and GMT formatters share a pattern but differ in zone: the first uses the device
     * default, the second is pinned to UTC, so one DateTime prints as two clock readings.
     */
    private final DateTimeFormatter localFormat = DateTimeFormat.forPattern("HH:mm:ss");
    private final DateTimeFormatter gmtFormat = DateTimeFormat.forPattern("HH:mm:ss").withZone(DateTimeZone.UTC);
    private final DateTimeFormatter dayOfWeekFormat = DateTimeFormat.forPattern("EEE");
    private final DateTimeFormatter dateFormat = DateTimeFormat.forPattern("dd.MM.yyyy");
    /**
     * Overwritten with the camera target on every onCameraIdle.
     */
    private Double lat;
    private Double lon;
    private DateTime dateTime;
    public static final int REQUEST_FIND_PLACE = 2000;
    private CompassMapView compassMapView;
    ImageView imCompass;
    ImageView imGyroscope;
    private TextView tvNameLocation;
    /**
     * All three are registered, but onSensorChanged acts only on accelerometer events.
     */
    private Sensor orientation, accelerometer, magnetometer;
    private SensorManager sensorManager;
    /**
     * Smoothed gravity vector; null until the first accelerometer event, when lowPass adopts the
     * raw reading as is.
     */
    private float[] mGravity;
    /**
     * After getInclinations these hold pixel offsets for the bubble, not angles.
     */
    private double currentInclinationX = 0;
    private double currentInclinationY = 0;
    /**
     * End point of the previous bubble animation, used as the start of the next one so the bubble
     * moves on from where it stopped.
     */
    private double startInclinationY = 0;
    private double startInclinationX = 0;
    /**
     * Smoothing factor for lowPass: each reading moves the filtered value 30% of the way toward
     * it.
     */
    private float BETA = 0.3f;
    private BroadcastReceiver gpsReceiver;

    /**
     * Static flags read by the clock handler; both must be true before it asks GpsConvert for a
     * position.
     */
    public static boolean isGpsEnabled = false;
    public static boolean isNetworkEnabled = false;
    private GpsConvert gpsConvert;
    private FusedLocationProviderClient fusedLocationProviderClient;
    private Location currentLocation;

    /**
     * The providers-changed receiver only retries starting the clock thread while this is false.
     */
    public static boolean updated = false;
    private boolean check = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView finds the views that initData and initControl use, and
        // initControl needs latLongUltis, which initData creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_director);
        mLinearLayout = findViewById(R.id.ll_my_location);
        checkNetWork();
        initView();
        initViewAction();
        initData();
        initControl();
    }
    private void checkNetWork() {
        // The dialog is only shown; setup carries on without a connection.
        if (CheckInternet.getConnectStatus(this) == CheckInternet.TYPE_NOT_CONNECTED) {
            new DialogNotNetwork(MapDirectorActivity.this).show();
        }
    }

    private void initView() {
        tvLocalTime = findViewById(R.id.tvLocalTime);
        tvGmtTime = findViewById(R.id.tvGmtTime);
        tvDay = findViewById(R.id.tvDay);
        tvLat1 = findViewById(R.id.tvLat1);
        tvLon1 = findViewById(R.id.tvLon1);
        tvLat2 = findViewById(R.id.tvLat2);
        tvLon2 = findViewById(R.id.tvLon2);
        tvLat3 = findViewById(R.id.tvLat3);
        tvLon3 = findViewById(R.id.tvLon3);
        tvHanding = findViewById(R.id.tvHanding);
        tvAutocomplete = findViewById(R.id.autocomplete);
        loSearchPlace = findViewById(R.id.loSearchPlace);
        imShowTitle = findViewById(R.id.imShowTitle);
        imCompass = findViewById(R.id.iv_compass_map);
        imGyroscope = findViewById(R.id.imGyroscope);
        tvDirection = findViewById(R.id.tvDirection);
        loBundle = findViewById(R.id.loBundle);
        tvNumDirection = findViewById(R.id.tvNumDirection);
        tvBackMap = findViewById(R.id.tv_back_map);
        // The needle and arrow images are attached before start is called at the end of this
        // method.
        compassMapView = new CompassMapView(this, this);
        compassMapView.arrowView = imCompass;
        compassMapView.ivNeedle = findViewById(R.id.view_niddle);
        // Writes default settings only when none are stored, so a choice saved earlier is kept.
        if (ConvertData.getSetting(this, CompassCongfig.UNIT_MEASURE) == null
                || ConvertData.getSetting(this, CompassCongfig.UNIT_MEASURE).equals(""))
            ConvertData.saveSettings(this, CompassCongfig.UNIT_MEASURE, CompassCongfig.METRIC);
        if (ConvertData.getSetting(this, CompassCongfig.MANGETIC) == null
                || ConvertData.getSetting(this, CompassCongfig.MANGETIC).equals(""))
            ConvertData.saveSettings(this, CompassCongfig.MANGETIC, CompassCongfig.MANGETIC);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        orientation = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // Events arrive at game rate in onSensorChanged until onDestroy unregisters the listener.
        sensorManager.registerListener(this, orientation, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
        compassMapView.start();
        askPerLocation();
    }

    public void askPerLocation() {
        // Runtime permission requests exist only from API 23; on older devices the manifest grant
        // applies. Request code 1 is not checked by onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        }
    }

    @Override
    public void changeCoordinate(float azi) {
        tvNumDirection.setText((int) azi + "");
        if ((azi >= 0 && azi < 23) || (azi <= 360 && azi > 337))
            tvDirection.setText("°N");
        else if (azi >= 293 && azi <= 337)
            tvDirection.setText("°NW");
        else if (azi >= 248 && azi <= 292)
            tvDirection.setText("°W");
        else if (azi >= 203 && azi <= 247)
            tvDirection.setText("°SW");
        else if (azi >= 158 && azi <= 202)
            tvDirection.setText("°S");
        else if (azi >= 113 && azi <= 157)
            tvDirection.setText("°SE");
        else if (azi >= 68 && azi <= 112)
            tvDirection.setText("°E");
        else if (azi >= 23 && azi <= 67)
            tvDirection.setText("°NE");
        updateHeading(azi);
        // updateDirection receives the combined text, such as "300 °NW", only when both labels
        // hold text.
        if("".equals(tvNumDirection.getText()) || "".equals(tvDirection.getText())){

        }else{
            String data = tvNumDirection.getText() + " " + tvDirection.getText();
            updateDirection(data);
        }
    }

    @Override
    public void updateMagnetich(double status) {

    }

    @Override
    public void updateRoll(double roll, double rollX) {

    }
    public void updateDirection(String azi) {

    }

    public void updateHeading(float azi) {
        try {
            // The cast truncates, so 359.9 shows as "359°".
            tvHanding.setText((int) azi + "°");
        } catch (Exception e) {
        }
    }

    /**
     * current and newPos are {x, y} pixel offsets from the view's laid-out spot. Fill-after keeps
     * the view at the end offset until the next animation, which begins at the stored start
     * values.
     */
    public static void animate(View v, double[] current, double[] newPos, int duration) {
        TranslateAnimation ta = null;
        try {
            ta = new TranslateAnimation((float) current[0], (float) newPos[0], (float) current[1], (float) newPos[1]);
            ta.setDuration(duration);
            ta.setFillEnabled(true);
            ta.setFillAfter(true);
            v.startAnimation(ta);
        } catch (Exception e) {
        }
    }

    private void initControl() {
        // The search key geocodes the typed text by name; a null result leaves the camera and map
        // as they are. Returning true consumes only the search action, and other actions fall
        // through to default handling.
        tvAutocomplete.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ConvertData.hideSoftKeyboard(MapDirectorActivity.this, tvAutocomplete);

                    LatLng latLng = latLongUltis.getLocationForname(tvAutocomplete.getText().toString());
                    if (latLng != null) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                        // A route is drawn only if currentLocation is already known; otherwise the
                        // camera still moves.
                        drawLine(latLng);
                    }
                    return true;
                }

                return false;
            }
        });
        tvAutocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The suggestion at this position is copied into the field and then geocoded by that
                // text.
                tvAutocomplete.setText(listPlaces.get(position).getDescription());
                // Closing the keyboard first keeps it from covering the map while the camera
                // animates.
                ConvertData.hideSoftKeyboard(MapDirectorActivity.this, tvAutocomplete);
                LatLng latLng = latLongUltis.getLocationForname(tvAutocomplete.getText().toString());
                if (latLng != null) {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                    drawLine(latLng);
                }
            }
        });
    }

    private void initData() {
        tvNameLocation = findViewById(R.id.tvNameLocation);
        tvNameLocation.setSelected(true);
        tvAutocomplete.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        imShowTitle.setImageResource(R.drawable.iv_arrow_expand);
        // Must exist before initControl wires the listeners that geocode through it.
        latLongUltis = new LatLongUltis(getApplication());
        mMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_map);
        if (mMapFragment != null) {
            // onMapReady arrives later; until then mMap is null, which is why several click cases
            // check it.
            mMapFragment.getMapAsync(this);
        }
        tvAutocomplete.setAdapter(new PlaceTextCompleteAdapter(getApplication(), R.layout.item_place_map));
        try{
            // First start of the clock thread; the receiver below may try again.
            thread.start();
        }catch (Exception e){
        }


        gpsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // On any provider change only the GPS flag is recomputed; isNetworkEnabled keeps
                // the value set when this screen was created.
                if (intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (isGpsEnabled && isNetworkEnabled) {
                        if (!updated) {
                            // After a 2000 ms delay the thread is started again. Starting a thread
                            // that has already run throws IllegalThreadStateException, which the
                            // catch absorbs.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        thread.start();
                                    } catch (Exception e) {
                                    }
                                }
                            }, 2000);
                        }
                    }
                }
            }
        };
        // Initial flag values are set before the receiver is registered, since it reports only
        // later changes.
        isGpsEnabled = ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnabled = CheckInternet.getConnectStatus(this) != CheckInternet.TYPE_NOT_CONNECTED;
        registerReceiver(gpsReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    @Override
    protected void onDestroy() {
        // Undoes each registration made in onCreate. The interrupt wakes the clock thread's sleep
        // so its loop returns.
        unregisterReceiver(gpsReceiver);
        sensorManager.unregisterListener(this);
        compassMapView.stop();
        thread.interrupt();
        super.onDestroy();
    }

    /**
     * A grant that arrives after the map is ready runs its location setup again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as after a cancelled request, is ignored. When mMap is still
        // null, the later onMapReady performs the setup itself.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && mMap != null) {
            onMapReady(mMap);
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Each time the camera settles, onCameraIdle refreshes the coordinate labels.
        mMap.setOnCameraIdleListener(this);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        // Checked when the map becomes ready and again on a later grant. Without either location
        // permission this returns before fusedLocationProviderClient is set, and getDeviceLocation
        // is not scheduled.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Allowed here because the check above guarantees one of the location permissions.
        mMap.setMyLocationEnabled(true);

        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        // This first lookup only logs the last known fix; the camera is moved by
        // getDeviceLocation.
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(this,new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if(location != null){
                    Log.d("mLocation", "lat:" + location.getLatitude() + " long: " + location.getLongitude());
                }
            }
        });

        // Runs 500 ms later on the main thread and relies on fusedLocationProviderClient, which
        // was set just above.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getDeviceLocation();
            }
        },500);
    }

    /**
     * Describes high-accuracy fixes every 2 seconds; the fastest interval is also 2 seconds, so
     * updates come no faster than that.
     */
    private void createLocationRequest() {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(2000);
        mLocationRequest.setFastestInterval(2000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }


    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onCameraIdle() {
        // Fills three formats from the same target: degrees, and degree-minutes from ConvertData,
        // and plain decimals. "%f" uses the default locale with six decimals, so 21.0285 shows as
        // "21.028500°" and may use a comma where the locale does.
        lat = mMap.getCameraPosition().target.latitude;
        lon = mMap.getCameraPosition().target.longitude;
        String[] degrees = ConvertData.getFormattedLocationInDegree(lat, lon);
        tvLat3.setText(degrees[0]);
        tvLon3.setText(degrees[1]);
        tvLat2.setText(String.format("%f°", lat));
        tvLon2.setText(String.format("%f°", lon));
        String[] degreeMinutes = ConvertData.getFormattedLocationInDegreeMinutes(lat, lon);
        tvLat1.setText(degreeMinutes[0]);
        tvLon1.setText(degreeMinutes[1]);
        // The place name is looked up for the camera target on each idle, not for the device
        // position.
        tvNameLocation.setText(latLongUltis.getName(mMap.getCameraPosition().target));
    }


    /**
     * Requests a driving route from the last known device position to latLng, sending both as
     * "lat,lng" strings such as "21.0,105.8". Retrofit on Android delivers the callbacks on the
     * main thread, so they can draw on the map directly.
     */
    public void drawLine(LatLng latLng) {
        // No route can be requested until the current position is known
        if (currentLocation == null) {
            return;
        }
        ApiKeyWeather.getDataDirection("", currentLocation.getLatitude()+","+currentLocation.getLongitude()
                , latLng.latitude + "," + latLng.longitude, "driving").enqueue(new Callback<PointsResponse>() {
            @Override
            public void onResponse(Call<PointsResponse> call, Response<PointsResponse> response) {
                // Only the overview polyline of the first route is drawn. An HTTP error has no body
                // and draws nothing. UNKNOWN_ERROR, which the service answers when a retry may
                // succeed, sends the same request again; other statuses draw nothing.
                if (response.body() == null) {
                    return;
                }
                if (response.body().getStatus().equals("OK")) {
                    // Only the first route is read.
                    String encodedString = response.body().getRoutes().get(0).getOverviewPolyline().getPoints();
                    pointCallback(encodedString);
                } else if (response.body().getStatus().equals("UNKNOWN_ERROR")) {
                    drawLine(latLng);
                }
            }

            @Override
            public void onFailure(Call<PointsResponse> call, Throwable t) {
                // Skips the dialog when the activity is already closing, since a dialog cannot be
                // shown over it.
                if (!isFinishing()) {
                    new DialogNotNetwork(MapDirectorActivity.this).show();
                }
            }
        });
    }

    /**
     * Handles a place-picker result by routing to the place and zooming to 16. RESULT_ERROR only
     * logs the status, and a cancel does nothing.
     */
    public void resultMap(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Place place = PlaceAutocomplete.getPlace(MapDirectorActivity.this, data);
            LatLng latLng = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
            drawLine(latLng);
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
            Status status = PlaceAutocomplete.getStatus(this, data);
            Log.e("Tag", status.getStatusMessage());
        }
    }

    public void pointCallback(String encodedPolyline) {
        // Clearing first removes any earlier route and marker, so only the newest route is shown.
        mMap.clear();
        // Decodes the service's encoded polyline into points, in route order.
        List<LatLng> latLngList = ConvertData.decodePolyLine(encodedPolyline);
        PolylineOptions polylineOptions = new PolylineOptions();
        // Width 9 px in red; geodesic makes each segment follow the earth's curve.
        polylineOptions.width(9);
        polylineOptions.color(Color.RED);
        polylineOptions.geodesic(true);
        for (int i = 0; i < latLngList.size(); i++) {
            polylineOptions.add(latLngList.get(i));
        }
        mMap.addPolyline(polylineOptions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the one findPlace uses; other codes are ignored. A picked place
        // gets a marker and a zoom of 12, but no route.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    mMap.clear();
                    Place place = PlaceAutocomplete.getPlace(this, data);
                    LatLng latLng = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 12);
                    MarkerOptions marker = new MarkerOptions().title("" + place.getName()).snippet("" + place.getAddress()).position(latLng);
                    mMap.addMarker(marker);
                    mMap.animateCamera(cameraUpdate);
                } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                    Status status = PlaceAutocomplete.getStatus(this, data);
                    Log.e("TAG", status.getStatusMessage());
                }
                break;
        }
    }

    public void findPlace() {
        try {
            // Any Play services exception leaves the user without a picker and with no message.
            Intent intent = new PlaceAutocomplete.IntentBuilder(2).build(MapDirectorActivity.this);
            startActivityForResult(intent, 1);
        } catch (GooglePlayServicesRepairableException e) {
        } catch (GooglePlayServicesNotAvailableException e) {
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The delete button works in two steps: with text present it empties the field, and a
            // tap on an empty field hides the search panel, closes the keyboard and clears the
            // map.
            case R.id.imDeletePlace:
                if (tvAutocomplete.getText().length() == 0) {
                    if (loSearchPlace.isShown()) {
                        ConvertData.hideSoftKeyboard(MapDirectorActivity.this, tvAutocomplete);
                        loSearchPlace.setVisibility(View.GONE);
                        try {
                            mMap.clear();
                        } catch (Exception tr) {
                        }
                        return;
                    }
                } else {
                    tvAutocomplete.setText("");
                }
                break;
            case R.id.loShowTitle:
                // Toggles the coordinate panel and swaps the arrow icon to match its new state.
                if (mLinearLayout.isShown()) {
                    mLinearLayout.setVisibility(View.GONE);
                    imShowTitle.setImageResource(R.drawable.iv_arrow_expand);
                    return;
                } else {
                    mLinearLayout.setVisibility(View.VISIBLE);
                    imShowTitle.setImageResource(R.drawable.iv_arrow_collasse);
                    return;
                }
            case R.id.iv_location_map:
                // Recentering happens only after getDeviceLocation has stored a fix; before that,
                // the tap only creates a new GpsConvert.
                gpsConvert = new GpsConvert(MapDirectorActivity.this);
                if (mMap != null && location != null) {
                    getDeviceLocation();
                }
                break;
            case R.id.iv_search_map:
                findPlace();
                break;
            case R.id.iv_share_map:
                try {
                    if (mMap != null) {
                        LatLng latLng = mMap.getCameraPosition().target;
                        // Locale.US gives a dot as the decimal separator, so the link comes out
                        // like ".../place/21.028500,105.804800" whatever the device locale.
                        String strLat = String.format(Locale.US, "%f", latLng.latitude).replace(",", ".");
                        String strLng = String.format(Locale.US, "%f", latLng.longitude).replace(",", ".");

                        String strUri = String.format(Locale.US, "http://www.google.com/maps/place/%s,%s", strLat, strLng);

                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, strUri);
                        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_location)));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                break;
            case R.id.iv_zoom_in:
                try {
                    if (mMap != null)
                        mMap.animateCamera(CameraUpdateFactory.zoomIn());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.iv_zoom_out:
                try {
                    if (mMap != null)
                        mMap.animateCamera(CameraUpdateFactory.zoomOut());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.iv_type_map:
                if (mMap != null) {
                    // Cycles NORMAL → HYBRID → SATELLITE → TERRAIN → NORMAL; any other type is
                    // left unchanged.
                    switch (mMap.getMapType()) {
                        case GoogleMap.MAP_TYPE_NORMAL:
                            mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                            break;
                        case GoogleMap.MAP_TYPE_SATELLITE:
                            mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                            break;
                        case GoogleMap.MAP_TYPE_TERRAIN:
                            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                            break;
                        case GoogleMap.MAP_TYPE_HYBRID:
                            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                            break;
                    }
                }
                break;
            case R.id.tv_back_map:
                finish();
                break;
            case R.id.tv_send_sms:
                if (mMap == null) {
                    break;
                }
                LatLng latLng = mMap.getCameraPosition().target;
                String strLat = String.format(Locale.US, "%f", latLng.latitude).replace(",", ".");
                String strLng = String.format(Locale.US, "%f", latLng.longitude).replace(",", ".");

                String way = String.format(Locale.US, "http://www.google.com/maps/place/%s,%s", strLat, strLng);

                // "smsto:" with no number opens a messaging app with no recipient and the map link
                // as the body.
                Intent itSms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                itSms.putExtra("sms_body", way);
                startActivity(itSms);
                break;
        }
    }

    private void initViewAction() {
        // Shows an interstitial ad before wiring the buttons; every listed view dispatches to
        // onClick by id.
        ShowAdInterstitial.showInter(this);
        ivSearchMap = findViewById(R.id.iv_search_map);
        ivZoomIn = findViewById(R.id.iv_zoom_in);
        ivZoomOut = findViewById(R.id.iv_zoom_out);
        ivTypeMap = findViewById(R.id.iv_type_map);
        ivBackMap = findViewById(R.id.tv_back_map);
        ivLocationMap = findViewById(R.id.iv_location_map);
        tvSendSms = findViewById(R.id.tv_send_sms);
        ivShareMap = findViewById(R.id.iv_share_map);
        imDeletePlace = findViewById(R.id.imDeletePlace);
        loShowTitle = findViewById(R.id.loShowTitle);
        ivSearchMap.setOnClickListener(this);
        ivZoomIn.setOnClickListener(this);
        ivZoomOut.setOnClickListener(this);
        ivTypeMap.setOnClickListener(this);
        ivBackMap.setOnClickListener(this);
        ivLocationMap.setOnClickListener(this);
        tvSendSms.setOnClickListener(this);
        ivShareMap.setOnClickListener(this);
        imDeletePlace.setOnClickListener(this);
        loShowTitle.setOnClickListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Exponential smoothing done in place on output: with output 0, input 10 and alpha 0.3, the
     * result is 0 + 0.3 × 10 = 3. When output is null the input array itself is returned and kept,
     * which is why the caller passes a clone of the event values.
     */
    protected float[] lowPass(float[] input, float[] output, float alpha) {
        if (output == null) {
            return input;
        }
        for (int i = 0; i < input.length; i++) {
            output[i] = output[i] + alpha * (input[i] - output[i]);
        }
        return output;
    }

    @SuppressLint("MissingPermission")
    public void getDeviceLocation() {
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(this,new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if(location != null){
                    MapDirectorActivity.this.location = location;
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                            location.getLatitude(), location.getLongitude()), 12));
                }
            }
        });
    }

    private void getInclinations() {
        // Normalises the smoothed gravity to a unit vector, so each component lies in -1..1
        // whatever the device's gravity reading.
        double norm = Math.sqrt(mGravity[0] * mGravity[0] + mGravity[1] * mGravity[1] + mGravity[2] * mGravity[2]);
        double[] d = new double[3];
        d[0] = mGravity[0] / norm;
        d[1] = mGravity[1] / norm;
        d[2] = mGravity[2] / norm;
        currentInclinationX = -Math.toDegrees(Math.asin(d[0]));
        currentInclinationY = Math.toDegrees(Math.asin(d[1]));
        // Integer division: with a 400 px container and a 101 px bubble this is 200 - 50 = 150.
        // Before layout both widths are 0, so the bubble stays centered.
        double halfTravel = loBundle.getWidth() / 2 - imGyroscope.getWidth() / 2;
        // With halfTravel = 150 and d[0] = 0.5, currentInclinationX is -75, and the bubble is later
        // moved to +75 px.
        currentInclinationX = halfTravel * -d[0];
        currentInclinationY = halfTravel * d[1];
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Order matters: smooth, convert to offsets, animate from the previous end to the new one,
        // then save that end as the next start.
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            mGravity = lowPass(sensorEvent.values.clone(), mGravity, BETA);
            getInclinations();
            // Each animation lasts 210 ms. Game-rate events usually arrive sooner, and
            // startAnimation replaces the running animation, so the bubble follows the latest
            // reading.
            animate(imGyroscope, new double[]{startInclinationX, startInclinationY},
                    new double[]{-currentInclinationX, -currentInclinationY}, 210);
            startInclinationX = -currentInclinationX;
            startInclinationY = -currentInclinationY;
        }
    }

    /**
     * Posts one message a second to handler so the clock labels refresh on the main thread. The
     * loop ends when onDestroy interrupts it.
     */
    Thread thread = new Thread(new Runnable() {

        @Override
        public void run() {
            while (true) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
                Message message = Message.obtain();
                message.obj = "";
                // The handler was created on the main thread during construction, so handleMessage
                // runs there and may touch views.
                handler.sendMessage(message);
            }
        }
    });

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                dateTime = new DateTime();
                tvLocalTime.setText(getString(R.string.local) + " " + dateTime.toString(localFormat));
                tvGmtTime.setText(getString(R.string.GMT) + " " + dateTime.toString(gmtFormat));
                tvDay.setText(dateTime.toString(dayOfWeekFormat).toUpperCase() + " " + dateTime.toString(dateFormat));
            } catch (Exception e) {
            }
            if (isGpsEnabled && isNetworkEnabled) {
                if (gpsConvert == null)
                    gpsConvert = new GpsConvert(MapDirectorActivity.this);
                if (currentLocation == null && gpsConvert.getLocation() != null) {
                    currentLocation = gpsConvert.getLocation();
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Until the stored flag says the app was rated, Back opens the feedback dialog instead of
        // leaving; only a true flag lets the activity close normally.
        boolean ratedInStore = getSharedPreferences(Cosntant.NAME_DATA_BASE, Context.MODE_PRIVATE).getBoolean(Cosntant.RATED_IN_STORE,
                false);
        if(!ratedInStore){
            new DialogShowFeedBack(MapDirectorActivity.this).show();
        }else{
            super.onBackPressed();
        }
    }
}
