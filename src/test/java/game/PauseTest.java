/*
 * Covers both ways to pause play. NO pauses in place and a second NO resumes; YES opens the pause
 * menu, menu state 99, whose items 0, 1 and 2 continue, start a new game or return to the main
 * menu.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class PauseTest
{
  @Test
  public void poundPausesInPlaceAndResumes() throws InterruptedException
  {
    GameCanvas canvas = play();
    press(NO);
    assertTrue(canvas.paused);
    int x = canvas.currentActor.getX();
    assertTrue(shows(snapshot(), SELECTED_FONT, 0, 145, 240, 16));
    // A second without any move shows that the actor stays put while paused.
    Thread.sleep(1000);
    assertEquals(x, canvas.currentActor.getX());
    press(NO);
    assertFalse(canvas.paused);
    await(() -> canvas.currentActor.getX() != x);
  }

  @Test
  public void pauseMenuContinueResumes()
  {
    GameCanvas canvas = play();
    press(YES);
    assertEquals(1, canvas.screenState);
    assertEquals(99, canvas.menu.state);
    int x = canvas.currentActor.getX();
    // Continue returns to play, state 3, and the actor moves again.
    choose(0);
    assertEquals(3, canvas.screenState);
    assertFalse(canvas.paused);
    await(() -> canvas.currentActor.getX() != x);
  }

  @Test
  public void pauseMenuNewGameStartsAfresh()
  {
    GameCanvas canvas = play();
    canvas.hero.hearts = 2;
    canvas.score = 300;
    press(YES);
    choose(1);
    assertEquals(3, canvas.screenState);
    assertEquals(5, canvas.hero.hearts);
    // Allows 1, not only 0, since the score grows while playing.
    assertTrue(canvas.score <= 1);
  }

  @Test
  public void pauseMenuReturnsToTheMainMenu()
  {
    GameCanvas canvas = play();
    press(YES);
    choose(2);
    assertEquals(1, canvas.screenState);
    assertEquals(0, canvas.menu.state);
  }
}
