/*
 * Checks that NO at the sound prompt prepares the music but leaves it silent until the Sound on
 * item starts it, and that an Engine with nothing loaded stays silent.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Engine;

public class SoundOffTest
{
  @Test
  public void noAtThePromptPreparesTheMusicWithoutStartingIt()
  {
    GameCanvas canvas = toMenu(NO);
    assertFalse(canvas.core.isMusicPlaying());
    assertEquals("Sound on", canvas.menu.items[2]);
    // Item 2 toggles the sound and its label.
    choose(2);
    assertTrue(canvas.core.isMusicPlaying());
  }

  @Test
  public void musicThatCannotBePlayedLeavesTheGameSilent()
  {
    // Nothing loaded, as when the music file is missing.
    Engine engine = new Engine();
    engine.prepareMusic();
    engine.startMusic();
    assertFalse(engine.isMusicPlaying());
  }
}
