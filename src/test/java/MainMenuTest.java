/*
 * The four main-menu items wrap: UP from 0 gives 3 and DOWN gives 0 again, and digit 8 also moves
 * down. Digit 5 opens the chosen item at once.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainMenuTest {
    @Test
    public void itemsWrapAndTheLeftSoftKeyOpensAfterEndingTheShopPhase() {
        MenuScreen menu = Phone.start().screen;
        Phone.press(Phone.UP);
        assertEquals(3, menu.mainMenuIndex);
        Phone.press(Phone.DOWN);
        assertEquals(0, menu.mainMenuIndex);
        Phone.digit(8);
        assertEquals(1, menu.mainMenuIndex);
        Phone.press(Phone.SOFT_LEFT);
        // The first left soft key only sets GameScreen.introTimer to 30, as leaving the shop does
        // in ShopTest. The menu stays in state 1 until a second press opens item 1.
        assertEquals(30, GameScreen.introTimer);
        assertEquals(1, menu.screenState);
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(5, menu.screenState);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.digit(5);
        assertEquals(5, menu.screenState);
    }
}
