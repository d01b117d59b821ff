/*
 * Scrolls a randomly chosen backdrop image as two copies placed side by side, moving them against
 * Sprite.direction. resetLayer picks one of three images with its own offset, places the first
 * copy through setX and the second in scrollX, and sets the speed. update runs only when the
 * inherited ready flag is set after super.update; it wraps each copy that has left the screen and
 * then moves both by getVx()/10 pixels. paint draws both copies anchored bottom-left at y 260,
 * with a 2-pixel black ground line at that height.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BackgroundLayer extends ImageSprite
{
	private Image bg1 = Engine.loadImage("/res/bg1.png");
	private Image bg2 = Engine.loadImage("/res/bg2.png");
	private Image bg3 = Engine.loadImage("/res/bg3.png");
	
	private int scrollX;
	
	Random random;
	
    public BackgroundLayer()
    {
		setInterval(200);
		setFrame(0);
		
		setY(260);
			
		resetLayer();
    }
    
    
    public final void resetLayer()
    {
		// Masking with Integer.MAX_VALUE clears the sign bit, so the remainder is 0..2 and choice
		// is 1..3.
		int choice = ((Engine.random.nextInt() & Integer.MAX_VALUE) % 3) + 1;

		switch (choice)
		{
			case 1: image = bg1; setOffset(211); break;
			case 2: image = bg2; setOffset(258); break;
			case 3: image = bg3; setOffset(271); break;
		}
		
	
		switch (Sprite.direction)
		{
			case -1:
				setX(Engine.screenWidth - getOffset());
				// Example: screenWidth 240 and offset 211 put the first copy at x 29 and the
				// second at 240 - 10 - 422 = -192.
				scrollX = Engine.screenWidth - 10 - (2 * getOffset());
				break;
			case 1:
				setX(0);
				// The second copy starts 10 pixels past the right end of the first, so the two
				// tile with a small gap.
				scrollX = (getX() + image.getWidth()) + 10;
				break;
		}
		
	
		// Speed is held in tenths of a pixel, so -10 * direction moves each copy 1 pixel per ready
		// tick.
		setVx(-10 * Sprite.direction);
    }
    
    
    public void paint(Graphics g)
    {
		g.drawImage(image, getX(), getY(), Graphics.BOTTOM | Graphics.LEFT);				
		g.drawImage(image, scrollX, getY(), Graphics.BOTTOM | Graphics.LEFT);		
	
		g.setColor(0);
		g.fillRect(0, 260, Engine.screenWidth, 2);
    }
    
    
    public void update()
    {		
		super.update();
		
		if (ready)
		{
			switch (Sprite.direction)
			{
				case -1:
					if (getX() >= Engine.screenWidth + 10) setX(Engine.screenWidth - 10 - (2 * getOffset()));
					if (scrollX >= Engine.screenWidth + 10) scrollX = Engine.screenWidth - 10 - (2 * getOffset());
					break;
				case 1:
					if (getX() + image.getWidth() <= -10) setX(image.getWidth() + 10);
					if (scrollX + image.getWidth() <= -10) scrollX = image.getWidth() + 10;
					break;
			}

			
			// Integer division turns the tenths back into whole pixels.
			setX(getX() + (getVx() / 10));
			scrollX = scrollX + (getVx() / 10);
		}
    }
}
