/*
 * Sprite whose prepare restarts its timer; subclasses supply painting.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TimedSprite
extends Sprite
{
    public void prepare()
    {
        resetTimer();
    }

    public void paint(Graphics paramGraphics) {}
}
