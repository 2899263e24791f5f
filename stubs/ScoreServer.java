import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's score server. Records the submissions SubmitScoreForm sends to
 * /backend/scoresubmission.asp and serves them, best score first, on /backend/scoreretrieval.asp.
 * It binds to the loopback address only; the game reaches it through http.proxyHost/proxyPort.
 * Each entry is {game, name, score, series, email, country}.
 */
public final class ScoreServer {
    private final HttpServer server;
    private final List<String[]> entries = Collections.synchronizedList(new ArrayList<String[]>());

    private ScoreServer(HttpServer server) {
        this.server = server;
    }

    public static ScoreServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final ScoreServer s = new ScoreServer(http);
        // A proxy request has an absolute URI, but getPath() still gives /backend/..., so contexts match.
        http.createContext("/backend/scoresubmission.asp", ex -> {
            try {
                s.submit(ex);
            } catch (IllegalArgumentException bad) {
                reply(ex, 400, "bad query\n");
            }
        });
        http.createContext("/backend/scoreretrieval.asp", ex -> {
            try {
                s.retrieve(ex);
            } catch (IllegalArgumentException bad) {
                reply(ex, 400, "bad query\n");
            }
        });
        http.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A copy of the recorded submissions, each {game, name, score, series, email, country}. */
    public List<String[]> entries() {
        synchronized (entries) {
            return new ArrayList<String[]>(entries);
        }
    }

    private void submit(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String name = q.get("name");
        String score = q.get("score");
        if (name == null || name.isEmpty() || score == null || !score.matches("-?\\d{1,9}")) {
            reply(ex, 400, "missing or bad name/score\n");
            return;
        }
        entries.add(new String[] {q.get("game"), name, score, q.get("series"), q.get("email"), q.get("country")});
        reply(ex, 200, "OK\n");
    }

    private void retrieve(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        List<String[]> list = new ArrayList<String[]>();
        for (String[] e : entries()) {
            if (same(q.get("game"), e[0]) && same(q.get("series"), e[3])) {
                list.add(e);
            }
        }
        // Stable sort: equal scores keep submission order.
        list.sort((a, b) -> Integer.compare(Integer.parseInt(b[2]), Integer.parseInt(a[2])));
        StringBuilder out = new StringBuilder();
        for (String[] e : list) {
            out.append(e[1]).append(' ').append(e[2]).append(' ').append(e[5]).append('\n');
        }
        reply(ex, 200, out.toString());
    }

    // A filter left out of the request matches everything.
    private static boolean same(String wanted, String value) {
        return wanted == null || wanted.equals(value);
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<String, String>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            // URLDecoder also turns '+' into a space; the game sends spaces as %20, which decodes the same.
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    private static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        ScoreServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        // The server's dispatcher thread is not a daemon, so the JVM keeps running after main returns.
        System.out.println("score server on 127.0.0.1:" + s.port());
    }
}
