/*
 * Tests EventBus as a plain JVM class: dispatch reaches only the listeners registered under its
 * key, in the order they were registered, and unregister removes a listener. Each listener writes
 * "name:key=value" into one shared list, so a single assertion checks targets, order and payload
 * together.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.event;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class EventBusTest {

    private final List<String> received = new ArrayList<>();

    private EventListener recorder(final String name) {
        return new EventListener() {
            @Override
            public void onEvent(String key, Object obj) {
                received.add(name + ":" + key + "=" + obj);
            }
        };
    }

    @Test
    public void deliversOnlyToTheListenersOfTheKey() {
        EventBus bus = new EventBus();
        bus.register("report_num", recorder("a"));
        bus.register("report_num", recorder("b"));
        bus.register("terminal_num", recorder("c"));

        bus.dispatch("report_num", "add");

        // a and b answer in the order they were registered; c, registered under terminal_num, gets
        // nothing.
        assertEquals("[a:report_num=add, b:report_num=add]", received.toString());
    }

    @Test
    public void unregisteredListenerGetsNothing() {
        EventBus bus = new EventBus();
        EventListener listener = recorder("a");
        bus.register("refresh_content", listener);
        bus.unregister("refresh_content", listener);

        bus.dispatch("refresh_content", null);
        // Dispatching a key that has no listener raises no error and delivers nothing.
        bus.dispatch("no_listener_key", null);

        assertEquals(0, received.size());
    }
}
