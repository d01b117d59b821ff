package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import java.io.IOException;
import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The score server stand-in is stopped: nothing listens on the port the game is sent to. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerDownTest
{
  @BeforeClass
  public static void open() throws IOException
  {
    proxy(freePort());
    start();
  }

  @Test
  public void globalScorecardShowsTheErrorAlert()
  {
    toMenu(NO);
    choose(4);
    press(YES);
    await(() -> midlet.display.getCurrent() instanceof Alert);
    assertEquals("Connection Error", midlet.display.getCurrent().getTitle());
    await(() -> midlet.display.getCurrent() == canvas);
    press(FIRE);
    assertEquals(0, canvas.menu.state);
  }

  @Test
  public void onlineSubmitSaysConnectionFailedAndStillKeepsTheScoreOnce()
  {
    toSubmitPrompt(777);
    press(YES);
    Form form = fill("Dee", "dee@example.com");
    command("OK");
    // The submit runs on a thread of its own.
    await(() -> form.size() > 0 && "Connection Failed\n".equals(((StringItem) form.get(form.size() - 1)).getText()));
    assertSame(form, midlet.display.getCurrent());
    await(() -> Arrays.stream(midlet.scores).anyMatch(score -> score == 777));
    assertRanked("Dee", 777);
    // Cancel, the way back, keeps it no second time.
    command("Cancel");
    await(() -> midlet.display.getCurrent() == canvas);
    assertEquals(1, Arrays.stream(midlet.scores).filter(score -> score == 777).count());
  }
}
