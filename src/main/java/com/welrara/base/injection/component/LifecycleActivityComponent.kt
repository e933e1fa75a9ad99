/*
 * Adapts a page's androidx lifecycle to RxLifecycle. The object registers itself as an observer of
 * the owner, pushes every event into a BehaviorSubject, and serves that subject as the provider's
 * lifecycle stream. The Activity is exposed as the page's Context.
 */
package com.welrara.base.injection.component

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.trello.rxlifecycle4.LifecycleProvider
import com.trello.rxlifecycle4.LifecycleTransformer
import com.trello.rxlifecycle4.RxLifecycle
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * 一个页面(Activity或Fragment)的ActivityComponent：
 * context为所在的Activity，lifecycleProvider发出该页面的生命周期事件
 */
class LifecycleActivityComponent(private val activity: Activity, owner: LifecycleOwner) :
    ActivityComponent, LifecycleProvider<Lifecycle.Event>, LifecycleEventObserver {

    /**
     * BehaviorSubject replays the latest event to new subscribers, so a stream bound late still
     * sees the current state.
     */
    private val lifecycleSubject = BehaviorSubject.create<Lifecycle.Event>()

    init {
        owner.lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        lifecycleSubject.onNext(event)
    }

    override fun context(): Context {
        return activity
    }

    override fun lifecycleProvider(): LifecycleProvider<*> {
        return this
    }

    override fun lifecycle(): Observable<Lifecycle.Event> {
        // hide() keeps callers from pushing their own events into the subject.
        return lifecycleSubject.hide()
    }

    override fun <T> bindUntilEvent(event: Lifecycle.Event): LifecycleTransformer<T> {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event)
    }

    override fun <T> bindToLifecycle(): LifecycleTransformer<T> {
        // Streams bound this way end when ON_DESTROY is emitted, whatever event they were bound
        // at.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, Lifecycle.Event.ON_DESTROY)
    }
}
