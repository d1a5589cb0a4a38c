import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CheatKeysTest {
    @Test
    public void sevenSetsHealthAndNineSkipsToTheNextLevel() {
        Phone.play();
        Phone.digit(7);
        assertEquals(22, GameScreen.playerHealth);
        GameCanvas.instance.keyPressed(57);
        Phone.waitFor(() -> GameScreen.level == 2, 2000);
        GameCanvas.instance.keyReleased(57);
        assertEquals(0, GameScreen.introTimer);
    }
}
