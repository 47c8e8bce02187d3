/*
 * Stand-in for the aggregate server (unite/...), part of StubServer.
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

public class AggregateServer {
    static void install(HttpServer server) {
    }
}
