/*
 * Fetches the global high-score list over HTTP and splits it into lines for display. fetchScores
 * builds the request from Engine.label and the player's name and email, reads the whole reply into
 * scorestr and hands it to parseScores. parseScores cuts the reply at each "~~" into the scores
 * array that ScreenView's paged list draws. A failed request shows errAlert and returns to the
 * canvas with screenState set to 1.
 */
package game;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Form;

import unnamed.Engine;

  final class GlobalScoreForm extends Form
  {
    public String[] scores;
    private String scorestr;
    private Alert errAlert;
    private HttpConnection httpConnection;
    private GameMIDlet midlet;

    GlobalScoreForm(GameMIDlet midlet)
    {
      super("Global Scorecard");

      this.midlet = midlet;
      this.errAlert = new Alert("Connection Error");
      this.errAlert.setString("Couldn't retrieve data from the server.");
      this.errAlert.setType(AlertType.ERROR);
      this.errAlert.setTimeout(3000);
    }

    public final void fetchScores()
    {
      InputStream inputStream = null;
      try
      {
        this.scores = null;
        // Eleven empty slots leave slot 9 null, so the paged list shows Loading... until
        // parseScores replaces the array.
        this.scores = new String[11];
        this.scorestr = "";

        // Spaces in the name become underscores before encoding, so "a b" is sent as a_b.
        String urlstr = new StringBuffer().append("http://www.examplesoft.example/backend/globalhighscore1.asp?game=").append(Engine.label).append("&name=").append(encodeParam(this.midlet.playerName.replace(' ', '_'))).append("&email=").append(encodeParam(this.midlet.playerEmail)).toString();

        System.out.println(new StringBuffer().append("urlstr=").append(urlstr).toString());
        this.httpConnection = ((HttpConnection)Connector.open(urlstr));
        inputStream = this.httpConnection.openInputStream();

        // getLength returns -1 when the reply states no length, which sends reading to the
        // byte-by-byte loop below.
        int inputLength = (int)this.httpConnection.getLength();

        this.httpConnection.getResponseCode();

        if (inputLength > 0)
        {
          byte[] data = new byte[inputLength];
          // A reply may arrive in several pieces; readFully waits for all of them.
          new DataInputStream(inputStream).readFully(data);

          // Each byte becomes one char of the same value, so the reply is read as single-byte
          // characters.
          for (int i = 0; i < data.length; i++)
            this.scorestr = new StringBuffer().append(this.scorestr).append((char)data[i]).toString();
        }
        else
        {
          int ch;
          while ((ch = inputStream.read()) != -1)
          {
            this.scorestr = new StringBuffer().append(this.scorestr).append((char)ch).toString();
          }
        }

        parseScores();
      }
      catch (Exception e)
      {
        this.midlet.gameCanvas.screenState = 1;
        this.midlet.display.setCurrent(this.errAlert, this.midlet.gameCanvas);
        e.printStackTrace();
      } finally {
        try {
          if (inputStream != null) inputStream.close();
          this.httpConnection.close();
          this.httpConnection = null;

          System.gc();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    /**
     * Percent-encodes the UTF-8 bytes of value and leaves letters, digits and - _ . ~ @ as they
     * are. For example, '+' (0x2B) becomes %2B, and a null value is encoded as the text null.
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
    private void parseScores() {
      try {
        int i = 0;
        this.scores = new String[10];

        // Only text followed by "~~" is kept: "x~~y~~z" yields x and y and drops z. Once ten
        // entries are stored, each later one overwrites slot 9.
        while (this.scorestr.indexOf("~~") != -1)
        {
          this.scores[i] = this.scorestr.substring(0, this.scorestr.indexOf("~~"));
          this.scorestr = this.scorestr.substring(this.scorestr.indexOf("~~") + 2);
          if (i < 9)
            i++;
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
