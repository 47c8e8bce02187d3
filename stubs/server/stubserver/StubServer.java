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
    private static StubServer sRunning;

    private final HttpsServer mServer;

    private StubServer(HttpsServer server) {
        mServer = server;
    }

    /**
     * Starts the server once per JVM and hands back the running one on later calls.
     */
    public static synchronized StubServer start() throws Exception {
        if (sRunning != null) {
            return sRunning;
        }
        String storePath = System.getProperty("stub.store", "target/stub-server.p12");
        char[] password = System.getProperty("stub.store.password", "stubpass").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(storePath)) {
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
        sRunning = new StubServer(server);
        return sRunning;
    }

    public static synchronized void stop() {
        if (sRunning != null) {
            sRunning.mServer.stop(0);
            sRunning = null;
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server on https://127.0.0.1:443");
    }
}
