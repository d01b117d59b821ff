/*
 * Holds device-wide state for the game: screen size, key codes, the shared random source and a
 * text renderer, all set by setDevice from a model string. It also loads images and runs one
 * looping MIDI player. Sprites read screenWidth and screenHeight when they are built or placed, so
 * setDevice should run before them. Music needs loadMusic to read the bytes, then prepareMusic to
 * build the player, then startMusic and stopMusic; each music call does nothing when no player
 * exists.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

import game.TextRenderer;

public final class Engine
{
    /**
     * Key codes filled by setDevice, each action with a main code and an Alt code; models are
     * matched by exact, case-sensitive string equality.
     */
    public int keyConfirm;
    public int keyConfirmAlt;
    public int keyPrevious;
    public int keyPreviousAlt;
    public int keyNext;
    public int keyNextAlt;
    public int keyLeftSoft;
    public int keyLeftSoftAlt;
    public int keyLeftSoftExtra;
    public int keyLeftSoftExtraAlt;
    public int keyRightSoft;
    public int keyRightSoftAlt;
    public int keyRightSoftExtra;
    public int keyRightSoftExtraAlt;
    public int keyJump4;
    public int keyJump5;
    public int keyJump6;
    public static int screenWidth;
    public static int screenHeight;
    public static String deviceModel;
    public static String label;
    /** 0 facing right, -1 facing left: puts the collision boxes on the side the actors face. */
    public static int boxShift;
    /**
     * Shared by sprites that need random values; callers mask the sign bit before taking a
     * remainder so results stay non-negative.
     */
    public static final Random random = new Random();
    public TextRenderer textRenderer;
    public int soundState;

    /** -1 places the runner for the menu and tutorial, 1 for play. */
    public static int layout;
    /** Frames counted on the current tutorial page. */
    public int tutorialFrame;
    private Player player;
    private byte[] midiBytes;
    private static Image cachedImage;

    /**
     * Unknown models keep the previous screen size, which starts at 0, and the previous key
     * codes. M2 and M3 leave the keyLeftSoftExtra and keyRightSoftExtra fields unchanged.
     */
    public final void setDevice(String paramString)
    {
        if ((paramString.equals("N60")) || (paramString.equals("M2")) || (paramString.equals("S4")))
        {
            screenWidth = 176;
            screenHeight = 208;
        }
        else if ((paramString.equals("N240_320")) || (paramString.equals("M3")) || (paramString.equals("S3")))
        {
            screenWidth = 240;
            screenHeight = 320;
        }
        else if ((paramString.equals("N40")) || (paramString.equals("S1")) || (paramString.equals("S2")) || (paramString.equals("SE1")))
        {
            screenWidth = 128;
            screenHeight = 128;
        }
        else if (paramString.equals("N40_128_160"))
        {
            screenWidth = 128;
            screenHeight = 160;
        }
        deviceModel = paramString;
        if ((paramString.equals("N60")) || (paramString.equals("N40")) || (paramString.equals("S1")) || (paramString.equals("S2")) || (paramString.equals("S3")) || (paramString.equals("S4")) || (paramString.equals("SE1")) || (paramString.equals("N240_320")) || (paramString.equals("N40_128_160")))
        {
            keyConfirm = Canvas.KEY_NUM5;
            keyConfirmAlt = -5;
            keyPrevious = Canvas.KEY_NUM2;
            keyPreviousAlt = -1;
            keyNext = Canvas.KEY_NUM8;
            keyNextAlt = -2;
            keyLeftSoft = Canvas.KEY_STAR;
            keyLeftSoftAlt = -6;
            keyRightSoft = Canvas.KEY_POUND;
            keyRightSoftAlt = -7;
            keyLeftSoftExtra = 21;
            keyLeftSoftExtraAlt = -21;
            keyRightSoftExtra = 22;
            keyRightSoftExtraAlt = -22;
        }
        else if ((paramString.equals("M2")) || (paramString.equals("M3")))
        {
            keyConfirm = Canvas.KEY_NUM5;
            keyConfirmAlt = -20;
            keyPrevious = Canvas.KEY_NUM2;
            keyPreviousAlt = -1;
            keyNext = Canvas.KEY_NUM8;
            keyNextAlt = -6;
            keyLeftSoft = Canvas.KEY_STAR;
            keyLeftSoftAlt = -21;
            keyRightSoft = Canvas.KEY_POUND;
            keyRightSoftAlt = -22;
        }
        // keyConfirm and keyJump5 both hold KEY_NUM5, so the same key code matches both.
        keyJump4 = Canvas.KEY_NUM4;
        keyJump5 = Canvas.KEY_NUM5;
        keyJump6 = Canvas.KEY_NUM6;
        // A new renderer is built on every call, sized to whatever screen size is current after
        // the branches above.
        textRenderer = new TextRenderer(screenWidth, screenHeight);
    }

    /**
     * Wraps the bytes in a stream and asks the media Manager for a MIDI player; any exception is
     * printed and null is returned.
     */
    private static Player createPlayer(byte[] paramArrayOfByte)
    {
        try
        {
            ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(paramArrayOfByte);
            return Manager.createPlayer(localByteArrayInputStream, "audio/midi");
        }
        catch (Exception e)
        {
            System.out.println(e);
        }
        return null;
    }

    /**
     * Copies a classpath resource one byte at a time until read returns -1. Any exception skips
     * the assignment, so a missing resource yields null rather than an error.
     */
    private byte[] readResource(String paramString)
    {
        byte[] arrayOfByte = null;
        try
        {
            DataInputStream localDataInputStream = new DataInputStream(getClass().getResourceAsStream(paramString));
            ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
            int i = 0;
            while ((i = localDataInputStream.read()) > -1) {
                localByteArrayOutputStream.write(i);
            }
            arrayOfByte = localByteArrayOutputStream.toByteArray();
            localDataInputStream.close();
            localByteArrayOutputStream.close();
        }
        catch (Exception ignored) {}
        return arrayOfByte;
    }

    public final void loadMusic()
    {
        // Only reads the bytes; prepareMusic turns them into a player.
        midiBytes = readResource("/res/bgs.mid");
    }

    /**
     * The new player is set to loop without end (loop count -1); a MediaException during setup is
     * ignored.
     */
    public final void prepareMusic()
    {
        try
        {
            // The player it replaces is closed, or it would play on out of reach.
            if (player != null) {
                player.close();
            }
            player = createPlayer(midiBytes);
            // Missing or unplayable music leaves no player, and the game runs silent.
            if (player == null) {
                return;
            }
            player.prefetch();
            player.realize();
            player.setLoopCount(-1);
        }
        catch (MediaException ignored) {}
    }

    public final void startMusic()
    {
        try
        {
            if (player == null) {
                return;
            }
            player.start();
        }
        catch (Exception ignored) {}
    }

    /**
     * 400 is Player.STARTED, so this is true only while the player is started, and false when no
     * player exists.
     */
    public final boolean isMusicPlaying()
    {
        if (player == null) {
            return false;
        }
        if (player.getState() == 400) {
            return true;
        }
        return false;
    }

    /**
     * Stopping keeps the player, so startMusic can resume it; exceptions from stop are ignored.
     */
    public final void stopMusic()
    {
        try
        {
            if (player == null) {
                return;
            }
            player.stop();
        }
        catch (Exception ignored) {}
    }

    public static Image loadImage(String paramString)
    {
        try
        {
            cachedImage = Image.createImage(paramString);
        }
        catch (Exception ignored) {}
        return cachedImage;
    }

    public static void setLabel(String paramString)
    {
    	label = paramString;
    }
}
