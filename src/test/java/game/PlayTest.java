/*
 * Plays single jumps with the Phone helpers. A key matching the actor's kind sets bonus 1 and
 * takes the hero through state 2 back to 1. A wrong key sets bonus -1 and state 3 with a heart
 * lost. A tenth right jump in a row shows the banner worth 50. The score rises while the power
 * falls as play goes on.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Meter;

public class PlayTest
{
  @Test
  public void matchingKeyJumpsTheActor()
  {
    GameCanvas canvas = play();
    press(keyFor(canvas.currentActor.getKind()));
    assertEquals(1, canvas.hero.bonus);
    assertEquals(1, canvas.stepCounter);
    await(() -> canvas.hero.getState() == 2);
    await(() -> canvas.hero.getState() == 1);
    assertEquals(5, canvas.hero.hearts);
  }

  @Test
  public void wrongKeyOrNoneCostsAHeart()
  {
    GameCanvas canvas = play();
    // Key 5 for an actor of kind 4, else key 4, so the key never matches.
    press(keyFor(canvas.currentActor.getKind() == 4 ? 5 : 4));
    assertEquals(-1, canvas.hero.bonus);
    await(() -> canvas.hero.getState() == 3);
    assertEquals(4, canvas.hero.hearts);
    await(() -> canvas.hero.getState() == 1);
    // With no further key pressed, another heart goes, from 4 to 3.
    await(() -> canvas.hero.hearts == 3);
  }

  @Test
  public void aHitEmptiesTheMeterWhichRefillsAtItsFirstPace()
  {
    GameCanvas canvas = play();
    // One step short of the slower pace.
    Meter.count = 7;
    await(() -> canvas.meter.getInterval() == 450);
    press(keyFor(canvas.currentActor.getKind() == 4 ? 5 : 4));
    await(() -> canvas.hero.getState() == 3);
    // The hit empties the meter, so its interval drops from 450 back to 200.
    await(() -> canvas.meter.getInterval() == 200);
  }

  @Test
  public void scoreGrowsAndSpeedRampsUpWhileAlive()
  {
    GameCanvas canvas = play();
    int score = canvas.score;
    int power = canvas.hero.getPower();
    // A falling power is what this test takes as the speed ramping up.
    await(() -> canvas.score > score && canvas.hero.getPower() < power);
  }

  @Test
  public void tenRightJumpsInARowShowTheBannerAndAdd50()
  {
    GameCanvas canvas = play();
    // Nine right jumps in a row already.
    canvas.stepCounter = 9;
    int score = canvas.score;
    press(keyFor(canvas.currentActor.getKind()));
    assertTrue(canvas.bannerVisible);
    await(() -> !canvas.bannerVisible);
    // At least, not exactly, 50 more, because the score keeps growing during play too.
    assertTrue(canvas.score >= score + 50);
  }
}
