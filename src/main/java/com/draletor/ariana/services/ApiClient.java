package com.draletor.ariana.services;

import android.os.Handler;
import android.os.Looper;

import com.draletor.ariana.helpers.Constants;

import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit for the app's backend, whose paths sit beside the ReadText/ path of Constants.API_URL.
 * String replies are raw text, so the scalars converter comes before Gson. Callbacks run on the
 * main thread, since the callers update views and show toasts from them.
 */
public class ApiClient {

    private static final Executor MAIN_THREAD = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    public static Retrofit createRetrofitService() {
        return new Retrofit.Builder()
                .baseUrl(HttpUrl.get(Constants.API_URL).resolve(".."))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .build();
    }
}
