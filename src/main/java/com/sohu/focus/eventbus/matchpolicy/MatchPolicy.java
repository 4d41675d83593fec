/*
 * Strategy choosing which event types a posted event is delivered under.
 */
package com.sohu.focus.eventbus.matchpolicy;

import com.sohu.focus.eventbus.EventType;

import java.util.List;

public interface MatchPolicy {
    List<EventType> findMatchEventTypes(EventType aEventType, Object aEvent);

}
