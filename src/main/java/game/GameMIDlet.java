/*
 * Starts the game. The constructor builds the Engine, names it and picks a device profile, then
 * creates the GameCanvas. It also fills the five-entry top-score table and the player's name,
 * email and country from the text that ScoreSubmitForm.loadScores places in
 * ScoreSubmitForm.scoreData. startApp then starts the canvas loop and shows the canvas, and exit
 * ends the MIDlet. Other screens read and write the fields here, so this object holds the score
 * and player state they share.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.Engine;

public class GameMIDlet extends MIDlet 
{
  public GameCanvas  gameCanvas;
  /**
   * Names by rank, index 0 highest, kept in step with scores; they stay A to E with zero scores
   * until stored data replaces them.
   */
  String[] playerNames = {"A", "B", "C", "D", "E"};
  int[] scores = new int[5];
  String playerName = "";
  public Display display;
	
	public GameMIDlet()
	{
		Engine engine = new Engine();
		Engine.setLabel("RushHourTokyo");
		engine.setDevice("N240_320");
		display = Display.getDisplay(this);
		gameCanvas = new GameCanvas(this, engine);
		// Only the M2 and M3 device models switch the canvas to full-screen mode.
		if ((Engine.deviceModel).equals("M2") || (Engine.deviceModel).equals("M3"))
		{
			gameCanvas.setFullScreenMode(true);
			System.out.println("true...");
		}
		ScoreSubmitForm.loadScores();
		// Null or empty data skips parsing and keeps the defaults.
		if (ScoreSubmitForm.scoreData == null || ScoreSubmitForm.scoreData.equals("")) ;
		else {
			try 
			{
				// Each field lies between the first occurrences of two delimiters. The stored
				// default "A@0/B*0~C^0(D)0!E#0%&$+" gives names A to E, scores of 0 and an empty
				// name, email and country. An exception stops parsing, so fields already read keep
				// their new values.
				playerNames[0] = ScoreSubmitForm.scoreData.substring(0, ScoreSubmitForm.scoreData.indexOf('@'));
				scores[0] = Integer.parseInt(ScoreSubmitForm.scoreData.substring(ScoreSubmitForm.scoreData.indexOf('@') + 1, ScoreSubmitForm.scoreData.indexOf('/')));
				playerNames[1] = ScoreSubmitForm.scoreData.substring(ScoreSubmitForm.scoreData.indexOf('/') + 1, ScoreSubmitForm.scoreData.indexOf('*'));
				scores[1] = Integer.parseInt(ScoreSubmitForm.scoreData.substring(ScoreSubmitForm.scoreData.indexOf('*') + 1, ScoreSubmitForm.scoreData.indexOf('~')));
				playerNames[2] = ScoreSubmitForm.scoreData.substring(ScoreSubmitForm.scoreData.indexOf('~') + 1, ScoreSubmitForm.scoreData.indexOf('^'));
				scores[2] = Integer.parseInt(ScoreSubmitForm.scoreData.substring(ScoreSubmitForm.scoreData.indexOf('^') + 1, ScoreSubmitForm.scoreData.indexOf('(')));
				playerNames[3] = ScoreSubmitForm.scoreData.substring(ScoreSubmitForm.scoreData.indexOf('(') + 1, ScoreSubmitForm.scoreData.indexOf(')'));
				scores[3] = Integer.parseInt(ScoreSubmitForm.scoreData.substring(ScoreSubmitForm.scoreData.indexOf(')') + 1, ScoreSubmitForm.scoreData.indexOf('!')));
				playerNames[4] = ScoreSubmitForm.scoreData.substring(ScoreSubmitForm.scoreData.indexOf('!') + 1, ScoreSubmitForm.scoreData.indexOf('#'));
				scores[4] = Integer.parseInt(ScoreSubmitForm.scoreData.substring(ScoreSubmitForm.scoreData.indexOf('#') + 1, ScoreSubmitForm.scoreData.indexOf('%')));
				playerName = ScoreSubmitForm.scoreData.substring(ScoreSubmitForm.scoreData.indexOf('%') + 1, ScoreSubmitForm.scoreData.indexOf('&'));
				this.playerEmail = ScoreSubmitForm.scoreData.substring(ScoreSubmitForm.scoreData.indexOf('&')+1, ScoreSubmitForm.scoreData.indexOf('$'));
				this.playerCountry = ScoreSubmitForm.scoreData.substring(ScoreSubmitForm.scoreData.indexOf('$')+1, ScoreSubmitForm.scoreData.indexOf('+'));
			}
			catch(Exception e)
			{
				System.out.println(e);
				System.out.println("xxxxxxxxxxxx");
			}
		}
	}
	
	public void startApp() 
	{
		Displayable current = this.display.getCurrent();
		// getCurrent is null only before anything has been shown, so the loop starts on the first
		// startApp and not again on a resume.
		if (current == null) {
			gameCanvas.startGameLoop();
			display.setCurrent(gameCanvas);
		}
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}
	
	public final void exit() {
		try {
			destroyApp(false);
			notifyDestroyed();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	String playerEmail;
	String playerCountry;
}
