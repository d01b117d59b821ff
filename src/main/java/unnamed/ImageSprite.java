/*
 * Draws one image with its bottom-left corner at the sprite's position; prepare restarts the
 * update timer.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageSprite
extends Sprite
{
    public Image image;

    public final void prepare()
    {
        resetTimer();
    }

    public void paint(Graphics g) {
        g.drawImage(image, getX(), getY(), 36);
    }
}
