/*
 * A walking group of one to three copies of one animated figure. loadPeople picks a random figure
 * set for type 1 (four frames) or type 2 (six frames) and starts the group at the right edge. Each
 * ready update steps the frame and moves x by a tenth of vx. Once the group is 50 pixels past the
 * edge it moves toward, it restarts on the other side with a new random size and is reactivated.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Pedestrian extends TimedSprite
{
    private Image[] frames;
    /**
     * Number of copies drawn; randomizeCount ties it to kind 4, 5 or 6 and to an offset of 15
     * pixels per copy.
     */
    public int count;

    public final void loadPeople(int paramInt)
    {
        count = 2;
        setKind(5);
        setSize(40);
        setOffset(30);
        // The absolute remainder is 0 to 99, so the cut-offs below act as percentages.
        int i = Math.abs(new Random().nextInt() % 100);
        switch (paramInt)
        {
        case 1:
            frames = new Image[4];
            // Type 1 splits 40, 30 and 30 percent between the e, f and g sets.
            if (i < 40)
            {
                for (int k = 0; k < frames.length; k++)
                {
                    frames[k] = Engine.loadImage(new StringBuffer().append("/res/people/e/e").append(k).append(".png").toString());
                }
                break;
            }
            if (i < 70)
            {
                for (int k = 0; k < frames.length; k++)
                {
                    frames[k] = Engine.loadImage(new StringBuffer().append("/res/people/f/f").append(k).append(".png").toString());
                }
                break;
            }
            for (int k = 0; k < frames.length; k++)
            {
                frames[k] = Engine.loadImage(new StringBuffer().append("/res/people/g/g").append(k).append(".png").toString());
            }
            break;
        case 2:
            frames = new Image[6];
            // Type 2 gives the a set 24 percent and b, c, d and m 19 percent each.
            if (i < 24)
            {
                for (int k = 0; k < frames.length; k++)
                {
                    frames[k] = Engine.loadImage(new StringBuffer().append("/res/people/a/a").append(k).append(".png").toString());
                }
                break;
            }
            if (i < 43)
            {
                for (int k = 0; k < frames.length; k++)
                {
                    frames[k] = Engine.loadImage(new StringBuffer().append("/res/people/b/b").append(k).append(".png").toString());
                }
                break;
            }
            if (i < 62)
            {
                for (int k = 0; k < frames.length; k++)
                {
                    frames[k] = Engine.loadImage(new StringBuffer().append("/res/people/c/c").append(k).append(".png").toString());
                }
                break;
            }
            if (i < 81)
            {
                for (int k = 0; k < frames.length; k++)
                {
                    frames[k] = Engine.loadImage(new StringBuffer().append("/res/people/d/d").append(k).append(".png").toString());
                }
                break;
            }
            for (int k = 0; k < frames.length; k++)
            {
                frames[k] = Engine.loadImage(new StringBuffer().append("/res/people/m/m").append(k).append(".png").toString());
            }
        }
        // Any type other than 1 or 2 loads no frames and keeps the previous frame limit and
        // interval.
        switch (paramInt)
        {
        case 1:
            setFrameLimit(4);
            setInterval(100);
            break;
        case 2:
            setFrameLimit(6);
            setInterval(100);
        }
        setFrame(0);
        setY(260);
        setX(Engine.screenWidth + 30);
        // At -65 the group moves 6 pixels per 100 ms tick, because vx/10 truncates toward zero.
        setVx(-65 * Sprite.direction);
    }

    private final void randomizeCount()
    {
        count = (1 + (Engine.random.nextInt() & 2147483647) % 3);
        switch (count)
        {
        case 1:
            setKind(4);
            break;
        case 2:
            setKind(5);
            break;
        case 3:
            setKind(6);
        }
        setOffset(15 * count);
    }

    /**
     * Puts the group just off the edge it enters from, moving 4 pixels per tick (45 over ten)
     * toward the other side.
     */
    public final void reset()
    {
        switch (Sprite.direction)
        {
        case -1:
            setX(-30);
            setVx(45);
            break;
        case 1:
            setX(Engine.screenWidth + 30);
            setVx(-45);
        }
    }

    public final void paint(Graphics paramGraphics)
    {
        switch (Sprite.direction)
        {
        case -1:
            for (int i = 0; i < count; i++)
            {
                // Anchor 40 is RIGHT|BOTTOM, so each copy ends at its x position, stepping 15
                // pixels left per copy.
                paramGraphics.drawImage(frames[getFrame()], getX() - i * 15, getY(), 40);
            }
            break;
        case 1:
            for (int i = 0; i < count; i++)
            {
                // The offset shifts the whole group right: three copies with offset 45 end at
                // x+45, x+30 and x+15.
                paramGraphics.drawImage(frames[getFrame()], getX() - i * 15 + getOffset(), getY(), 40);
            }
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
                if (getX() > Engine.screenWidth + 50)
                {
                    setX(-50);
                    randomizeCount();
                    setActive(true);
                }
                break;
            case 1:
                if (getX() < -50)
                {
                    setX(Engine.screenWidth + 20);
                    randomizeCount();
                    setActive(true);
                }
            }
            setX(getX() + getVx() / 10);
        }
    }
}
