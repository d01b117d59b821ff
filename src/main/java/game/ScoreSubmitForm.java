/*
 * Collects the player's name and email after a game, keeps the score in a local top-five table
 * and, when online, sends it to a score server. setSubmitInfo must run before the form is shown,
 * since it sets the score and the online flag and clears the kept flag. OK with both fields filled
 * either saves and returns to the menu at once, or starts a thread running submitScore, which
 * saves after its request. Cancel saves and returns. The table lives as one delimited string in
 * scoreData, stored as record 1 of the record store "t" and read back by loadScores.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.Engine;

  public final class ScoreSubmitForm extends Form
    implements CommandListener
  {
    private GameMIDlet game;
    private boolean online;
    private int score;
    /**
     * Set once saveScores has stored the current score; cleared by setSubmitInfo.
     */
    private boolean kept;
    private HttpConnection connection;
    private static RecordStore recordStore;
    /**
     * Shared with GameMIDlet's constructor, which parses it; loadScores fills it and saveScores
     * rebuilds it.
     */
    static String scoreData;

	
    private TextField	
	nameField,
	emailField;

    private Command 
	cancelCommand,
	okCommand;

    public ScoreSubmitForm(GameMIDlet game)
    {
        super("Submit Your Score");
		this.game = game;
		
        // Type 1 is Command.SCREEN and 3 is Command.CANCEL, both at priority 1.
        okCommand = new Command("OK", 1,1);
        cancelCommand = new Command("Cancel", 3,1);

        nameField = new TextField("Your name:", "", 15, TextField.ANY);
        emailField = new TextField("Email:", "", 30, TextField.ANY);
        
		nameField.setString(game.playerName);
		emailField.setString(game.playerEmail);
		
		this.addCommand(okCommand);
        this.addCommand(cancelCommand);

        append(nameField);
        append(emailField);
        
		this.setCommandListener(this);
    }

	final void setSubmitInfo(boolean isOnline, int finalScore)
	{
		online = isOnline;
		score = finalScore;
		kept = false;
	}
	
    public final void commandAction(Command c, Displayable d)
    {
		if (c == okCommand)
        {
			// An empty field only shows an error alert and changes no name, email or score.
			if (nameField.getString().length()==0 || emailField.getString().length()==0)
			{
			Alert myalert = new Alert("ERROR");
      		myalert.setString("Name and email can not be null");        
			myalert.setType(AlertType.ERROR);
			myalert.setTimeout(3000);
			game.display.setCurrent(myalert);    
			
			}
			else
			{
			game.playerName = nameField.getString();
      		game.playerEmail = emailField.getString();
				
			if (!online) {	
				saveScores();	
				// Returns to the menu with the same steps Cancel takes: menu state 0, canvas
				// screen 1, canvas score reset to 0 and music prepared.
				game.gameCanvas.menu.setState(0);
				game.gameCanvas.screenState = 1;
				game.gameCanvas.score = 0;
				game.gameCanvas.core.prepareMusic();
				game.display.setCurrent(game.gameCanvas);
			}
			else
			{				
				game.playerName = nameField.getString();
				game.playerEmail = emailField.getString();
								
				// This summary stays on the form while the request runs; submitScore clears every
				// item once it ends.
				this.append(new StringBuffer("Name:").append(game.playerName).append("\nEmail: ").append(game.playerEmail).append("\nContrystr: ").append(game.playerCountry ).append("\nScore: ").append(score).append("\n").toString());
				// The request runs on a thread of its own: blocking the phone's event thread would
				// freeze the form, and deadlock where the phone asks leave to connect.
				new Thread()
				{
					public void run()
					{
						submitScore();
					}
				}.start();
			}
			}
		}
		else if (c == cancelCommand) {
			saveScores();
			this.game.gameCanvas.menu.setState(0);
			this.game.gameCanvas.screenState = 1;
			this.game.gameCanvas.score = 0;
			this.game.gameCanvas.core.prepareMusic();
			this.game.display.setCurrent(this.game.gameCanvas);
		}
	}

	private void saveScores()
	{
		// Each score is kept once, though Cancel or another OK may follow a failed submit.
		if (kept) return;
		kept = true;
		boolean flag = false;
    	int currentScore = score;
    	String currentName = game.playerName;

		// Inserts the score by carrying each displaced entry down a slot. With scores 90, 70, 50,
		// 30, 10 and a score of 60, slot 2 takes 60 and passes 50 on, slot 3 takes 50 and passes
		// 30, slot 4 takes 30, and 10 falls off. A tie does not displace, so an equal score lands
		// below the older one.
		for (int i = 0; i < 5; i++) {
			if (game.scores[i] < currentScore) {
				flag = true;
 				int highScore = game.scores[i];
				game.scores[i] = currentScore;
				currentScore = highScore;
				String highName = game.playerNames[i];
				game.playerNames[i] = currentName;
				currentName = highName;
			}
		}

	  // Fields are joined with the same delimiters, in the same order, that GameMIDlet's
	  // constructor cuts at.
	  ScoreSubmitForm.scoreData = new StringBuffer().append(game.playerNames[0]).append("@").append(game.scores[0]).append("/").append(game.playerNames[1]).append("*").append(game.scores[1]).append("~").append(game.playerNames[2]).append("^").append(game.scores[2]).append("(").append(game.playerNames[3]).append(")").append(game.scores[3]).append("!").append(game.playerNames[4]).append("#").append(game.scores[4]).append("%").append(game.playerName).append("&").append(game.playerEmail).append("$").append(game.playerCountry).append("+").toString();

		try 
		{
			byte[] recData;
			
			try
			{
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(os);   
				dos.writeUTF(ScoreSubmitForm.scoreData);
				recData = os.toByteArray();
				dos.close();      
			}
			catch(IOException ioe)   
			{
				// Turning the write failure into a RecordStoreException lets the single catch
				// below handle both kinds of failure.
				throw new RecordStoreException();
			}

			recordStore = RecordStore.openRecordStore("t", true);
			// setRecord replaces record 1, which loadScores creates on first run; if that record
			// is absent, the exception is caught and nothing is stored.
			recordStore.setRecord(1, recData, 0, recData.length); 
		} 
		catch (RecordStoreException e)
		{
			System.out.println("xxxxxxxxx");
		}
		closeRecordStore();
	}

    private void submitScore()
    {
        append("Please wait while retrieving online scores...");

		String urlstr = new StringBuffer("http://www.examplesoft.example/backend/scoresubmission.asp?game=").append(Engine.label).append("&name=").append(encodeParam(game.playerName.replace(' ', '_'))).append("&email=").append(encodeParam(game.playerEmail)).append("&score=").append(score).toString();
		
		System.out.println(urlstr);
		try 
		{				
			connection = (HttpConnection)Connector.open(urlstr);
			// getResponseCode sends the request and waits for the reply. Any status counts as
			// success here; only an exception takes the failure path.
			connection.getResponseCode();
			
			while (this.size() > 0) {
				this.delete(this.size() - 1);
			}
				
			// With OK removed, the form offers only Cancel; after a failure OK stays, so the
			// player can submit again.
			this.removeCommand(okCommand);
			this.game.gameCanvas.menu.setState(0);
			this.game.gameCanvas.screenState = 1;

			this.game.display.setCurrent(this.game.gameCanvas);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			while (this.size() >= 1) {
				this.delete(size() - 1);
			}
			this.append("Connection Failed\n");			
		}
		finally
		{
			// Closed whatever the answer, or each submit would hold a connection open.
			try
			{
				if (connection != null) connection.close();
			}
			catch (IOException e) {}
			connection = null;
		}
		
		// Runs after success or failure; the kept flag makes a later Cancel skip a second insert.
		saveScores();
    }

	static void loadScores()
	{
		byte[] recData;
		
		try
		{
			recordStore = RecordStore.openRecordStore("t", true);
			
			// A new store has no records, so the default text is added as its first record, which
			// gets ID 1.
			if (recordStore.getNumRecords() == 0) 
			{
				// init record store
				// setup the ByteArrayOutputStream 
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(os);
				
				try
				{
					// set the default score data if no record exists
					ScoreSubmitForm.scoreData = "A@0/B*0~C^0(D)0!E#0%&$+";
					
					dos.writeUTF(ScoreSubmitForm.scoreData);
					recData = os.toByteArray();
					
					dos.close();
				}
				catch(IOException ioe) 
				{
					System.out.println(ioe);
					throw new RecordStoreException();
				}
				recordStore.addRecord(recData, 0, recData.length);
			}
			else
			{
				// retrieve the data from RMS			
				recData = recordStore.getRecord(1);
				if (recData != null) 
				{				
					try
					{
						ByteArrayInputStream is = new ByteArrayInputStream(recData);
						DataInputStream dis = new DataInputStream(is);
						
						// readUTF reverses the writeUTF of saveScores; if it fails, scoreData
						// keeps its previous value.
						ScoreSubmitForm.scoreData = dis.readUTF();
						
						// set the default score data if the stored one is empty
						if (ScoreSubmitForm.scoreData.equals("")) {
							ScoreSubmitForm.scoreData = "A@0/B*0~C^0(D)0!E#0%&$+";
						}

						dis.close();
					}
					catch(IOException ioe) 
					{
					}
				}
			}
		}
		catch (RecordStoreException e) 
		{
			System.out.println(e);
		}
		closeRecordStore();
	}

  /**
   * Same percent-encoding as in GlobalScoreForm: UTF-8 bytes outside letters, digits and - _ . ~ @
   * become %XX, so "a b" becomes a%20b.
   */
  private static String encodeParam(String value)
  {
    String text = String.valueOf(value);
    byte[] bytes;
    try
    {
      bytes = text.getBytes("UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      bytes = text.getBytes();
    }
    String hex = "0123456789ABCDEF";
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < bytes.length; i++)
    {
      int b = bytes[i] & 0xFF;
      if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
          || b == '-' || b == '_' || b == '.' || b == '~' || b == '@')
      {
        sb.append((char)b);
      }
      else
      {
        sb.append('%').append(hex.charAt(b >> 4)).append(hex.charAt(b & 0xF));
      }
    }
    return sb.toString();
  }

  private static void closeRecordStore()
  {
    // Each open in this class is followed by this call; the field is nulled even when closing
    // fails.
    if (recordStore != null) {
      try
      {
        recordStore.closeRecordStore();
      }
      catch (RecordStoreException e)
      {
      }
    }
    recordStore = null;
  }
	
}
