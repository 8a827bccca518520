package com.bridarel.dandelions.model;

import android.os.Handler;
import android.os.Looper;

import com.bridarel.dandelions.model.service.ApiService;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app. URL is the server root (ending in "/"); image paths from the
 * server are relative and shown as URL + path. It is read from the system property
 * "dandelions.server" so that a run can point the app at another server.
 */
public class AppModel {
    public static String URL = System.getProperty("dandelions.server", "http://127.0.0.1:8080/");

    private static AppModel instance;
    private ApiService mService;
    private String mServiceUrl;

    public static synchronized AppModel getInstance() {
        if (instance == null) {
            instance = new AppModel();
        }
        return instance;
    }

    public synchronized ApiService getmService() {
        if (mService == null || !URL.equals(mServiceUrl)) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mService = new Retrofit.Builder()
                    .baseUrl(URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build()
                    .create(ApiService.class);
            mServiceUrl = URL;
        }
        return mService;
    }
}
