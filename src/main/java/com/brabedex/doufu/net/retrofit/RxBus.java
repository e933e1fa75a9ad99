/*
 * Process-wide event bus on RxJava 1: any thread may post, and subscribers pick events by class.
 * The SerializedSubject wrapper keeps concurrent onNext calls serialized. PublishSubject delivers
 * only events posted after a subscription starts, and ofType also passes instances of subclasses.
 */
package com.brabedex.doufu.net.retrofit;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 应用内事件总线（RxJava 1）：post 发送，toObservable 按类型订阅
 */
public class RxBus {

    private static final RxBus defaultBus = new RxBus();

    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getDefault() {
        return defaultBus;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
