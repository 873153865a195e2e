package common;

import api.AuthApi;
import network.RetrofitBuilder;
import retrofit2.Retrofit;
import urls.UrlBuilder;

/** Holds the one Retrofit instance that every screen builds lazily and then shares. */
public class ApiClient {
    public static Retrofit retrofit;

    public static AuthApi api() {
        if (retrofit == null) {
            retrofit = RetrofitBuilder.build(UrlBuilder.build("https://api.example"));
        }
        return retrofit.create(AuthApi.class);
    }
}
