/*
 * Tests game rules directly on the live objects of one level. The level is started once in
 * @BeforeClass and paused by the right soft key, so held keys no longer move the player. Tests
 * call isWalkable, spawnWave, checkMeleeHits and checkBulletHits themselves and read private
 * fields by reflection. Because every test shares the same world, some put level, tiles and
 * weaponSelector back at their end.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on, tried on the running game's own objects while its play is paused. */
public class RulesTest {
    /**
     * Shared by every test; the level is entered once, not once per test.
     */
    static GameScreen world;

    @BeforeClass
    public static void pausedLevel() {
        world = Phone.play();
        Phone.press(Phone.SOFT_RIGHT);
    }

    @Test
    public void loadLevelReadsTheMapAndAddsASecondWaveOnOneColumn() {
        TileMap map = new TileMap(8, 8, 0, 2, 24, 24, 0, null, null);
        assertEquals(120, map.mapWidth);
        assertEquals(10, map.mapHeight);
        // Tiles are stored row by row at row × 120 + column, so 4 × 120 + 119 = 599 is row 4's
        // last column, tile 5, and 600 is row 5's first, tile 0.
        assertEquals(5, map.tileData[4 * 120 + 119]);
        assertEquals(0, map.tileData[5 * 120]);
        assertEquals(3, map.tileFlags[15]);
        // Column 50 packs 4 in its low nibble and 3 in its high one, 4 + 48 = 52, the same layout
        // as the wave codes below; column 51 next to it stays 0.
        assertEquals(4 + (3 << 4), map.tileFlags[50]);
        assertEquals(0, map.tileFlags[51]);
    }

    @Test
    public void eachStatAndNameHasItsOwnRecord() throws Exception {
        SaveStore store = new SaveStore();
        store.setStat(0, 7);
        store.setStat(3, 12);
        store.setName(1, "AB");
        store.flush();
        RecordStore records = RecordStore.openRecordStore("mightswo", false);
        // Values are kept as decimal text. Stat i lands in record i + 3, so 0 goes to 3 and 3 goes
        // to 6, and name 1 lands in record 2.
        assertEquals("7", new String(records.getRecord(3)));
        assertEquals("12", new String(records.getRecord(6)));
        assertEquals("AB", new String(records.getRecord(2)));
        // A fresh SaveStore reads the records back, and a stat never set reads as 0.
        SaveStore again = new SaveStore();
        assertEquals(7, again.stats[0]);
        assertEquals(12, again.stats[3]);
        assertEquals(0, again.stats[2]);
    }

    @Test
    public void walkableRowsFollowEachLevelsRule() {
        // Takes the column three to the right of the view's left column; x is that column's left
        // edge and row6 is its index in row 6.
        int column = world.scrollX / 24 + 3;
        int x = column * 24;
        int row6 = column + 6 * world.tileMap.mapStride;
        // With tile 0 in row 6, y 12 is blocked and y 13 is walkable.
        assertFalse(world.isWalkable(x, 12));
        assertTrue(world.isWalkable(x, 13));
        world.tileMap.tileData[row6] = 36;
        // With tile 36 in row 6, y 18 and 43 are walkable while 19 and 42 are blocked.
        assertTrue(world.isWalkable(x, 18));
        assertFalse(world.isWalkable(x, 19));
        assertFalse(world.isWalkable(x, 42));
        assertTrue(world.isWalkable(x, 43));
        world.tileMap.tileData[row6] = 35;
        // Tile 35 leaves y 30 walkable on levels 1 and 3 but not on 2, and tile 28 blocks it on
        // level 3, so each level has its own rule for the same tile.
        assertTrue(world.isWalkable(x, 30));
        GameScreen.level = 2;
        assertFalse(world.isWalkable(x, 30));
        GameScreen.level = 3;
        assertTrue(world.isWalkable(x, 30));
        world.tileMap.tileData[row6] = 28;
        assertFalse(world.isWalkable(x, 30));
        // Level and tile go back to what the other tests expect of the shared world.
        GameScreen.level = 1;
        world.tileMap.tileData[row6] = 0;
    }

    @Test
    public void aWaveCodePacksTwoTypesAndDoublesARepeatedOne() throws Exception {
        // For code 0x31, the low nibble 1 picks enemySprites[0] for enemySprite1 and the high
        // nibble 3 picks enemySprites[2] for enemySprite2, so nibble n chooses entry n − 1;
        // enemyCount becomes 7.
        world.spawnWave((byte) 0x31, world.playerX + 100);
        assertSame(world.enemySprites[0], world.enemySprite1);
        assertSame(world.enemySprites[2], world.enemySprite2);
        assertEquals(2 + 5, enemyCount());
        // Both nibbles 4 give enemySprites[3] and no second sprite. The count becomes 4, below the
        // earlier 7, so a new wave replaces the previous count rather than adding to it.
        world.spawnWave((byte) 0x44, world.playerX + 100);
        assertSame(world.enemySprites[3], world.enemySprite1);
        assertNull(world.enemySprite2);
        assertEquals(2 * 2, enemyCount());
    }

    @Test
    public void meleeReachesTwentyPixelsToTheFacedSide() {
        // The wave stands 10 px right of the player: facing left scores nothing, while facing
        // right adds 15.
        world.spawnWave((byte) 3, world.playerX + 10);
        int score = GameScreen.score;
        GameScreen.facingLeft = true;
        world.checkMeleeHits();
        assertEquals(score, GameScreen.score);
        GameScreen.facingLeft = false;
        world.checkMeleeHits();
        assertEquals(score + 3 * 5, GameScreen.score);
    }

    @Test
    public void shotsReachTheWholeFacedSideWithTheirWeaponsDamage() {
        // The wave is 300 px to the right. Weapons 4 and 1 leave the score unchanged even while
        // facing it. Weapon 2 scores only when facing right, adding 10, and then weaponSelector
        // goes back to 0.
        world.spawnWave((byte) 1, world.playerX + 300);
        int score = GameScreen.score;
        GameScreen.facingLeft = false;
        MenuScreen.weaponSelector = 4;
        world.checkBulletHits();
        MenuScreen.weaponSelector = 1;
        world.checkBulletHits();
        assertEquals(score, GameScreen.score);
        MenuScreen.weaponSelector = 2;
        GameScreen.facingLeft = true;
        world.checkBulletHits();
        assertEquals(score, GameScreen.score);
        GameScreen.facingLeft = false;
        world.checkBulletHits();
        assertEquals(score + 2 * 5, GameScreen.score);
        MenuScreen.weaponSelector = 0;
    }

    @Test
    public void everyPoseOfTheSecondEnemyTypeIsDrawn() {
        Image screen = Image.createImage(176, 208);
        Graphics g = screen.getGraphics();
        int[] pixel = new int[1];
        // Each of the 12 poses must cover the point 10 px right of and 20 px below the draw
        // position; only the RGB bits are compared, with alpha masked off.
        for (int pose = 0; pose < 12; pose++) {
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, 176, 208);
            world.enemySprites[1].drawPose(g, 50, 50, pose);
            screen.getRGB(pixel, 0, 1, 60, 70, 1, 1);
            assertNotEquals("pose " + pose, 0xFFFFFF, pixel[0] & 0xFFFFFF);
        }
    }

    /**
     * Reads the private int enemyCount of the shared world by reflection.
     */
    static int enemyCount() throws Exception {
        Field count = GameScreen.class.getDeclaredField("enemyCount");
        count.setAccessible(true);
        return count.getInt(world);
    }
}
