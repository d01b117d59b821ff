/*
 * Loads a bitmap font from one resource that holds 6-byte glyph records followed by a PNG sprite
 * sheet, and draws text by clipping that sheet to one glyph at a time. The constructor reads the
 * whole stream, fills a 256-entry glyph table until it meets the PNG signature, and decodes the
 * remaining bytes as the sheet. drawString turns the anchor into an x and y shift using measure
 * and lineHeight, then hands off to drawGlyphs. drawGlyphs intersects each glyph's box with the
 * caller's clip, draws through that clip, and restores the caller's clip at the end.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont
{
	private Image sheet;
    private int[][] glyphs;
	private int spacing; 
	private int lineHeight;
	
	
	public static BitmapFont create(String path, int height) throws IOException
	{
		BitmapFont bf = new BitmapFont(path, 16);

		return bf;
	}
	
	
    private BitmapFont(String path, int height)
    {
		this.spacing = 1;
				
		try
		{		
			lineHeight = height;
			
			InputStream settingsStream;
			// A missing resource becomes an IOException, which the outer catch passes to rethrow
			// so it escapes unchecked.
			if ((settingsStream = getClass().getResourceAsStream(path)) == null) throw new IOException();

			int size = 0;
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			
			try
			{
				// Read to the end: available() and a single read may both fall short of the file.
				for (int b = settingsStream.read(); b > -1; b = settingsStream.read()) bytes.write(b);
				// If a read fails, the bytes read so far are kept and size counts only those.
				size = bytes.size();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}


			byte[] buffer = bytes.toByteArray();

			
			if (settingsStream != null)
			{
				try
				{
					settingsStream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}



			// The table is indexed by character code. Codes absent from the file stay null, and
			// drawGlyphs and measure catch the resulting NullPointerException.
			glyphs = new int[256][];

			// Glyph records of 6 bytes each, up to the PNG signature
			int pos;
			// Record layout: byte 0 is the character, bytes 1 and 2 are the glyph's x and y in the
			// sheet, byte 3 its width, byte 4 its height and byte 5 its vertical offset. If no
			// signature is found, the index runs past the buffer and that exception is rethrown.
			for (pos = 0; ((buffer[pos] & 0xFF) != 0x89) || ((buffer[pos + 1] & 0xFF) != 0x50) || ((buffer[pos + 2] & 0xFF) != 0x4E) || ((buffer[pos + 3] & 0xFF) != 0x47); pos+=6)
			{
				char ch = (char) (buffer[pos] & 0xFF);
				glyphs[ch] = new int[5];
				glyphs[ch][0] = (int) (buffer[pos + 1] &0xFF);
				glyphs[ch][1] = (int) (buffer[pos + 2] & 0xFF);

				glyphs[ch][2] = (int) (buffer[pos + 3] & 0xFF);
				glyphs[ch][3] = (int) (buffer[pos + 4] & 0xFF);

				glyphs[ch][4] = (int) (buffer[pos + 5] & 0xFF);
			}

			// Everything from the signature to the end of the read data is passed to
			// Image.createImage as the sheet.
			byte[] pngData = new byte[size - pos];
			System.arraycopy(buffer, pos, pngData, 0, size - pos);

			sheet = Image.createImage(pngData, 0, pngData.length);		
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}


	public final void drawString(Graphics g, String text, int x, int y, int anchor)
	{
		int cache = this.spacing;
		int angle = anchor;
		int y2 = y;
		int x2 = x;
		String str = text;
		Graphics g2 = g;
		BitmapFont font = this;

		try
		{			
			int xAnchor = 0;
			int yAnchor = 0;
			
			int _anchor = angle;
			// The anchor needs exactly one horizontal flag and exactly one vertical flag. Any
			// other combination draws nothing, and the IllegalArgumentException thrown for a bad
			// vertical part is swallowed below.
			switch (_anchor & Graphics.HCENTER | _anchor & Graphics.RIGHT | _anchor & Graphics.LEFT)
			{
				case Graphics.LEFT:
				case Graphics.HCENTER:
				case Graphics.RIGHT:
					switch (_anchor & Graphics.VCENTER | _anchor & Graphics.BOTTOM | _anchor & Graphics.TOP)
					{
						case Graphics.TOP:
						case Graphics.VCENTER:
						case Graphics.BOTTOM:
							int width = font.measure(str);
							int _anchor2 = angle;
							int _width2 = width;

							if ((_anchor2 & Graphics.RIGHT) != 0)
							{
								xAnchor = -_width2;
							}
							else if ((_anchor2 & Graphics.HCENTER) != 0)
							{
								// Example: HCENTER with a measured width of 41 shifts the text
								// left by 20.
								xAnchor = -(_width2 >> 1);
							}

							int height = font.lineHeight;
							int _anchor3 = angle;
							int _height3 = height;

							if ((_anchor3 & Graphics.BOTTOM) != 0)
							{
								// BOTTOM moves the text up by one full lineHeight, so y becomes
								// its lower edge.
								yAnchor = -_height3;
							}
							else if ((_anchor3 & Graphics.VCENTER) != 0)
							{
								yAnchor = -(_height3 >> 1);
							}

							font.drawGlyphs(g2, str, x2 + xAnchor, y2 + yAnchor, cache);
							return;
					}
					throw new IllegalArgumentException();
			}
		}
		catch (IllegalArgumentException e) {}
		catch (NullPointerException e) {}
	}
	
	
	private void drawGlyphs(Graphics g, String text, int x, int y, int spacing)
	{
        int dx = 0;

		int[] clip;
		
		(clip = new int[4])[0] = g.getClipX();
		clip[1] = g.getClipY();
		clip[2] = g.getClipWidth();
		clip[3] = g.getClipHeight();
		

		for (int i=0; i<text.length(); i++)
		{
			int c = (int) (text.charAt(i) & 0x7FFFFFFF);

			try
			{
				// Map typographic quotes and dashes to ASCII, skip other wide chars
				switch (c)
				{
					case 8217: c = 39; break;
					case 8211: c = 45; break;
					case 8220: c = 34; break;
					case 8221: c = 34; break;
					
					default:
						// Other characters above 255 are skipped without moving the pen.
						if (c > 255) continue;
						break;
				}


				// The glyph's on-screen box starts at the pen x and at y plus the glyph's vertical
				// offset, with the glyph's width and height.
				int x1 = clip[0], y1 = clip[1], w1 = clip[2], h1 = clip[3], y2 = y + glyphs[c][4], w2 = glyphs[c][2], h2 = glyphs[c][3];

				int x2 = x + dx;
				int[] new_clip;
					
					
				(new_clip = new int[4])[0] = x1 > x2 ? x1 : x2;
				new_clip[1] = y1 > y2 ? y1 : y2;

				int x1_1 = x1 + w1;
				new_clip[2] = (x1_1 < x2 + w2 ? x1_1 : x2 + w2) - new_clip[0];

				x1_1 = y1 + h1;
				new_clip[3] = (x1_1 < y2 + h2 ? x1_1 : y2 + h2) - new_clip[1];

					
				g.setClip(new_clip[0], new_clip[1], new_clip[2], new_clip[3]);


				// The whole sheet is drawn shifted so the glyph's source corner lands on the pen
				// position. The clip hides the rest of the sheet.
				g.drawImage(sheet, x + dx - glyphs[c][0], y - glyphs[c][1] + glyphs[c][4], Graphics.TOP | Graphics.LEFT);
				// The pen advances by the glyph width plus spacing, and by 3 more pixels for a
				// space.
				dx += glyphs[c][2] + spacing;

				if (c == ' ') dx+=3;
			}
			catch (NullPointerException e) { System.out.println("'" + text.charAt(i) + "'" + "(" + i + ")" + " cannot be found in the font."); } // Catch invalid characters
		}	


		g.setClip(clip[0], clip[1], clip[2], clip[3]);

	}
	

	private int measure(String text)
	{
		int width = 0;

		for (int i=0; i<text.length(); i++)
		{
			try
			{
				// One character above 127 makes the whole string measure as lineHeight.
				if ((text.charAt(i) & 0x7FFFFFFF) > 127) return lineHeight;

				if (text.charAt(i) == ' ')
				{
					width = width + spacing + 3;
				}
				else width = width + spacing + glyphs[text.charAt(i) & 0x7FFFFFFF][2];
			}
			catch (NullPointerException e) { } // Catch invalid characters
		}
		
		// The last character's trailing spacing is removed. Example: widths 5 and 6 with spacing 1
		// give 1 + 5 + 1 + 6 - 1 = 12. An empty string gives -spacing.
		return width - spacing;
	}
	
	
	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
