/*
 * Builds a fresh Retrofit on each call, sharing nothing between calls; Retrofit's builder rejects
 * a base URL that does not end in a slash.
 */
package com.zenbevio.msdk.loadata;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    /**
     * A new Retrofit for the base URL on each call, with bodies parsed by Gson.
     */
    public static Retrofit getClient(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
