// Stand-in server (the product's server is not part of this project): an error a handler answers;
// the server sends it as {"status":"ERROR","errorCode":code,"errorMsg":message}.
package com.solnorix.stubs.server;

public class ServerError extends Exception {

    public final String code;

    public ServerError(String code, String message) {
        super(message);
        this.code = code;
    }
}
