/*
 * Plays level 1 and checks several things in turn: the vertical limits of movement, and the left
 * margin and right scroll limit of the view. It checks that a wave starts at a fixed column and
 * locks scrolling, and that beating it scores in steps of 5. It then checks that digit 1 cycles
 * weaponSelector 0, 1, 2, 0, that digit 5 spends a key or ammo by weapon, and that digit 3 spends
 * a special. Last, a spawned wave must end by itself.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;

public class PlayTest {
    @Test
    public void movingScrollingAWaveAndTheWeapons() throws Exception {
        GameScreen world = Phone.play();
        Phone.hold(Phone.UP, 800);
        assertEquals(14, world.playerY);
        Phone.hold(Phone.DOWN, 1500);
        assertEquals(66, world.playerY);
        Phone.hold(Phone.LEFT, 800);
        assertTrue(world.playerX > world.scrollX + 10);
        Phone.hold(Phone.RIGHT, 1000);
        assertTrue(world.scrollX > 0);
        // Walking right scrolls the view once the player is 60 px or less from its left edge.
        assertTrue(world.playerX - world.scrollX <= 60);
        Phone.walkRightUntil(() -> world.waveActive, 10000);
        // The wave started with scrollX/24 at 4, so its column, 12, lies eight 24 px columns right
        // of the view's left column.
        assertEquals(12, world.scrollX / 24 + 8);
        int held = world.scrollX;
        Phone.hold(Phone.RIGHT, 500);
        // While the wave is active, holding RIGHT must not scroll the view.
        assertEquals(held, world.scrollX);
        Phone.waitFor(() -> GameScreen.playerHealth < 30, 15000);

        Phone.fight(world);
        assertTrue(GameScreen.score > 50);
        assertEquals(0, GameScreen.score % 5);
        Phone.waitFor(() -> world.actionState == 0, 1000);
        Phone.digit(1);
        assertEquals(1, MenuScreen.weaponSelector);
        Phone.digit(5);
        // Weapon 1 spends a key and leaves the private hitEffects list empty.
        Phone.waitFor(() -> GameScreen.keyCount < 10 && world.actionState == 0, 2000);
        assertEquals(0, projectiles(world));
        Phone.digit(1);
        assertEquals(2, MenuScreen.weaponSelector);
        Phone.digit(5);
        Phone.waitFor(() -> GameScreen.ammoCount == 3, 2000);
        Phone.digit(1);
        assertEquals(0, MenuScreen.weaponSelector);
        Phone.digit(3);
        Phone.waitFor(() -> GameScreen.specialCount == 2, 2000);

        GameScreen.playerHealth = 30;
        // With health reset to 30, wave code 7 is placed 100 px right of the view's left edge, and
        // the wave must end within 20 s with no key pressed.
        world.spawnWave((byte) 7, world.scrollX + 100);
        Phone.waitFor(() -> !world.waveActive, 20000);
    }

    /**
     * Reads the private hitEffects Vector by reflection and returns its size.
     */
    static int projectiles(GameScreen world) throws Exception {
        Field effects = GameScreen.class.getDeclaredField("hitEffects");
        effects.setAccessible(true);
        return ((Vector<?>) effects.get(world)).size();
    }
}
