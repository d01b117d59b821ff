/*
 * Follows a fresh start from the loading screen, state -1, to the sound prompt, -11, then the
 * splash, 0, and on to the main menu, 1.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest
{
  @Test
  public void loadingBarRunsIntoTheSoundPromptAndOnToTheMenu()
  {
    GameCanvas canvas = start();
    // A stepCounter past 50 shows that the loading bar has advanced.
    await(() -> canvas.screenState == -1 && canvas.stepCounter > 50);
    await(() -> canvas.screenState == -11);
    press(YES);
    assertEquals(0, canvas.screenState);
    press(FIRE);
    assertEquals(1, canvas.screenState);
    assertEquals(0, canvas.menu.state);
  }
}
