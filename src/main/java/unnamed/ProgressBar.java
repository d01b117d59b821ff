/*
 * Draws a progress bar from three images. A static fillOffset moves one pixel per ready tick in
 * Sprite.direction and is clamped between 0 and the fill image's width; reaching either end sets
 * complete. restart resets the interval, speed and complete flag but leaves fillOffset where it
 * is. paint draws the frame, then the fill from x 85, then the empty image centred at 85 +
 * fillOffset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ProgressBar extends ImageSprite
{
	private Image frame, empty;
	
	public Image fill;
	/**
	 * The field is static, so every instance shares it and its value survives restart.
	 */
	public static int fillOffset;
	
	public int stage;
	public boolean complete;
	
	
	public ProgressBar()
    {
		image = Engine.loadImage("/res/d.png");
		frame = Engine.loadImage("/res/p/d.png");
		fill = Engine.loadImage("/res/p/d1.png");
		empty = Engine.loadImage("/res/p/d0.png");		
		
		restart();
    }
	
	
	public final void restart()
	{
        setInterval(2000);

		setVx(-1 * Sprite.direction);
		complete = false;
	}	
	
	
	public final void paint(Graphics g)
	{
		g.drawImage(frame, 80, Engine.screenHeight - 5 - 30, Graphics.BOTTOM | Graphics.RIGHT);
		g.drawImage(fill, 85, Engine.screenHeight - 10 - 30, Graphics.LEFT | Graphics.TOP);
		// Example: a fillOffset of 30 centres the empty image at x 115, covering part of the fill.
		g.drawImage(empty, 85 + fillOffset, Engine.screenHeight - 10 - 30, Graphics.HCENTER | Graphics.TOP);
	}

	
	public final void update()
	{		
		super.update();
		
		
		if (ready)
		{
			// The offset moves one pixel per ready tick, clamped to 0..fill width; complete stays
			// true until restart.
			fillOffset = fillOffset + Sprite.direction;

			switch (Sprite.direction)
			{
				case -1:
					if (fillOffset < 0)
					{
						fillOffset = 0;
						
						if (!complete)
						{
							complete = true;						
						}
					}
					break;
				case 1:
					if (fillOffset > fill.getWidth())
					{
						fillOffset = fill.getWidth();
						
						if (!complete)
						{
							complete = true;						
						}					
					}
					break;
			}				
					
		}
	}
}
