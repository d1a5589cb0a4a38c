/*
 * During play, digit 7 must set playerHealth to 22. Holding digit 9 (key 57) for 400 ms must reach
 * level 2 with introTimer at 0.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CheatKeysTest {
    @Test
    public void sevenSetsHealthAndNineSkipsToTheNextLevel() {
        Phone.play();
        Phone.digit(7);
        assertEquals(22, GameScreen.playerHealth);
        Phone.hold(57, 400);
        assertEquals(2, GameScreen.level);
        assertEquals(0, GameScreen.introTimer);
    }
}
