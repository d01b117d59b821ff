/*
 * Moves a cloud image one pixel left every 30 ms from the right edge and wraps it back once it
 * passes x 0.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Cloud
extends BackgroundLayer
{
    private Image[] frames;

    public Cloud()
    {
        frames = new Image[3];
        for (int i = 0; i < frames.length; i++)
        {
            frames[i] = Engine.loadImage(new StringBuffer().append("/res/c").append(i).append(".png").toString());
        }
        setInterval(30);
        setFrame(0);
        setFrameLimit(3);
        setX(Engine.screenWidth);
        setY(30);
    }

    public final void paint(Graphics paramGraphics)
    {
        // Anchor 17 is HCENTER|TOP, so the image is centred on x with its top at y.
        paramGraphics.drawImage(frames[getFrame()], getX(), getY(), 17);
    }

    public final void update()
    {
        super.update();
        if (ready)
        {
            if (getX() < 0)
            {
                // Left the screen: respawn at the right edge with a random frame and height
                random = new Random();
                setFrame((random.nextInt() & 2147483647) % 3);
                setX(Engine.screenWidth);
                // Masking the sign bit keeps the remainder non-negative, so y falls between 20 and
                // 59.
                setY((random.nextInt() & 2147483647) % 40 + 20);
                return;
            }
            setX(getX() - 1);
        }
    }
}
