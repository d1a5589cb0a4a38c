/*
 * Digit 5 on the main menu's second item opens help in state 5. Its four pages, 0 to 3, wrap in
 * both directions. The right soft key returns to state 1 and resets helpPage to 0.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HelpTest {
    @Test
    public void fourPagesTurnAndWrapAndTheRightSoftKeyReturns() {
        MenuScreen menu = Phone.start().screen;
        Phone.press(Phone.DOWN);
        Phone.digit(5);
        assertEquals(5, menu.screenState);
        Phone.press(Phone.DOWN);
        assertEquals(1, GameCanvas.helpPage);
        Phone.press(Phone.UP);
        // From page 1, two UPs pass page 0 and wrap to the last page, 3.
        Phone.press(Phone.UP);
        assertEquals(3, GameCanvas.helpPage);
        Phone.press(Phone.DOWN);
        assertEquals(0, GameCanvas.helpPage);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(1, menu.screenState);
        assertEquals(0, GameCanvas.helpPage);
    }
}
