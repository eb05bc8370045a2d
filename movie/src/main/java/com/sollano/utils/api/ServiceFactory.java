/*
 * Builds a Retrofit MovieApi client that adds three headers to every request: a timestamp, the
 * IMEI, and a key produced natively from them. The timestamp and key are computed once, when the
 * client is built, so every call through one returned service reuses them. Responses are parsed
 * with Gson and calls are adapted to RxJava.
 */
package com.sollano.utils.api;

import android.content.Context;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.sollano.jni.Verify;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ServiceFactory {

    /**
     * Retrofit requires domain to be a valid base URL ending in a slash, otherwise build throws.
     */
    public final MovieApi createService(String domain, String imei) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(domain)
                .client(buildClient(imei))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(MovieApi.class);
    }

    private final OkHttpClient buildClient(final String imei) {
        // Seconds since the epoch; integer division drops the milliseconds, e.g. 12345678 ms
        // becomes "12345".
        final String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

        // Computed here, outside the interceptor, so the key stays fixed for the client's lifetime
        // instead of being made per request.
        final String key = (new Verify()).headerRequestKey(context, imei, timestamp);

        return new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public final Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain
                        .request()
                        .newBuilder()
                        .addHeader(ServiceFactory.getTimestampHeader(ServiceFactory.this), timestamp)
                        .addHeader(ServiceFactory.getImeiHeader(ServiceFactory.this), imei)
                        .addHeader(ServiceFactory.getKeyHeader(ServiceFactory.this), key)
                        .build();

                return chain.proceed(request);
            }
        })
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
    }

    /**
     * These static accessors let the anonymous interceptor read the header names through the outer
     * instance.
     */
    public static final String getTimestampHeader(ServiceFactory factory) {
        return factory.timestampHeaderName;
    }

    public static final String getImeiHeader(ServiceFactory factory) {
        return factory.imeiHeaderName;
    }

    public static final String getKeyHeader(ServiceFactory factory) {
        return factory.keyHeaderName;
    }

    private final long timeoutSeconds;
    private Context context;

    private final String timestampHeaderName;
    private final String imeiHeaderName;
    private final String keyHeaderName;

    public ServiceFactory(Context context) {
        super();
        this.context = context;
        this.timeoutSeconds = 6L;
        this.timestampHeaderName = "x-header-request-timestamp";
        this.imeiHeaderName = "x-header-request-imei";
        this.keyHeaderName = "x-header-request-key";
    }
}
