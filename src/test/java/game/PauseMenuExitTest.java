/*
 * Opening the pause menu with YES during play and choosing item 3 ends the MIDlet.
 */
package game;

import static game.Phone.*;

import org.junit.Test;

public class PauseMenuExitTest
{
  @Test
  public void pauseMenuExitEndsTheMidlet()
  {
    play();
    press(YES);
    choose(3);
    await(() -> !running());
  }
}
