/*
 * Replacement for the wallpaper web API that the app's Recent screen reads (it can't be had
 * here). Serves a folder of image files, one sub-folder a category, on 127.0.0.1:
 *   GET /api/GetImageData.php   the JSON array [{id, category_name, max_photo, min_photo}, ...],
 *                               newest first when the type header is "latest"
 *   GET /images/<category>/<file>   the image itself (max_photo)
 *   GET /thumbs/<category>/<file>   the image scaled to THUMB_WIDTH pixels wide, as PNG (min_photo)
 * Photo URLs are built on the request's Host, so a client that reached the API through an HTTP
 * proxy (http.proxyHost/http.proxyPort) fetches the photos the same way.
 */
package wallpaperapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;

public class WallpaperApiServer {
    static final int THUMB_WIDTH = 120;
    final File folder;
    final HttpServer server;
    /** How many times the image list was asked for. */
    public final AtomicInteger listRequests = new AtomicInteger();

    public WallpaperApiServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = path.matches("/(images|thumbs)/.*") ? image(path.substring(8)) : null;
        try {
            if (path.equals("/api/GetImageData.php")) {
                listRequests.incrementAndGet();
                boolean latest = "latest".equals(exchange.getRequestHeaders().getFirst("type"));
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
                send(exchange, 200, "application/json", list(base, latest).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/images/") && file != null) {
                String type = file.getName().replaceFirst(".*\\.", "").toLowerCase().replace("jpg", "jpeg");
                send(exchange, 200, "image/" + type, Files.readAllBytes(file.toPath()));
            } else if (file != null) {
                send(exchange, 200, "image/png", thumbnail(file));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /** The image file at category/name inside the folder, or null. */
    File image(String relative) {
        String[] parts = relative.split("/");
        if (parts.length != 2 || parts[0].startsWith(".") || parts[1].startsWith(".")) {
            return null;
        }
        File file = new File(new File(folder, parts[0]), parts[1]);
        return isImage(file) ? file : null;
    }

    static boolean isImage(File file) {
        return file.isFile() && file.getName().toLowerCase().matches(".*\\.(png|jpe?g|gif)");
    }

    String list(String base, boolean latest) {
        List<File> images = new ArrayList<>();
        File[] categories = folder.listFiles(File::isDirectory);
        for (File category : categories == null ? new File[0] : categories) {
            for (File file : category.listFiles()) {
                if (isImage(file)) {
                    images.add(file);
                }
            }
        }
        Comparator<File> order = Comparator.comparing(File::getPath);
        if (latest) {
            order = Comparator.comparingLong(File::lastModified).reversed().thenComparing(order);
        }
        images.sort(order);
        StringBuilder json = new StringBuilder("[");
        for (File file : images) {
            String category = file.getParentFile().getName();
            String relative = category + "/" + file.getName();
            json.append(json.length() > 1 ? "," : "")
                    .append("{\"id\":").append(quote(relative.replaceFirst("\\.[^.]*$", "")))
                    .append(",\"category_name\":").append(quote(category))
                    .append(",\"max_photo\":").append(quote(base + "/images/" + relative))
                    .append(",\"min_photo\":").append(quote(base + "/thumbs/" + relative)).append("}");
        }
        return json.append("]").toString();
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static byte[] thumbnail(File file) throws IOException {
        BufferedImage image = ImageIO.read(file);
        int height = Math.max(1, image.getHeight() * THUMB_WIDTH / image.getWidth());
        BufferedImage small = new BufferedImage(THUMB_WIDTH, height, BufferedImage.TYPE_INT_ARGB);
        small.createGraphics().drawImage(image, 0, 0, THUMB_WIDTH, height, null);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(small, "png", bytes);
        return bytes.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
