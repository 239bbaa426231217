package com.galsaza.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a network speaker (a device), listening on this machine.
 *
 * HTTP: GET /status answers {"uuid","name","alias","mode"}; GET /alexa/logout signs Alexa out;
 * GET /play?url=U records U as what the speaker was told to play.
 *
 * Intercom (TCP): the app sends its send type as one line; the speaker answers one status line
 * (FREE, BUSY or NOMEMORY, as {@link #state} says). After FREE the app sends audio frames, each a
 * 4-byte length and that many bytes; a frame of length 0 ends the send. A send that ends so is
 * counted in {@link #received}; for send type 0 the speaker then answers Alexa's states
 * AXX+VIS+THK, AXX+VIS+TTS, AXX+VIS+IDL, a line each, and closes. A connection closed without the
 * end frame is a cancelled send and is discarded.
 */
public class SpeakerStandIn {

    public final String uuid;
    public volatile String name;
    public volatile String alias;
    /** input mode, e.g. "WIFI" or "LINE-IN" */
    public volatile String mode = "WIFI";
    /** the intercom's answer: FREE, BUSY or NOMEMORY */
    public volatile String state = "FREE";
    public volatile boolean alexaSignedOut = false;
    /** the URLs the speaker was told to play, oldest first */
    public final List<String> played = new CopyOnWriteArrayList<String>();
    /** audio bytes of each completed send, indexed by send type */
    public final long[] received = new long[2];

    private HttpServer http;
    private ServerSocket intercom;

    public SpeakerStandIn(String uuid, String name, String alias) {
        this.uuid = uuid;
        this.name = name;
        this.alias = alias;
    }

    /** Starts both sides; port 0 takes a free port. */
    public SpeakerStandIn start(int httpPort, int intercomPort) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        http.start();
        intercom = new ServerSocket(intercomPort, 50, loopback);
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!intercom.isClosed()) {
                    try {
                        final Socket socket = intercom.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                talk(socket);
                            }
                        }).start();
                    } catch (IOException closed) {
                        return;
                    }
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int intercomPort() {
        return intercom.getLocalPort();
    }

    public void stop() throws IOException {
        http.stop(0);
        intercom.close();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body;
        int code = 200;
        if ("/status".equals(path)) {
            body = "{\"uuid\":" + quote(uuid) + ",\"name\":" + quote(name) + ",\"alias\":" + quote(alias)
                    + ",\"mode\":" + quote(mode) + "}";
        } else if ("/alexa/logout".equals(path)) {
            alexaSignedOut = true;
            body = "{\"result\":\"ok\"}";
        } else if ("/play".equals(path) && query != null && query.startsWith("url=")) {
            played.add(URLDecoder.decode(query.substring(4), "UTF-8"));
            body = "{\"result\":\"ok\"}";
        } else {
            code = 404;
            body = "{\"error\":\"unknown\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void talk(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            PrintStream out = new PrintStream(s.getOutputStream(), true, "UTF-8");
            StringBuilder line = new StringBuilder();
            for (int c = in.read(); c != '\n'; c = in.read()) {
                if (c < 0) {
                    return;
                }
                line.append((char) c);
            }
            int sendType = Integer.parseInt(line.toString().trim());
            String answer = state;
            out.print(answer + "\n");
            if (!"FREE".equals(answer)) {
                return;
            }
            long bytes = 0;
            for (int length = in.readInt(); length > 0; length = in.readInt()) {
                in.readFully(new byte[length]);
                bytes += length;
            }
            synchronized (received) {
                received[sendType] += bytes;
            }
            if (sendType == 0) {
                out.print("AXX+VIS+THK\nAXX+VIS+TTS\nAXX+VIS+IDL\n");
            }
        } catch (IOException | RuntimeException cancelled) {
            // closed without the end frame: a cancelled send
        }
    }

    private static String quote(String text) {
        return text == null ? "null" : "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
