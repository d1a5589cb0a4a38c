/*
 * Walks into the first wave and does not fight back. Once actionState reaches 2, the world is
 * dropped for a menu in state 7, and digit 5 moves it to state 3. The wait allows up to 120 s for
 * the wave to wear health down.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LoseTest {
    @Test
    public void noHealthLeftPlaysTheDeathThenGameOverThenChapterSelect() {
        GameScreen world = Phone.play();
        GameCanvas canvas = GameCanvas.instance;
        Phone.walkRightUntil(() -> world.waveActive, 10000);
        Phone.waitFor(() -> world.actionState == 2, 120000);
        Phone.waitFor(() -> canvas.world == null && canvas.screen != null, 5000);
        assertEquals(7, canvas.screen.screenState);
        Phone.digit(5);
        assertEquals(3, canvas.screen.screenState);
    }
}
