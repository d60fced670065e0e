package com.talrevik.common;

import android.content.Context;
import android.support.annotation.CallSuper;

import com.talrevik.common.component.rx.AppSchedulers;
import com.talrevik.common.component.system.SystemState;
import com.talrevik.common.network.HttpLoggingInterceptor;
import com.talrevik.common.network.LoginHandler;
import com.talrevik.common.network.NetworkLogger;
import com.talrevik.common.network.PersistentCookieStore;
import com.talrevik.common.repository.UserSessionHolder;
import com.squareup.okhttp.OkHttpClient;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.util.concurrent.TimeUnit;

/**
 * Holds the shared app-wide objects; a subclass replaces any of them by overriding the matching
 * create method.
 */
public abstract class ObjectPool {

    protected Context context;
    protected Environment environment;

    protected SystemState systemState;
    protected AppSchedulers schedulers;
    protected CookieStore cookieStore;
    protected OkHttpClient okHttpClient;
    protected LoginHandler loginHandler;
    protected UserSessionHolder sessionHolder;

    public ObjectPool(Context context, Environment environment) {
        this.context = context;
        this.environment = environment;

        // Runs from the constructor, before subclass fields are initialized, so subclass create
        // methods must not depend on their own fields.
        this.initComponents();
    }

    public Context getContext() {
        return context;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public SystemState getSystemState() {
        return systemState;
    }

    public AppSchedulers getSchedulers() {
        return schedulers;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public CookieStore getCookieStore() {
        return cookieStore;
    }

    public UserSessionHolder getSessionHolder() {
        return sessionHolder;
    }

    public LoginHandler getLoginHandler() {
        return loginHandler;
    }

    /**
     * Order matters: cookieStore must exist before the HTTP client reads it, and the session
     * holder and login handler come last, so they may use the client.
     */
    @CallSuper
    protected void initComponents() {
        systemState = createSystemState(context, environment);
        schedulers = createSchedulers(context, environment);
        cookieStore = createCookieStore(context, environment);
        okHttpClient = createOkHttpClient(context, environment);
        sessionHolder = createSessionHolder(context, environment);
        loginHandler = createLoginHandler(context, environment);
    }

    protected SystemState createSystemState(Context context, Environment environment) {
        return new SystemState(context);
    }

    protected AppSchedulers createSchedulers(Context context, Environment environment) {
        return new AppSchedulers();
    }

    protected CookieStore createCookieStore(Context context, Environment environment) {
        return new PersistentCookieStore(context);
    }

    protected OkHttpClient createOkHttpClient(Context context, Environment environment) {
        final OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(30000, TimeUnit.MILLISECONDS);
        client.setReadTimeout(30000, TimeUnit.MILLISECONDS);

        // ACCEPT_ALL keeps cookies from every host in the persistent store that getCookieStore
        // returns.
        client.setCookieHandler(new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL));

        // Full request and response bodies are logged only in debug builds.
        if (environment.isDebug())
            client
                    .interceptors()
                    .add(new HttpLoggingInterceptor(new NetworkLogger())
            .setLevel(HttpLoggingInterceptor.Level.BODY));

        return client;
    }

    /**
     * Runs after cookieStore and okHttpClient are set, so implementations may use both.
     */
    protected abstract UserSessionHolder createSessionHolder(Context context, Environment environment);

    protected abstract LoginHandler createLoginHandler(Context context, Environment environment);

}
