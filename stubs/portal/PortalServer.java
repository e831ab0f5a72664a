/*
 * Stand-in for the portal server (the SMS/content portal at n1.sms-portal.example
 * that the app talks to), which cannot be had. It runs on loopback and is reached
 * as the HTTP proxy of the app's JVM (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=N),
 * so requests arrive in proxy form and are routed by the URI path. A small relay on the
 * public port escapes, in each request line, the raw bytes (UTF-8 text, '|', a lone '%')
 * that the JDK server would refuse; the handler restores them. Every reply is
 * computed from the request and from its data folder (content/, menus/, files/,
 * config.xml, version.txt); the only state is the free-SMS allowance per ActiveCode.
 * The activation server (register.aspx) refuses every code: no key exists.
 * See README, Stand-ins.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PortalServer {
    /** Request lines received, as path + "?" + raw query (just the path when there is no query). */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private final File dataDir;
    private final Map<String, Integer> smsLeft = new HashMap<String, Integer>();
    private HttpServer server;
    private ServerSocket front;
    private ExecutorService pool;

    private static final Pattern CONTENT =
            Pattern.compile("<content\\b([^>]*)>(.*?)</content>", Pattern.DOTALL);
    private static final Pattern PAGE_ATTR = Pattern.compile("\\s+page(index|sum)=\"[^\"]*\"");

    private PortalServer(File dataDir) { this.dataDir = dataDir; }

    public static PortalServer start(int port, File dataDir) throws IOException {
        final PortalServer p = new PortalServer(dataDir);
        InetAddress lo = InetAddress.getLoopbackAddress();
        p.server = HttpServer.create(new InetSocketAddress(lo, 0), 0);
        p.front = new ServerSocket(port, 50, lo);
        p.pool = Executors.newCachedThreadPool();
        p.server.setExecutor(p.pool);
        p.server.createContext("/", ex -> {
            try {
                p.handle(ex);
            } catch (Exception e) {
                reply(ex, 500, "text/plain", ("error: " + e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        p.server.start();
        p.pool.execute(() -> {
            while (!p.front.isClosed()) {
                try {
                    Socket c = p.front.accept();
                    p.pool.execute(() -> p.relay(c));
                } catch (IOException e) { /* closed by stop() */ }
            }
        });
        return p;
    }

    public int port() {
        return front.getLocalPort();
    }

    public void stop() {
        close(front);
        server.stop(0);
        pool.shutdownNow();
    }

    private static void close(Closeable c) {
        try {
            c.close();
        } catch (IOException e) { /* already closed */ }
    }

    /** Passes one client connection to the JDK server, escaping each request line on the way. */
    private void relay(Socket c) {
        try (Socket back = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            pool.execute(() -> { // replies go back unchanged
                try {
                    InputStream in = back.getInputStream();
                    OutputStream out = c.getOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; out.flush()) out.write(buf, 0, n);
                } catch (IOException e) { /* connection gone */ }
                close(c);
            });
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = back.getOutputStream();
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            boolean requestLine = true; // GET only: a request line follows each blank line
            for (int ch; (ch = in.read()) >= 0; ) {
                line.write(ch);
                if (ch != '\n') continue;
                String l = new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
                line.reset();
                boolean blank = l.trim().isEmpty();
                out.write((requestLine && !blank ? escapeTarget(l) : l).getBytes(StandardCharsets.ISO_8859_1));
                if (blank) out.flush();
                requestLine = blank;
            }
        } catch (IOException e) { /* connection gone */ }
        close(c);
    }

    /** In "GET target HTTP/1.1", %-escapes every byte of the target the URI syntax refuses, and every '%' but "%20". */
    static String escapeTarget(String l) {
        int a = l.indexOf(' '), b = l.lastIndexOf(' ');
        if (a < 0 || b <= a) return l;
        StringBuilder sb = new StringBuilder(l.substring(0, a + 1));
        for (int i = a + 1; i < b; i++) {
            char ch = l.charAt(i);
            boolean ok = ch < 128 && (Character.isLetterOrDigit(ch) || "-_.!~*'();/?:@&=+$,".indexOf(ch) >= 0
                    || ch == '%' && l.startsWith("%20", i));
            sb.append(ok ? String.valueOf(ch) : String.format("%%%02X", (int) ch));
        }
        return sb.append(l.substring(b)).toString();
    }

    /** Undoes escapeTarget: %XX (but %20) back to the bytes they stand for, read as UTF-8. */
    static String unescape(String s) {
        if (s == null) return null;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '%' && i + 2 < s.length() && !s.startsWith("%20", i)
                    && s.substring(i + 1, i + 3).matches("[0-9A-Fa-f]{2}")) {
                b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] u = String.valueOf(ch).getBytes(StandardCharsets.UTF_8);
                b.write(u, 0, u.length);
            }
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dir = new File(args.length > 1 ? args[1] : "stubs/portal/data");
        PortalServer p = start(port, dir);
        System.out.println("portal stand-in on 127.0.0.1:" + p.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = unescape(ex.getRequestURI().getRawPath());
        String query = unescape(ex.getRequestURI().getRawQuery());
        String line = query == null ? path : path + "?" + query;
        requests.add(line);
        System.out.println(line);
        Map<String, String> q = parseQuery(query);
        String p = path.toLowerCase();
        if (p.equals("/requestmsg.aspx")) {
            content(ex, q);
        } else if (p.equals("/sendmessage.aspx")) {
            text(ex, sendMessage(q));
        } else if (p.equals("/checkversion.aspx")) {
            text(ex, checkVersion(q.get("v")));
        } else if (p.equals("/getconfig.aspx")) {
            config(ex, q);
        } else if (p.equals("/register.aspx")) {
            String a = q.get("a");
            text(ex, "0|" + (a == null || a.isEmpty() ? "Thiếu tài khoản"
                    : q.containsKey("c") ? "Mã kích hoạt không đúng" : "Tài khoản chưa được kích hoạt"));
        } else {
            file(ex, path.replace("%20", " "));
        }
    }

    /** Raw query split on '&' and '='; each value percent-decoded (UTF-8). Empty parts (the trailing '&') are skipped. */
    static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> m = new HashMap<String, String>();
        if (query == null) return m;
        for (String part : query.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            m.put(k, URLDecoder.decode(v, "UTF-8"));
        }
        return m;
    }

    // 1. content of a service, one page of it
    private void content(HttpExchange ex, Map<String, String> q) throws IOException {
        String id = q.get("ServiceID");
        File f = id == null || !id.matches("[0-9A-Za-z_-]+") ? null : new File(dataDir, "content/" + id + ".xml");
        if (f == null || !f.isFile()) { notFound(ex); return; }
        String xml = read(f).trim();
        Matcher root = Pattern.compile("<([A-Za-z]\\w*)").matcher(xml);
        if (!root.find() || !root.group(1).equals("contents")) {
            xml(ex, xml); // songs, items, links: the whole list
            return;
        }
        List<String[]> pages = new ArrayList<String[]>();
        Matcher m = CONTENT.matcher(xml);
        while (m.find()) pages.add(new String[] {PAGE_ATTR.matcher(m.group(1)).replaceAll(""), m.group(2)});
        if (pages.isEmpty()) { xml(ex, "<contents></contents>"); return; }
        int n = Math.max(1, Math.min(pages.size(), toInt(q.get("page"), 1)));
        String[] pg = pages.get(n - 1);
        xml(ex, "<contents><content" + pg[0] + " pageindex=\"" + n + "\" pagesum=\"" + pages.size() + "\">"
                + pg[1] + "</content></contents>");
    }

    // 2. free SMS, counted down per ActiveCode
    private String sendMessage(Map<String, String> q) throws IOException {
        String code = q.containsKey("ActiveCode") ? q.get("ActiveCode") : "";
        String to = q.get("RecipientNumber"), body = q.get("Content");
        synchronized (smsLeft) {
            Integer left = smsLeft.get(code);
            if (left == null) left = toInt(attr(read(new File(dataDir, "config.xml")), "freesmsday", "value"), 0);
            boolean ok = left > 0 && to != null && !to.trim().isEmpty() && body != null && !body.trim().isEmpty();
            if (ok) left--;
            smsLeft.put(code, left);
            return (ok ? "1|" : "0|") + left;
        }
    }

    // 3. version check against data/version.txt
    private String checkVersion(String v) throws IOException {
        if (v == null) v = "";
        String[] latest = read(new File(dataDir, "version.txt")).trim().split("\\|", 2);
        return compareVersions(latest[0], v) > 0 ? "1|" + latest[0] + "|" + (latest.length > 1 ? latest[1] : "") : "0|" + v;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = toInt(i < x.length ? x[i].replaceAll("\\D.*", "") : "0", 0)
                    - toInt(i < y.length ? y[i].replaceAll("\\D.*", "") : "0", 0);
            if (d != 0) return d;
        }
        return 0;
    }

    // 4. settings and services, or a menu's list when newer than Lasttime
    private void config(HttpExchange ex, Map<String, String> q) throws IOException {
        String menu = q.get("MenuID");
        if (menu == null) {
            xml(ex, read(new File(dataDir, "config.xml")).trim());
            return;
        }
        File f = menu.matches("[0-9A-Za-z_-]+") ? new File(dataDir, "menus/" + menu + ".xml") : null;
        String xml = f != null && f.isFile() ? read(f).trim() : "";
        Matcher t = Pattern.compile("<time>\\s*([^<]*?)\\s*</time>").matcher(xml);
        int fileDate = t.find() ? dateKey(t.group(1)) : Integer.MAX_VALUE; // unknown menu: xml is ""
        xml(ex, fileDate > dateKey(q.get("Lasttime")) ? xml : ""); // empty body: Content-Length 0
    }

    /** dd/MM/yyyy as yyyyMMdd; anything unreadable counts as the oldest date. */
    static int dateKey(String d) {
        if (d == null) return -1;
        String[] p = d.trim().split("/");
        if (p.length != 3) return -1;
        int day = toInt(p[0], -1), mon = toInt(p[1], -1), yr = toInt(p[2].length() > 4 ? p[2].substring(0, 4) : p[2], -1);
        return day < 0 || mon < 0 || yr < 0 ? -1 : yr * 10000 + mon * 100 + day;
    }

    // 6. files under the data folder
    private void file(HttpExchange ex, String path) throws IOException {
        File f = new File(dataDir, path);
        if (path.contains("..") || !f.isFile()) { notFound(ex); return; }
        String n = f.getName().toLowerCase();
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".wav") ? "audio/x-wav"
                : n.endsWith(".mid") ? "audio/midi" : n.endsWith(".jar") ? "application/java-archive"
                : n.endsWith(".jad") ? "text/vnd.sun.j2me.app-descriptor" : n.endsWith(".xml") ? "text/xml"
                : n.endsWith(".txt") ? "text/plain" : "application/octet-stream";
        reply(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private static String attr(String xml, String element, String name) { // first element's attribute
        Matcher m = Pattern.compile("<" + element + "\\b[^>]*\\b" + name + "=\"([^\"]*)\"").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    private static int toInt(String s, int dflt) {
        try { return Integer.parseInt(s.trim()); } catch (Exception e) { return dflt; }
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static void xml(HttpExchange ex, String body) throws IOException {
        reply(ex, 200, "text/xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
    private static void text(HttpExchange ex, String body) throws IOException {
        reply(ex, 200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
    private static void notFound(HttpExchange ex) throws IOException {
        reply(ex, 404, "text/plain", "404 not found".getBytes(StandardCharsets.UTF_8));
    }

    /** Fixed-length reply: Content-Length is always sent (0 included), never chunked. */
    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream o = ex.getResponseBody();
            o.write(body);
            o.close();
        }
    }
}
