/*
 * Stand-in for the channel server, part of StubServer.
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

public class ChannelServer {
    static void install(HttpServer server) {
    }
}
