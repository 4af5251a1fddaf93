package com.elvizo.mantaptvindonesia.service;

import android.os.Handler;
import android.os.Looper;

import com.elvizo.mantaptvindonesia.model.Stasion;

import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Reads a category's file from the API. The base address is the system property "api.url",
 * by default the API server of stubs/ on this machine.
 */
public class ApiService {
    interface Api {
        @GET("{file}")
        Call<Stasion> getStasionList(@Path("file") String file);
    }

    private final Api api;

    public ApiService() {
        final Handler handler = new Handler(Looper.getMainLooper());
        api = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.url", "http://localhost:8000/"))
                .addConverterFactory(GsonConverterFactory.create())
                // The callback touches views, so it runs on the main thread, as on a device.
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable runnable) {
                        handler.post(runnable);
                    }
                })
                .build()
                .create(Api.class);
    }

    /** TeveActivity passes the category's file as both path and name; the path is fetched. */
    public void getStasionList(String path, String name, Callback<Stasion> callback) {
        api.getStasionList(path).enqueue(callback);
    }
}
