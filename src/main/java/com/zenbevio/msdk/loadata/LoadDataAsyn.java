/*
 * Instance stores the context, builds the Retrofit service and enqueues one asynchronous fetch, so
 * it must be called before any data exists. On a non-empty response the list is replaced and its
 * first entry is written into the "NAME_DATA_BASE" preferences. On failure only a log line is
 * written, and the preferences keep their earlier values or defaults.
 */
package com.zenbevio.msdk.loadata;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadDataAsyn {
    private SubInterfaceApi mService;
    private Context mContext;
    private List<DataAppModel> dataAppModelList = new ArrayList<>();

    public LoadDataAsyn() {}

    public void Instance(Context context) {
        this.mContext = context;
        mService = ApiUtils.getService();
        loadData();
    }

    private void loadData() {
        mService.getData().enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                // The emptiness check guards get(0) below, which would throw on an empty list.
                if (response != null && response.body() != null && response.body().getDataAppModel() != null
                        && !response.body().getDataAppModel().isEmpty()) {
                    // Cleared first so that the list holds only the latest response and not
                    // entries from an earlier fetch.
                    dataAppModelList.clear();
                    dataAppModelList.addAll(response.body().getDataAppModel());
                    saveData(mContext, dataAppModelList.get(0));
                }
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                Log.d("DATAAAAA", "LOAD FAIL");
            }
        });
    }

    /**
     * Each value gets its own editor and apply(), so the writes are asynchronous. Code that reads
     * before the fetch has completed sees the previous values or its own defaults.
     */
    private void saveData(Context context, DataAppModel model) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("NAME_DATA_BASE", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("IS_ON_IN_STORE", model.isAliveStore()).apply();
        sharedPreferences.edit().putInt("AD_PRIORITY", model.getAdPriority()).apply();
        sharedPreferences.edit().putInt("TIME_SHOW_BETTWEN_IN_APP", model.getTimeBettwenIn()).apply();
        sharedPreferences.edit().putInt("MIN_SHOW", model.getMinShow()).apply();
        sharedPreferences.edit().putInt("MAX_SHOW", model.getMaxShow()).apply();
        sharedPreferences.edit().putLong("TIME_START_LOGBUG", model.getTimeStartOut()).apply();
        sharedPreferences.edit().putString("PACKAGE_NAME_RAPLACE", model.getPackageNameReplace()).apply();
    }
}
