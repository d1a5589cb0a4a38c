/*
 * Drives the game as a player would. start launches MicroEmulator's Headless runner with an
 * in-memory record store and waits for GameCanvas.instance to be ready. Every other helper then
 * sends key codes straight to that canvas's keyPressed and keyReleased. Presses are held for timed
 * spans and followed by a 150 ms gap, so the game loop sees both edges. waitFor polls a condition
 * and fails the test through assertTrue after its deadline, and walkRightUntil and fight build on
 * it to cross a level and beat its waves.
 */
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator headless, as the phone does, and presses the phone's keys on
 * the canvas that the MIDlet made.
 */
class Phone {
    /**
     * Codes passed to keyPressed for the arrows, fire and the two soft keys; digit keys use 48
     * plus the digit instead, see digit.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    /** Starts the MIDlet and waits until its main menu is up. */
    static GameCanvas start() {
        // The MIDlet class named game is loaded through the system class loader, so the tests see
        // the same static fields as the running game.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "game"});
        // Waits up to 20 s; a timeout fails the test with "timed out".
        waitFor(() -> GameCanvas.instance != null && GameCanvas.instance.ready, 20000);
        return GameCanvas.instance;
    }

    /** Starts the MIDlet, opens chapter 1 from the main menu, leaves its shop and waits for play. */
    static GameScreen play() {
        GameScreen world = openChapter(start());
        press(SOFT_LEFT);
        waitFor(() -> world.started, 5000);
        return world;
    }

    /** From the main menu's first item, opens the chapter chosen last and waits for its shop. */
    static GameScreen openChapter(GameCanvas canvas) {
        digit(5);
        // The first digit 5 opens chapter select (state 3); the second opens the chapter chosen
        // there last.
        waitFor(() -> canvas.screen.screenState == 3, 2000);
        digit(5);
        waitFor(() -> canvas.world != null && canvas.ready, 5000);
        return canvas.world;
    }

    /** Digit 9 during play: the next level, whose shop opens. */
    static void nextLevel() {
        int level = GameScreen.level;
        // Key 57 is digit 9. It is held only until level changes, then released, followed by the
        // same 150 ms gap as hold.
        GameCanvas.instance.keyPressed(57);
        waitFor(() -> GameScreen.level != level, 2000);
        GameCanvas.instance.keyReleased(57);
        sleep(150);
    }

    /** From a level's shop, through the in-game menu, back to a new main menu. */
    static MenuScreen toMainMenu() {
        press(SOFT_LEFT);
        press(SOFT_LEFT);
        press(DOWN);
        press(DOWN);
        press(SOFT_LEFT);
        // Waits for the canvas to hold a new MenuScreen and returns it, so callers must drop any
        // MenuScreen taken before.
        waitFor(() -> GameCanvas.instance.screen != null && GameCanvas.instance.ready, 5000);
        return GameCanvas.instance.screen;
    }

    /** Holds a key for longer than one tick of the game loop, then lets it go. */
    static void press(int key) {
        hold(key, 150);
    }

    static void hold(int key, int ms) {
        GameCanvas.instance.keyPressed(key);
        sleep(ms);
        GameCanvas.instance.keyReleased(key);
        // The 150 ms after release lets the game loop see the key up before any next press
        // arrives.
        sleep(150);
    }

    static void digit(int n) {
        // 48 is the code of key 0, so digit(5) sends 53 and digit(9) sends 57.
        press(48 + n);
    }

    /** Walks right, beating each wave on the way, until the condition holds. */
    static void walkRightUntil(BooleanSupplier condition, int ms) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            GameScreen world = GameCanvas.instance.world;
            // A live wave is fought where the player stands; otherwise RIGHT is held for 300 ms,
            // and the condition is tested again after each round.
            if (world != null && world.waveActive) {
                fight(world);
            } else {
                hold(RIGHT, 300);
            }
        }
    }

    /**
     * Attacks to one side and then the other until the wave is beaten. Up is held at the top row,
     * where a step left or right is blocked, so that the player turns without moving.
     */
    static void fight(GameScreen world) {
        boolean left = false;
        long end = System.currentTimeMillis() + 60000;
        // UP stays held from here until the release after the loop, keeping the player on the top
        // row while turning.
        GameCanvas.instance.keyPressed(UP);
        // playerY below 18 counts as the top row; PlayTest finds 14 there.
        waitFor(() -> world.playerY < 18, 2000);
        // Ends when the wave is over or actionState becomes 2, so a lost fight stops before the 60
        // s limit.
        while (world.waveActive && world.actionState != 2) {
            assertTrue("wave not beaten", System.currentTimeMillis() < end);
            // Turning waits until actionState leaves 1 and fails if it stays there for a second.
            waitFor(() -> world.actionState != 1, 1000);
            turn(left);
            hold(FIRE, 600);
            left = !left;
        }
        GameCanvas.instance.keyReleased(UP);
    }

    static void turn(boolean left) {
        GameCanvas.instance.keyPressed(left ? LEFT : RIGHT);
        // Waits on facingLeft rather than a fixed time, then lets the arrow go.
        waitFor(() -> GameScreen.facingLeft == left, 1000);
        GameCanvas.instance.keyReleased(left ? LEFT : RIGHT);
    }

    static void waitFor(BooleanSupplier condition, int ms) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            // The condition is checked before each 20 ms sleep, so one already true returns at
            // once.
            assertTrue("timed out", System.currentTimeMillis() < end);
            sleep(20);
        }
    }

    static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Rethrown unchecked so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
