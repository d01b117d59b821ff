/*
 * The first test to run answers the sound prompt with YES. Later tests share the same MIDlet, so
 * they find the menu, or play, already reached, and toMenu leaves play through the pause menu. A
 * test may change the music only if it also turns it back on.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.Test;

public class SoundTest
{
  GameCanvas canvas;

  @Before
  public void open()
  {
    canvas = toMenu(YES);
  }

  @Test
  public void yesAtThePromptStartsTheMusic()
  {
    assertTrue(canvas.core.isMusicPlaying());
    assertEquals("Sound off", canvas.menu.items[2]);
  }

  @Test
  public void soundItemFlipsLabelAndMusic()
  {
    choose(2);
    assertEquals("Sound on", canvas.menu.items[2]);
    assertFalse(canvas.core.isMusicPlaying());
    press(FIRE);
    assertEquals("Sound off", canvas.menu.items[2]);
    assertTrue(canvas.core.isMusicPlaying());
  }

  @Test
  public void hidingTheCanvasStopsTheMusicAndShowingItRestartsIt()
  {
    // Showing another Displayable hides the canvas, and the music stops after that, so the stop is
    // awaited.
    midlet.display.setCurrent(new Form("Other"));
    await(() -> !canvas.core.isMusicPlaying());
    midlet.display.setCurrent(canvas);
    await(() -> canvas.core.isMusicPlaying());
  }

  @Test
  public void pauseInPlaceStopsAndResumesTheMusic()
  {
    play();
    press(NO);
    assertFalse(canvas.core.isMusicPlaying());
    press(NO);
    assertTrue(canvas.core.isMusicPlaying());
  }
}
