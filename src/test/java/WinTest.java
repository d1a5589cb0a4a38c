/*
 * Skips with digit 9 to level 4, leaves its shop and walks right, fighting waves, until the world
 * is dropped. The menu must then reach state 8. Digit 5, pressed after 2.5 s, must return it to
 * state 1.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WinTest {
    @Test
    public void levelFourPastItsScrollLimitOpensTheVictoryScreen() {
        Phone.play();
        GameCanvas canvas = GameCanvas.instance;
        while (GameScreen.level != 4) {
            Phone.nextLevel();
        }
        Phone.press(Phone.SOFT_LEFT);
        Phone.walkRightUntil(() -> canvas.world == null, 150000);
        Phone.waitFor(() -> canvas.screen.screenState == 8, 2000);
        Phone.sleep(2500);
        Phone.digit(5);
        assertEquals(1, canvas.screen.screenState);
    }
}
