package fbsvs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Stand-in for the web application's FBSVS page, which can't be had here: a small server on this
 * machine that answers /WEB/FBSVS with a plain page showing the usuario, subs and tran it was
 * sent. It stands in for a sign-in and checks no password.
 */
public final class FBSVSServer {

    private FBSVSServer() {
    }

    /**
     * Starts the server on the loopback address; port 0 takes a free port.
     */
    public static HttpServer start(final int port) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/WEB/FBSVS", new HttpHandler() {
            public void handle(final HttpExchange exchange) throws IOException {
                final Map<String, String> query = new HashMap<String, String>();
                final String raw = exchange.getRequestURI().getRawQuery();
                for (final String pair : (raw == null ? "" : raw).split("&")) {
                    final int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
                final String page = "<html><body><h1>FBSVS</h1><p>Usuario: " + html(query.get("usuario")) + "</p><p>Subsistema: "
                        + html(query.get("subs")) + "</p><p>Transacci&oacute;n: " + html(query.get("tran")) + "</p></body></html>";
                final byte[] body = page.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                final OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }

    private static String html(final String value) {
        return StringEscapeUtils.escapeHtml(value == null ? "" : value);
    }

    public static void main(final String[] args) throws IOException {
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("FBSVS stand-in at http://127.0.0.1:" + port + "/WEB/FBSVS");
    }

}
