/*
 * STAND-IN for the game's online portal server, which cannot be had. It is not the real server:
 * it answers the URLs the game sends (GameInfoFetcher's games list, HighScoreClient's score pages
 * and name searches, the game icons) from the small data file portal.txt beside it, in the
 * reply formats that unnamed.PortalScreen reads. It listens on the loopback address only.
 *
 * The game's URLs keep their hosts (highscore.example, hs.scores.example); start MicroEmulator
 * with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT and this server receives them as a proxy,
 * with absolute URLs, so it matches on path and query only.
 *
 *   java stubs/portal/PortalServer.java PORT [DATA_FILE]      (run from the project folder)
 *   PortalServer.start(port) / start(port, dataFile) in tests (port 0 = a free port)
 *
 * Replies (UTF-8 text, lines separated by '\n'):
 *   /highscore/?ctrl=gameinfo                    one game a line:
 *                                                name|developer|rating|iconUrl|smsNumber|smsText|website|description
 *   /highscore/?ctrl=top&game=G&page=P           first line the number of rows in the table, then
 *                                                page P (from 1, 10 rows a page) as rank|name|score
 *   /highscore/?ctrl=search&game=G&name=N&page=P the same over the rows whose name contains N
 *                                                (case ignored); the ranks stay those of the table
 *   /highscore/icon/ANY.png                      a 32x32 PNG icon drawn here
 *   anything else, or a User-Agent not starting with "J2ME;" (the game sends
 *   "J2ME;<gameCode>-<version>[;<clientInfo>]"): 404
 * Tests may set forcedStatus (every reply gets that status and an empty body) and delayMillis
 * (every reply waits that long first).
 */
package portal;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class PortalServer implements HttpHandler {
    public static final String DEFAULT_DATA = "stubs/portal/portal.txt";
    public static final int PAGE = 10;

    public static volatile int forcedStatus = 0;
    public static volatile int delayMillis = 0;

    private final List<String> games = new ArrayList<String>();
    private final List<String[]> scores = new ArrayList<String[]>();

    private PortalServer(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (line.startsWith("game|")) {
                games.add(line.substring(5));
            } else if (line.startsWith("score|")) {
                scores.add(line.substring(6).split("\\|"));
            }
        }
    }

    public static HttpServer start(int port) throws IOException {
        return start(port, DEFAULT_DATA);
    }

    /** Starts the server on the loopback address; the caller stops it with stop(0). */
    public static HttpServer start(int port, String dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new PortalServer(dataFile));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java stubs/portal/PortalServer.java PORT [DATA_FILE]");
            System.exit(2);
        }
        HttpServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : DEFAULT_DATA);
        System.out.println("portal stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }

    public void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null ? "" : uri.getPath();
            String ctrl = param(uri, "ctrl");
            String agent = ex.getRequestHeaders().getFirst("User-Agent");
            System.out.println("portal: " + ex.getRequestMethod() + " " + uri + " UA=" + agent);
            if (delayMillis > 0) {
                Thread.sleep(delayMillis);
            }
            if (forcedStatus != 0) {
                reply(ex, forcedStatus, new byte[0], "text/plain");
            } else if (agent == null || !agent.startsWith("J2ME;")) {
                reply(ex, 404, new byte[0], "text/plain");
            } else if (path.startsWith("/highscore/icon/") && path.endsWith(".png")) {
                reply(ex, 200, icon(path), "image/png");
            } else if (!path.equals("/highscore/") && !path.equals("/highscore")) {
                reply(ex, 404, new byte[0], "text/plain");
            } else if ("gameinfo".equals(ctrl)) {
                reply(ex, 200, String.join("\n", games).getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
            } else if ("top".equals(ctrl) || "search".equals(ctrl)) {
                String name = "search".equals(ctrl) ? param(uri, "name") : "";
                if (name == null) {
                    name = "";
                }
                name = name.trim().toLowerCase();
                List<String[]> rows = new ArrayList<String[]>();
                for (String[] row : scores) {
                    if (row[1].toLowerCase().contains(name)) {
                        rows.add(row);
                    }
                }
                int page = 1;
                try {
                    page = Math.max(1, Integer.parseInt(param(uri, "page")));
                } catch (RuntimeException e) {
                }
                StringBuilder body = new StringBuilder().append(rows.size());
                for (int i = (page - 1) * PAGE; i < rows.size() && i < page * PAGE; ++i) {
                    String[] row = rows.get(i);
                    body.append('\n').append(row[0]).append('|').append(row[1]).append('|').append(row[2]);
                }
                reply(ex, 200, body.toString().getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
            } else {
                reply(ex, 404, new byte[0], "text/plain");
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, new byte[0], "text/plain");
        }
    }

    /** The decoded value of a query parameter, or null. */
    private static String param(URI uri, String key) throws IOException {
        String q = uri.getRawQuery();
        if (q == null) {
            return null;
        }
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    /** A 32x32 icon: a coloured square (colour from the file name) with a white frame. */
    private static byte[] icon(String path) throws IOException {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xFF) / 255f, 0.7f, 0.9f)));
        g.fillRect(0, 0, 32, 32);
        g.setColor(Color.WHITE);
        g.drawRect(2, 2, 27, 27);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
