package game;

import unnamed.Engine;
import unnamed.Sprite;

final class GameTicker
{
  final GameCanvas game;

  GameTicker(GameCanvas game)
  {
    this.game = game;
  }

  /**
   * stage cycles -1/1 → 2 → 3 → 4 → 1. Entering 3 lowers every actor's vx by 60 * direction, and
   * leaving 4 raises it by 50. Each full cycle therefore changes vx by -10 * direction.
   */
  final void nextStretch()
  {
    this.game.gate.repositionGate();

    this.game.progressBar.restart();

    if (this.game.progressBar.stage == 4) {
      for (int i = 0; i < this.game.actors.size(); i++) {
        ((Sprite)this.game.actors.elementAt(i)).setVx(((Sprite)this.game.actors.elementAt(i)).getVx() + 50 * Sprite.direction);
      }
    }
    switch (this.game.progressBar.stage)
    {
      case -1:
      case 1:
        this.game.progressBar.stage = 2;
        break;
      case 2:
        this.game.progressBar.stage = 3;
        this.game.progressBar.setInterval(800);
        break;
      case 3:
        this.game.progressBar.stage = 4;
        this.game.progressBar.setInterval(800);
        break;
      case 4:
        this.game.progressBar.stage = 1;
    }
    switch (this.game.progressBar.stage)
    {
      case 3:
        // Clearing the sign bit keeps the modulo result in 0..5, so actors must hold at least 6
        // sprites.
        int i = (Engine.random.nextInt() & 0x7FFFFFFF) % 6;
        this.game.currentActor = ((Sprite)this.game.actors.elementAt(i));
        this.game.currentActor.setActive(false);
        for (int k = 0; k < this.game.actors.size(); k++) {
          ((Sprite)this.game.actors.elementAt(k)).setVx(((Sprite)this.game.actors.elementAt(k)).getVx() - 60 * Sprite.direction);
        }
    }

    this.game.hero.setState(1);
  }

  /**
   * true sets hero.bonus to 1 (the actor is jumped on contact) and counts up to 9. On the next
   * true, the banner is shown and the count resets. false sets hero.bonus to -1 (a hit) and resets
   * the count.
   */
  final void judgeKey(boolean correct)
  {
    if (correct)
    {
      this.game.hero.bonus = 1;
      if (this.game.stepCounter < 9)
        this.game.stepCounter++;
      else {
        this.game.bannerVisible = true;
        this.game.stepCounter = 0;
      }
    }
    else
    {
      this.game.hero.bonus = -1;
      this.game.stepCounter = 0;
    }
  }
}
