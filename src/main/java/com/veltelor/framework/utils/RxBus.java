/*
 * An event bus on one PublishSubject. post reaches only current subscribers, and toObservable
 * filters the stream with ofType. The sticky methods keep the latest event per exact class in a
 * map so that later subscribers can receive it. The holder class creates the single instance on
 * first access, and sticky-map access is synchronized on the map.
 */
package com.veltelor.framework.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 功能描述：Event操作类
 * 1.RxBus单例实现，实例化一个PublishSubject对象
 * 2.校检观察者是否存在
 * 3.Sticky替换(删除Sticky信息，获取Sticky信息，设置全部的Sticky)
 * 4.通过PublishSubject实例发送
 */
public class RxBus {

    public static final class HOLDER {
        public static final RxBus INSTANCE = new RxBus();
        public static RxBus getInstance() {
            return INSTANCE;
        }
    }

    //RxBus实例
    public static RxBus getInstance() {
    return HOLDER.getInstance();
}

    public PublishSubject subject;

    public final Map<Class<?>, Object> stickyEvents;


    private RxBus() {
        subject = PublishSubject.create();
        stickyEvents = new HashMap<Class<?>, Object>();
    }

    //校检观察者是否存在
    public boolean hasObservers() {
        return subject.hasObservers();
    }

    /**
     * Sticky替换
     *  1.删除Sticky信息
     *  2.获取Sticky信息
     *  3.设置全部的Sticky
     */
    public <T> T removeSticky(Class<T> eventType) {
        synchronized (stickyEvents) {
            return eventType.cast(stickyEvents.remove(eventType));
        }
    }

    public <T> T getSticky(Class<T> eventType) {
        synchronized (stickyEvents) {
            return eventType.cast(stickyEvents.get(eventType));
        }
    }

    public void removeAllSticky() {
        synchronized (stickyEvents) {
            stickyEvents.clear();
        }
    }


    //通过主题PublishSubject实例发送
    public void post(Object o) {
        subject.onNext(o);
    }

    public void postSticky(Object event) {
        synchronized (stickyEvents) {
            // The key is the runtime class, so a subclass event is not found by getSticky with its
            // parent class. A newer event of the same class replaces the older one.
            stickyEvents.put(event.getClass(), event);
        }
        //发布
        subject.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return subject.ofType(eventType);
    }

    public <T> Observable<T> toObservableSticky(final Class<T> eventType) {
        synchronized (stickyEvents) {
            // The stored event is read now, not at subscription, and it stays in the map, so every
            // subscriber to this Observable receives it.
            Observable<T> observable = subject.ofType(eventType);
            final Object event = stickyEvents.get(eventType);
            if (event != null) {
                return observable.mergeWith(Observable.just(eventType.cast(event)));
            } else {
                return observable;
            }
        }
    }


}
