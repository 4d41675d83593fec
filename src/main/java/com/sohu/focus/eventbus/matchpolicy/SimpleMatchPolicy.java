/*
 * Matches only the exact type given: returns a one-element list holding aEventType, ignoring the
 * event object itself.
 */
package com.sohu.focus.eventbus.matchpolicy;

import com.sohu.focus.eventbus.EventType;

import java.util.LinkedList;
import java.util.List;

public class SimpleMatchPolicy implements MatchPolicy {
    @Override
    public List<EventType> findMatchEventTypes(EventType aEventType, Object aEvent) {
        List<EventType> result = new LinkedList<EventType>();
        result.add(aEventType);
        return result;
    }
}
