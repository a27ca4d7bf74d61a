// Stand-in for the host app's HostService types (the host app is not part of this project).
package com.solnorix.host;

public class HostService {

    /**
     * Receives an asynchronous answer of a host service.
     */
    public interface Callback<T> {
        void onData(T data);
    }

    /**
     * Status values of the host's reply envelope {"status":..,"msg":..,"data":..}.
     */
    public enum Response {
        OK(0),
        ERROR(-1);

        public final int status;

        Response(int status) {
            this.status = status;
        }
    }
}
