// Stand-in for com.lzy.okgo.OkGo (OkGo 2.x, not in any registry): keeps the global settings and hands them on to an okhttp3 client.
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkGo {
    private static Application context;
    private static OkGo instance;

    private long connectTimeout = 10_000, readTimeout = 10_000, writeTimeout = 10_000;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1;
    private int retryCount = 3;
    private PersistentCookieStore cookieStore;
    private OkHttpClient client;

    public static void init(Application app) {
        context = app;
    }

    /** The context given to init; PersistentCookieStore keeps its cookies in its SharedPreferences. */
    public static Context getContext() {
        return context;
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) instance = new OkGo();
        return instance;
    }

    public synchronized OkGo setConnectTimeout(long ms) {
        connectTimeout = ms;
        client = null;
        return this;
    }

    public synchronized OkGo setReadTimeOut(long ms) {
        readTimeout = ms;
        client = null;
        return this;
    }

    public synchronized OkGo setWriteTimeOut(long ms) {
        writeTimeout = ms;
        client = null;
        return this;
    }

    public synchronized OkGo setCacheMode(CacheMode mode) {
        cacheMode = mode;
        return this;
    }

    /**
     * Cache mode and cache time are only stored here and the client built below caches nothing,
     * whereas OkGo applies its global cache mode and time to each request.
     */
    public synchronized OkGo setCacheTime(long time) {
        cacheTime = time;
        return this;
    }

    public synchronized OkGo setRetryCount(int count) {
        retryCount = count;
        client = null;
        return this;
    }

    public synchronized OkGo setCookieStore(PersistentCookieStore store) {
        cookieStore = store;
        client = null;
        return this;
    }

    /** Built from the current settings and reused until a setter changes one of them. */
    public synchronized OkHttpClient getOkHttpClient() {
        // The retry count only turns okhttp's retry on connection failure on or off here, whereas
        // OkGo retries a failed request up to that many times.
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(retryCount > 0);
            if (cookieStore != null) builder.cookieJar(cookieStore);
            client = builder.build();
        }
        return client;
    }
}
