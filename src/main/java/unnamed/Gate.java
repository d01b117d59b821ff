/*
 * A gate image that starts just beyond the screen edge chosen by direction, and moves four pixels
 * left (vx -40 over ten) every 200 ms.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Gate
extends ImageSprite
{
    public Gate()
    {
        image = Engine.loadImage("/res/gp.png");
        setOffset(16);
        setSize(50);
        repositionGate();
        setVx(-40);
        setY(260);
        setInterval(200);
    }

    /**
     * Also restores offset 16 and size 50, so a reposition undoes any change to them.
     */
    public final void repositionGate()
    {
        switch (Sprite.direction)
        {
        case -1:
            setX(-20);
            break;
        case 1:
            setX(Engine.screenWidth + 30);
            break;
        }
        setOffset(16);
        setSize(50);
    }

    public final void paint(Graphics paramGraphics)
    {
        switch (Sprite.direction)
        {
        case -1:
            // Anchor 36 is LEFT|BOTTOM, so the image starts 25 pixels left of x with its bottom at
            // y.
            paramGraphics.drawImage(image, getX() - 25, getY(), 36);
            break;
        case 1:
            paramGraphics.drawImage(image, getX() - 25, getY(), 36);
        }
    }

    public final void update()
    {
        super.update();
        if (ready) {
            setX(getX() + getVx() / 10);
        }
    }
}
