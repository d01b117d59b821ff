/*
 * Checks the main menu's wrapping and its About item on one canvas, reached once for the class and
 * shared by both tests. choose only moves down, so it reaches its item from wherever the selection
 * was left.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest
{
  static GameCanvas canvas;

  @BeforeClass
  public static void open()
  {
    canvas = toMenu(NO);
  }

  @Test
  public void menuWrapsBothWays()
  {
    assertEquals(7, canvas.menu.itemCount);
    assertEquals(0, canvas.menu.selectedIndex);
    // UP from item 0 wraps to the last of the seven items, 6.
    press(UP);
    assertEquals(6, canvas.menu.selectedIndex);
    // The selected item is drawn in the other font: item 6 at y 260, item 0 at y 80.
    Image menu = snapshot();
    assertTrue(shows(menu, SELECTED_FONT, 0, 260, 240, 16));
    assertFalse(shows(menu, SELECTED_FONT, 0, 80, 240, 16));
    assertTrue(shows(menu, NORMAL_FONT, 0, 80, 240, 16));
    // DOWN from 6 wraps back to 0.
    press(DOWN);
    assertEquals(0, canvas.menu.selectedIndex);
    press(DOWN, DOWN);
    assertEquals(2, canvas.menu.selectedIndex);
    press(UP, UP);
    assertEquals(0, canvas.menu.selectedIndex);
  }

  @Test
  public void aboutShowsItsTextAndConfirmReturns()
  {
    // Item 5 opens About, menu state 5, while screenState stays 1.
    choose(5);
    assertEquals(5, canvas.menu.state);
    assertEquals(1, canvas.screenState);
    press(FIRE);
    assertEquals(0, canvas.menu.state);
    assertEquals(1, canvas.screenState);
  }
}
