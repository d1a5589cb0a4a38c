/*
 * From the main menu, UP wraps to the last item and digit 5 sets GameCanvas.finished. The closing
 * screen counts thankYouFrames while the MIDlet is still current. Within 10 s the MIDlet must be
 * gone, with at least 51 frames counted.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void exitShowsTheClosingScreenThenDestroysTheMidlet() {
        Phone.start();
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof game);
        Phone.press(Phone.UP);
        Phone.digit(5);
        assertTrue(GameCanvas.finished);
        Phone.waitFor(() -> GameCanvas.thankYouFrames > 0, 2000);
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof game);
        Phone.waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof game), 10000);
        assertFalse(GameCanvas.thankYouFrames < 51);
    }
}
