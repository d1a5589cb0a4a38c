/*
 * The right soft key opens the in-game menu in mode 0. While it is open, holding RIGHT must leave
 * playerX unchanged. A second press closes it, after which RIGHT moves the player again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseTest {
    @Test
    public void theRightSoftKeyPausesAndResumes() {
        GameScreen world = Phone.play();
        Phone.press(Phone.SOFT_RIGHT);
        assertTrue(GameScreen.inMenu);
        assertEquals(0, GameScreen.menuMode);
        int x = world.playerX;
        Phone.hold(Phone.RIGHT, 300);
        assertEquals(x, world.playerX);
        Phone.press(Phone.SOFT_RIGHT);
        assertFalse(GameScreen.inMenu);
        Phone.hold(Phone.RIGHT, 300);
        assertTrue(world.playerX > x);
    }
}
