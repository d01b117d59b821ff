/*
 * Sprite for one of six obstacle types. The constructor loads the frame images for the chosen
 * type. configure places the obstacle past the right edge and sets its speed and frame timing, and
 * for some types also its offset, size and kind 4. update runs only when ready is set: it advances
 * the animation, recycles an obstacle that has left the screen to the opposite edge and marks it
 * active, then moves it by getVx()/10. reset flips the spawn side, the drawing anchor and the sign
 * of the speed to match Sprite.direction.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Obstacle extends AnimatedSprite
{
	public Obstacle(int obstacleType)
	{		
		switch (obstacleType)
		{
			case 1:
				frames = new Image[2];
				for (int i=0; i<frames.length; i++) frames[i] = Engine.loadImage("/res/d" + i + ".png");		
				break;
				
			
			case 2:
				frames = new Image[1];
				frames[0] = Engine.loadImage("/res/pd.png");
				break;
				
			case 3:
				frames = new Image[1];
				frames[0] = Engine.loadImage("/res/bd.png");
				break;
				

			case 4:
				frames = new Image[1];
				frames[0] = Engine.loadImage("/res/cd0.png");
				break;
				
			case 5:
				frames = new Image[1];
				frames[0] = Engine.loadImage("/res/cd1.png");
				break;				

				
			case 6: // UFO
				frames = new Image[1];
				frames[0] = Engine.loadImage("/res/ufo.png");
				break;
		}
		
	
		// The bottom-left anchor is the default; reset switches it to bottom-right when direction
		// is -1.
		anchor = Graphics.BOTTOM | Graphics.LEFT;
	}
	
	
	public final void configure(int obstacleType)
	{
		// These are defaults that the cases below override per type.
		setX(Engine.screenWidth + 30);
        setY(260);
		setFrame(0);
		
		
		switch (obstacleType)
		{
			case 1:
				setFrameLimit(2);
				setInterval(150);
                setY(262);
				// Speed is in tenths of a pixel per tick. -75 moves 7 pixels per tick at the final
				// setX, because integer division truncates.
				setVx(-75 * Sprite.direction);
				
				setOffset(35);
				setSize(20);
			
				setKind(4);
				break;	


			case 2:
				setFrameLimit(1);
				setInterval(110);
				setVx(-70 * Sprite.direction);
                setX(Engine.screenWidth + 90);
				
				setOffset(35);
				setSize(30);
			
				setKind(4);
				break;			
						
			
			// Types 3 and 6 set no frame limit, offset, size or kind in this method.
			case 3:
				setInterval(70);
				setVx(-70 * Sprite.direction);
			
                setY(160);
				break;
				

			case 4:
				setFrameLimit(1);
				setInterval(70);
				setVx(-90 * Sprite.direction);
                setX(Engine.screenWidth + 90);
				
				setOffset(25);
				setSize(30);
			
				setKind(4);
				break;
				
				
			case 5:
				setFrameLimit(1);
				setInterval(90);
				setVx(-68 * Sprite.direction);
                setX(Engine.screenWidth + 90);	
				
				setOffset(25);
				setSize(28);
			
				setKind(4);
				break;				
			
				
			case 6: // UFO
				setFrameLimit(1);
				setInterval(60);
				setVx(-100 * Sprite.direction);
			
				setY(110);
				break;
		}	
	}
	
	
	public final void paint(Graphics g)
	{
		g.drawImage(frames[getFrame()], getX(), getY(), anchor);
	}
	
	
	public final void reset()
	{
		switch (Sprite.direction)
		{
			case -1:
				setX(-30);
				anchor = Graphics.BOTTOM | Graphics.RIGHT;
				// Math.abs makes the speed positive, so the obstacle moves right whatever sign it
				// had before.
				setVx(Math.abs(getVx()));
				break;
			case 1:
				setX(Engine.screenWidth + 30);
				anchor = Graphics.BOTTOM | Graphics.LEFT;
				System.out.println("left ... ");
				setVx(-1 * Math.abs(getVx()));
				break;
		}	
	}
	
	
	public final void update()
	{				
		super.update();
		
		if (ready)
		{
			advanceFrame();

			switch (Sprite.direction)
			{
				case -1:
					// Once the obstacle passes the right side it is placed at x -50 and
					// reactivated.
					if (getX() > Engine.screenWidth + 30)
					{
						setX(-50);
						setActive(true);				
					}
					break;
				case 1:
					// The mirror case: once it passes x -50, it is placed back beyond the right
					// edge.
					if (getX() < -50)
					{
						setX(Engine.screenWidth + 30);
						setActive(true);				
					}
					break;
			}

			
			setX(getX() + (getVx() / 10));
		}
	}
}
