/*
 * Callback that EventBus.dispatch invokes with the event key and its payload.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.event;

public interface EventListener {

    public void onEvent(String key, Object obj);
}
