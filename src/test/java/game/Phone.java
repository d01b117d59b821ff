package game;

import static org.junit.Assert.fail;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.lcdui.Canvas;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game once per test JVM in MicroEmulator's Headless and drives it with the phone's
 * keys, as a player does.
 */
final class Phone
{
  static final int FIRE = -5, UP = Canvas.KEY_NUM2, DOWN = Canvas.KEY_NUM8, YES = Canvas.KEY_STAR, NO = Canvas.KEY_POUND;

  static GameMIDlet midlet;
  static GameCanvas canvas;

  interface Condition
  {
    boolean holds();
  }

  static GameCanvas start()
  {
    if (midlet == null)
    {
      System.setProperty("java.awt.headless", "true");
      Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "game.GameMIDlet"});
      await(() -> MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet);
      midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
      canvas = midlet.gameCanvas;
    }
    return canvas;
  }

  /** Polls until the condition holds; fails after a generous timeout. */
  static void await(Condition condition)
  {
    long deadline = System.currentTimeMillis() + 60000;
    while (!condition.holds())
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

  /** Waits until the display has handled every event queued so far, or the MIDlet has ended. */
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

  /** From the start through the sound prompt (answered with the given key) and the splash. */
  static GameCanvas toMenu(int soundKey)
  {
    start();
    await(() -> canvas.screenState == -11);
    press(soundKey);
    await(() -> canvas.screenState == 0);
    press(FIRE);
    await(() -> canvas.screenState == 1 && canvas.menu.state == 0);
    return canvas;
  }

  /** Moves the menu selection down to the item and confirms it. */
  static void choose(int item)
  {
    while (canvas.menu.selectedIndex != item) press(DOWN);
    press(FIRE);
  }
}
