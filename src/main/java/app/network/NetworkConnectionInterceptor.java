/*
 * An OkHttp interceptor that fails each request early when the device has no connected active
 * network, and otherwise passes the request on down the chain. It needs a Context that can supply
 * the connectivity service.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * This class is responsible for checking whether the internet connection is establish or not.
 */

public class NetworkConnectionInterceptor implements Interceptor {

    public Context context;

    public NetworkConnectionInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means no network at all, and a network that exists but is not
        // connected also counts as offline.
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();

        if (!isConnected) {
            throw new NoNetworkException();
        }

        // Rebuild the chain's request and pass it on
        Request originRequest = chain.request().newBuilder().build();
        return chain.proceed(originRequest);
    }

    /**
     * It extends IOException so it fits intercept's throws clause and reaches the caller as an
     * ordinary call failure.
     */
    public class NoNetworkException extends IOException {
        @Override
        public String getMessage() {
            return "Network Connection exception";
        }
    }
}
