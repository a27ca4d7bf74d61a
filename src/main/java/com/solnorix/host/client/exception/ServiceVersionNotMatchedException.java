package com.solnorix.host.client.exception;

/**
 * The host service is older than the call needs.
 */
public class ServiceVersionNotMatchedException extends Exception {

    /**
     * A checked exception, so callers must catch or declare it; the message is its only detail.
     */
    public ServiceVersionNotMatchedException(String message) {
        super(message);
    }
}
