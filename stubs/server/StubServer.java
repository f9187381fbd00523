/* Part of the server stand-in (stubs/server) for the app's backend: see StubServer. */
package server;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Part of the server stand-in (stubs/server): a small backend that speaks the app's protocol
 * (notes/protocol.md) from an in-memory {@link Store} seeded from a JSON file. Run it alone with
 * {@code java server.StubServer [seed.json] [wsPort] [httpPort]} (defaults stubs/server/seed.json,
 * 9000, 9001), or in-process with {@link #start} / {@link #stop}; port 0 picks a free port, read
 * back with {@link #wsPort()} / {@link #httpPort()}. Logs go to System.out unless the system
 * property {@code server.quiet} is true. Test hook: {@link #holdHandshakes} keeps new stream
 * connections waiting for their handshake answer, as a slow network would.
 */
public final class StubServer {
    private static StubServer running;

    private final Store store;
    private final StreamServer stream;
    private final HttpFiles http;
    private final int wsPort;

    private StubServer(Store store, int wsPort, int httpPort) throws Exception {
        this.store = store;
        this.http = new HttpFiles(store, httpPort);
        this.stream = new StreamServer(store, wsPort);
        try {
            this.wsPort = stream.startAndWait();
        } catch (Exception e) {
            http.stop();
            throw e;
        }
    }

    /** Starts the server (stopping one already running) and returns it. */
    public static synchronized StubServer start(String seedPath, int wsPort, int httpPort) throws Exception {
        stop();
        running = new StubServer(new Store(new JSONObject(readSeed(seedPath))), wsPort, httpPort);
        log("listening: ws://localhost:%d  http://localhost:%d", running.wsPort, running.httpPort());
        return running;
    }

    /** Stops the running server, if any. */
    public static synchronized void stop() {
        if (running == null) return;
        try {
            running.stream.stop(1000);
        } catch (Exception e) {
            log("stop: %s", e);
        }
        running.http.stop();
        running = null;
    }

    /** The running server, or null. */
    public static synchronized StubServer current() {
        return running;
    }

    public int wsPort() {
        return wsPort;
    }

    public int httpPort() {
        return http.port();
    }

    /** While on, new stream connections get no handshake answer; the store and sessions stay. */
    public void holdHandshakes(boolean on) {
        stream.holdHandshakes(on);
    }

    /** The live store (lock it with {@code synchronized (store)} while reading). */
    /**
     * While held, uploads are read but wait to be stored and answered, as on a slow network;
     * releasing answers the waiting ones.
     */
    public void holdUploads(boolean hold) {
        http.holdUploads(hold);
    }

    public Store store() {
        return store;
    }

    public static void main(String[] args) throws Exception {
        String seed = args.length > 0 ? args[0] : "stubs/server/seed.json";
        int ws = args.length > 1 ? Integer.parseInt(args[1]) : 9000;
        int httpPort = args.length > 2 ? Integer.parseInt(args[2]) : 9001;
        start(seed, ws, httpPort);
        Runtime.getRuntime().addShutdownHook(new Thread(StubServer::stop));
        Thread.currentThread().join();
    }

    /** The seed file at the path, or else the class-path resource /server/seed.json. */
    private static String readSeed(String path) throws IOException {
        InputStream in;
        try {
            in = new FileInputStream(path);
        } catch (IOException e) {
            in = StubServer.class.getResourceAsStream("/server/seed.json");
            if (in == null) throw e;
        }
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = i.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    static void log(String format, Object... args) {
        if (Boolean.getBoolean("server.quiet")) return;
        String time = new SimpleDateFormat("HH:mm:ss.SSS").format(new Date());
        System.out.println("[server " + time + "] " + String.format(format, args));
    }
}
