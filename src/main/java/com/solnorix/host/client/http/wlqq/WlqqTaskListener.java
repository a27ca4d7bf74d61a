package com.solnorix.host.client.http.wlqq;

/**
 * Result of a WlqqTask, called on the main thread: onSuccess with the parsed data, onError for an
 * error answered by the server, onFailure when no usable answer came (network, HTTP status, JSON).
 */
public interface WlqqTaskListener<T> {

    void onSuccess(T t);

    /**
     * status is NETWORK_ERROR, HTTP_ERROR, JSON_ERROR or UNKNOWN_ERROR, never OK or ERROR.
     */
    void onFailure(WlqqTaskResult.Status status, String message);

    void onError(String errorCode, String errorMessage);
}
