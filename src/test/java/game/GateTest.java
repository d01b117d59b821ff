package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Engine;
import unnamed.ProgressBar;
import unnamed.Sprite;

public class GateTest
{
  @Test
  public void fullBarBringsTheGateThatTurnsTheSceneAndTheNextStretchBeginsUntilANewGame()
  {
    GameCanvas canvas = play();
    // Sooner to the bar's end.
    ProgressBar.fillOffset = canvas.progressBar.fill.getWidth() - 1;
    await(() -> canvas.progressBar.complete);
    await(() -> Sprite.direction == -1);
    await(() -> canvas.progressBar.stage == 2 && !canvas.progressBar.complete && canvas.hero.getState() == 1);
    press(keyFor(canvas.currentActor.getKind()));
    assertEquals(1, canvas.hero.bonus);
    // A new game faces forward again, with the actors' boxes on the side they face.
    press(YES);
    choose(1);
    assertEquals(1, Sprite.direction);
    assertEquals(0, Engine.boxShift);
  }
}
