/*
 * Stand-in for the game's score server, which is not rebuilt: it answers the two requests the game
 * sends, scoresubmission.asp and globalhighscore1.asp, from the scores really submitted to it,
 * kept in memory while it runs. The game reaches it as its HTTP proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so it gets the absolute URI the game names.
 *
 * Run: java stubs/ScoreServer.java PORT
 */
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ScoreServer
{
  /** The slots globalhighscore1.asp answers with; the game shows the list once nine are filled. */
  static final int SLOTS = 10;

  record Entry(String name, int score) {}

  /** Per game, the submitted entries, best score first. */
  private final Map<String, List<Entry>> boards = new HashMap<>();

  public static void main(String[] args) throws IOException
  {
    ScoreServer scores = new ScoreServer();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
    server.createContext("/backend/scoresubmission.asp", exchange ->
    {
      Map<String, String> query = query(exchange);
      scores.submit(query.get("game"), query.get("name"), Integer.parseInt(query.get("score")));
      reply(exchange, "");
    });
    server.createContext("/backend/globalhighscore1.asp", exchange -> reply(exchange, scores.list(query(exchange).get("game"))));
    server.start();
    System.out.println("Score server stand-in on 127.0.0.1:" + args[0]);
  }

  synchronized void submit(String game, String name, int score)
  {
    List<Entry> board = boards.computeIfAbsent(game, g -> new ArrayList<>());
    int rank = 0;
    while (rank < board.size() && board.get(rank).score() >= score) rank++;
    board.add(rank, new Entry(name, score));
  }

  /** Ten slots best first, each followed by "~~": rank, name and score, or the rank alone. */
  synchronized String list(String game)
  {
    List<Entry> board = boards.getOrDefault(game, new ArrayList<>());
    StringBuilder text = new StringBuilder();
    for (int rank = 1; rank <= SLOTS; rank++)
    {
      text.append(rank);
      if (rank <= board.size()) text.append(". ").append(board.get(rank - 1).name()).append(' ').append(board.get(rank - 1).score());
      text.append("~~");
    }
    return text.toString();
  }

  private static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException
  {
    Map<String, String> query = new HashMap<>();
    String raw = exchange.getRequestURI().getRawQuery();
    if (raw != null)
    {
      for (String pair : raw.split("&"))
      {
        int eq = pair.indexOf('=');
        if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
      }
    }
    return query;
  }

  private static void reply(HttpExchange exchange, String body) throws IOException
  {
    byte[] bytes = body.getBytes("UTF-8");
    exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
    try (OutputStream out = exchange.getResponseBody())
    {
      out.write(bytes);
    }
  }
}
