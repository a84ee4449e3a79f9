/*
 * Binds forecast days to item_day7 rows: each row formats the day's Unix time, maps its icon name
 * to a drawable and shows the max over the min temperature. getDegree and getIcon are static, so
 * WeatherHourAdapter renders hours the same way. The unit is fixed at construction, and there is
 * no setter, so another unit needs a new adapter.
 */
package com.weldenex.digital.compass.forandroid.ui.weather_.day7;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldenex.digital.compass.forandroid.R;
import com.weldenex.digital.compass.forandroid.ui.weather_.hour24.DailyData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The 7-day list: day, icon, and the day's high and low, in °C or, when fahrenheit is true, in °F.
 */
public class Day7Adapter extends RecyclerView.Adapter<Day7Adapter.ViewHolder> {
    /**
     * Held as given, not copied; rows read it by position at bind time.
     */
    private List<DailyData> dailyDataList;
    private Context context;
    private boolean fahrenheit;

    public Day7Adapter(List<DailyData> dailyDataList, Context context, boolean fahrenheit) {
        this.dailyDataList = dailyDataList;
        this.context = context;
        this.fahrenheit = fahrenheit;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_day7, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DailyData day = dailyDataList.get(position);
        // Seconds times 1000 give the milliseconds Date expects, e.g. 3600 becomes 3600000;
        // SimpleDateFormat uses the device's default time zone and English day names.
        holder.tvDay.setText(new SimpleDateFormat("EEE dd/MM", Locale.ENGLISH).format(new Date(day.getTime() * 1000L)));
        holder.ivIcon.setImageResource(getIcon(day.getIcon()));
        // Rendered as "max / min", e.g. 25.4 and 14.6 give "25° / 15°".
        holder.tvTemp.setText(getDegree(day.getTemperatureMax(), fahrenheit) + " / " + getDegree(day.getTemperatureMin(), fahrenheit));
    }

    @Override
    public int getItemCount() {
        // Caps the list at seven rows: ten days show seven, three days show three.
        return Math.min(dailyDataList.size(), 7);
    }

    /**
     * A Celsius value as whole degrees, converted to Fahrenheit first when asked, e.g. 23.6 gives
     * "24°", or "74°" in Fahrenheit.
     */
    public static String getDegree(double celsius, boolean fahrenheit) {
        // Math.round takes halves toward positive infinity, so -2.5 gives "-2°" and 2.5 gives
        // "3°"; -40 gives "-40°" in either unit.
        double value = fahrenheit ? celsius * 9 / 5 + 32 : celsius;
        return Math.round(value) + "\u00b0";
    }

    /**
     * The placeholder of a forecast icon name; names that are not listed give 0, no image.
     */
    public static int getIcon(String icon) {
        // Needed because a switch on a null String throws NullPointerException.
        if (icon == null) {
            return 0;
        }
        // Names must match exactly, including case, so "Rain" gives 0.
        switch (icon) {
            case "clear-day":
                return R.drawable.iv_clear_day;
            case "clear-night":
                return R.drawable.iv_clear_night;
            case "partly-cloudy-day":
                return R.drawable.iv_cloudy_sun;
            case "partly-cloudy-night":
                return R.drawable.iv_cloudy_night;
            case "cloudy":
                return R.drawable.iv_cloudy;
            case "fog":
                return R.drawable.iv_fog;
            case "wind":
                return R.drawable.ic_wind;
            case "snow":
                return R.drawable.ic_snow;
            case "sleet":
                return R.drawable.ic_sleet;
            case "rain":
                return R.drawable.iv_heavy_rain;
            default:
                return 0;
        }
    }

    /**
     * Looks up the three views once per inflated row, so binding does not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDay, tvTemp;
        ImageView ivIcon;

        ViewHolder(View itemView) {
            super(itemView);
            tvDay = itemView.findViewById(R.id.tv_day);
            ivIcon = itemView.findViewById(R.id.iv_icon_day);
            tvTemp = itemView.findViewById(R.id.tv_temp_day);
        }
    }
}
