/*
 * Checks that scores submitted offline land in the local top five and in the record store, and
 * survive a restart of the MIDlet. The tests run in name order, so the second builds on the 300
 * kept by the first: it adds 500 and 400 and expects 300 to move down. The file record store lives
 * under a new temporary user.home, so a run begins with no scores and the restart reads the same
 * files.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.nio.file.Files;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Scores kept in MicroEmulator's file record store, under a home of its own, to outlive a restart. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LocalScoreTest
{
  @BeforeClass
  public static void open() throws Exception
  {
    // Set before start("file") so that the file record store is placed under the temporary home.
    System.setProperty("user.home", Files.createTempDirectory("phone").toString());
    start("file");
  }

  @Test
  public void offlineSubmitRefusesAnEmptyFieldThenKeepsTheScore() throws Exception
  {
    toSubmitPrompt(300);
    // NO at the submit prompt leads to the offline submit form, which submitForm awaits.
    press(NO);
    Form form = submitForm();
    // OK with both fields empty brings the alert, after which the display returns to the same
    // form.
    command("OK");
    await(() -> midlet.display.getCurrent() instanceof Alert);
    assertEquals("Name and email can not be null", ((Alert) midlet.display.getCurrent()).getString());
    await(() -> midlet.display.getCurrent() == form);
    fill("Ann", "ann@example.com");
    command("OK");
    await(() -> midlet.display.getCurrent() == canvas);
    assertEquals(1, canvas.screenState);
    assertEquals(0, canvas.menu.state);
    assertRanked("Ann", 300);
    // Opened with false, so it is not created here and must exist from the submit; record 1 holds
    // one UTF string equal to ScoreSubmitForm.scoreData.
    RecordStore store = RecordStore.openRecordStore("t", false);
    String stored = new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readUTF();
    store.closeRecordStore();
    assertEquals(ScoreSubmitForm.scoreData, stored);
    assertTrue(stored.contains("Ann") && stored.contains("300"));
  }

  @Test
  public void topScoreShowsTheFiveBestHighestFirstAlsoAfterARestart()
  {
    toSubmitPrompt(500);
    press(NO);
    // Cancel keeps the score too, under the name last given.
    String name = midlet.playerName;
    submitForm();
    command("Cancel");
    await(() -> midlet.display.getCurrent() == canvas);
    assertRanked(name, 500);
    // Goes between 500 and 300, carrying 300 down.
    toSubmitPrompt(400);
    press(NO);
    fill("Bo", "bo@example.com");
    command("OK");
    await(() -> midlet.display.getCurrent() == canvas);
    assertRanked("Bo", 400);
    assertRanked("Ann", 300);
    // Item 3 opens the top-score view, menu state 2, and FIRE returns to state 0.
    choose(3);
    assertEquals(2, canvas.menu.state);
    // The best score's row.
    assertTrue(shows(snapshot(), NORMAL_FONT, 150, 151, 60, 16));
    press(FIRE);
    assertEquals(0, canvas.menu.state);
    // Copies are taken because the restart replaces midlet with a new instance.
    int[] scores = midlet.scores.clone();
    String[] names = midlet.playerNames.clone();
    choose(6);
    await(() -> !running());
    // With midlet cleared, start launches a fresh MIDlet, which must load the scores from the
    // files.
    midlet = null;
    start("file");
    assertArrayEquals(scores, midlet.scores);
    assertArrayEquals(names, midlet.playerNames);
  }
}
