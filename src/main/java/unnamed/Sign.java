/*
 * Blinks between the images /res/s0 and /res/s1 every 70 ms at (50, 80). Anchor 20 is LEFT|TOP, so
 * that point is the image's top-left corner.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sign extends Sprite
{
    private Image[] frames;

    public Sign()
    {
        frames = new Image[2];
        for (int i = 0; i < frames.length; i++)
        {
            frames[i] = Engine.loadImage(new StringBuffer().append("/res/s").append(i).append(".png").toString());
        }
        setFrame(0);
        setInterval(70);
        setFrameLimit(2);
        setX(50);
        setY(80);
    }

    public final void paint(Graphics paramGraphics)
    {
        paramGraphics.drawImage(frames[getFrame()], getX(), getY(), 20);
    }

    public final void update()
    {
        super.update();
        // Frames change only on ready ticks, so the blink rate follows the interval, not how often
        // update is called.
        if (ready) {
            advanceFrame();
        }
    }
}
