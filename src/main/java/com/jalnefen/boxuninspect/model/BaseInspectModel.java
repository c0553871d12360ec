package com.jalnefen.boxuninspect.model;

import android.text.TextUtils;

import com.jalnefen.boxuninspect.http.Http;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * T is the Retrofit service interface bound in the constructor.
 */
public class BaseInspectModel<T> {
    public static Retrofit.Builder BUILDER_OFFLINE;
    protected T api_offline;

    public static Gson buildGson() {
        // serializeNulls keeps null fields in the JSON; IDENTITY uses Java field names unchanged
        // as keys.
        return new GsonBuilder()
                .serializeNulls()
                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                .create();
    }

    public BaseInspectModel(Class<T> tClass, String stationUrl) {
        // The static builder is rebuilt by every construction, so it always reflects the latest
        // instance. The station's own URL is used; without one, the default host.
        BUILDER_OFFLINE = new Retrofit.Builder()
                .baseUrl(TextUtils.isEmpty(stationUrl) ? "https://api-two.example/" : stationUrl)
                .addConverterFactory(GsonConverterFactory.create(buildGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(Http.CLIENT);
        api_offline = BUILDER_OFFLINE.build().create(tClass);
    }

}
