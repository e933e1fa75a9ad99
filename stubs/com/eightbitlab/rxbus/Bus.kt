// Stand-in for the eightbitlab RxBus (com.eightbitlab:rxbus, RxJava 1; not served here): an event bus on a
// PublishSubject. send() delivers an event to every current observer of its type; subscriptions registered
// with registerInBus(owner) are ended together by Bus.unregister(owner).
package com.eightbitlab.rxbus

import rx.Observable
import rx.Subscription
import rx.subjects.PublishSubject
import rx.subjects.SerializedSubject
import rx.subscriptions.CompositeSubscription

object Bus {

    val bus = SerializedSubject<Any, Any>(PublishSubject.create())

    private val subscriptions = HashMap<Any, CompositeSubscription>()

    fun send(event: Any) {
        bus.onNext(event)
    }

    inline fun <reified T> observe(): Observable<T> = bus.ofType(T::class.java)

    @Synchronized
    fun register(owner: Any, subscription: Subscription) {
        subscriptions.getOrPut(owner) { CompositeSubscription() }.add(subscription)
    }

    @Synchronized
    fun unregister(owner: Any) {
        subscriptions.remove(owner)?.unsubscribe()
    }
}

fun Subscription.registerInBus(owner: Any) {
    Bus.register(owner, this)
}
