/*
 * Choosing the main menu's item 6 ends the MIDlet, as running() reports.
 */
package game;

import static game.Phone.*;

import org.junit.Test;

public class ExitTest
{
  @Test
  public void exitItemEndsTheMidlet()
  {
    toMenu(NO);
    choose(6);
    await(() -> !running());
  }
}
