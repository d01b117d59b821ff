package game;

import static game.Phone.*;
import static org.junit.Assert.*;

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
    press(UP);
    assertEquals(6, canvas.menu.selectedIndex);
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
    choose(5);
    assertEquals(5, canvas.menu.state);
    assertEquals(1, canvas.screenState);
    press(FIRE);
    assertEquals(0, canvas.menu.state);
    assertEquals(1, canvas.screenState);
  }
}
