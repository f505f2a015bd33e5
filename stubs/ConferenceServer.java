/*
 * Stand-in for the conference server, which is outside code that cannot be had here. JDK only:
 *   java stubs/ConferenceServer.java <codes file> <port>
 * The codes file holds documentId=unlockCode lines. On 127.0.0.1 it answers, as a JSON array of
 * {"documentId": ...}, GET /unlock?attendeeId=A&pin=P with the documents whose code is P, which it
 * records as unlocked by A, and GET /unlocked?attendeeId=A with all that A unlocked.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

public class ConferenceServer {

    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, Set<String>> unlocked = new HashMap<>();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            String[] documentAndCode = line.split("=", 2);
            if (documentAndCode.length == 2) {
                codes.put(documentAndCode[0].trim(), documentAndCode[1].trim());
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[1])), 0);
        server.createContext("/unlock", ConferenceServer::answer); // and /unlocked
        server.start();
        System.out.println("Conference server on http://127.0.0.1:" + args[1]);
    }

    private static synchronized void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            String[] nameAndValue = pair.split("=", 2);
            query.put(nameAndValue[0], URLDecoder.decode(nameAndValue.length == 2 ? nameAndValue[1] : "", StandardCharsets.UTF_8));
        }
        Set<String> documents = unlocked.computeIfAbsent(query.get("attendeeId"), attendee -> new LinkedHashSet<>());
        if (exchange.getRequestURI().getPath().equals("/unlock")) {
            documents = new LinkedHashSet<>();
            for (Map.Entry<String, String> code : codes.entrySet()) {
                if (code.getValue().equals(query.get("pin"))) {
                    documents.add(code.getKey());
                }
            }
            unlocked.get(query.get("attendeeId")).addAll(documents);
        }
        StringJoiner json = new StringJoiner(",", "[", "]");
        for (String document : documents) {
            json.add("{\"documentId\":\"" + document.replace("\"", "\\\"") + "\"}");
        }
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
