// Stand-in for Google's com.google.android.gms.location.places.ui.PlaceAutocomplete, written
// for this project. It is not the real library: it does only what the app calls. It shows no
// picker; it builds the picker intent and reads a place or a status back from a result intent's
// extras ("name", "address", "latitude", "longitude"; "status_code", "status_message").
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlaceAutocomplete {
    public static final int RESULT_ERROR = 2; // Activity.RESULT_FIRST_USER + 1

    private static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    private static final int STATUS_ERROR = 13;

    public static class IntentBuilder {
        private final int mode;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        /**
         * The activity is ignored, and neither declared exception is ever thrown here. The real
         * builder throws them when Google Play services is missing or needs repair.
         */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            Intent intent = new Intent(ACTION_PICK_PLACE);
            intent.putExtra("mode", mode);
            return intent;
        }
    }

    public static Place getPlace(Context context, Intent intent) {
        final String name = intent.getStringExtra("name");
        final String address = intent.getStringExtra("address");
        // Missing coordinate extras become 0, so a result without them yields a place at (0,0)
        // rather than failing.
        final LatLng latLng = new LatLng(intent.getDoubleExtra("latitude", 0),
                intent.getDoubleExtra("longitude", 0));
        return new Place() {
            @Override
            public LatLng getLatLng() {
                return latLng;
            }

            @Override
            public CharSequence getName() {
                return name;
            }

            @Override
            public CharSequence getAddress() {
                return address;
            }
        };
    }

    public static Status getStatus(Context context, Intent intent) {
        if (intent == null) {
            return new Status(STATUS_ERROR, null);
        }
        int code = intent.getIntExtra("status_code", STATUS_ERROR);
        String message = intent.getStringExtra("status_message");
        return new Status(code, message);
    }
}
