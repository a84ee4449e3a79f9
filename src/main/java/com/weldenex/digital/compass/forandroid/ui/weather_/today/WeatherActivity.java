/*
 * Shows current conditions, an hourly list and a daily list for the device's last network-provided
 * location. onCreate binds views, checks GPS and connectivity, asks for fine location permission
 * and reads the coordinates, then starts two asynchronous requests. getDay fills the temperature,
 * sunrise, sunset, date, icon and daily list, while getHour fills wind, humidity, visibility,
 * pressure, place name and the hourly list. Both requests build their coordinate string from the
 * shared latitude and longitude fields, so getLocation has to run first, and a permission grant
 * repeats all three calls. The Celsius/Fahrenheit toggle is installed by the daily response and
 * rebuilds both list adapters from the stored lists.
 */
package com.weldenex.digital.compass.forandroid.ui.weather_.today;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.weldenex.digital.compass.forandroid.R;
import com.weldenex.digital.compass.forandroid.ui.weather_.day7.Day7Adapter;
import com.weldenex.digital.compass.forandroid.ui.weather_.day7.RestApi;
import com.weldenex.digital.compass.forandroid.ui.weather_.hour24.Currently;
import com.weldenex.digital.compass.forandroid.ui.weather_.hour24.DailyData;
import com.weldenex.digital.compass.forandroid.ui.weather_.hour24.HourlyData;
import com.weldenex.digital.compass.forandroid.ui.weather_.hour24.WeatherDailyModel;
import com.weldenex.digital.compass.forandroid.ui.weather_.hour24.WeatherHourAdapter;
import com.weldenex.digital.compass.forandroid.ui.weather_.hour24.WeatherHourModel;
import com.weldenex.digital.compass.forandroid.util.ConverUtils;
import com.weldenex.digital.compass.forandroid.util.LatLongUltis;
import com.weldenex.digital.compass.forandroid.view.dialog.DialogNotNetwork;
import com.zenbevio.msdk.view.ShowAdInterstitial;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener, but onClick handles only the back arrow; the unit toggle
 * gets a separate listener once daily data arrives.
 */
public class WeatherActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView recyclerView, recyclerViewHour;
    private LinearLayoutManager linearLayoutManager,linearLayoutManagerHour;
    private Day7Adapter day7Adapter;
    /**
     * Replaced by each hourly response and read by the unit toggle, so a toggle made before the
     * hourly response finds the empty list that getHour set.
     */
    private List<HourlyData> hourlyDataList;
    /**
     * Holds the entries from the latest daily response; getHour's response handler also tests this
     * field for null.
     */
    private List<DailyData> foreCastDayList;
    private WeatherHourAdapter weatherHourAdapter;

    private ImageView ivBackWeather;
    private ImageView ivCF;
    private TextView tvSunrise;
    private TextView tvSunset;
    private TextView tvDate;
    private TextView tvName;
    private TextView tvSummaryNext7;
    private TextView tvTemp;
    private TextView tvWind;
    private TextView tvHumidity;
    private TextView tvPressure;
    private TextView tvVisibility;
    private TextView tvSummaryNext24;
    private ImageView imageViewCurrentSummary;
    private TextView tvCurrentSummary;


    private LocationManager locationManager;
    /**
     * Stays null unless initData saw GPS enabled and a connected network; while null, getHour
     * leaves the city label at its placeholder text.
     */
    private LatLongUltis address;
    private Location lastKnownLocation;
    /**
     * Both coordinates stay 0.0 until getLocation finds a last known location, so requests made
     * without one send "0.0,0.0".
     */
    private double longitude;
    private double latitude;
    private String place;
    private boolean isGpsEnabled, isNetworkEnabled;
    /**
     * Unit of every temperature on screen; only the toggle listener set up in getDay flips it.
     */
    private boolean isCelsius=true;
    private String TAG = WeatherActivity.class.getSimpleName();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_daily);
        initView();
        initData();
        // The permission request is asynchronous, so the calls below run with whatever permission
        // is already held.
        askPerLocation();
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView = findViewById(R.id.rv_7day);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The coordinates must be read before getDay and getHour build their request strings from
        // them.
        getLocation();
        getDay();
        getHour();
    }

    public void initView() {
        tvName = findViewById(R.id.tv_city);
        tvSummaryNext7 = findViewById(R.id.tv_summer_day);
        imageViewCurrentSummary = findViewById(R.id.iv_summer_day);
        // Marquee scrolling only runs while the view is selected; the placeholder text stays until
        // getHour resolves a place name.
        tvName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvName.setSelected(true);
        tvName.setText("Wait...");
        recyclerViewHour = findViewById(R.id.rv_hour);
        tvDate = findViewById(R.id.tv_date);
        tvTemp = findViewById(R.id.tv_temp);
        tvWind = findViewById(R.id.tv_wind);
        tvHumidity = findViewById(R.id.tv_humidity);
        tvPressure = findViewById(R.id.tv_pressure);
        tvVisibility = findViewById(R.id.tv_visibility);
        tvSunrise = findViewById(R.id.tv_sunrise);
        tvSunset = findViewById(R.id.tv_sunset);
        tvSummaryNext24 = findViewById(R.id.tv_summer_hour);
        tvCurrentSummary = findViewById(R.id.tv_current_summer_day);
        ivCF = findViewById(R.id.iv_c_f);
        ivCF.setOnClickListener(this);
        ivBackWeather = findViewById(R.id.iv_back_weather);
        ivBackWeather.setOnClickListener(this);
        recyclerViewHour.setLayoutManager(linearLayoutManagerHour);
        // This horizontal manager is attached to the hourly list by getHour's response handler,
        // after its adapter is set.
        linearLayoutManagerHour = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    public void askPerLocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // The permission result arrives later. getLocation in the same onCreate reads the
                // location only if it was already granted; a later grant loads the weather again.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        }
    }

    //getDay
    private void getDay() {
        // Doubles are joined in their default text form, e.g. 21.03 and 105.85 give
        // "21.03,105.85".
        String coordinatesDay = latitude + "," + longitude;
        foreCastDayList = new ArrayList<>();
        // Both string arguments are passed as given; the hourly request sends the same first one
        // and leaves "hourly" out of its comma-separated list.
        Call<WeatherDailyModel> call = RestApi.getForeCastDaily().getForeCastDaily(coordinatesDay, "si", "minutely,flags,alerts,hourly");
        if (call != null) {
            call.enqueue(new Callback<WeatherDailyModel>() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onResponse(Call<WeatherDailyModel> call, Response<WeatherDailyModel> response) {

                    // Any missing piece drops the response silently and leaves the views as they
                    // were.
                    if (response == null || call == null || foreCastDayList == null || response.body() == null)
                        return;
                    foreCastDayList = response.body().getDaily().getData();
                    int iconId = 0;
                    // The false flag keeps the list in Celsius to match the default isCelsius state.
                    day7Adapter = new Day7Adapter(foreCastDayList, WeatherActivity.this, false);
                    recyclerView.setAdapter(day7Adapter);
                    tvSummaryNext7.setText(response.body().getDaily().getSummary());
                    // The temperature goes through its string form, then is parsed and rounded, so
                    // 23.6 becomes "24°", and "C" is appended.
                    String strTemp = String.format(Locale.US, "%d°", Math.round(Float.parseFloat(response.body().getCurrently().getTemperature().toString())));
                    tvTemp.setText(strTemp + "C");
                    SimpleDateFormat sunRise = new SimpleDateFormat("hh:mm a");
                    // The first daily entry stands for today; its time is in seconds, so it is
                    // scaled to milliseconds, and the 12-hour formatting uses the device's default
                    // time zone and locale.
                    long timeStampSunRise = response.body().getDaily().getData().get(0).getSunriseTime() * 1000L;
                    String timeSunRise = sunRise.format(new Date(timeStampSunRise));
                    tvSunrise.setText(" " + timeSunRise);
                    SimpleDateFormat sunSet = new SimpleDateFormat("hh:mm a");
                    long timeStampSunSet = response.body().getDaily().getData().get(0).getSunsetTime() * 1000L;
                    String timeSunSet = sunSet.format(new Date(timeStampSunSet));
                    tvSunset.setText(" " + timeSunSet);
                    // The English locale keeps weekday and month abbreviations in English whatever
                    // the device language; the time part uses the 24-hour clock.
                    Locale english = new Locale("EN");
                    String pattern = "E, dd MMM yyyy HH:mm";
                    String currentDate = new SimpleDateFormat(pattern, english).format(new Date());
                    tvDate.setText(currentDate);

                    // Replaces the activity-level listener from initView, so before the first
                    // daily response a tap on the toggle reaches onClick and does nothing. The
                    // listener keeps this response to recompute the current temperature on every
                    // tap.
                    ivCF.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isCelsius){
                                ivCF.setImageResource(R.drawable.iv_conver_f);
                                // convertCF already rounds, so the outer parse and round keep its
                                // whole number: 20.4 becomes 68.72, then 69, shown as "69°F".
                                String strTemp = String.format(Locale.US, "%d°", Math.round(Float.parseFloat(convertCF(response.body().getCurrently().getTemperature().toString()))));
                                tvTemp.setText(strTemp + "F");
                                // Both lists get new adapters carrying the unit flag; the hourly
                                // one uses whatever the field holds at the moment of the tap.
                                weatherHourAdapter = new WeatherHourAdapter(WeatherActivity.this, WeatherActivity.this.hourlyDataList, true);
                                recyclerViewHour.setAdapter(weatherHourAdapter);
                                day7Adapter = new Day7Adapter(foreCastDayList, WeatherActivity.this, true);
                                recyclerView.setAdapter(day7Adapter);
                                isCelsius = false;
                            }else {
                                ivCF.setImageResource(R.drawable.iv_conver_c);
                                // Celsius is read again from the stored response rather than
                                // converted back from Fahrenheit, so repeated toggles add no
                                // rounding error.
                                String strTemp = String.format(Locale.US, "%d°", Math.round(Float.parseFloat(response.body().getCurrently().getTemperature().toString())));
                                tvTemp.setText(strTemp + "C");
                                weatherHourAdapter = new WeatherHourAdapter(WeatherActivity.this, WeatherActivity.this.hourlyDataList, false);
                                recyclerViewHour.setAdapter(weatherHourAdapter);
                                day7Adapter = new Day7Adapter(foreCastDayList, WeatherActivity.this, false);
                                recyclerView.setAdapter(day7Adapter);
                                isCelsius = true;
                            }

                        }
                    });

                    // Icon names that are not listed leave iconId at 0, so no matching drawable is
                    // chosen.
                    switch (response.body().getCurrently().getIcon()) {
                        case "clear-day":
                            iconId = R.drawable.iv_clear_day;
                            break;
                        case "clear-night":
                            iconId = R.drawable.iv_clear_night;
                            break;
                        case "partly-cloudy-day":
                            iconId = R.drawable.iv_cloudy_sun;
                            break;
                        case "partly-cloudy-night":
                            iconId = R.drawable.iv_cloudy_night;
                            break;
                        case "cloudy":
                            iconId = R.drawable.iv_cloudy;
                            break;
                        case "fog":
                            iconId = R.drawable.iv_fog;
                            break;
                        case "wind":
                            iconId = R.drawable.ic_wind;
                            break;
                        case "snow":
                            iconId = R.drawable.ic_snow;
                            break;
                        case "sleet":
                            iconId = R.drawable.ic_sleet;
                            break;
                        case "rain":
                            iconId = R.drawable.iv_heavy_rain;
                            break;
                        default:
                            break;
                    }

                    imageViewCurrentSummary.setImageResource(iconId);
                    tvCurrentSummary.setText(response.body().getCurrently().getSummary());

                }

                @Override
                public void onFailure(Call<WeatherDailyModel> call, Throwable t) {
                    // The dialog is skipped when the activity is already closing, since it would
                    // have no live window to attach to.
                    if (!isFinishing()) {
                        new DialogNotNetwork(WeatherActivity.this).show();
                    }
                }
            });
        }
    }

    //getLocation
    @SuppressLint("MissingPermission")
    private void getLocation() {
        // Without the permission the coordinates keep their previous values, 0.0 at first.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Only the network provider's cached fix is read and no new update is requested; a null
        // result also leaves the coordinates unchanged.
        lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (lastKnownLocation != null) {
            longitude = lastKnownLocation.getLongitude();
            latitude = lastKnownLocation.getLatitude();
            Log.d(TAG, "getLocation: " + latitude + " " + longitude);
        }

    }

    //getHour
    private void getHour() {
        // An interstitial is shown every time the hourly data is requested, which means once per
        // onCreate and once more after a location grant.
        ShowAdInterstitial.showInter(this);
        String coordinatesHour = latitude + "," + longitude;
        hourlyDataList = new ArrayList<>();
        Call<WeatherHourModel> call = RestApi.getForeCastHour().getForeCastHourly(coordinatesHour, "si", "minutely,flags,alerts");
        call.enqueue(new Callback<WeatherHourModel>() {
            @SuppressLint({"SetTextI18n", "NewApi"})
            @Override
            public void onResponse(Call<WeatherHourModel> call, Response<WeatherHourModel> response) {
                // The guard tests the daily list, which getDay assigns before getHour is called;
                // it stops this handler only if a daily response stored a null list.
                if (response == null || call == null || foreCastDayList == null || response.body() == null)
                    return;
                hourlyDataList = response.body().getHourly().getData();
                // Built from the fields as they are when the response arrives, which are the
                // values used for the request unless getLocation has run again since.
                LatLng latLng = new LatLng(latitude, longitude);
                // address is only created when GPS and network are both available
                if (address != null) {
                    place = address.getName(latLng);
                    tvName.setText(place);
                }
                Currently currently = response.body().getCurrently();
                // The SI speed is in m/s; mpsToKmh turns it into km/h, rounded, for example 3.5
                // m/s becomes 13.
                long windSpeed = Math.round(ConverUtils.mpsToKmh(response.body().getCurrently().getWindSpeed()));
                tvWind.setText(windSpeed + " Km/h");
                // Humidity arrives as a fraction and is shown as an unrounded double, e.g. 0.5
                // becomes "50.0%".
                double humidity = response.body().getCurrently().getHumidity() * 100;
                tvHumidity.setText(humidity + "%");
                // Visibility and pressure use their objects' string form with fixed unit labels
                // and no conversion.
                tvVisibility.setText(currently.getVisibility().toString() + " Km");
                tvPressure.setText(currently.getPressure().toString() + " mb");

                tvSummaryNext24.setText(response.body().getHourly().getSummary());
                // The hourly adapter starts in Celsius here; the toggle listener is what switches
                // it.
                weatherHourAdapter = new WeatherHourAdapter(WeatherActivity.this, hourlyDataList, false);
                recyclerViewHour.setAdapter(weatherHourAdapter);
                recyclerViewHour.setLayoutManager(linearLayoutManagerHour);
            }

            // Hourly failures are ignored; only the daily request shows the no-network dialog.
            @Override
            public void onFailure(Call<WeatherHourModel> call, Throwable t) {

            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked and the request code is not compared; askPerLocation
        // asks for a single permission, and on a grant the location and both requests run again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getLocation();
            getDay();
            getHour();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initData() {

        // GPS state only decides whether the address helper is built; the coordinates themselves
        // come from the network provider.
        isGpsEnabled = ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // A null active network counts as no connection.
        isNetworkEnabled = (networkInfo != null && networkInfo.isConnected());
        if (isGpsEnabled && isNetworkEnabled) {
            address = new LatLongUltis(this);
        }

    }

    /**
     * Parses Celsius text and returns rounded Fahrenheit as whole-number text, e.g. "25" gives
     * "77" and "-40" gives "-40"; text that is not a number makes parseDouble throw
     * NumberFormatException.
     */
    private String convertCF(String data) {
        double dataC = Double.parseDouble(data);
        return String.valueOf(Math.round(dataC * 9 / 5 + 32));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {
        // Only the back arrow finishes the activity; the toggle's id falls through to the default
        // branch.
        switch (v.getId()) {
            case R.id.iv_back_weather:
                WeatherActivity.this.finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
