/*
 * Keeps two maps under the instance lock: event class to subscriptions, and subscriber to the
 * event classes it was registered for. register fills both, unregister empties both, and post
 * takes a snapshot of the subscriptions for the event's class and all its supertypes. Delivery
 * happens after the lock is released, on the posting thread, on the main thread through a Handler,
 * on one shared background thread, or on a pooled thread. A subscription has an active flag, so a
 * delivery queued before unregister does not reach the subscriber.
 */
package com.ralvarex.event;

import android.os.Handler;
import android.os.Looper;

import com.ralvarex.util.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Delivers posted events to the registered subscribers' public one-argument methods named
 * onEvent (posting thread), onEventMainThread, onEventBackgroundThread or onEventAsync (see
 * ThreadMode), for the event's class and its superclasses and interfaces.
 */
public class EventBus {

    private static final String METHOD_PREFIX = "onEvent";

    /**
     * Volatile so that the unsynchronized first check in getDefault sees a fully built instance.
     */
    private static volatile EventBus defaultInstance;

    /**
     * Lists are copy-on-write, so post and unregister can iterate a list while it is being
     * changed. A subscriber with two methods for one event type gets two entries.
     */
    private final Map<Class<?>, CopyOnWriteArrayList<Subscription>> subscriptionsByEventType =
            new HashMap<Class<?>, CopyOnWriteArrayList<Subscription>>();
    /**
     * Keyed by identity, so two subscribers that are equal by equals() are still registered
     * separately, matching the == test in unregister.
     */
    private final Map<Object, List<Class<?>>> typesBySubscriber = new IdentityHashMap<Object, List<Class<?>>>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread only, so BackgroundThread deliveries posted from the main thread run one at a
     * time, in the order they were posted.
     */
    private final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    /**
     * Async deliveries may each run on their own thread, at the same time as each other.
     */
    private final ExecutorService asyncExecutor = Executors.newCachedThreadPool();

    /**
     * Lazily created, with double-checked locking, so only the first calls take the class lock.
     */
    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Subscribes the object's onEvent* methods; a second register of the same object does nothing.
     */
    public synchronized void register(Object subscriber) {
        // Registering the same object again would add duplicate subscriptions, so it is ignored.
        if (typesBySubscriber.containsKey(subscriber)) {
            return;
        }
        List<Class<?>> types = new ArrayList<Class<?>>();
        Set<String> seen = new LinkedHashSet<String>();
        // Walks from the subclass up and stops at the first platform class, so methods of java.,
        // javax. and android. classes are never subscribed.
        for (Class<?> c = subscriber.getClass(); c != null; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")) {
                break;
            }
            for (Method method : c.getDeclaredMethods()) {
                ThreadMode mode = threadModeOf(method);
                Class<?>[] params = method.getParameterTypes();
                if (mode == null || params.length != 1) {
                    continue;
                }
                // an overriding method is subscribed once, from the subclass
                if (!seen.add(method.getName() + "(" + params[0].getName() + ")")) {
                    continue;
                }
                // The parameter type is the lookup key. Because post also matches supertypes, a
                // method taking Object receives every event.
                CopyOnWriteArrayList<Subscription> subscriptions = subscriptionsByEventType.get(params[0]);
                if (subscriptions == null) {
                    subscriptions = new CopyOnWriteArrayList<Subscription>();
                    subscriptionsByEventType.put(params[0], subscriptions);
                }
                subscriptions.add(new Subscription(subscriber, method, mode));
                // A type appears here once for each of the subscriber's methods that takes it.
                types.add(params[0]);
            }
        }
        typesBySubscriber.put(subscriber, types);
    }

    /**
     * Null means the method is not a subscriber. For example, onEventMainThread has the suffix
     * MainThread and gives MainThread, while onEventFoo gives null and is skipped.
     */
    private static ThreadMode threadModeOf(Method method) {
        int modifiers = method.getModifiers();
        String name = method.getName();
        if (!name.startsWith(METHOD_PREFIX) || !Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers)
                || method.isBridge() || method.isSynthetic()) {
            return null;
        }
        String suffix = name.substring(METHOD_PREFIX.length());
        if (suffix.length() == 0) {
            return ThreadMode.PostThread;
        } else if ("MainThread".equals(suffix)) {
            return ThreadMode.MainThread;
        } else if ("BackgroundThread".equals(suffix)) {
            return ThreadMode.BackgroundThread;
        } else if ("Async".equals(suffix)) {
            return ThreadMode.Async;
        }
        return null;
    }

    /**
     * Each matching subscription is marked inactive before it is removed, so deliveries already
     * queued on a handler or executor skip it. Removing while iterating works because the
     * copy-on-write iterator walks a snapshot.
     */
    public synchronized void unregister(Object subscriber) {
        List<Class<?>> types = typesBySubscriber.remove(subscriber);
        if (types == null) {
            return;
        }
        for (Class<?> type : types) {
            CopyOnWriteArrayList<Subscription> subscriptions = subscriptionsByEventType.get(type);
            if (subscriptions != null) {
                for (Subscription subscription : subscriptions) {
                    if (subscription.subscriber == subscriber) {
                        subscription.active = false;
                        subscriptions.remove(subscription);
                    }
                }
            }
        }
    }

    /**
     * An event class with no subscriptions is dropped without notice. Subscriber methods run
     * without the lock held, so they may register, unregister or post themselves.
     */
    public void post(Object event) {
        List<Subscription> targets = new ArrayList<Subscription>();
        synchronized (this) {
            for (Class<?> type : eventTypesOf(event.getClass())) {
                CopyOnWriteArrayList<Subscription> subscriptions = subscriptionsByEventType.get(type);
                if (subscriptions != null) {
                    targets.addAll(subscriptions);
                }
            }
        }
        // Measured on the posting thread, which deliver needs to decide whether to run directly or
        // hand off.
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
        for (Subscription subscription : targets) {
            deliver(subscription, event, isMainThread);
        }
    }

    private static Set<Class<?>> eventTypesOf(Class<?> eventClass) {
        Set<Class<?>> types = new LinkedHashSet<Class<?>>();
        for (Class<?> c = eventClass; c != null; c = c.getSuperclass()) {
            types.add(c);
            addInterfaces(types, c.getInterfaces());
        }
        return types;
    }

    private static void addInterfaces(Set<Class<?>> types, Class<?>[] interfaces) {
        for (Class<?> i : interfaces) {
            // add is false for an interface already collected, which stops the recursion from
            // repeating shared super-interfaces.
            if (types.add(i)) {
                addInterfaces(types, i.getInterfaces());
            }
        }
    }

    private void deliver(final Subscription subscription, final Object event, boolean isMainThread) {
        Runnable call = new Runnable() {
            @Override
            public void run() {
                invoke(subscription, event);
            }
        };
        // MainThread runs directly on the main thread and is queued otherwise. BackgroundThread is
        // handed to the single thread only when posted from main. Async always goes to the pool.
        // PostThread runs on the caller's thread.
        switch (subscription.threadMode) {
            case MainThread:
                if (isMainThread) {
                    call.run();
                } else {
                    mainHandler.post(call);
                }
                break;
            case BackgroundThread:
                if (isMainThread) {
                    backgroundExecutor.execute(call);
                } else {
                    call.run();
                }
                break;
            case Async:
                asyncExecutor.execute(call);
                break;
            default:
                call.run();
        }
    }

    /**
     * Skips a subscriber unregistered before a queued delivery ran; logs what its method throws.
     */
    private static void invoke(Subscription subscription, Object event) {
        if (!subscription.active) {
            return;
        }
        try {
            // An exception thrown by the subscriber is logged with its cause. The remaining
            // deliveries of the same post still run.
            subscription.method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException e) {
            LogUtils.e("Could not dispatch event " + event.getClass().getName() + " to "
                    + subscription.subscriber.getClass().getName(), e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final ThreadMode threadMode;
        /**
         * Volatile because unregister writes it while delivery threads read it.
         */
        volatile boolean active = true;

        Subscription(Object subscriber, Method method, ThreadMode threadMode) {
            this.subscriber = subscriber;
            this.method = method;
            this.threadMode = threadMode;
            // Needed so invoke works for public methods declared in non-public classes.
            method.setAccessible(true);
        }
    }
}
