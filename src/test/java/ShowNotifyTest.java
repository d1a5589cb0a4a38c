/*
 * Holds RIGHT in play, then puts a Form on the display and afterwards the canvas again. When the
 * canvas shows again, the game must pause in menu mode 0, rightHeld must be cleared in canvas.keys
 * and the player must be standing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class ShowNotifyTest {
    @Test
    public void theCanvasShownAgainPausesAndClearsHeldKeys() {
        GameScreen world = Phone.play();
        GameCanvas canvas = GameCanvas.instance;
        // keyReleased is never sent, so only the canvas being shown again can clear rightHeld.
        canvas.keyPressed(Phone.RIGHT);
        Display display = Display.getDisplay(canvas.app);
        display.setCurrent(new Form("call"));
        Phone.waitFor(() -> !canvas.isShown(), 2000);
        display.setCurrent(canvas);
        Phone.waitFor(() -> GameScreen.inMenu, 2000);
        assertEquals(0, GameScreen.menuMode);
        assertFalse(canvas.keys.rightHeld);
        assertTrue(world.standing);
    }
}
