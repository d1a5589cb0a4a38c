/*
 * After start, the canvas introTimer must be 0 and the menu in state 1 with a background loaded.
 * The menu must then paint more than three frames within 2 s.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartTest {
    @Test
    public void introCountsDownToThePaintedMainMenu() {
        GameCanvas canvas = Phone.start();
        assertEquals(0, canvas.introTimer);
        assertEquals(1, canvas.screen.screenState);
        assertNotNull(canvas.screen.background);
        Phone.waitFor(() -> canvas.screen.frameCount > 3, 2000);
    }
}
