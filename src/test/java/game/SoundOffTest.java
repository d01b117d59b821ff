package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class SoundOffTest
{
  @Test
  public void noAtThePromptPreparesTheMusicWithoutStartingIt()
  {
    GameCanvas canvas = toMenu(NO);
    assertFalse(canvas.core.isMusicPlaying());
    assertEquals("Sound on", canvas.menu.items[2]);
    choose(2);
    assertTrue(canvas.core.isMusicPlaying());
  }
}
