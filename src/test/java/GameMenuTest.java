/*
 * Walks the in-game menu. The left soft key opens it in mode 1 and closes it again. DOWN and the
 * left soft key open help, whose pages turn and whose right soft key returns to the menu. Two more
 * DOWNs leave for a new main menu in state 1. After a chapter is reopened, UP and the left soft
 * key end the game and destroy the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class GameMenuTest {
    @Test
    public void resumeHelpBackToTheMainMenuAndExit() {
        Phone.play();
        GameCanvas canvas = GameCanvas.instance;
        Phone.press(Phone.SOFT_LEFT);
        assertTrue(GameScreen.inMenu);
        assertEquals(1, GameScreen.menuMode);
        Phone.press(Phone.SOFT_LEFT);
        assertFalse(GameScreen.inMenu);

        Phone.press(Phone.SOFT_LEFT);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.SOFT_LEFT);
        assertTrue(canvas.world.inHelp);
        Phone.press(Phone.DOWN);
        assertEquals(1, GameCanvas.helpPage);
        Phone.press(Phone.SOFT_RIGHT);
        assertFalse(canvas.world.inHelp);
        assertTrue(GameScreen.inMenu);

        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.SOFT_LEFT);
        // Leaving sets world to null and makes a new screen, so both are read from canvas again
        // instead of kept references.
        Phone.waitFor(() -> canvas.world == null && canvas.screen != null, 5000);
        assertEquals(1, canvas.screen.screenState);

        Phone.openChapter(canvas);
        Phone.press(Phone.SOFT_LEFT);
        Phone.press(Phone.SOFT_LEFT);
        Phone.press(Phone.UP);
        Phone.press(Phone.SOFT_LEFT);
        assertTrue(GameCanvas.finished);
        Phone.waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof game), 10000);
    }
}
