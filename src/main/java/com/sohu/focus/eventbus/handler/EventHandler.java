/*
 * Contract for delivering a single event to a given subscription.
 */
package com.sohu.focus.eventbus.handler;

import com.sohu.focus.eventbus.subscribe.Subscription;

public interface EventHandler {
    void handleEvent(Subscription subscription, Object aEvent);

}
