package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.sun.net.httpserver.HttpServer;

import unnamed.Engine;

/** The score server stand-in runs as the README starts it: java stubs/ScoreServer.java PORT. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OnlineScoreTest
{
  static Process server;
  static int port;

  @BeforeClass
  public static void open() throws IOException
  {
    port = freePort();
    server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ScoreServer.java", String.valueOf(port)).inheritIO().start();
    await(() ->
    {
      try (Socket socket = new Socket("127.0.0.1", port))
      {
        return true;
      }
      catch (IOException e)
      {
        return false;
      }
    });
    proxy(port);
    start();
  }

  @AfterClass
  public static void close()
  {
    server.destroy();
  }

  /** Asks the stand-in directly, as any other client does. */
  static String ask(String path, String query) throws IOException
  {
    URL url = new URL("http://127.0.0.1:" + port + "/backend/" + path + "?game=" + Engine.label + query);
    try (Scanner body = new Scanner(url.openConnection(Proxy.NO_PROXY).getInputStream(), "UTF-8").useDelimiter("\\A"))
    {
      return body.hasNext() ? body.next() : "";
    }
  }

  /**
   * A slow line to the stand-in, on a port of its own: of each answer, the first half of the body
   * comes at once, after the headers; the rest, with the headers of an empty answer, once the test
   * lets it go.
   */
  static int slowLine(CountDownLatch halfSent, CountDownLatch go) throws IOException
  {
    HttpServer line = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    line.createContext("/backend/", exchange ->
    {
      URI uri = exchange.getRequestURI();
      byte[] body = ask(uri.getPath().substring("/backend/".length()), uri.getRawQuery().substring(("game=" + Engine.label).length())).getBytes("UTF-8");
      if (body.length > 0)
      {
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body, 0, body.length / 2);
        exchange.getResponseBody().flush();
      }
      halfSent.countDown();
      try
      {
        go.await();
      }
      catch (InterruptedException e)
      {
        return;
      }
      if (body.length == 0) exchange.sendResponseHeaders(200, -1);
      else exchange.getResponseBody().write(body, body.length / 2, body.length - body.length / 2);
      exchange.close();
    });
    line.start();
    return line.getAddress().getPort();
  }

  @Test
  public void globalScorecardReadsAListThatArrivesInPieces() throws Exception
  {
    CountDownLatch halfSent = new CountDownLatch(1), go = new CountDownLatch(1);
    proxy(slowLine(halfSent, go));
    try
    {
      ask("scoresubmission.asp", "&name=Top&email=t&score=99999");
      toMenu(NO);
      choose(4);
      // The fetch holds the display's thread until the list is in.
      new Thread(() -> press(YES)).start();
      halfSent.await();
      // The game reads what has come meanwhile.
      Thread.sleep(500);
      go.countDown();
      await(() -> canvas.menu.state == 23 && canvas.controller.scores[9] != null);
      assertEquals("1. Top 99999", canvas.controller.scores[0]);
      assertEquals("10", canvas.controller.scores[9]);
      press(FIRE);
    }
    finally
    {
      proxy(port);
    }
  }

  @Test
  public void globalScorecardShowsTheNoticeThenTheListFromTheServer() throws IOException
  {
    // Another player's score.
    ask("scoresubmission.asp", "&name=Top&email=t&score=99999");
    toMenu(NO);
    choose(4);
    assertEquals(4, canvas.menu.state);
    press(NO);
    assertEquals(0, canvas.menu.state);
    choose(4);
    press(YES);
    assertEquals(23, canvas.menu.state);
    assertEquals("1. Top 99999", canvas.controller.scores[0]);
    assertEquals("10", canvas.controller.scores[9]);
    assertTrue(shows(snapshot(), NORMAL_FONT, 0, 90, 240, 16));
    press(FIRE);
    assertEquals(0, canvas.menu.state);
  }

  @Test
  public void onlineSubmitSendsTheScoreKeepsItAndReturnsToTheMainMenu() throws IOException
  {
    toSubmitPrompt(1234);
    press(YES);
    fill("Ann Lee", "ann@example.com");
    command("OK");
    await(() -> midlet.display.getCurrent() == canvas);
    assertEquals(0, canvas.menu.state);
    assertTrue(ask("globalhighscore1.asp", "").contains(". Ann_Lee 1234~~"));
    // Kept once the answer is in, on the submit's own thread.
    await(() -> Arrays.stream(midlet.scores).anyMatch(score -> score == 1234));
    assertRanked("Ann Lee", 1234);
  }

  @Test
  public void onlineSubmitLeavesThePhoneFreeWhileTheServerAnswers() throws Exception
  {
    toSubmitPrompt(4321);
    press(YES);
    Form form = fill("Cy", "cy@example.com");
    CountDownLatch halfSent = new CountDownLatch(1), go = new CountDownLatch(1);
    proxy(slowLine(halfSent, go));
    try
    {
      // Returns only once the display has handled OK and is free again.
      command("OK");
      halfSent.await();
      assertEquals("Please wait while retrieving online scores...", ((StringItem) form.get(form.size() - 1)).getText());
      go.countDown();
      await(() -> midlet.display.getCurrent() == canvas);
    }
    finally
    {
      go.countDown();
      proxy(port);
    }
  }
}
