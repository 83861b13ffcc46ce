package com.ralvarex.event;

/**
 * Chooses which thread runs a subscriber's handler. With MainThread and BackgroundThread, a
 * handler may run directly in the posting thread, so it must not assume it was queued.
 */
public enum ThreadMode {

    /**
     * Subscriber will be called in the same thread, which is posting the event.
     */
    PostThread,

    /**
     * Subscriber will be called in Android's main thread (sometimes referred to as UI thread).
     * If the posting thread is the main thread, event handler methods will be called directly.
     * Event handlers using this mode must return quickly to avoid blocking the main thread.
     */
    MainThread,

    /**
     * Subscriber will be called in a background thread. If posting thread is not the main thread, event handler methods
     * will be called directly in the posting thread.
     * In case the posting thread is the main thread, the event bus uses a single
     * background thread, that will deliver all its events sequentially.
     * Event handlers using this mode should try to return quickly
     * to avoid blocking the background thread.
     */
    BackgroundThread,

    /**
     * Subscriber will be called in a separate thread. This is always independent from the posting thread and the
     * main thread. Event handlers using this mode should try to return quickly to avoid overloading the system
     * with too many threads.
     * <p/>
     * 另外创建一个线程任务
     */
    Async
}
