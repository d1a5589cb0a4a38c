/*
 * Checks level 1's shop. Its choice stays within items 0 to 2, since three DOWNs from 0 end on 2.
 * RIGHT buys the chosen item only while the score covers it. The left soft key leaves, setting
 * introTimer to 30.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ShopTest {
    @Test
    public void upDownChooseAndRightBuysWhatTheScoreCovers() {
        Phone.openChapter(Phone.start());
        Phone.press(Phone.UP);
        assertEquals(0, GameScreen.selectedItem);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        assertEquals(2, GameScreen.selectedItem);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.RIGHT);
        // Three RIGHTs on item 2 leave the score at 10 and ammoCount at 6.
        assertEquals(10, GameScreen.score);
        assertEquals(6, GameScreen.ammoCount);
        Phone.press(Phone.UP);
        Phone.press(Phone.RIGHT);
        // One RIGHT on item 1 takes the score from 10 to 5 and raises keyCount to 11.
        assertEquals(5, GameScreen.score);
        assertEquals(11, GameScreen.keyCount);
        Phone.press(Phone.UP);
        Phone.press(Phone.RIGHT);
        // With 5 points left, RIGHT on item 0 changes neither the score nor playerHealth.
        assertEquals(5, GameScreen.score);
        assertEquals(30, GameScreen.playerHealth);
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(30, GameScreen.introTimer);
        assertFalse(MenuScreen.pendingReset);
    }
}
