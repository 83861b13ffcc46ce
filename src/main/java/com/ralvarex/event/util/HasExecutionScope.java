package com.ralvarex.event.util;

/**
 * This interface defines an object, which is relevant for the lifecycle of asynchronous event handlers.
 * The EventBus checks if a posted event's execution scope object is still valid before invoking the
 * corresponding event handler. Usually the execution scope is the subscriber.
 */
public interface HasExecutionScope {
    public Object getExecutionScope();

    /**
     * Changing the owner changes which object the bus checks before later deliveries.
     */
    public void setExecutionScope(Object owner);
}
