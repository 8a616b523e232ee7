package com.wellevo.app.network.api;

import com.wellevo.app.data.deserializer.DeserializerUtils;

import retrofit.RestAdapter;
import retrofit.converter.JacksonConverter;

/**
 * Builds the ApiService on the API endpoint, reading and writing JSON with the lenient mapper.
 */
public class RestClient {

    public static final String API_URL = "http://api.app.example";

    private ApiService apiService;

    public RestClient() {
        // Each new RestClient builds its own adapter; MainActivity makes one per request.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(API_URL)
                .setConverter(new JacksonConverter(DeserializerUtils.DEFAULT_OBJECT_MAPPER))
                .build();
        // Retrofit builds the interface's implementation from its annotations.
        apiService = restAdapter.create(ApiService.class);
    }

    public ApiService getApiService() {
        return apiService;
    }
}
