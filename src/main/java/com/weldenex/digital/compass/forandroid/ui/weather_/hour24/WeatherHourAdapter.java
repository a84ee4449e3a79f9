/*
 * Binds forecast hours to item_hour24 rows, reusing Day7Adapter's static icon and degree helpers
 * so hours and days map icons and round temperatures alike. Only the first 24 entries of the list
 * are shown. The unit is fixed when the adapter is built.
 */
package com.weldenex.digital.compass.forandroid.ui.weather_.hour24;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldenex.digital.compass.forandroid.R;
import com.weldenex.digital.compass.forandroid.ui.weather_.day7.Day7Adapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The 24-hour strip: hour, icon and temperature, in °C or, when fahrenheit is true, in °F.
 */
public class WeatherHourAdapter extends RecyclerView.Adapter<WeatherHourAdapter.ViewHolder> {
    private Context context;
    /**
     * Kept as given, not copied; rows read it by position at bind time.
     */
    private List<HourlyData> hourlyDataList;
    private boolean fahrenheit;

    public WeatherHourAdapter(Context context, List<HourlyData> hourlyDataList, boolean fahrenheit) {
        this.context = context;
        this.hourlyDataList = hourlyDataList;
        this.fahrenheit = fahrenheit;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hour24, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HourlyData hour = hourlyDataList.get(position);
        // Unix seconds times 1000 give milliseconds; HH:mm is a 24-hour clock in the device's
        // default time zone, so half past three in the afternoon shows 15:30.
        holder.tvHour.setText(new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date(hour.getTime() * 1000L)));
        holder.ivIcon.setImageResource(Day7Adapter.getIcon(hour.getIcon()));
        // Shows one value per hour, e.g. 18.5 shows "19°", or "65°" in Fahrenheit.
        holder.tvTemp.setText(Day7Adapter.getDegree(hour.getTemperature(), fahrenheit));
    }

    @Override
    public int getItemCount() {
        // Caps the strip at 24 rows: a 48-hour block shows its first 24 hours.
        return Math.min(hourlyDataList.size(), 24);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvHour, tvTemp;
        ImageView ivIcon;

        ViewHolder(View itemView) {
            super(itemView);
            tvHour = itemView.findViewById(R.id.tv_hour);
            ivIcon = itemView.findViewById(R.id.iv_icon_hour);
            tvTemp = itemView.findViewById(R.id.tv_temp_hour);
        }
    }
}
