/*
 * StudioServer: a plain stand-in, written for this project, for the game studio's servers that the
 * game talks to over HTTP: the high-score server (/scores/TempleRush3D2.php), the two ad networks
 * (/adManager/adapi.php and /delivery/adapi.php, with their ad images), and the score-post, feedback
 * and tracking addresses (these just get "OK"). It is not the studio's code and knows nothing of it
 * beyond the answers the game reads.
 *
 * The phone (MicroEmulator) is started with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT, so every
 * request the game makes, whatever host it names, arrives here as a proxy request with an absolute URI;
 * requests are dispatched on the URI's path only. Ads come from DATA_DIR/ads.txt, ad images from
 * DATA_DIR/images/. Every request is printed on stdout as one line.
 *
 * Start (from the project directory):  java -cp target/classes server.StudioServer PORT [DATA_DIR]
 * DATA_DIR defaults to stubs/server. In a test: new StudioServer(port, dataDir).start() ... stop().
 */
package server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// A plain ServerSocket loop, one thread and one request per connection, answered HTTP/1.0-style and closed.
// (com.sun.net.httpserver was tried: it refuses request lines the phone's HTTP client does send, such as
// a query with | { } or a stray %, with its own 400, before any handler sees them.)
public class StudioServer {
    private static final String SCORES = "/scores/TempleRush3D2.php";
    private static final String ADS_1 = "/adManager/adapi.php";
    private static final String ADS_2 = "/delivery/adapi.php";
    private static final int TOP = 30;

    private final int port;
    private final String dataDir;
    private volatile ServerSocket socket;

    private final List<String> received = new ArrayList<String>();
    private final Map<String, Player> players = new HashMap<String, Player>();
    private int order;
    // One entry per ad: the text to send, or null for "none".
    private final List<String> ads1 = new ArrayList<String>();
    private final List<String> ads2 = new ArrayList<String>();
    private int next1;
    private int next2;

    private static class Player {
        int best;
        int order; // when the best score was reached; earlier wins ties
        String name;
    }

    public StudioServer(int port, String dataDir) {
        this.port = port;
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java -cp target/classes server.StudioServer PORT [DATA_DIR]");
            System.exit(2);
        }
        StudioServer s = new StudioServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/server");
        s.start();
        System.out.println("StudioServer: proxy on 127.0.0.1:" + s.getPort() + ", data in " + s.dataDir);
    }

    /** Reads ads.txt and starts listening on 127.0.0.1 (port 0: any free port, see getPort()). */
    public void start() throws IOException {
        loadAds(new File(dataDir, "ads.txt"));
        final ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        socket = server;
        new Thread("StudioServer") {
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket client = server.accept();
                        new Thread("StudioServer request") {
                            public void run() {
                                serve(client);
                            }
                        }.start();
                    } catch (IOException e) {
                        // closed by stop(), or a failed accept: the loop condition decides
                    }
                }
            }
        }.start();
    }

    public void stop() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }

    /** The port listened on (useful when started with port 0). */
    public int getPort() {
        return socket != null ? socket.getLocalPort() : port;
    }

    /** The lines printed so far, one per request: method, full URI, decoded body (if any). */
    public synchronized List<String> received() {
        return new ArrayList<String>(received);
    }

    private void serve(Socket client) {
        try {
            client.setSoTimeout(15000);
            InputStream in = new BufferedInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            String line = readLine(in);
            int sp = line == null ? -1 : line.indexOf(' ');
            if (sp < 0) {
                return;
            }
            // "METHOD target HTTP/1.x"; the target is kept whole even if it holds spaces.
            String method = line.substring(0, sp);
            String target = line.substring(sp + 1).trim();
            int last = target.lastIndexOf(' ');
            if (last >= 0 && target.substring(last + 1).startsWith("HTTP/")) {
                target = target.substring(0, last).trim();
            }
            Map<String, String> headers = new HashMap<String, String>();
            for (String h; (h = readLine(in)) != null && h.length() > 0; ) {
                int colon = h.indexOf(':');
                if (colon > 0) {
                    headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
                }
            }
            if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                out.write(bytes("HTTP/1.1 100 Continue\r\n\r\n"));
                out.flush();
            }
            byte[] body = readBody(in, headers);
            answer(method, target, headers, new String(body, StandardCharsets.UTF_8), out);
        } catch (Exception e) {
            System.err.println("StudioServer: " + e);
        } finally {
            try {
                client.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    private void answer(String method, String target, Map<String, String> headers, String body, OutputStream out)
            throws IOException {
        // An absolute URI (proxy request) names the host; a plain path takes it from the Host header.
        String full = target;
        String rest = target;
        int scheme = target.indexOf("://");
        if (scheme > 0 && scheme < 6) {
            int slash = target.indexOf('/', scheme + 3);
            rest = slash < 0 ? "/" : target.substring(slash);
        } else {
            full = "http://" + headers.get("host") + target;
        }
        int hash = rest.indexOf('#');
        if (hash >= 0) {
            rest = rest.substring(0, hash);
        }
        int q = rest.indexOf('?');
        String path = q < 0 ? rest : rest.substring(0, q);
        String query = q < 0 ? null : rest.substring(q + 1);

        String type = headers.get("content-type");
        String shown = type == null || type.contains("x-www-form-urlencoded") ? decode(body) : body;
        record(method + " " + full + (body.length() > 0 ? " " + shown.replace("\r", "\\r").replace("\n", "\\n") : ""));

        if (path.endsWith(SCORES)) {
            Map<String, String> p = new HashMap<String, String>();
            params(query, p);
            params(body, p);
            if (p.get("uuid") == null) {
                send(out, 400, "text/plain", bytes("uuid missing"));
            } else {
                send(out, 200, "text/plain", bytes(postScore(p.get("uuid"), p.get("name"), p.get("score"))));
            }
        } else if (path.endsWith(ADS_1)) {
            String ad = nextAd(1);
            send(out, 200, "text/plain", bytes(ad == null ? "No Ad" : ad));
        } else if (path.endsWith(ADS_2)) {
            String ad = nextAd(2);
            send(out, 200, "text/plain", bytes(ad == null ? "" : ad));
        } else if (path.contains("/images/") && method.equals("GET")) {
            String name = decode(path.substring(path.lastIndexOf('/') + 1));
            File f = new File(new File(dataDir, "images"), name);
            if (name.indexOf('/') < 0 && name.indexOf('\\') < 0 && !name.startsWith(".") && f.isFile()) {
                send(out, 200, "image/png", Files.readAllBytes(f.toPath()));
            } else {
                send(out, 404, "text/plain", bytes("not found"));
            }
        } else {
            send(out, 200, "text/plain", bytes("OK"));
        }
    }

    private synchronized void record(String line) {
        System.out.println(line);
        received.add(line);
    }

    /** Keeps the player's best score and latest name; answers the top 30 and the player's rank. */
    private synchronized String postScore(String uuid, String name, String score) {
        int s;
        try {
            s = Integer.parseInt(score == null ? "" : score.trim());
        } catch (NumberFormatException e) {
            s = 0;
        }
        Player p = players.get(uuid);
        if (p == null) {
            p = new Player();
            p.best = s;
            p.order = order++;
            players.put(uuid, p);
        } else if (s > p.best) {
            p.best = s;
            p.order = order++;
        }
        p.name = name == null || name.trim().length() == 0 || name.equals("null") ? "Player" : name.replace('|', ' ');

        List<Player> ranked = new ArrayList<Player>(players.values());
        Collections.sort(ranked, new Comparator<Player>() {
            public int compare(Player a, Player b) {
                if (a.best != b.best) {
                    return a.best > b.best ? -1 : 1;
                }
                return a.order - b.order;
            }
        });
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < TOP; i++) {
            if (i < ranked.size()) {
                sb.append(ranked.get(i).best).append('|').append(ranked.get(i).name).append('|');
            } else {
                sb.append("0|---|");
            }
        }
        return sb.append(ranked.indexOf(p) + 1).append('|').toString();
    }

    /** The next entry of a network's rotation: the ad's text, or null for "none" (or no entries). */
    private synchronized String nextAd(int network) {
        List<String> ads = network == 1 ? ads1 : ads2;
        if (ads.isEmpty()) {
            return null;
        }
        if (network == 1) {
            return ads.get(next1++ % ads.size());
        }
        return ads.get(next2++ % ads.size());
    }

    /** ads.txt: blocks split by blank lines, # comments; first line network=1|2, then none or key=value lines. */
    private synchronized void loadAds(File file) throws IOException {
        ads1.clear();
        ads2.clear();
        next1 = 0;
        next2 = 0;
        if (!file.isFile()) {
            System.err.println("StudioServer: no " + file + ", both ad networks answer with no ad");
            return;
        }
        List<String> block = new ArrayList<String>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            String t = line.trim();
            if (t.startsWith("#")) {
                continue;
            }
            if (t.length() == 0) {
                addBlock(block);
                block.clear();
            } else {
                block.add(line.replace("\r", ""));
            }
        }
        addBlock(block);
    }

    private void addBlock(List<String> block) {
        if (block.isEmpty()) {
            return;
        }
        String first = block.get(0).trim();
        List<String> ads = first.equals("network=1") ? ads1 : first.equals("network=2") ? ads2 : null;
        if (ads == null) {
            System.err.println("StudioServer: ads.txt block skipped, it does not start with network=1 or network=2: " + first);
            return;
        }
        if (block.size() == 2 && block.get(1).trim().equals("none")) {
            ads.add(null);
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < block.size(); i++) {
            sb.append(i > 1 ? "\n" : "").append(block.get(i));
        }
        ads.add(sb.toString());
    }

    private static void params(String raw, Map<String, String> into) {
        if (raw == null) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) { // a stray % in what the game sent: show it as it came
            return s;
        }
    }

    /** A line of the request head, without its CR LF; null at end of stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return c == -1 && line.size() == 0 ? null : new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    /** The body as Content-Length or chunked transfer says; none otherwise. */
    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; ) {
                copy(in, body, size);
                readLine(in);
            }
            for (String t; (t = readLine(in)) != null && t.length() > 0; ) {
                // trailer lines
            }
        } else if (headers.get("content-length") != null) {
            copy(in, body, Integer.parseInt(headers.get("content-length")));
        }
        return body.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream to, int count) throws IOException {
        byte[] buf = new byte[4096];
        for (int n; count > 0 && (n = in.read(buf, 0, Math.min(count, buf.length))) != -1; count -= n) {
            to.write(buf, 0, n);
        }
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(OutputStream out, int status, String type, byte[] body) throws IOException {
        String reason = status == 200 ? "OK" : status == 400 ? "Bad Request" : "Not Found";
        out.write(bytes("HTTP/1.0 " + status + " " + reason + "\r\nContent-Type: " + type + "\r\nContent-Length: "
                + body.length + "\r\nConnection: close\r\n\r\n"));
        out.write(body);
        out.flush();
    }
}
