/*
 * Stand-in for the ad network's banner server, which is not rebuilt here. Plain Java, JDK only:
 *
 *     java stubs/AdServer.java PORT [image PNG_FILE CLICK_ACTION | text AD_TEXT CLICK_ACTION]
 *
 * Every request to /ad gets the one ad given, a field a line as AdBanner reads it: 0 the type,
 * 1 the image address (any non-empty value for text), 2 the click action, 4 the text, 7 the hit
 * address, 8 the view addresses; with no ad the answer is empty. /image serves the PNG file, any
 * other path (hit, view) an empty page. Each request is printed.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.sun.net.httpserver.HttpServer;

public class AdServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        String base = "http://localhost:" + port;
        byte[] ad = new byte[0];
        byte[] image = new byte[0];
        if (args.length > 3) {
            boolean isImage = args[1].equals("image");
            if (isImage) {
                image = Files.readAllBytes(Paths.get(args[2]));
            }
            String[] fields = {args[1], isImage ? base + "/image" : "-", args[3], "", isImage ? "" : args[2], "", "",
                    base + "/hit", base + "/view/1," + base + "/view/2"};
            ad = String.join("\n", fields).getBytes(StandardCharsets.UTF_8);
        }
        byte[] adAnswer = ad;
        byte[] imageAnswer = image;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String posted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + posted);
            byte[] answer = path.equals("/ad") ? adAnswer : path.equals("/image") ? imageAnswer : new byte[0];
            exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.out.println("ad server on " + base);
    }
}
