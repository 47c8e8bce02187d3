/*
 * Stand-in for the SDK's two servers, the aggregate server (AggregateServer) and the channel
 * server (ChannelServer): one HTTPS server on 127.0.0.1:443 with the self-signed key store that the
 * build writes. The JVM settings in the README point the code's server names at it.
 */
package stubserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    private static HttpsServer sServer;

    /**
     * Starts the server once per JVM. Its key store is the one the JVM trusts
     * (javax.net.ssl.trustStore), which the build writes for the servers' names.
     */
    public static synchronized void start() throws Exception {
        if (sServer != null) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        AggregateServer.install(server);
        ChannelServer.install(server);
        server.start();
        sServer = server;
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
    }
}
