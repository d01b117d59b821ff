package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import java.io.IOException;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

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
    assertRanked("Ann Lee", 1234);
  }
}
