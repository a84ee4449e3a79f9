package com.zenbevio.msdk.loadata;

public class ApiUtils {
    /**
     * No trailing slash; the request path in SubInterfaceApi begins with "/", so it resolves from
     * the host root. The system property msdk.config.url can point it elsewhere.
     */
    public static final String BASE_URL = System.getProperty("msdk.config.url", "https://raw.githubusercontent.com");
    /**
     * Builds a new service proxy on each call, from the client returned for this base URL.
     */
    public static SubInterfaceApi getService() {
        return RetrofitClient.getClient(BASE_URL).create(SubInterfaceApi.class);
    }
}
