/*
 * Holds which screen the canvas shows and draws it. setState records the state, loads the menu
 * entries or text that screen needs, and resets the selection to the first entry. paint clears to
 * black, draws the background and then the content for the current state. Menu states draw their
 * items through paintMenu, and text states draw what setState gave core.textRenderer. State 2
 * draws the local top-five scores, and state 23 pages through the scores the controller fetched.
 */
package game;

import javax.microedition.lcdui.Graphics;

import unnamed.Engine;

final class ScreenView
{
	int state;
  /**
   * Keeps what the previous state left when a new state sets no list, and itemCount follows it
   * only while it is not null.
   */
  String[] items;
  int itemCount;
  int selectedIndex;
  final GameCanvas owner;

  ScreenView(GameCanvas owner, int screenState)
  {
    this.owner     = owner;
    this.pageIndex = 0;
    this.pageCount = 0;
    setState(screenState);
  }

  final void setState(int screenState)
  {
    state       = screenState;
    switch (state)
    {
      case -200:
        break;
      case -20:
        items = new String[] { "Main Menu", "THE CRANE'S STANCE", "THE MONKEY'S SHADOW", "THE TIGER'S PAW", "THE WOODPECKER'S DANCE", "THE DRAGON'S BACK", "THE ELEPHANT'S MIGHT", "THE PHOENIX FLIGHT" };
        break;
      case 0:
        // Slot 2 is filled from core.soundState. In state 1 music plays and the entry offers "Sound
        // off"; in state 2 it offers "Sound on". Any other value leaves the entry blank.
        items = new String[] { "Start Game", "Instructions", "", "Top Score", "Global Scorecard", "About Examplesoft", "Exit" };
        switch (this.owner.core.soundState)
        {
          case 1:
            items[2] = "Sound off";
            this.owner.core.startMusic();
            break;
          case 2:
            items[2] = "Sound on";
            this.owner.core.stopMusic();
            break;
        }

        if (this.owner.resultScreen != null) {
          this.owner.resultScreen = null;
        }
        Engine.layout = -1;
        break;
      case 30:
        this.owner.score = 1;
        break;
      case 1:
        this.owner.core.textRenderer.setText("Its rush hour in Tokyo and Yoshimoro San is late on the first day of his job! Help Yoshimoro San to sprint through the chaotic Tokyo streets to reach on time. Jump over the various obstacles on the road by pressing  key 4, 5 or 6. The more  he runs, the faster he runs!", 20);
        break;
      case 5:
        this.owner.core.textRenderer.setText("Did you know that Fugu is a fatal delicacy? Now experience the same heart pounding but yet deliciously prepared menu of games @www.examplesoft.example. What r u waiting for? Get Hooked!", 20);
        break;
      case 6:
        this.owner.core.textRenderer.setText("Congratulation!All Mission Completed!Thanks For Playing", 20);
        break;
      case 4:
        this.owner.core.textRenderer.setText("Retrieval of Global Scorecard depends on carrier network and handset compatibility", 20);
        break;
      case 10:
        items = new String[] { "Main Menu", "Story Mode", "Action Mode" };
        break;
      case 11:
        break;
      case 20:
        items = null;
        break;
        case 23:
        // fetchScores runs inside setState, so this call returns only after the request has
        // finished or failed.
        this.owner.controller.fetchScores();
        break;
        case 66:
        this.owner.core.textRenderer.setText("Submit your score to compete with gamers all around the globe. (This feature will depend on carrier networks and handset compatibility)",20);
        break;
        case 99:
        items = new String[] { "Continue", "New Game", "Main Menu", "Exit" };
        break;
    }
    if (items != null) {
      itemCount = items.length;
    }
    selectedIndex = 0;
  }

  final void paint(Graphics g)
  {
    g.setColor(0, 0, 0);
    g.fillRect(0, 0, Engine.screenWidth, Engine.screenHeight);
    this.owner.drawBackground(g);
    switch (state)
    {
      case -200:
        this.owner.drawPlayfield(g);
        break;
      case -20:
        paintMenu(g, items, 80, 20);
        return;
      case 0:
        // Entries start at y 80 and are 30 apart, so the seven main-menu entries sit at 80, 110
        // and so on up to 260.
        paintMenu(g, items, 80, 30);

        return;
      case 99:
        paintMenu(g, items, 125, 30);
        break;
      case 10:
        paintMenu(g, items, 125, 30);

        return;
      case 1:
      case 5:
      case 6:
      case 30:
        TextRenderer.setFontMode(1);
        // State 30 matches no inner case and is drawn at y 75 below.
        switch (state)
        {
          case 1:
            this.owner.core.textRenderer.drawLines(g, 70, 16, 17);
            return;
          case 5:
            this.owner.core.textRenderer.drawLines(g, 70, 16, 17);
            return;
          case 6:
            this.owner.core.textRenderer.drawLines(g, 75, 16, 17);
            return;
        }
        this.owner.core.textRenderer.drawLines(g, 75, 16, 17);

        break;
      case 4:
        TextRenderer.setFontMode(1);
        this.owner.core.textRenderer.drawLines(g, 70, 20, 17);

        TextRenderer.drawText(g, "Back(#)", Engine.screenWidth - 30, Engine.screenHeight - 18, 17);
        TextRenderer.drawText(g, "Continue(*)", 50, Engine.screenHeight - 18, 17);

        break;
          case 66:
        break;

      case 23:
            paintPagedList(g, Engine.screenWidth / 2, 90, 11, 16);
            break;
      case 2:
        TextRenderer.setFontMode(1);
        TextRenderer.drawText(g, "Top Score", Engine.screenWidth / 2, 110, 17);
        TextRenderer.drawText(g, "Top 5", 60, 130, 17);
          TextRenderer.drawText(g, "Score", 167, 130 , 17);
        g.setColor(16777215);
        // Rules are drawn at y 147 + 20k, and the rank and score of row k at 151 + 20k, for k from
        // 0 to 4; names are not drawn.
        for (int k = 0; k < 5; k++)
        {
          g.fillRect(45, 95 + k * 20 + 10 + 40 + 2, 156, 1);
        }
        for (int k = 0; k < 5; k++)
        {
          TextRenderer.drawText(g, String.valueOf(k + 1), 65, 39 + k * 20 + 60 + 10 + 40 + 2, 17);
        }
        for (int k = 0; k < 5; k++)
        {
          TextRenderer.drawText(g, String.valueOf(owner.midlet.scores[k]), 167, 39 + k * 20 + 60 + 10 + 40 + 2, 17);
        } 
        break;
    }
  }

  /**
   * Index of the page paintPagedList draws, at 11 entries a page, clamped to pageCount.
   */
  private int pageIndex;
  private int pageCount;

  private void paintPagedList(Graphics g, int x, int y, int fontMode, int paintHeight)
  {
    // Until slot length - 2 is filled, Loading... is drawn in place of the list.
    if (this.owner.controller.scores[(this.owner.controller.scores.length - 2)] == null)
    {
      TextRenderer.setFontMode(1);
      TextRenderer.drawText(g, "Loading...", x, 183 - 5, 17);

      return;
    }
    // The last page index is length / 11 - 1, plus one if there is a remainder. For 10 entries
    // that is -1 + 1 = 0, a single page; for 22 entries it is 1.
    if ((this.pageCount == 0) || (this.pageCount < this.owner.controller.scores.length / 11 - 1))
    {
      this.pageCount = (this.owner.controller.scores.length / 11 - 1);
      if (this.owner.controller.scores.length % 11 > 0) {
        this.pageCount += 1;
      }
    }
    if (this.pageIndex > this.pageCount) {
      this.pageIndex = this.pageCount;
    }
    int i = this.pageIndex * 11;
    int j = 0;
    for (int k = i; (k < this.owner.controller.scores.length) && (j < 11); k++)
    {
      TextRenderer.setFontMode(1);

      TextRenderer.drawText(g, this.owner.controller.scores[k], x, y + (j << 4), 17);
      g.setColor(255, 255, 255);
      // j + 1 << 4 is (j + 1) * 16, as + binds tighter than <<; with y at 90, row 0 is drawn at 90
      // and its rule at 106.
      g.drawLine(20, y + (j + 1 << 4), Engine.screenWidth - 20, y + (j + 1 << 4));

      j++;
    }
  }

  /**
   * Draws entry i centred at y + i * y2, in selectedFont for the selected entry and in the normal
   * font for the rest.
   */
  private void paintMenu(Graphics g, String[] menuItems, int y, int y2)
  {
    for (int i = 0; i < menuItems.length; i++)
    {
      if (i == this.selectedIndex)
      {
        TextRenderer.setFontMode(0);
        TextRenderer.drawText(g, menuItems[i], Engine.screenWidth / 2, y + i * y2, 17);
      }
      else
      {
        TextRenderer.setFontMode(1);

        TextRenderer.drawText(g, menuItems[i], Engine.screenWidth / 2, y + i * y2, 17);
      }
    }
  }
}
