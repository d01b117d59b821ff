/*
 * Base for frame-array sprites: prepare restarts the update timer, and subclasses supply painting.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedSprite
extends Sprite
{
    public int anchor;
    public Image[] frames;

    public final void prepare()
    {
        resetTimer();
    }

    public void paint(Graphics paramGraphics) {}
}
