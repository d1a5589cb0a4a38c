/*
 * Checks that chapter select offers only chapters already reached. At first DOWN and UP leave the
 * choice on 1. After two digit-9 skips reach level 3, the choice runs from 1 to 3 and wraps both
 * ways. The right soft key backs out to state 1. Reopening keeps the last choice, so UP from 3
 * opens chapter 2.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChapterSelectTest {
    @Test
    public void onlyUnlockedChaptersCanBeChosenAndTheChoiceWraps() {
        GameCanvas canvas = Phone.start();
        Phone.digit(5);
        Phone.waitFor(() -> canvas.screen.screenState == 3, 2000);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.UP);
        assertEquals(1, canvas.screen.menuSelection);
        Phone.digit(5);
        Phone.waitFor(() -> canvas.world != null && canvas.ready, 5000);
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitFor(() -> canvas.world.started, 5000);
        Phone.nextLevel();
        Phone.nextLevel();
        // toMainMenu returns a new MenuScreen, so every later check reads menu instead of the one
        // first reached through canvas.
        MenuScreen menu = Phone.toMainMenu();
        Phone.digit(5);
        Phone.waitFor(() -> menu.screenState == 3, 2000);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        assertEquals(3, menu.menuSelection);
        Phone.press(Phone.DOWN);
        assertEquals(1, menu.menuSelection);
        Phone.press(Phone.UP);
        assertEquals(3, menu.menuSelection);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(1, menu.screenState);
        Phone.digit(5);
        Phone.waitFor(() -> menu.screenState == 3, 2000);
        // The choice left on 3 before backing out is kept, so one UP gives 2, which level
        // confirms.
        Phone.press(Phone.UP);
        Phone.digit(5);
        Phone.waitFor(() -> canvas.world != null && canvas.ready, 5000);
        assertEquals(2, GameScreen.level);
    }
}
