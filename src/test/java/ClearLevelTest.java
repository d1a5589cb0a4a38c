/*
 * Walks right, fighting each wave, until the level is cleared. The next level must come up as
 * level 2 in the same GameScreen object, and a fresh SaveStore must read stats[1] as 1.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ClearLevelTest {
    @Test
    public void theMapsEndLeadsToTheNextLevelAndSavesProgress() {
        GameScreen world = Phone.play();
        Phone.walkRightUntil(() -> world.levelCleared, 90000);
        Phone.waitFor(() -> GameScreen.level == 2, 5000);
        assertEquals(0, GameScreen.introTimer);
        assertEquals(world, GameCanvas.instance.world);
        Phone.waitFor(() -> new SaveStore().stats[1] == 1, 2000);
    }
}
