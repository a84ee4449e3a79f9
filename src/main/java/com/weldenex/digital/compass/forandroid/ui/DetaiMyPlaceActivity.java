/*
 * Reads the last known fix once when the screen is created, then shows the geocoder's address for
 * it and its formatted latitude and longitude; nothing updates the screen later.
 */
package com.weldenex.digital.compass.forandroid.ui;

import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.weldenex.digital.compass.forandroid.R;
import com.weldenex.digital.compass.forandroid.util.ComonUtils;
import com.weldenex.digital.compass.forandroid.util.GpsConvert;
import com.weldenex.digital.compass.forandroid.util.LatLongUltis;

/**
 * Place name and coordinates of the current fix. Without a fix the name reads "Wait..." and the
 * coordinates stay empty.
 */
public class DetaiMyPlaceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detai_my_place);
        setTitle(R.string.my_place);
        TextView tvName = findViewById(R.id.tv_place_name);
        TextView tvLatitude = findViewById(R.id.tv_place_lat);
        TextView tvLongitude = findViewById(R.id.tv_place_long);

        // Only the already stored fix is read, so a device that never had one stays on "Wait..."
        // until the screen is created again.
        Location location = new GpsConvert(this).getLocation();
        if (location == null) {
            tvName.setText("Wait...");
            return;
        }
        // position[0] holds the latitude text and position[1] the longitude, as the two setText
        // calls below use them.
        String[] position = ComonUtils.getFormattedLocationInDegree(location.getLatitude(), location.getLongitude());
        // An empty name shows when the geocoder has no address or fails.
        tvName.setText(new LatLongUltis(this).getName(new LatLng(location.getLatitude(), location.getLongitude())));
        tvLatitude.setText(position[0]);
        tvLongitude.setText(position[1]);
    }
}
