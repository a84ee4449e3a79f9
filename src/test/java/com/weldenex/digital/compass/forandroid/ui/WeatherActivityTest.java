package com.weldenex.digital.compass.forandroid.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldenex.digital.compass.forandroid.Device;
import com.weldenex.digital.compass.forandroid.R;
import com.weldenex.digital.compass.forandroid.ui.weather_.day7.RestApi;
import com.weldenex.digital.compass.forandroid.ui.weather_.today.WeatherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {
    private WeatherActivity activity;

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        // The device is in Hanoi, and so is its clock.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
        Device.giveFix(21.0285, 105.8542, "Hoan Kiem, Hanoi");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.iv_weather_home).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        activity = Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();
        RecyclerView hours = activity.findViewById(R.id.rv_hour);
        for (int i = 0; i < 200 && (hours.getAdapter() == null || text(R.id.tv_temp).isEmpty()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String rowText(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void showsConditionsAndBothListsForTheNetworkFix() throws Exception {
        assertTrue(text(R.id.tv_temp), text(R.id.tv_temp).matches("-?\\d+°C"));
        assertEquals("Hoan Kiem, Hanoi", text(R.id.tv_city));
        // The forecast gives metres per second; the screen shows km/h.
        double metresPerSecond = RestApi.getForeCastHour().getForeCastHourly("21.0285,105.8542", "si", "minutely,flags,alerts")
                .execute().body().getCurrently().getWindSpeed();
        String wind = text(R.id.tv_wind);
        assertTrue(wind, wind.matches("\\d+ Km/h"));
        assertEquals(metresPerSecond * 3.6, Integer.parseInt(wind.substring(0, wind.indexOf(' '))), 1.0);
        assertTrue(text(R.id.tv_humidity).matches("[\\d.]+%"));
        assertTrue(text(R.id.tv_pressure).matches("[\\d.]+ mb"));
        assertTrue(text(R.id.tv_visibility).matches("[\\d.]+ Km"));
        // Sunrise in Hanoi is between 05:00 and 07:00 local time, whatever the month.
        assertTrue(text(R.id.tv_sunrise), text(R.id.tv_sunrise).matches(" 0[5-7]:\\d\\d (AM|am)"));
        assertTrue(text(R.id.tv_sunset).matches(" 0[5-7]:\\d\\d (PM|pm)"));
        assertTrue(text(R.id.tv_date).matches("\\w{3}, \\d\\d \\w{3} \\d{4} \\d\\d:\\d\\d"));
        assertTrue(text(R.id.tv_current_summer_day).length() > 0);
        assertTrue(((ImageView) activity.findViewById(R.id.iv_summer_day)).getDrawable() != null);

        RecyclerView hours = activity.findViewById(R.id.rv_hour);
        RecyclerView days = activity.findViewById(R.id.rv_7day);
        assertEquals(24, hours.getAdapter().getItemCount());
        assertEquals(7, days.getAdapter().getItemCount());
        assertTrue(rowText(hours, 0, R.id.tv_temp_hour).matches("-?\\d+°"));
        assertTrue(rowText(days, 0, R.id.tv_temp_day).matches("-?\\d+° / -?\\d+°"));
    }

    @Test
    public void celsiusFahrenheitToggleConvertsEverythingAndBack() {
        RecyclerView hours = activity.findViewById(R.id.rv_hour);
        RecyclerView days = activity.findViewById(R.id.rv_7day);
        String celsius = text(R.id.tv_temp);
        int c = Integer.parseInt(celsius.substring(0, celsius.indexOf('°')));
        String hourCelsius = rowText(hours, 0, R.id.tv_temp_hour);
        String dayCelsius = rowText(days, 0, R.id.tv_temp_day);

        activity.findViewById(R.id.iv_c_f).performClick();
        String fahrenheit = text(R.id.tv_temp);
        assertTrue(fahrenheit.endsWith("°F"));
        assertEquals(c * 9.0 / 5 + 32, Integer.parseInt(fahrenheit.substring(0, fahrenheit.indexOf('°'))), 1.0);
        int hourC = Integer.parseInt(hourCelsius.substring(0, hourCelsius.indexOf('°')));
        String hourF = rowText(hours, 0, R.id.tv_temp_hour);
        assertEquals(hourC * 9.0 / 5 + 32, Integer.parseInt(hourF.substring(0, hourF.indexOf('°'))), 1.0);
        assertTrue(!dayCelsius.equals(rowText(days, 0, R.id.tv_temp_day)));

        activity.findViewById(R.id.iv_c_f).performClick();
        assertEquals(celsius, text(R.id.tv_temp));
        assertEquals(hourCelsius, rowText(hours, 0, R.id.tv_temp_hour));
        assertEquals(dayCelsius, rowText(days, 0, R.id.tv_temp_day));
    }

    @Test
    public void locationIsReadOnlyOnceGrantedThenTheWeatherLoadsAgain() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WeatherActivity screen = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        Field latitude = WeatherActivity.class.getDeclaredField("latitude");
        latitude.setAccessible(true);
        assertEquals(0.0, (double) latitude.get(screen), 0.0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(21.0285, (double) latitude.get(screen), 1e-9);
    }

    @Test
    public void backLeaves() {
        activity.findViewById(R.id.iv_back_weather).performClick();
        assertTrue(activity.isFinishing());
    }
}
