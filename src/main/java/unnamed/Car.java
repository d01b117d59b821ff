/*
 * Animates one of three fourteen-image sets, all loaded once in the constructor. Each ready update
 * moves two pixels up toward y 260, steps one frame and shifts x by a tenth of vx. At frames 5,
 * 11, 12 and 14 it changes size, offset or interval for its kind, and at frame 15 setType restarts
 * it with a random type.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Car
extends AnimatedSprite
{
    private Image[] frameSetT;
    private Image[] frameSetK;
    private Image[] frameSetP;
    private Runner runner;
    /**
     * Mirrors the kind set in setType (4, 5 or 6), so update can pick per-kind sizes, offsets and
     * intervals.
     */
    private int carKind;
    public int hintWidth;

    public Car(Runner paramRunner)
    {
        frameSetT = new Image[14];
        for (int i = 0; i < frameSetT.length; i++)
        {
            frameSetT[i] = Engine.loadImage(new StringBuffer().append("/res/car/t/t").append(i).append(".png").toString());
        }
        frameSetK = new Image[14];
        for (int i = 0; i < frameSetK.length; i++)
        {
            frameSetK[i] = Engine.loadImage(new StringBuffer().append("/res/car/k/k").append(i).append(".png").toString());
        }
        frameSetP = new Image[14];
        for (int i = 0; i < frameSetP.length; i++)
        {
            frameSetP[i] = Engine.loadImage(new StringBuffer().append("/res/car/p/p").append(i).append(".png").toString());
        }
        runner = paramRunner;
    }

    /**
     * Types 1, 2 and 3 select the t, p and k images with kinds 4, 5 and 6; any other type keeps
     * the previous frames and kind.
     */
    public final void setType(int paramInt)
    {
        setVy(-2);
        setFrame(0);
        // More power gives a shorter interval: power 200 gives 150 - 20 = 130 ms per frame.
        setInterval(150 - runner.getPower() / 10);
        setY(280);
        switch (paramInt){
        case 1:
            frames = frameSetT;
            setKind(4);
            carKind = 4;
            break;
        case 2:
            frames = frameSetP;
            setKind(5);
            carKind = 5;
            break;
        case 3:
            frames = frameSetK;
            setKind(6);
            carKind = 6;
            break;
        }
        setX(Engine.screenWidth / 2 + 40 * Sprite.direction);
    }

    /**
     * Makes vx positive for direction -1 and negative for 1, keeping its magnitude. Anchor 40 is
     * RIGHT|BOTTOM and 36 is LEFT|BOTTOM.
     */
    public final void reset()
    {
        switch (Sprite.direction)
        {
        case -1:
            anchor = 40;
            setVx(Math.abs(getVx()));
            break;
        case 1:
            anchor = 36;
            setVx(-1 * Math.abs(getVx()));
        }
        setInterval(160);
        setFrame(0);
        setY(280);
        setX(Engine.screenWidth / 2 + 40 * Sprite.direction);
    }

    public final void paint(Graphics paramGraphics)
    {
        // Frame 14 has no image, because the sets hold indices 0 to 13. The car is also hidden
        // within 30 pixels of the edge it moves toward.
        if (getFrame() <= 13) {
            switch (Sprite.direction)
            {
            case -1:
                if (getX() < Engine.screenWidth - 30) {
                    paramGraphics.drawImage(frames[getFrame()], getX() - 5, getY(), anchor);
                }
                break;
            case 1:
                if (getX() > 30) {
                    paramGraphics.drawImage(frames[getFrame()], getX() + 5, getY(), anchor);
                }
            }
        }
    }

    public final void update()
    {
        super.update();
        if (ready)
        {
            // Starting at y 280 with vy -2, y reaches 260 after ten ready ticks and then stays
            // there.
            if ((getY() > 260) && (getX() > 30)) {
            	setY(getY() + getVy());
            	
            } else
            {
                setY(260);
            }
            setFrame(getFrame() + 1);
            switch (getFrame())
            {
            case 5:
                switch (carKind)
                {
                case 4:
                    setSize(50);
                    break;
                case 5:
                    setSize(45);
                    break;
                case 6:
                    setSize(70);
                }
	            break;
            case 11:
	            switch (carKind)
	            {
	            case 4:
	                setOffset(65);
	                break;
	            case 5:
	                setOffset(100);
	                break;
	            case 6:
	                setOffset(70);
	            }
	            // With power 200, the pause at frame 11 is 700 ms, and frame 12 then runs at 60 +
	            // 13 = 73 ms.
	            setInterval(500 + runner.getPower());
	            break;
            case 12:
	            setInterval(60 + runner.getPower() / 15);
	            setOffset(-150);
	            setSize(-150);
	            break;
            case 14:
	            switch (carKind)
	            {
	            case 4:
	                setInterval(200);
	                break;
	            case 5:
	                setInterval(600);
	                break;
	            case 6:
	                setInterval(300);
	            }
	            break;
            case 15:
		        setActive(true);
		        // Masking the sign bit keeps the remainder at 0 to 2, so the type is 1 to 3.
		        // setType resets the frame to 0, and the 150 below replaces its interval.
		        setType(1 + (Engine.random.nextInt() & 2147483647) % 3);
		        setInterval(150);
            }
            setX(getX() + getVx() / 10);
        }
    }
}
