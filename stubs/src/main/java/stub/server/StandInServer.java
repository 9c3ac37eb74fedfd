package stub.server;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.PersianCalendar;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the app's PHP backend, which cannot be had: a small HTTP server that keeps its data
 * in memory and does each script's work as the app's code implies it. The app reaches it through
 * the JVM's http.proxyHost/http.proxyPort, so only the script's file name matters, not the host.
 * Every request is a form POST; every reply is UTF-8 text (mostly JSON). Uploaded Base64 images
 * are stored and served again under images/NAME. The app's https:// addresses reach the
 * same scripts through a CONNECT tunnel (https.proxyHost/https.proxyPort = tunnelPort) to a TLS
 * listener whose certificate (stubs/standin-tls.p12) names the app's placeholder hosts; a client
 * trusts it through sslContext().
 */
public class StandInServer {

    /**
     * One PHP script: gets the posted form, returns the reply body. Registered in scripts under
     * "name.php#FUNCTION" (or #OPERATION) where the script branches on that parameter, else "name.php".
     */
    public interface Script {
        String handle(Map<String, String> form) throws Exception;
    }

    /** Rows of each table, each row a map of column to text. */
    public final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    public final Map<String, byte[]> images = new HashMap<>();
    /** The last request each script got, for tests to read. */
    public final Map<String, Map<String, String>> lastForm = new HashMap<>();
    public final Map<String, Script> scripts = new HashMap<>();
    /** The paths asked for over plain http, not through the TLS listener, for tests to read. */
    public final List<String> cleartext = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private HttpsServer tlsServer;
    private ServerSocket tunnel;
    public int tunnelPort;
    private int nextId = 1;

    public StandInServer() {
        SignUpScripts.register(this);
        ShopScripts.register(this);
        ProductFormScripts.register(this);
        PaymentScripts.register(this);
        ProfileScripts.register(this);
        ProductScripts.register(this);
        SalesScripts.register(this);
        OwnerScripts.register(this);
        RetailScripts.register(this);
    }

    /** Today's Jalali date as the app writes dates: "Y/M/D", not zero-padded. */
    public static String today() {
        PersianCalendar date = new PersianCalendar();
        return date.get(Calendar.YEAR) + "/" + (date.get(Calendar.MONTH) + 1) + "/" + date.get(Calendar.DAY_OF_MONTH);
    }

    public List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** A new row in the table with a fresh numeric id under "id". */
    public Map<String, String> insert(String table, Map<String, String> row) {
        Map<String, String> copy = new LinkedHashMap<>(row);
        copy.put("id", String.valueOf(nextId++));
        table(table).add(copy);
        return copy;
    }

    public List<Map<String, String>> where(String table, String column, String value) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : table(table)) {
            if (value != null && value.equals(row.get(column))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Decodes a posted Base64 image and stores it; returns its file name, or "0" for none. */
    public String storeImage(String base64) {
        if (base64 == null || base64.isEmpty() || base64.equals("0")) {
            return "0";
        }
        String name = "img" + nextId++ + ".jpg";
        images.put(name, Base64.getMimeDecoder().decode(base64));
        return name;
    }

    public int start(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        tlsServer.createContext("/", this::serve);
        tlsServer.start();
        tunnel = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
        tunnelPort = tunnel.getLocalPort();
        Thread accept = new Thread(this::acceptTunnels, "stand-in tunnel");
        accept.setDaemon(true);
        accept.start();
        return server.getAddress().getPort();
    }

    public void stop() throws IOException {
        server.stop(0);
        tlsServer.stop(0);
        tunnel.close();
    }

    /** The stand-in's key and certificate, as both the TLS listener's key and a client's trust. */
    public static SSLContext sslContext() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/standin-tls.p12")) {
            store.load(in, "standin".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, "standin".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return context;
    }

    /** Answers each CONNECT with a tunnel to the TLS listener, whatever host was asked for. */
    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                InputStream in = client.getInputStream();
                for (int last = 0, c; (c = in.read()) >= 0; last = c == '\r' ? last : c) {
                    if (c == '\n' && last == '\n') {
                        break;
                    }
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                Socket tls = new Socket("127.0.0.1", tlsServer.getAddress().getPort());
                pipe(in, tls.getOutputStream(), tls);
                pipe(tls.getInputStream(), client.getOutputStream(), client);
            } catch (IOException e) {
                // the tunnel was closed
            }
        }
    }

    private static void pipe(InputStream from, OutputStream to, Socket closeAfter) {
        Thread thread = new Thread(() -> {
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = from.read(buffer)) > 0; ) {
                    to.write(buffer, 0, n);
                    to.flush();
                }
            } catch (IOException e) {
                // either side closed
            }
            try {
                closeAfter.close();
            } catch (IOException e) {
                // already closed
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (!(exchange instanceof HttpsExchange)) {
            cleartext.add(path);
        }
        byte[] body;
        int status = 200;
        String type = "text/html; charset=utf-8";
        try {
            if (path.contains("/images/")) {
                body = images.get(name);
                type = "image/jpeg";
                if (body == null) {
                    status = 404;
                    body = new byte[0];
                }
            } else {
                Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
                lastForm.put(name, form);
                Script script = scripts.get(name + "#" + form.get("FUNCTION"));
                if (script == null) {
                    script = scripts.get(name + "#" + form.get("OPERATION"));
                }
                if (script == null) {
                    script = scripts.get(name);
                }
                if (script == null) {
                    status = 404;
                    body = ("no script " + name).getBytes(StandardCharsets.UTF_8);
                } else {
                    body = script.handle(form).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseForm(byte[] body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /** Starts the server alone: java stub.server.StandInServer [port] (or -Dstandin.port=PORT; 8080). */
    public static void main(String[] args) throws Exception {
        StandInServer standIn = new StandInServer();
        int port = standIn.start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", 8080));
        System.out.println("Stand-in server on 127.0.0.1:" + port + " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port
                + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + standIn.tunnelPort + ", trusting stubs/standin-tls.p12)");
    }
}
