package com.sohu.focus.framework.upgrade;

/**
 * Receives an event with its result object and a code telling what happened.
 */
public interface LibEventCallBackListener {
    void onEventResult(Object result, int mode);
}
