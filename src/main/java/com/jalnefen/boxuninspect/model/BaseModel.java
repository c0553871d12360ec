/*
 * Base for the network models. Two static Retrofit builders share one Gson converter, the RxJava2
 * call adapter and Http.CLIENT, but point at different hosts. Each constructor builds from both,
 * giving the subclass api and api_new implementations of the same interface.
 */
package com.jalnefen.boxuninspect.model;

import com.jalnefen.boxuninspect.http.Http;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseModel<T> {
    public static Retrofit.Builder BUILDER = new Retrofit.Builder()
            .baseUrl("https://api-one.example/")
            .addConverterFactory(GsonConverterFactory.create(buildGson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(Http.CLIENT);
    public static Retrofit.Builder BUILDER_NEW = new Retrofit.Builder()
            .baseUrl("https://api-two.example/")
            .addConverterFactory(GsonConverterFactory.create(buildGson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(Http.CLIENT);
    protected T api;
    protected T api_new;

    /**
     * serializeNulls writes null fields as JSON null, and IDENTITY keeps Java field names
     * unchanged as JSON keys.
     */
    public static Gson buildGson() {
        return new GsonBuilder()
                .serializeNulls()
                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                .create();
    }

    public BaseModel(Class<T> tClass) {
        api = BUILDER.build().create(tClass);
        api_new = BUILDER_NEW.build().create(tClass);
    }

}
