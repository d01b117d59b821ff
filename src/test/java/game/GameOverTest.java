/*
 * Plays down to the last heart and checks what follows: the game-over picture, then screen state
 * 11 with the total score unchanged, then the submit prompt, state 6, after UP.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class GameOverTest
{
  @Test
  public void noHeartsShowGameOverThenTheTotalScoreThenTheSubmitPrompt()
  {
    GameCanvas canvas = play();
    // With one heart left, the next heart lost ends the game.
    canvas.hero.hearts = 1;
    await(() -> canvas.hero.hearts == 0);
    await(() -> canvas.hero.hitCounter > 7);
    // The game-over placeholder's colour in the middle of the screen.
    assertTrue(shows(snapshot(), 0x800000, 120, 160, 1, 1));
    int score = canvas.score;
    press(FIRE);
    assertEquals(11, canvas.screenState);
    assertEquals(score, canvas.score);
    assertTrue(shows(snapshot(), NORMAL_FONT, 0, 160, 240, 16));
    press(UP);
    assertEquals(6, canvas.screenState);
  }
}
