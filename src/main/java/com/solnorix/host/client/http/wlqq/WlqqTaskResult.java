package com.solnorix.host.client.http.wlqq;

/**
 * Outcome of one WlqqTask request.
 * <br/>
 * The server answers with the envelope {"status":"OK","content":<data>} or
 * {"status":"ERROR","errorCode":"...","errorMsg":"..."}.
 */
public class WlqqTaskResult<T> {

    /**
     * Matched case-sensitively against the envelope's status.
     */
    public static final String STATUS_OK = "OK";
    public static final String STATUS_ERROR = "ERROR";

    public enum Status {
        /** the server answered OK and the content was parsed */
        OK,
        /** the server answered ERROR */
        ERROR,
        /** no connection or no complete answer */
        NETWORK_ERROR,
        /** an HTTP status other than 200 */
        HTTP_ERROR,
        /** the answer or its content could not be parsed */
        JSON_ERROR,
        /**
         * the server answered a status other than OK or ERROR
         */
        UNKNOWN_ERROR
    }

    public final Status status;
    public final T content;
    /**
     * errorCode is set only for ERROR. message holds the server's errorMsg for ERROR, a local text
     * for other failures, and null for OK.
     */
    public final String errorCode;
    public final String message;

    public WlqqTaskResult(Status status, T content, String errorCode, String message) {
        this.status = status;
        this.content = content;
        this.errorCode = errorCode;
        this.message = message;
    }
}
