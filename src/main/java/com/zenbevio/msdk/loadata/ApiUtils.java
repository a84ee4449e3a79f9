package com.zenbevio.msdk.loadata;

public class ApiUtils {
    /**
     * No trailing slash; the request path in SubInterfaceApi begins with "/", so it resolves from
     * the host root.
     */
    public static final String BASE_URL = "https://raw.githubusercontent.com";
    /**
     * Builds a new service proxy on each call, from the client returned for this base URL.
     */
    public static SubInterfaceApi getSOService() {
        return RetrofitClient.getClient(BASE_URL).create(SubInterfaceApi.class);
    }
}
