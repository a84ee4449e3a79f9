/*
 * Replaces ArrayAdapter's local filtering with a remote look-up. The Filter runs performFiltering
 * off the main thread, where a blocking Retrofit call fetches predictions. It then runs
 * publishResults on the main thread, which copies them into the shared list and rebuilds the
 * adapter's strings from that list. Adapter item i and listPlaces.get(i) therefore describe the
 * same prediction after each pass.
 */
package com.weldenex.digital.compass.forandroid.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.weldenex.digital.compass.forandroid.data_config.RetrofitUtils;
import com.weldenex.digital.compass.forandroid.util.ApiKeyWeather;
import com.weldenex.digital.compass.forandroid.util.CompassCongfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Suggestions for the map's search field. The filter asks the Places Autocomplete web API for
 * the typed text; the suggestions are kept, in the order shown, in MapDirectorActivity.listPlaces,
 * which item clicks index by position.
 */
public class PlaceTextCompleteAdapter extends ArrayAdapter<String> {

    /**
     * Relative path joined to ApiKeyWeather.URL_API_AUTOCOMPLETE; input carries the typed text and
     * key carries the place API key.
     */
    interface AutocompleteApi {
        @GET("maps/api/place/autocomplete/json")
        Call<Predictions> getPredictions(@Query("input") String input, @Query("key") String key);
    }

    static class Predictions {
        /**
         * Gson fills this by field name from the answer's "predictions" array; it stays null when
         * that key is missing.
         */
        List<AutoCompleteBean> predictions;
    }

    public PlaceTextCompleteAdapter(Context context, int layout) {
        super(context, layout);
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            /**
             * Runs on the filter's own thread, so the request is made synchronously. A failed
             * request or an empty field gives no suggestions.
             */
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<AutoCompleteBean> places = new ArrayList<>();
                if (constraint != null && constraint.length() > 0) {
                    try {
                        // A non-2xx answer gives a null body, which is treated like no
                        // predictions.
                        Predictions body = RetrofitUtils.create(ApiKeyWeather.URL_API_AUTOCOMPLETE, AutocompleteApi.class)
                                .getPredictions(constraint.toString(), CompassCongfig.API_GG_PLACE).execute().body();
                        if (body != null && body.predictions != null) {
                            places.addAll(body.predictions);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // values is never null here, so the cast in publishResults holds even after a
                // failed request.
                FilterResults results = new FilterResults();
                results.values = places;
                results.count = places.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // listPlaces is cleared and refilled before the adapter, so both hold the
                // predictions in the same order.
                MapDirectorActivity.listPlaces.clear();
                MapDirectorActivity.listPlaces.addAll((List<AutoCompleteBean>) results.values);
                // Stops clear and each add from notifying the view one by one; the single
                // notifyDataSetChanged below redraws once.
                setNotifyOnChange(false);
                clear();
                for (AutoCompleteBean place : MapDirectorActivity.listPlaces) {
                    add(place.getDescription());
                }
                notifyDataSetChanged();
            }
        };
    }
}
