// The backend stand-in: a small working replacement for the app's backend server, which can't be had
// here. An HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) over an in-memory store seeded from
// backend/seed.json. Requests are dispatched by path and `action` param to the actions that each part
// of the app registers (StartActions for start and home).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Backend {

    /** One server action: reads the request, works on the store, answers. */
    public interface Action {
        Reply handle(Request request) throws Exception;
    }

    /** An answer: status, content type and body. */
    public static class Reply {
        final int status;
        final String contentType;
        final String body;
        final byte[] bytes;

        Reply(int status, String contentType, String body) {
            this(status, contentType, body, null);
        }

        private Reply(int status, String contentType, String body, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.bytes = bytes;
        }

        public static Reply text(String body) {
            return new Reply(200, "text/plain; charset=utf-8", body);
        }

        public static Reply json(JsonElement body) {
            return new Reply(200, "application/json; charset=utf-8", new Gson().toJson(body));
        }

        /** A file's bytes as they are. */
        public static Reply file(String contentType, byte[] bytes) {
            return new Reply(200, contentType, null, bytes);
        }

        public static Reply notFound(String body) {
            return new Reply(404, "text/plain; charset=utf-8", body);
        }
    }

    private final Store store;
    private final Map<String, Action> actions = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    private Backend(Store store) {
        this.store = store;
        StartActions.register(this);
        DashboardActions.register(this);
        ClientActions.register(this);
        AppointmentActions.register(this);
        GuidedCallActions.register(this);
        OrderActions.register(this);
        MerchandisingActions.register(this);
        OpportunityActions.register(this);
        SurveyActions.register(this);
        InventoryActions.register(this);
        VehicleActions.register(this);
        RoutePlanActions.register(this);
        ManagerActions.register(this);
        HelpDeskActions.register(this);
        ResourceActions.register(this);
        BackgroundActions.register(this);
    }

    /** Starts a backend on 127.0.0.1:port (0 = any free port) over a fresh store from the seed. */
    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(Store.fromSeed());
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend.server.createContext("/", backend::serve);
        backend.executor = Executors.newCachedThreadPool();
        backend.server.setExecutor(backend.executor);
        backend.server.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(backend.baseUrl());
    }

    /**
     * Registers an action under "path action" (e.g. "/customer login"), or under the bare path for
     * calls that send no action (e.g. "/rest/modules/mobilemodules"); a path ending in "/" (e.g.
     * "/rest/tickets/update/") also answers every path below it.
     */
    public void register(String key, Action action) {
        if (actions.put(key, action) != null)
            throw new IllegalStateException("registered twice: " + key);
    }

    public Store store() {
        return store;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = Request.read(exchange);
            Action action = request.action != null ? actions.get(request.path + " " + request.action) : null;
            if (action == null)
                action = actions.get(request.path);
            for (String key : actions.keySet())
                if (action == null && key.endsWith("/") && request.path.startsWith(key))
                    action = actions.get(key);
            if (action == null) {
                reply = Reply.notFound("unknown action: " + request.path
                        + (request.action != null ? " " + request.action : ""));
            } else {
                synchronized (store) {
                    reply = action.handle(request);
                }
            }
        } catch (Exception e) {
            reply = new Reply(500, "text/plain; charset=utf-8", "server error: " + e);
        }
        byte[] body = reply.bytes != null ? reply.bytes
                : reply.body == null ? new byte[0] : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
