// Stand-in for the update server, which can't be had here; JDK only. Start: java stubs/UpdateServer.java PORT DIR
// The app reaches it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT).
// GET /update_one.php?pa=P&vc=N: the newest DIR/P-V.apk with V > N as JSON, else an empty body. GET /NAME: DIR/NAME, or 404.
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class UpdateServer {
    public static void main(String[] args) throws Exception {
        File dir = new File(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = new byte[0];
            int status = 200;
            if (path.equals("/update_one.php")) {
                String pa = "";
                int newest = 0;
                for (String pair : exchange.getRequestURI().getQuery().split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (kv[0].equals("pa")) {
                        pa = kv[1];
                    } else if (kv[0].equals("vc")) {
                        newest = Integer.parseInt(kv[1]);
                    }
                }
                File found = null;
                for (File file : dir.listFiles()) {
                    String name = file.getName();
                    if (name.startsWith(pa + "-") && name.endsWith(".apk")) {
                        int version = Integer.parseInt(name.substring(pa.length() + 1, name.length() - 4));
                        if (version > newest) {
                            newest = version;
                            found = file;
                        }
                    }
                }
                if (found != null) {
                    body = String.format("{\"size\": %d, \"versioncode\": %d, \"file\": \"http://%s/%s\"}", found.length(), newest,
                            exchange.getRequestHeaders().getFirst("Host"), found.getName()).getBytes("UTF-8");
                }
            } else {
                File file = new File(dir, new File(path).getName());
                if (file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                } else {
                    status = 404;
                }
            }
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }
}
