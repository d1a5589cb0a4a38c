/*
 * Drives the game from one background thread that the constructor starts. The thread plays a timed
 * splash sequence, then alternates between a menu loop and a game loop, each polling its screen
 * object, repainting and sleeping 65 ms per step. Key events arrive on the UI thread and are only
 * recorded in the shared KeyState, which the current screen reads on its next step. paint draws
 * the current menu screen or game world, gated by the ready flag while a world is being built.
 * After both loops end it shows a closing message and quits the MIDlet, while images are cut by id
 * out of one packed resource and the highest level reached is kept in a record store slot.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameCanvas extends FullCanvas implements Runnable {

    /**
     * Set to the newest canvas in the constructor, giving other classes a static handle to it.
     */
    public static GameCanvas instance = null;
    /**
     * Set by run() once both loops end; paint() then draws the closing message over the frame and
     * counts toward quitting.
     */
    public static boolean finished = false;

    /**
     * Counts paints after finished is set; the MIDlet quits on the 51st.
     */
    public static int thankYouFrames = 0;
    /**
     * Ids into the offset table of loadImage, one per packed image, 0 through 28.
     */
    public static final byte IMAGE_ID_0 = 0;
    public static final byte IMAGE_ID_1 = 1;
    public static final byte IMAGE_ID_2 = 2;
    public static final byte IMAGE_ID_3 = 3;
    public static final byte IMAGE_ID_4 = 4;
    public static final byte IMAGE_ID_5 = 5;
    public static final byte IMAGE_ID_6 = 6;
    public static final byte IMAGE_ID_7 = 7;
    public static final byte IMAGE_ID_8 = 8;
    public static final byte IMAGE_ID_9 = 9;
    public static final byte IMAGE_ID_10 = 10;
    public static final byte IMAGE_ID_11 = 11;
    public static final byte IMAGE_ID_12 = 12;
    public static final byte IMAGE_ID_13 = 13;
    public static final byte IMAGE_ID_14 = 14;
    public static final byte IMAGE_ID_15 = 15;
    public static final byte IMAGE_ID_16 = 16;
    public static final byte IMAGE_ID_17 = 17;
    public static final byte IMAGE_ID_18 = 18;
    public static final byte IMAGE_ID_19 = 19;
    public static final byte IMAGE_ID_20 = 20;
    public static final byte IMAGE_ID_21 = 21;
    public static final byte IMAGE_ID_22 = 22;
    public static final byte IMAGE_ID_23 = 23;
    public static final byte IMAGE_ID_24 = 24;
    public static final byte IMAGE_ID_25 = 25;
    public static final byte IMAGE_ID_26 = 26;
    public static final byte IMAGE_ID_27 = 27;
    public static final byte IMAGE_ID_28 = 28;

    game app;
    /**
     * Every full-screen fill uses this 176 by 208 size, and the drawn strings use 88, its
     * horizontal centre.
     */
    private static final int SCREEN_WIDTH = 176, SCREEN_HEIGHT = 208;
    MenuScreen screen;
    GameText texts;
    KeyState keys;
    public static int helpPage;
    GameScreen world;
    boolean musicOn;
    /**
     * While false, paint() draws neither the menu nor the world; run() clears it during world
     * construction so a half-built GameScreen is never painted.
     */
    boolean ready;
    /**
     * Index into SaveStore.stats where the progress level is loaded and saved.
     */
    private static int SAVE_SLOT = 1, SAVE_SLOT_ALT = 2;
    int currentLevel;
    private static final int SPRITE_SIZE = 24;


    /**
     * Both arrays of nine are handed to each new GameScreen; this class only allocates them.
     */
    Image[] menuImages;
    Image[] gameImages;


    /**
     * Starts the run() thread at once, so every field that run() reads must be set before the last
     * line.
     */
    public GameCanvas(game gameMidlet) {
        instance = this;
        this.screen = null;
        this.texts = new GameText(SCREEN_WIDTH, SCREEN_HEIGHT);
        this.keys = new KeyState();
        this.world = null;
        this.musicOn = true;
        this.ready = false;
        this.currentLevel = 0;  //defaultLevel
        this.menuImages = new Image[9];
        this.gameImages = new Image[9];
        this.introTimer = 60;
        this.dataStream = null;
        this.app = gameMidlet;
        new Thread(this).start();
    }

    /**
     * Key events come on the UI thread; they only flip flags in KeyState, which the run() thread
     * reads on its next step.
     */
    public void keyPressed(int keyCode) {
        keys.pressKey(keyCode);
    }

    public void keyReleased(int keyCode) {
        keys.releaseKey(keyCode);
    }

    protected final void hideNotify() {
    }

    /**
     * When the canvas shows again during a game, it opens the in-game menu and clears every held
     * key. The player is also set standing and out of any attack, so a key still marked held from
     * before cannot keep acting.
     */
    protected final void showNotify() {
        if (world != null) {
            // menuMode 0 keeps KeyState's up and down keys from cycling menuState, and run() reads
            // it to pick menu state 7 rather than 10 after a guide.
            GameScreen.menuMode = 0;
            GameScreen.inMenu = true;
            // 重置按键状态
            keys.upHeld = false;
            keys.downHeld = false;
            keys.leftHeld = false;
            keys.rightHeld = false;
            keys.selectHeld = false;
            keys.softHeld = false;
            keys.fireHeld = false;
            keys.digitHeld = new boolean[10];
            for (int i = 0; i < 10; i++) {
                keys.digitHeld[i] = false;
            }
            world.standing = true;
            world.actionState = 0;
        }
    }

    /**
     * Counts down from 60 by one per paint() call, not per run() step, so the splash lasts as many
     * paints as it takes.
     */
    int introTimer;
    InputStream dataStream;

    public void run() {
        // Waits for paint() to drive introTimer to zero, repainting every 50 ms; this loop never
        // changes the timer itself.
        while (this.introTimer != 0) {
            repaint();
            pause(50);
        }
        // 主循环变量
        int level = loadSave(SAVE_SLOT);
        boolean needInit = true;
        boolean inMenu = true;
        boolean inGame = false;
        this.screen = new MenuScreen(SCREEN_WIDTH, SCREEN_HEIGHT, level, this.keys, this.texts);
        this.screen.musicOn = this.musicOn;
        this.ready = true;
        // Each pass runs the menu loop, then the game loop; leaving the game loop with inMenu set
        // starts another pass, and only a pause clears needInit and ends the thread's work.
        while (needInit) {

            // 菜单循环
            while (inMenu) {
                // The static paused flag is tested before update() and again, through screen,
                // after it; either test ends both loops, and with needInit false the whole of
                // run().
                if (MenuScreen.paused) {
                    needInit = false;
                    inMenu = false;
                }
                if (this.screen != null && !this.screen.update()) {
                    if (screen.paused) {
                        needInit = false;
                        inMenu = false;
                    } else {
                        // 创建游戏世界
                        this.ready = false;
                        inMenu = false;

                        // The menu's selection becomes the chapter, and displayedLevel is passed
                        // one higher, e.g. displayedLevel 0 starts the world at 1.
                        int chapter = this.screen.menuSelection;
                        int displayedLevel = this.screen.displayedLevel;
                        this.musicOn = this.screen.musicOn;
                        // The menu is dropped before the world exists; paint() blacks the screen
                        // for that gap.
                        this.screen = null;

                        this.world = new GameScreen(chapter, displayedLevel + 1, SCREEN_WIDTH, SCREEN_HEIGHT, keys, texts, this.musicOn, this.menuImages, this.gameImages, this);
                        this.currentLevel = chapter;
                        inGame = true;   //关卡开始
                        this.ready = true;
                    }
                }
                repaint();
                pause(65);
            }

            // 游戏循环
            while (inGame) {
                if (keys.digitHeld[5]) {
                }
                if (this.world != null) {
                    // Saves whenever the world's level minus one passes the stored value, e.g.
                    // GameScreen.level 3 with level 1 stores 2 in slot SAVE_SLOT.
                    if (GameScreen.level - 1 > level) {
                        level = GameScreen.level - 1;
                        saveProgress(level, SAVE_SLOT);
                    }
                    if (GameScreen.level == this.currentLevel) {
                    }
                    // updateGame() returning false with levelCleared keeps the world and only drops
                    // the enemy sprites. Otherwise the world is discarded and a new menu built.
                    // If the guide was shown, that menu opens on state 7 or 10, depending on
                    // menuMode.
                    if (!this.world.updateGame()) {
                        if (this.world.levelCleared) {
                            this.world.enemySprite1 = null;
                            this.world.enemySprite2 = null;
                        } else {
                            boolean showTips = this.world.showGuide;
                            this.world = null;
                            inGame = false;
                            inMenu = true;
                            this.screen = new MenuScreen(SCREEN_WIDTH, SCREEN_HEIGHT, level, this.keys, this.texts);
                            this.screen.musicOn = this.musicOn;
                            if (showTips) {
                                if (GameScreen.menuMode == 0) {
                                    this.screen.screenState = 7;
                                } else {
                                    this.screen.screenState = 10;
                                }
                            }
                        }
                    }
                    // A scrollX past 2200 on level 4 also ends the game and opens a new menu
                    // directly at state 9.
                    if (this.world != null && GameScreen.level == 4 && this.world.scrollX > 2200) {
                        this.world = null;
                        inGame = false;
                        inMenu = true;
                        this.screen = new MenuScreen(SCREEN_WIDTH, SCREEN_HEIGHT, level, this.keys, this.texts);
                        this.screen.musicOn = this.musicOn;
                        screen.screenState = 9;
                    }
                    repaint();
                }
                repaint();
                // This sleep sets the pace of the game loop, with update and paint time added on
                // top.
                pause(65);
            }
        }
        // Reached only after a pause ended both loops; paint() picks this flag up on its next
        // call.
        finished = true;
    }

    /**
     * Opens a fresh SaveStore, so its other values come from the record store, and writes back
     * only the changed slot.
     */
    void saveProgress(int level, int saveSlot) {
        SaveStore saveStore = new SaveStore();
        saveStore.setStat(saveSlot, level);
        saveStore.flush();
    }

    /**
     * Each call reopens the store and parses every record, returning the one int for that slot.
     */
    int loadSave(int saveSlot) {
        return new SaveStore().stats[saveSlot];
    }

    public void paint(Graphics g) {
        // While loading is set, only a loading message is drawn.
        if (MenuScreen.loading) {
            g.setColor(0);
            g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            g.setColor(16777215);
            g.drawString("读取中……", 88, 100, 17);
            return;
        }
        // Splash steps: introTimer 60 shows image 23, 40 shows image 25, and 20 shows image 14 at
        // (28, 80) on a white fill.
        if (this.introTimer == 60) {
            new AnimatedSprite(IMAGE_ID_23, 1, 1, true).drawTiled(g, 0, 0);
        }
        if (this.introTimer == 40) {
            new AnimatedSprite(IMAGE_ID_25, 1, 1, true).drawTiled(g, 0, 0);
        }
        if (this.introTimer == 20) {
            g.setColor(16777215);
            g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            new AnimatedSprite(IMAGE_ID_14, 1, 1, true).drawTiled(g, 28, 80);
        }
        if (this.introTimer != 0) {
            this.introTimer--;
            // Checked after the decrement, so image 13 on black appears on the paint that enters
            // with 11.
            if (this.introTimer == 10) {
                AnimatedSprite zhongMsSprite = new AnimatedSprite(IMAGE_ID_13, 1, 1, true);
                g.setColor(0);
                g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                zhongMsSprite.drawTiled(g, 0, 0);
                zhongMsSprite = null;
            }
            // No other drawing happens until the countdown is over.
            return;
        }
        // Blacks the screen when neither exists, e.g. after the intro but before run() builds the
        // first menu, or while a world replaces the menu.
        if (this.world == null && this.screen == null) {
            g.setColor(0);
            g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            return;
        }
        if (!this.ready) {
            return;
        }

        if (this.screen != null) {
            this.screen.paint(g);
        }
        // Reads the field once, so run() setting it to null mid-paint cannot cause a null
        // dereference here.
        GameScreen world = this.world;
        if (world != null) {
            world.paint(g);
            if (world.started) {
            }
        }
        // Drawn after the screens so it covers them; text is centred at x 88, as anchor 17
        // combines HCENTER and TOP.
        if (finished) {
            g.setColor(0);
            g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            g.setColor(16777215);
            g.drawString("感谢使用星河工作室产品，请访问", 88, 90, 17);
            g.drawString("www.starriver.example获得更多娱乐！", 88, 110, 17);
            GameCanvas.thankYouFrames = GameCanvas.thankYouFrames + 1;
            if (GameCanvas.thankYouFrames > 50) {
                this.app.quit();
            }
        }
    }

    /**
     * Reopens the packed resource on every call and cuts one image out by offset and length.
     * Entries sit back to back, so each offset is the previous offset plus its length, e.g. id 1
     * starts at 0 + 641 = 641 and id 2 at 641 + 1659 = 2300.
     */
    public Image loadImage(byte id) {
        DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/imgPackage.dat"));
        Image img = null;
        int pos = 0;
        int length = 0;
        try {
            // An id outside 0 to 28 leaves pos and length at 0.
            switch (id) {
                case 0:
                    pos = 0;
                    length = 641;
                    break;
                case 1:
                    pos = 641;
                    length = 1659;
                    break;
                case 2:
                    pos = 2300;
                    length = 1325;
                    break;
                case 3:
                    pos = 3625;
                    length = 245;
                    break;
                case 4:
                    pos = 3870;
                    length = 389;
                    break;
                case 5:
                    pos = 4259;
                    length = 2031;
                    break;
                case 6:
                    pos = 6290;
                    length = 694;
                    break;
                case 7:
                    pos = 6984;
                    length = 1094;
                    break;
                case 8:
                    pos = 8078;
                    length = 1011;
                    break;
                case 9:
                    pos = 9089;
                    length = 2597;
                    break;
                case 10:
                    pos = 11686;
                    length = 1484;
                    break;
                case 11:
                    pos = 13170;
                    length = 435;
                    break;
                case 12:
                    pos = 13605;
                    length = 467;
                    break;
                case 13:
                    pos = 14072;
                    length = 12473;
                    break;
                case 14:
                    pos = 26545;
                    length = 696;
                    break;
                case 15:
                    pos = 27241;
                    length = 5295;
                    break;
                case 16:
                    pos = 32536;
                    length = 4405;
                    break;
                case 17:
                    pos = 36941;
                    length = 4519;
                    break;
                case 18:
                    pos = 41460;
                    length = 4411;
                    break;
                case 19:
                    pos = 45871;
                    length = 4690;
                    break;
                case 20:
                    pos = 50561;
                    length = 5124;
                    break;
                case 21:
                    pos = 55685;
                    length = 676;
                    break;
                case 22:
                    pos = 56361;
                    length = 289;
                    break;
                case 23:
                    pos = 56650;
                    length = 2176;
                    break;
                case 24:
                    pos = 58826;
                    length = 172;
                    break;
                case 25:
                    pos = 58998;
                    length = 2856;
                    break;
                case 26:
                    pos = 61854;
                    length = 12507;
                    break;
                case 27:
                    pos = 74361;
                    length = 3563;
                    break;
                case 28:
                    pos = 77924;
                    length = 5642;
                    break;
            }
            // Any exception or error from reading or decoding is swallowed, and null is returned
            // in place of the image.
            byte[] temp = new byte[length];
            stream.skip(pos);
            stream.readFully(temp, 0, length);
            img = Image.createImage(temp, 0, length);
            stream.close();
        } catch (Exception ignored) {
        } catch (Throwable ignored) {
        }
        return img;
    }

    /**
     * An interrupt only cuts the sleep short; it is ignored and the caller goes on.
     */
    public void pause(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {

        }
    }
}
