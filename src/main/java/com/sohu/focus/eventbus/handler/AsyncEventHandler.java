/*
 * Delivers events asynchronously by submitting each handleEvent call to a thread pool, where a
 * DefaultEventHandler performs the actual delivery.
 */
package com.sohu.focus.eventbus.handler;

import com.sohu.focus.eventbus.subscribe.Subscription;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncEventHandler implements EventHandler {
    /**
     * Static, so all instances share one cached pool; concurrent submissions may run on different
     * threads in any order.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    EventHandler mEventHandler = new DefaultEventHandler();

    @Override
    public void handleEvent(final Subscription subscription, final Object event) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                mEventHandler.handleEvent(subscription, event);
            }
        });
    }
}
