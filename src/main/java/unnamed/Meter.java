/*
 * Draws a bar whose filled length follows the static count. advance raises count by one per ready
 * tick, or clears it on input 3, and Lamp reads count to set its speed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Meter
extends ImageSprite
{
    /**
     * Kept between 0 and 33 by advance.
     */
    public static int count;
    private Image barImage;
    private Image capImage;
    private Image pieceImage;

    public Meter()
    {
        setInterval(200);
        setFrame(0);
        barImage = Engine.loadImage("/res/p/sp.png");
        capImage = Engine.loadImage("/res/p/s0.png");
        pieceImage = Engine.loadImage("/res/p/s2.png");
    }

    public final void paint(Graphics paramGraphics)
    {
        paramGraphics.drawImage(barImage, 80, Engine.screenHeight - 16 - 30, 40);
        paramGraphics.drawImage(capImage, 85, Engine.screenHeight - 22 - 30, 20);
        // Each of the first eight units is four pieces 2 pixels apart, 8 pixels per unit, from x
        // 85. Units past eight add one piece each, in 2-pixel steps from x 149; count 10 draws
        // pieces at 85 to 147, then at 149 and 151.
        if (count < 8)
        {
            for (int i = 0; i < count; i++) {
                for (int j = 0; j < 4; j++) {
                    paramGraphics.drawImage(pieceImage, 85 + j * 2 + i * 8, Engine.screenHeight - 21 - 30, 20);
                }
            }
        }
        else
        {
            for (int i = 0; i < 8; i++) {
                for (int j = 0; j < 4; j++) {
                    paramGraphics.drawImage(pieceImage, 85 + j * 2 + i * 8, Engine.screenHeight - 21 - 30, 20);
                }
            }
            for (int i = 8; i < count; i++) {
                paramGraphics.drawImage(pieceImage, 85 + 8 * 8 + 2 * (i - 8), Engine.screenHeight - 21 - 30, 20);
            }
        }
    }

    public final void advance(int paramInt)
    {
        super.update();
        if (ready)
        {
            if (paramInt == 3) {
                count = 0;
            } else {
                count++;
            }
            if (count > 33) {
                count = 33;
            }
            // Past eight units the bar grows more slowly, every 450 ms instead of 200.
            if (count >= 8) {
                setInterval(450);
            } else {
                setInterval(200);
            }
        }
    }
}
