// Stand-in server (the product's server is not part of this project): one domain's handlers. Each
// domain is one class that adds its paths to the routes; StubServer.domains() lists them.
package com.solnorix.stubs.server;

public interface Domain {

    void register(Routes routes);
}
