/*
 * Base sprite holding position, velocity, frame counter, collision offset and size, and a
 * millisecond timer. Subclasses call update first and act only when ready is true, which happens
 * at most once per interval. direction is static and shared by every sprite, so one change flips
 * them all.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Sprite
{
    private int x;
    private int y;
    private int vx;
    private int vy;
    /**
     * The subclasses shown branch on -1 and 1 only.
     */
    public static int direction;
    private int frameLimit;
    private int frame;
    private int interval;
    private int offset;
    /**
     * Collision size defaults to 20 until a subclass sets it.
     */
    private int size = 20;
    private long lastTime;
    public boolean ready;
    private boolean active;
    private int kind;

    public final int getX()
    {
        return this.x;
    }

    public final void setX(int paramInt)
    {
        this.x = paramInt;
    }

    public final int getY()
    {
        return this.y;
    }

    public final void setY(int paramInt)
    {
        this.y = paramInt;
    }

    public final int getVx()
    {
        return this.vx;
    }

    public final void setVx(int paramInt)
    {
        this.vx = paramInt;
    }

    public final int getVy()
    {
        return this.vy;
    }

    public final void setVy(int paramInt)
    {
        this.vy = paramInt;
    }

    public final int getFrame()
    {
        return this.frame;
    }

    public final void setFrame(int paramInt)
    {
        this.frame = paramInt;
    }

    public final int getInterval()
    {
        return this.interval;
    }

    public final void setInterval(int paramInt)
    {
        this.interval = paramInt;
    }

    public final void setFrameLimit(int paramInt)
    {
        this.frameLimit = paramInt;
    }

    public final void resetTimer()
    {
        this.lastTime = System.currentTimeMillis();
    }

    /**
     * lastTime moves to the moment of the ready call, so lateness is not made up. With interval
     * 200 and lastTime 1000, a call at 1150 is not ready, one at 1230 is, and the next comes no
     * sooner than 1430. Without prepare first, lastTime 0 makes the first call ready.
     */
    public void update()
    {
        if (System.currentTimeMillis() - this.lastTime >= this.interval)
        {
            this.ready = true;
            this.lastTime = System.currentTimeMillis();
        }
        else
        {
            this.ready = false;
        }
    }

    /**
     * Wraps to 0 on reaching frameLimit, so frames run 0 to frameLimit-1; a limit of 2 alternates
     * 0 and 1.
     */
    public final void advanceFrame()
    {
        this.frame++;
        if (this.frame >= this.frameLimit) {
            this.frame = 0;
        }
    }

    public void prepare() {}

    public void reset() {}

    public void paint(Graphics paramGraphics) {}

    // Tests a 5 by 30 box at (paramInt1, paramInt2) against the box at (paramInt5, paramInt6) sized paramInt7 by paramInt8
    public static boolean collides(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8)
    {
        // Comparisons are strict, so boxes whose edges just touch count as colliding: (100,200)
        // against (104,190,10,10) meets at y 200 and returns true.
        if ((paramInt6 + paramInt8 < paramInt2) || (paramInt6 > paramInt2 + 30) || (paramInt5 + paramInt7 < paramInt1) || (paramInt5 > paramInt1 + 5)) {
            return false;
        }
        return true;
    }

    public final boolean isActive()
    {
        return this.active;
    }

    public final void setActive(boolean paramBoolean)
    {
        this.active = paramBoolean;
    }

    public final int getOffset()
    {
        return this.offset;
    }

    public final void setOffset(int paramInt)
    {
        this.offset = paramInt;
    }

    public final int getKind()
    {
        return this.kind;
    }

    public final void setKind(int paramInt)
    {
        this.kind = paramInt;
    }

    public final int getSize()
    {
        return this.size;
    }

    public final void setSize(int paramInt)
    {
        this.size = paramInt;
    }
}
