package in.selriren.base.services;

import java.util.concurrent.TimeUnit;

import in.selriren.base.WebRequestService;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds a Retrofit client for WebRequestService.BASE_SERVICE_URL as it is at the moment of the call,
 * so a switch between main and local server applies to the next request.
 */
public class RetrofitBuilder {

    // timeoutSeconds: connect/read/write timeout; retryOnConnectionFailure: passed to OkHttp's retryOnConnectionFailure.
    public static Retrofit getClient(int timeoutSeconds, boolean retryOnConnectionFailure) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .retryOnConnectionFailure(retryOnConnectionFailure)
                .build();
        return new Retrofit.Builder()
                .baseUrl(WebRequestService.BASE_SERVICE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
