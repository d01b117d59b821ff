/*
 * Checks the tutorial, screen state -3, from both menu entries. After Start Game's story its end
 * starts a new game with 5 hearts; from Instructions it loops until FIRE.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class TutorialTest
{
  @Test
  public void startGameShowsTheStoryThenTheTutorialWhoseEndStartsAGame()
  {
    GameCanvas canvas = toMenu(NO);
    choose(0);
    assertEquals(1, canvas.menu.state);
    press(FIRE);
    assertEquals(-3, canvas.screenState);
    await(() -> canvas.menu.selectedIndex == 2);
    // Sooner to the end of the last page.
    canvas.menu.selectedIndex = 4;
    canvas.core.tutorialFrame = 215;
    await(() -> canvas.screenState == 3);
    assertEquals(5, canvas.hero.hearts);
    assertTrue(canvas.score <= 1);
  }

  @Test
  public void instructionsLoopTheTutorialUntilConfirm()
  {
    GameCanvas canvas = toMenu(NO);
    choose(1);
    assertEquals(-3, canvas.screenState);
    // As in the first test, page 4 at frame 215 is near the end; a selectedIndex of 1 then shows
    // that the tutorial started over.
    canvas.menu.selectedIndex = 4;
    canvas.core.tutorialFrame = 215;
    await(() -> canvas.menu.selectedIndex == 1);
    assertEquals(-3, canvas.screenState);
    press(FIRE);
    assertEquals(1, canvas.screenState);
    assertEquals(0, canvas.menu.state);
  }
}
