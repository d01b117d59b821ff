/*
 * Draws text with one of two bitmap fonts. The constructor loads both fonts into static fields, so
 * an instance must exist before the static drawText is used. setFontMode picks the font: 0 for the
 * selected font and 1 for the normal one, while any other value draws nothing. setText splits a
 * text into words and wraps them into lines, and drawLines draws those lines centred on width / 2.
 */
package game;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.BitmapFont;

public final class TextRenderer
{
  private int width;
  private String[] lines;
  private static BitmapFont selectedFont;
  private static BitmapFont normalFont;
  private static int fontMode = 0;

 

  public TextRenderer(int width, int mode)
  {
    this.width = width;
    try
    {
      selectedFont = BitmapFont.create("/res/t/r.fnt", 16);
      normalFont = BitmapFont.create("/res/t/w.fnt", 16);
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
    }
  }

  static void setFontMode(int mode)
  {
    fontMode = mode;
  }

  public static void drawText(Graphics g, String text, int x, int y, int anchor)
  {
    if (fontMode == 1)
    {
      normalFont.drawString(g, text, x, y, anchor);
    }
    else if (fontMode == 0)
    {
      selectedFont.drawString(g, text, x, y, anchor);
    }
  }

  public final void drawLines(Graphics g, int y, int dy, int mode)
  {
    for (int i = 0; i < this.lines.length; i++) 
    {
      if (this.lines[i] != null)
      {
        // Anchor 17 is Graphics.HCENTER | Graphics.TOP; line i is drawn at y + i * dy.
        drawText(g, this.lines[i], this.width / 2, y + i * dy, 17);
      }
    }
  }

  public final void setText(String text, int mode)
  {
    String search = " ";
    int startIdx = 0;
    Vector vTemp = new Vector();
    String[] resultString = null;
    for (int endIdx = text.indexOf(search); endIdx < text.length() && endIdx != -1; endIdx = text.indexOf(search, endIdx + search.length()))
    {
      vTemp.addElement(text.substring(startIdx, endIdx));
      startIdx = endIdx + search.length();
    }
    // With a one-character separator this is substring(startIdx), the word after the last space;
    // two spaces in a row give an empty word.
    vTemp.addElement(text.substring(startIdx + 1 - search.length()));
    resultString = new String[vTemp.size()];
    for (int i = 0; i < vTemp.size(); i++) {
      resultString[i] = ((String)vTemp.elementAt(i));
    }
    this.lines = wrapLines(resultString, 20);
  }

  private static String[] wrapLines(String[] words, int line)
  {
    int count = 0;
    String buff = "";
    String buffer = "";
    Vector vTemp = new Vector();
    String[] result = null;
    for (int i = 0; i < words.length; i++)
    {
      // Words are joined with a space, and a line is closed before it would pass 20 characters.
      // The first line keeps a leading space because buffer starts empty, so "Its" becomes " Its".
      buff = new StringBuffer(String.valueOf(buffer)).append(" ").append(words[i]).toString();
      if (buff.length() > line)
      {
        vTemp.addElement(buffer);
        buff = words[i];
      }
      buffer = buff;
    }
    vTemp.addElement(buff);
    // The extra last slot stays null, and drawLines skips nulls.
    result = new String[vTemp.size() + 1];
    for (int i = 0; i < vTemp.size(); i++) {
      result[i] = ((String)vTemp.elementAt(i));
    }
    return result;
  }
}
