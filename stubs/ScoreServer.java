/*
 * Stand-in for the game's global score server, which is not part of this project: a plain HTTP
 * server on this machine that keeps the submissions it is sent, in memory, for as long as it runs.
 *   java stubs/ScoreServer.java [port]      (port 8765 by default, as in DoomsDay_S3.jad)
 * POST /scores with the body "name TAB score TAB country" records one submission; GET /scores
 * answers those held, one such line each, best first.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ScoreServer
{
    private static final List<String[]> scores = new ArrayList<>();

    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/scores", ScoreServer::handle);
        server.start();
        System.out.println("score server on localhost:" + port);
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException
    {
        int status = 200;
        if (exchange.getRequestMethod().equals("POST"))
        {
            String[] entry = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim().split("\t");
            if (entry.length == 3 && entry[1].matches("\\d{1,9}"))
                scores.add(entry);
            else
                status = 400;
        }
        scores.sort(Comparator.comparingInt((String[] entry) -> Integer.parseInt(entry[1])).reversed());
        StringBuilder list = new StringBuilder();
        for (String[] entry : scores)
            list.append(String.join("\t", entry)).append('\n');
        byte[] answer = list.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(answer);
        }
    }
}
