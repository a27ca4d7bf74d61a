// Stand-in server (the product's server is not part of this project): the handler of one path.
package com.solnorix.stubs.server;

public interface RequestHandler {

    /**
     * The content of the OK envelope (a Gson JsonElement, a bean, a list, or null for Void), or a
     * ServerError for an ERROR envelope.
     */
    Object handle(Request request, Store store) throws ServerError;
}
