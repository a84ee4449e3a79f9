/*
 * Declares the single Retrofit GET whose JSON body is parsed into Example.
 */
package com.zenbevio.msdk.loadata;

import retrofit2.Call;
import retrofit2.http.GET;

public interface SubInterfaceApi {
    @GET("/sample-owner/group-new-2/master/smartkompass")
    Call<Example> getData();
}
