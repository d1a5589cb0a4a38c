/*
 * Opens the main menu's third item with digit 5 and expects state 6. It waits for more repaints,
 * then expects the right soft key to return to state 1.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AboutTest {
    @Test
    public void creditsShowAndTheRightSoftKeyReturns() {
        MenuScreen menu = Phone.start().screen;
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.digit(5);
        assertEquals(6, menu.screenState);
        int painted = menu.frameCount;
        // At least three frames past the snapshot must be painted within 2 s, so the screen keeps
        // drawing while in state 6.
        Phone.waitFor(() -> menu.frameCount > painted + 2, 2000);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(1, menu.screenState);
    }
}
