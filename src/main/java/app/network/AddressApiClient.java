/*
 * Each call builds a new OkHttp client and a new Retrofit instance, so callers share no connection
 * state. The base URL is read at call time, not when the class loads.
 */
package app.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the dispatch server's AddressApi. Requests go through NetworkConnectionInterceptor, and
 * callbacks arrive on the main thread, where the route head's views live.
 */
public class AddressApiClient {
    /**
     * Read on every getAddressApi call, so a change affects only services built after it. Retrofit
     * requires a base URL that ends with a slash.
     */
    public static String baseUrl = "https://m.dispatch.example/";

    public static AddressApi getAddressApi(Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new NetworkConnectionInterceptor(context))
                .build();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build()
                .create(AddressApi.class);
    }
}
