/*
 * Scrolls a lamp image horizontally against direction and wraps it to the far edge. Its interval
 * shrinks as Meter.count rises, so it moves faster.
 */
package unnamed;

public final class Lamp extends ImageSprite
{
    public Lamp(int i)
    {
        image = Engine.loadImage(new StringBuffer().append("/res/l").append(i).append(".png").toString());
    }

    /**
     * Side 0 sits 45 pixels above the bottom edge and moves 9 pixels per tick; side 1 sits 48
     * above and moves 4. Any other side keeps y and vx.
     */
    public final void placeForSide(int side)
    {
        switch (side)
        {
        case 0:
            setY(Engine.screenHeight + 5 - 50);
            setVx(-9 * Sprite.direction);
            break;
        case 1:
            setY(Engine.screenHeight - 28 - 20);
            setVx(-4 * Sprite.direction);
        }
        setInterval(200 - 20 * Meter.count / 5);
        switch (Sprite.direction)
        {
        case -1:
            setX(-10);
            break;
        case 1:
            setX(Engine.screenWidth);
        }
    }

    public final void update()
    {
        super.update();
        if (ready)
        {
            if (Meter.count == 0)
            {
                setInterval(200);
            }
            else
            {
                // Takes 5 ms off per count: count 10 gives 150 ms, and the cap of 33 gives 200 -
                // 165 = 35 ms. The first ready update replaces the 4 ms per count set in
                // placeForSide.
                setInterval(200 - 25 * Meter.count / 5);
            }
            switch (Sprite.direction)
            {
            case -1:
                if (getX() > Engine.screenWidth + 10)
                {
                    setX(-20);
                }
                break;
            case 1:
                if (getX() < -20)
                {
                    setX(Engine.screenWidth + 10);
                }
            }
            setX(getX() + getVx());
        }
    }
}
