package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{
  @Test
  public void exitItemEndsTheMidlet()
  {
    toMenu(NO);
    choose(6);
    await(() -> !(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet));
  }
}
