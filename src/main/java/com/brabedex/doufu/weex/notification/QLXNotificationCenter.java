/*
 * Acts as an in-app notification center: listeners register under a name together with an owner,
 * and postNotify calls every listener under that name on the main thread. A post from the main
 * thread runs at once, while one from another thread is queued through the main Handler. Each add
 * and dispatch first drops observers whose owner is a destroyed Activity. Access to the map is
 * synchronized, while listeners are called outside the lock.
 */
package com.brabedex.doufu.weex.notification;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 应用内通知中心：按名字登记监听者(addNotify)，发出通知(postNotify)时在主线程回调该名字的所有监听者。
 * 所有者(owner)是已销毁的 Activity 时，它的监听者被移除。
 */
public class QLXNotificationCenter {

    private static QLXNotificationCenter instance = new QLXNotificationCenter();

    /**
     * Maps each notification name to its observers in the order they were added.
     */
    private final Map<String, List<Observer>> observers = new HashMap<String, List<Observer>>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private QLXNotificationCenter() {
    }

    public static QLXNotificationCenter getInstance() {
        return instance;
    }

    public synchronized void addNotify(String name, Object owner, QLXNotificationListener listener) {
        if (name == null || listener == null) {
            return;
        }
        // Pruning here keeps observers of destroyed screens from piling up even for names that are
        // never posted.
        removeGoneOwners();
        List<Observer> list = observers.get(name);
        if (list == null) {
            list = new ArrayList<Observer>();
            observers.put(name, list);
        }
        // Nothing checks for duplicates, so adding the same listener twice makes it run twice per
        // notification.
        list.add(new Observer(owner, listener));
    }

    public void postNotify(final String name, final Object obj) {
        // On the main thread the dispatch happens synchronously, before postNotify returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(name, obj);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(name, obj);
                }
            });
        }
    }

    private void dispatch(String name, Object obj) {
        List<QLXNotificationListener> listeners = new ArrayList<QLXNotificationListener>();
        // Listeners are copied under the lock and called after it is released. A listener that
        // adds observers therefore does not change the list being walked, and other threads are
        // not held up while listeners run.
        synchronized (this) {
            removeGoneOwners();
            List<Observer> list = observers.get(name);
            if (list == null) {
                return;
            }
            Iterator<Observer> iterator = list.iterator();
            while (iterator.hasNext()) {
                Observer observer = iterator.next();
                if (observer.isOwnerGone()) {
                    iterator.remove();
                } else {
                    listeners.add(observer.listener);
                }
            }
        }
        for (QLXNotificationListener listener : listeners) {
            try {
                listener.notify(name, obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void removeGoneOwners() {
        Iterator<List<Observer>> lists = observers.values().iterator();
        while (lists.hasNext()) {
            List<Observer> list = lists.next();
            Iterator<Observer> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().isOwnerGone()) {
                    iterator.remove();
                }
            }
            // Names whose lists become empty are removed from the map entirely.
            if (list.isEmpty()) {
                lists.remove();
            }
        }
    }

    private static class Observer {
        private final Object owner;
        private final QLXNotificationListener listener;

        Observer(Object owner, QLXNotificationListener listener) {
            this.owner = owner;
            this.listener = listener;
        }

        boolean isOwnerGone() {
            // Only an Activity owner can count as gone; any other owner, including null, is never
            // pruned.
            return owner instanceof Activity && ((Activity) owner).isDestroyed();
        }
    }
}
