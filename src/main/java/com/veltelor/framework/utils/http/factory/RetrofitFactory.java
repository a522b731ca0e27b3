/*
 * Builds one shared Retrofit on OkHttpFactory's client, with Gson conversion and RxJava2 call
 * adapters, then uses it to create service interfaces and subscribe to their Observables.
 */
package com.veltelor.framework.utils.http.factory;

import com.veltelor.framework.BuildConfig;
import com.veltelor.framework.okhttp.OkHttpFactory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {

    public static RetrofitFactory instance;
    public Retrofit retrofit;

    public RetrofitFactory() {
        // A baseUrl system property, if set, overrides the build-time value; it is read only once,
        // when the singleton is constructed.
        retrofit = new Retrofit.Builder()
                .client(OkHttpFactory.getInstance().getClient())
                .baseUrl(System.getProperty("baseUrl", BuildConfig.baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls build only
     * one Retrofit.
     */
    public static synchronized RetrofitFactory getInstance() {
        if (instance == null) {
            instance = new RetrofitFactory();
        }
        return instance;
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * Subscription happens on Schedulers.io(). Observer callbacks run on the Android main thread.
     */
    public synchronized<T> void  subscribe(Observable<T> observable, Observer<T> observer) {
        // synchronized serializes only the wiring of this chain; the request itself runs later on
        // the io scheduler.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
