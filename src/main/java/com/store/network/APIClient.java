package com.store.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit instance for the store's server; requests and replies are Gson models.
 */
public class APIClient {
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        // Built on the first call and reused afterwards, so every caller shares one base URL and
        // Gson converter.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://store-api.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
