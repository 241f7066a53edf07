package com.branetia.hospital.data;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gives the one MainEndPoint of the app. The base URL is read from the system property
 * hospital.base.url on each call (default: the stand-in server on this machine); the Retrofit is
 * built on first use and rebuilt only when that URL has changed.
 */
public class EndPointClient {

    private static String baseUrl;
    private static MainEndPoint endPoint;

    public static synchronized MainEndPoint getEndPoint() {
        String url = System.getProperty("hospital.base.url", "http://127.0.0.1:8080/api/");
        if (endPoint == null || !url.equals(baseUrl)) {
            endPoint = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(MainEndPoint.class);
            baseUrl = url;
        }
        return endPoint;
    }
}
