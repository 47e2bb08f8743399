package vision.com.visiondigitizerapp.Remote;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static Retrofit retrofit;

    /**
     * The client is built once, on the first call, and then shared; api.url is read only at that
     * point, so setting it later has no effect.
     */
    public static Retrofit getApiClient() {
        if (retrofit == null) {
            // An error status has no body to read, so it goes to the callbacks' onFailure, not onResponse.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    okhttp3.Response response = chain.proceed(chain.request());
                    if (!response.isSuccessful()) {
                        response.close();
                        // The body is closed before throwing so the connection is released; the
                        // message reads like "404 Not Found".
                        throw new IOException(response.code() + " " + response.message());
                    }
                    return response;
                }
            }).build();
            // The shop's back end; the system property api.url points runs and tests at another one.
            retrofit = new Retrofit.Builder().baseUrl(System.getProperty("api.url", "http://localhost:8080/"))
                    .client(client).addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit;
    }
}
