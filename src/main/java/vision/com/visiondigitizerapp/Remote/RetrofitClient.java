package vision.com.visiondigitizerapp.Remote;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static Retrofit retrofit;

    public static Retrofit getApiClient() {
        if (retrofit == null) {
            // The shop's back end; the system property api.url points runs and tests at another one.
            retrofit = new Retrofit.Builder().baseUrl(System.getProperty("api.url", "http://localhost:8080/"))
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit;
    }
}
