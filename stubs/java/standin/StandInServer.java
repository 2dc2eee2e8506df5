/*
 * Stand-in for the ad and SDK servers that the code names (a game's ad servers are not rebuilt here).
 * One HTTP server on port 80 of 127.0.0.1 (or -Dstandin.address), and the same over HTTPS on port 443 with the key that the
 * build makes (-Dstandin.keystore; the JVM trusts its certificate through -Djavax.net.ssl.trustStore); the JVM's hosts file
 * (stubs/hosts, -Djdk.net.hosts.file) sends the servers' host names there. Each host has its routes; what they serve comes from the data files under
 * stubs/server (or -Dstandin.data), and every request is kept for a run or test to read.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer
{
    /** One request as the server received it. */
    public static class Request
    {
        public String host;
        public String method;
        public String path;
        public String query;
        public String body;
        public boolean secure;

        /** The value of a query parameter, or null. */
        public String param(String name)
        {
            if (query == null)
                return null;
            for (String pair : query.split("&"))
            {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name))
                    return java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
            return null;
        }

        @Override
        public String toString()
        {
            return method + " " + host + path + (query != null ? "?" + query : "") + (body != null && body.length() > 0 ? " " + body : "");
        }
    }

    /** A reply: status and body, and for a redirect its Location. */
    public static class Response
    {
        public final int status;
        public final String body;
        public String location;

        public Response(int status, String body)
        {
            this.status = status;
            this.body = body;
        }
    }

    /** The routes of one host. */
    public interface Routes
    {
        Response handle(Request request) throws IOException;
    }

    private static final Map<String, Routes> ROUTES = new HashMap<String, Routes>();
    private static final List<Request> REQUESTS = new ArrayList<Request>();
    private static HttpServer sServer;
    private static HttpsServer sSecureServer;

    static
    {
        // the routes of each stand-in server, by host name
        ROUTES.put("opt.adserver.example", new AdServerRoutes());
        ROUTES.put(IxtaLioRoutes.CONFIG_HOST, IxtaLioRoutes::config);
        ROUTES.put(IxtaLioRoutes.AD_HOST, IxtaLioRoutes::ad);
        ROUTES.put(IxtaLioRoutes.EVENTS_HOST, IxtaLioRoutes::receiveEvent);
    }

    public static synchronized void start() throws IOException
    {
        if (sServer != null)
            return;
        try
        {
            sServer = HttpServer.create(new InetSocketAddress(System.getProperty("standin.address", "127.0.0.1"), 80), 0);
        }
        catch (BindException e)
        {
            System.err.println("stand-in server: port 80 is taken, using the server already there");
            return;
        }
        sServer.createContext("/", StandInServer::serve);
        sServer.start();
        String keystore = System.getProperty("standin.keystore");
        if (keystore == null)
            return;
        try
        {
            char[] password = "standin".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new java.io.FileInputStream(keystore))
            {
                keys.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            sSecureServer = HttpsServer.create(new InetSocketAddress(System.getProperty("standin.address", "127.0.0.1"), 443), 0);
            sSecureServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        }
        catch (GeneralSecurityException e)
        {
            throw new IOException(e);
        }
        sSecureServer.createContext("/", StandInServer::serve);
        sSecureServer.start();
    }

    /** The requests received so far. */
    public static List<Request> requests()
    {
        synchronized (REQUESTS)
        {
            return new ArrayList<Request>(REQUESTS);
        }
    }

    public static void clear()
    {
        synchronized (REQUESTS)
        {
            REQUESTS.clear();
        }
    }

    /** The text of a data file under the data folder, or null when there is none. */
    public static String data(String path) throws IOException
    {
        File file = new File(System.getProperty("standin.data", "stubs/server"), path);
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    private static void serve(HttpExchange exchange) throws IOException
    {
        Request request = new Request();
        String host = exchange.getRequestHeaders().getFirst("Host");
        request.host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getRawPath();
        request.query = exchange.getRequestURI().getRawQuery();
        request.body = read(exchange.getRequestBody());
        request.secure = exchange instanceof com.sun.net.httpserver.HttpsExchange;
        synchronized (REQUESTS)
        {
            REQUESTS.add(request);
        }
        System.err.println("stand-in server: " + request);
        Routes routes = ROUTES.get(request.host);
        Response response;
        try
        {
            response = routes == null ? new Response(404, "no such host") : routes.handle(request);
        }
        catch (RuntimeException e)
        {
            response = new Response(500, String.valueOf(e));
        }
        byte[] body = response.body == null ? new byte[0] : response.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.length > 0 && body[0] == '{' ? "application/json" : "text/plain");
        if (response.location != null)
            exchange.getResponseHeaders().set("Location", response.location);
        exchange.sendResponseHeaders(response.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }

    private static String read(InputStream in) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toString(StandardCharsets.UTF_8);
    }
}
