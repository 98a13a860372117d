package com.draletor.ariana.services;

import com.draletor.ariana.helpers.Constants;

import okhttp3.HttpUrl;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit for the app's backend, whose paths sit beside the ReadText/ path of Constants.API_URL.
 * String replies are raw text, so the scalars converter comes before Gson.
 */
public class ApiClient {

    public static Retrofit createRetrofitService() {
        return new Retrofit.Builder()
                .baseUrl(HttpUrl.get(Constants.API_URL).resolve(".."))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
