/*
 * Routes events to listeners by string key. register appends a listener to the list kept for its
 * key. dispatch calls onEvent on each listener of that key in registration order. unregister
 * removes one matching entry. A shared bus comes from getInstance, though the public constructor
 * also allows separate buses.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

public class EventBus {

    public static EventBus getInstance() {
        return instance;
    }

    private static final EventBus instance = new EventBus();

    /**
     * Each key maps to an ordered list; the same listener may be added more than once and is then
     * called once per entry.
     */
    private final WeakHashMap<String, ArrayList<EventListener>> listeners;

    public EventBus() {
        listeners = new WeakHashMap<String, ArrayList<EventListener>>();
    }

    public void dispatch(String key, Object obj) {
        if (listeners.isEmpty()) {
            return;
        }
        // An unknown key returns without calling anything, and the event is not kept for listeners
        // that register later.
        if (!listeners.containsKey(key)) {
            return;
        }
        ArrayList<EventListener> list = listeners.get(key);
        if (!list.isEmpty()) {
            for (EventListener l : list) {
                l.onEvent(key, obj);
            }
        }
    }

    /**
     * The first registration for a key creates its list; later ones append to that list.
     */
    public void register(String key, EventListener l) {
        if (listeners.containsKey(key)) {
            listeners.get(key).add(l);
        } else {
            ArrayList<EventListener> list = new ArrayList<EventListener>();
            list.add(l);
            listeners.put(key, list);
        }
    }

    /**
     * Only the first entry equal to l is removed because of the break, so a listener registered
     * twice stays once; a list emptied this way remains mapped to its key.
     */
    public void unregister(String key, EventListener l) {
        if (listeners.containsKey(key)) {
            for (Iterator<EventListener> it = listeners.get(key).iterator(); it.hasNext(); ) {
                EventListener current = it.next();
                if (current.equals(l)) {
                    it.remove();
                    break;
                }
            }
        }
    }
}
