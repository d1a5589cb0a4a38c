/*
 * Skips to level 2 with digit 9. A fresh SaveStore must read stats[1] as 1, and record 4 must hold
 * the text "1". Back in chapter select, DOWN then offers 2 and wraps from 2 to 1, so exactly
 * chapters 1 and 2 are unlocked.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SavedProgressTest {
    @Test
    public void aReachedLevelIsStoredAndUnlocksItsChapter() throws Exception {
        Phone.play();
        Phone.nextLevel();
        Phone.waitFor(() -> new SaveStore().stats[1] == 1, 2000);
        assertEquals("1", new String(RecordStore.openRecordStore("mightswo", false).getRecord(4)));
        MenuScreen menu = Phone.toMainMenu();
        Phone.digit(5);
        Phone.waitFor(() -> menu.screenState == 3, 2000);
        Phone.press(Phone.DOWN);
        assertEquals(2, menu.menuSelection);
        Phone.press(Phone.DOWN);
        assertEquals(1, menu.menuSelection);
    }
}
