package newssite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the news site and the stats server that the app names (m.news.example,
 * stats.app.example; a JVM hosts file points them at this machine). It serves, from the files in
 * stubs/site/data, the RSS feeds (GBK), article pages with their "_2.html" follow-ups, photo pages,
 * images and the update package, and answers each stats ping with an id.
 */
public class NewsSite {

    public static final String HOST = "http://m.news.example";
    private static final Charset GBK = Charset.forName("GBK");
    private static final Pattern ARTICLE = Pattern.compile("/a/([^/]+)/(\\d+)(_(\\d+))?\\.html");
    private static final Pattern PHOTO = Pattern.compile("/p/([^/]+)/(\\d+)\\.html");

    private static HttpServer running;
    private static volatile String heldBack;

    private final File dir;
    private final List<String[]> articles = new ArrayList<String[]>();
    private final AtomicInteger nextUid = new AtomicInteger(1000);
    private final Set<String> issued = ConcurrentHashMap.newKeySet();

    public NewsSite(File dir) throws IOException {
        this.dir = dir;
        for (String line : Files.readAllLines(new File(dir, "articles.tsv").toPath(), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.isEmpty()) {
                articles.add(line.split("\t", -1));
            }
        }
    }

    /** Starts the site on the port (80 for the app's URLs); false when the port is taken already. */
    public static boolean start(int port) throws IOException {
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            return false;
        }
        final NewsSite site = new NewsSite(new File(System.getProperty("newssite.data", "stubs/site/data")));
        server.createContext("/", ex -> site.handle(ex));
        server.start();
        running = server;
        return true;
    }

    /** Leaves requests for paths that end so (null: none) unanswered until the site stops. */
    public static void holdBack(String pathEnd) {
        heldBack = pathEnd;
    }

    /** Stops the site and drops the requests held, as for a device that has lost its network. */
    public static void stop() {
        running.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (heldBack != null && path.endsWith(heldBack)) {
            return;
        }
        byte[] body = null;
        String type = "text/html; charset=utf-8";
        Matcher m;
        if (path.startsWith("/data/rss/") && path.endsWith(".xml")) {
            body = feed(path.substring(10, path.length() - 4));
            type = "text/xml; charset=gbk";
        } else if ((m = ARTICLE.matcher(path)).matches()) {
            body = article(m.group(1), m.group(2), m.group(4) == null ? 1 : Integer.parseInt(m.group(4)));
        } else if ((m = PHOTO.matcher(path)).matches()) {
            body = photo(m.group(1), m.group(2));
        } else if (path.startsWith("/img/") || path.startsWith("/apk/")) {
            File f = new File(new File(dir, path.substring(1, 4)), new File(path).getName());
            body = f.isFile() ? Files.readAllBytes(f.toPath()) : null;
            type = path.startsWith("/img/") ? "image/png" : "application/vnd.android.package-archive";
        } else if (path.equals("/app.php")) {
            String query = ex.getRequestURI().getQuery();
            String uid = query != null && query.startsWith("uid=") ? query.substring(4) : "";
            if (!issued.contains(uid)) {
                uid = String.valueOf(nextUid.getAndIncrement());
                issued.add(uid);
            }
            body = uid.getBytes(GBK);
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private static boolean isPhotoFeed(String[] a) {
        return !a[6].isEmpty();
    }

    private String[] find(String feed, String id) {
        for (String[] a : articles) {
            if (a[0].equals(feed) && a[1].equals(id)) {
                return a;
            }
        }
        return null;
    }

    private byte[] feed(String feed) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"gbk\"?>\n<rss version=\"2.0\"><channel>\n<title>")
                .append(feed).append("</title>\n<image><url>").append(HOST).append("/img/n1.png</url><title>")
                .append(feed).append("</title><link>").append(HOST).append("/</link></image>\n");
        boolean any = false;
        for (String[] a : articles) {
            if (!a[0].equals(feed)) {
                continue;
            }
            any = true;
            String link = HOST + (isPhotoFeed(a) ? "/p/" : "/a/") + a[0] + "/" + a[1] + ".html";
            sb.append("<item>\n<title>").append(escape(a[2])).append("</title>\n<link>").append(link)
                    .append("</link>\n<pubDate>2026-12-01 08:00:00</pubDate>\n<image>").append(HOST).append("/img/")
                    .append(a[3]).append("</image>\n<category>").append(feed).append("</category>\n<description>")
                    .append(escape(a[4])).append("</description>\n</item>\n");
        }
        return any ? sb.append("</channel></rss>\n").toString().getBytes(GBK) : null;
    }

    private byte[] article(String feed, String id, int page) {
        String[] a = find(feed, id);
        String text = a == null ? "" : page == 1 ? a[4] : page == 2 ? a[5] : "";
        if (text.isEmpty()) {
            return null;
        }
        return page("<div class=\"main_page ui-content\"><h1>" + escape(a[2]) + "</h1><div class=\"author\">"
                + feed + "</div><div class=\"content-main\"><p>" + escape(text) + "</p></div></div>");
    }

    private byte[] photo(String feed, String id) {
        String[] a = find(feed, id);
        if (a == null || !isPhotoFeed(a)) {
            return null;
        }
        StringBuilder sb = new StringBuilder("<h1>").append(escape(a[2])).append("</h1><ul class=\"gallery\">");
        for (String img : a[6].split(",")) {
            sb.append("<li><img src=\"").append(HOST).append("/img/").append(img).append("\"></li>");
        }
        return page(sb.append("</ul>").toString());
    }

    private static byte[] page(String body) {
        return ("<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
