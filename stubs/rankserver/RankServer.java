// Stand-in for the game's rank server (the service behind RankService.getUsersRankList), so that
// runs and tests have a server on this machine. Not part of the app.
package rankserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Answers GET /spades-947b7/rank?uid=X with {"index": X's rank by score (1-based, 0 when X is
 * unknown), "userList": the ten best, then, when index > 10, the users ranked index - 10 to
 * index + 10}, so that list position 20 is the caller. Listens on 127.0.0.1 only.
 *
 * Run (after a build): java -cp target/classes:$HOME/.m2/repository/com/google/code/gson/gson/2.8.5/gson-2.8.5.jar rankserver.RankServer PORT users.json
 * users.json: [{"userId": "...", "name": "...", "score": 0, "win": 0, "lose": 0, "avatarIndex": 0}, ...]
 */
public class RankServer {
    public static final String PATH = "/spades-947b7/rank";

    static class Player {
        String userId;
        String name;
        long score;
        long win;
        long lose;
        int avatarIndex;
    }

    static class Answer {
        long index;
        List<Player> userList = new ArrayList<>();
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: RankServer PORT USERS_JSON_FILE");
            System.exit(2);
        }
        HttpServer server;
        try (Reader users = new FileReader(args[1], StandardCharsets.UTF_8)) {
            server = start(Integer.parseInt(args[0]), users);
        }
        System.out.println("Rank server on http://127.0.0.1:" + server.getAddress().getPort() + PATH);
    }

    /**
     * Reads the users (a JSON array) and starts serving on 127.0.0.1:port (0 picks a free port).
     * Stop it with stop(0) on the returned server.
     */
    public static HttpServer start(int port, Reader users) throws IOException {
        final List<Player> ranked = new ArrayList<>(Arrays.asList(new Gson().fromJson(users, Player[].class)));
        ranked.sort(Comparator.comparingLong((Player player) -> player.score).reversed());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, exchange -> {
            try {
                if (!"GET".equals(exchange.getRequestMethod())) {
                    reply(exchange, 405, "{}");
                    return;
                }
                reply(exchange, 200, new Gson().toJson(answer(ranked, uid(exchange.getRequestURI().getRawQuery()))));
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    static Answer answer(List<Player> ranked, String uid) {
        Answer answer = new Answer();
        for (int i = 0; i < ranked.size(); i++) {
            if (ranked.get(i).userId != null && ranked.get(i).userId.equals(uid)) {
                answer.index = i + 1;
                break;
            }
        }
        answer.userList.addAll(ranked.subList(0, Math.min(10, ranked.size())));
        if (answer.index > 10) {
            int from = (int) answer.index - 10;
            int to = (int) Math.min(answer.index + 10, ranked.size());
            answer.userList.addAll(ranked.subList(from - 1, to));
        }
        return answer;
    }

    static String uid(String rawQuery) {
        if (rawQuery == null)
            return null;
        for (String pair : rawQuery.split("&")) {
            if (pair.startsWith("uid="))
                return URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8);
        }
        return null;
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
