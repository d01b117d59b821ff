package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts the game once per test JVM in MicroEmulator's Headless and drives it with the phone's
 * keys, as a player does.
 */
final class Phone
{
  static final int FIRE = -5, UP = Canvas.KEY_NUM2, DOWN = Canvas.KEY_NUM8, YES = Canvas.KEY_STAR, NO = Canvas.KEY_POUND;
  /** The colours of the selected (r.fnt) and the normal (w.fnt) placeholder fonts. */
  static final int SELECTED_FONT = 0xFF2020, NORMAL_FONT = 0x00A0FF;

  static GameMIDlet midlet;
  static GameCanvas canvas;

  static GameCanvas start()
  {
    return start("memory");
  }

  /** Starts the MIDlet unless it runs, with MicroEmulator's record store kept in "memory" or "file". */
  static GameCanvas start(String recordStore)
  {
    if (midlet == null)
    {
      System.setProperty("java.awt.headless", "true");
      Headless.main(new String[] {"--rms", recordStore, "--appclassloader", "system", "game.GameMIDlet"});
      await(() -> MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet);
      midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
      canvas = midlet.gameCanvas;
    }
    return canvas;
  }

  /** Polls until the condition holds; fails after a generous timeout. */
  static void await(BooleanSupplier condition)
  {
    long deadline = System.currentTimeMillis() + 60000;
    while (!condition.getAsBoolean())
    {
      if (System.currentTimeMillis() > deadline) fail("timed out");
      try
      {
        Thread.sleep(10);
      }
      catch (InterruptedException e)
      {
        fail("interrupted");
      }
    }
  }

  /** Presses the keys as the phone does, through the display's event queue, and waits for them. */
  static void press(int... keys)
  {
    for (int key : keys) MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(key);
    settle();
  }

  /**
   * Waits until the display has handled every event queued so far, or the MIDlet has ended. A
   * screen that a handler sets current comes later: await it.
   */
  static void settle()
  {
    AtomicBoolean done = new AtomicBoolean();
    midlet.display.callSerially(() -> done.set(true));
    await(() -> done.get() || !running());
  }

  static boolean running()
  {
    return MIDletBridge.getCurrentMIDlet() == midlet;
  }

  /**
   * To the main menu: from the start through the sound prompt (answered with the given key) and
   * the splash, or from play through the pause menu.
   */
  static GameCanvas toMenu(int soundKey)
  {
    start();
    if (canvas.screenState == 3)
    {
      press(YES);
      choose(2);
    }
    else if (canvas.screenState != 1)
    {
      await(() -> canvas.screenState == -11);
      press(soundKey);
      await(() -> canvas.screenState == 0);
      press(FIRE);
    }
    await(() -> canvas.screenState == 1 && canvas.menu.state == 0);
    return canvas;
  }

  /** From the main menu: Start Game, confirm the story, skip the tutorial; waits for the runner. */
  static GameCanvas play()
  {
    toMenu(NO);
    choose(0);
    press(FIRE, FIRE);
    await(() -> canvas.screenState == 3 && canvas.hero.getState() == 1);
    return canvas;
  }

  /** Plays a game that ends with the score, on through the total score to the submit prompt. */
  static GameCanvas toSubmitPrompt(int score)
  {
    play();
    canvas.hero.hearts = 0;
    canvas.score = score;
    await(() -> canvas.hero.hitCounter > 6);
    press(FIRE, UP);
    assertEquals(6, canvas.screenState);
    return canvas;
  }

  /** Chooses the command with the label on the current screen, as the phone's soft key does. */
  static void command(String label)
  {
    DisplayAccess access = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    Displayable screen = midlet.display.getCurrent();
    for (Object ui : access.getCurrentUI().getCommandsUI())
    {
      Command command = ((CommandUI) ui).getCommand();
      if (command.getLabel().equals(label))
      {
        midlet.display.callSerially(() -> access.commandAction(command, screen));
        settle();
        return;
      }
    }
    fail("no command " + label);
  }

  /** The submit form, once the display shows it. */
  static Form submitForm()
  {
    await(() -> midlet.display.getCurrent() instanceof ScoreSubmitForm);
    return (Form) midlet.display.getCurrent();
  }

  /** Types the name and the email into the submit form. */
  static Form fill(String name, String email)
  {
    Form form = submitForm();
    ((TextField) form.get(0)).setString(name);
    ((TextField) form.get(1)).setString(email);
    return form;
  }

  /** The top five are highest first and hold the entry. */
  static void assertRanked(String name, int score)
  {
    boolean found = false;
    for (int i = 0; i < 5; i++)
    {
      if (i > 0) assertTrue(midlet.scores[i - 1] >= midlet.scores[i]);
      found |= midlet.scores[i] == score && midlet.playerNames[i].equals(name);
    }
    assertTrue(found);
  }

  /** A port that nothing listens on now. */
  static int freePort() throws IOException
  {
    try (ServerSocket socket = new ServerSocket(0))
    {
      return socket.getLocalPort();
    }
  }

  /** Sends the game's HTTP requests to the port, as the README's start does for the score server stand-in. */
  static void proxy(int port)
  {
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(port));
  }

  /** The key that jumps an actor of the kind: 4, 5 or 6. */
  static int keyFor(int kind)
  {
    return Canvas.KEY_NUM0 + kind;
  }

  /** Paints the canvas into an image on the display's thread, as a frame does. */
  static Image snapshot()
  {
    Image image = Image.createImage(240, 320);
    midlet.display.callSerially(() -> canvas.paint(image.getGraphics()));
    settle();
    return image;
  }

  /** Whether any pixel in the rectangle has the colour. */
  static boolean shows(Image image, int rgb, int x, int y, int width, int height)
  {
    int[] pixels = new int[width * height];
    image.getRGB(pixels, 0, width, x, y, width, height);
    for (int pixel : pixels) if ((pixel & 0xFFFFFF) == rgb) return true;
    return false;
  }

  /** Moves the menu selection down to the item and confirms it. */
  static void choose(int item)
  {
    while (canvas.menu.selectedIndex != item) press(DOWN);
    press(FIRE);
  }
}
