/*
 * Single-method callback through which the caches hand back a result, either immediately or after
 * a request.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.cache;

public interface ResultCallback<T> {
    void deliver(T result);
}
