/*
 * Runs one side-scrolling fighting level: updateGame advances one tick and paint draws the
 * matching frame. Each tick of play reads held keys, moves the player, and scrolls the camera
 * toward the player unless a wave is active. It spawns a wave when the rightmost visible tile
 * column carries a non-zero flag, then steps every enemy slot through its state machine; enemies
 * live in parallel arrays of at most twelve slots that spawnWave fills and that updateEnemies and
 * the hit checks change. Reaching the map's last column starts an automatic walk-off that ends in
 * a countdown, the next level and resetLevel. setEnemySprites waits on the painting flag so that
 * sprites are not swapped while a frame is drawn, and updateGame returns false when the death
 * animation ends or restart is chosen.
 */
import com.nokia.mid.ui.DirectGraphics;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen {
  /**
   * Highlighted row of the full pause menu. In updateGame, select resumes at 0, opens help at 1,
   * restarts by returning false at 2 and sets GameCanvas.finished at 3; paint places the highlight
   * bar at y 38 + 35 * menuState.
   */
  public static int menuState = 0;
  public boolean started;
  /**
   * inHelp and inOptions choose the sub-page of the full pause menu; with both false, the item
   * list is shown.
   */
  public boolean inHelp = false;
  public boolean inOptions = false;
  /**
   * paint returns at once while this is false; setEnemySprites clears it before waiting for a
   * paint to finish, and each tick of play sets it again.
   */
  private boolean drawReady;
  int timeLeft = 200;
  Font font;
  Image background;
  Image overlayImage;
  public static boolean musicOn = true;
  // each entry: x, y, 17, 2, direction (1 = right, 0 = left), age
  private Vector hitEffects = new Vector();
  int hitCount = 0;
  /**
   * Indexed by level: the y at which spawnWave places enemies, except type 6, which gets a random
   * y.
   */
  private int[] levelSpawnY = {
      0, 42, 42, 42, 42, 21, 29
  };
  /**
   * Indexed by level: isWalkable sends any y greater than this entry to map row 7.
   */
  private int[] levelLowRowY = {
      0, 49, 49, 49, 49, 49, 33
  };
  /**
   * Pause style: 0 is the simple pause, left only with the soft key, and 1 is the full menu opened
   * with select; inMenu says whether either is showing.
   */
  public static int menuMode = 0;
  private static final int GROUND_Y = 120;
  static boolean inMenu;
  AnimatedSprite deathSprite;
  int viewWidth;
  int viewHeight;
  KeyState input;
  private Random rng;
  private int frameCounter;

  TileMap tileMap;
  AnimatedSprite spareSprite;
  int scrollX;
  /**
   * Current level. It indexes levelSpawnY, levelLowRowY, levelBlockedTile and levelTable, and both
   * level-advance paths turn a 5 back into 1.
   */
  public static int level;
  boolean ready = false;
  /**
   * score and the statics after it are the shop values shown on the intro panel; the constructor
   * and the menu restart both set them to the same starting numbers.
   */
  public static int score;
  public static int lifePrice;
  public static int ammoPrice;
  public static int keyPrice;
  public static int ammoCount;
  public static int keyCount;
  public static int selectedItem;
  public static int specialCount;
  public static int introTimer = 0;
  /**
   * Indexed by level: the tile value that isWalkable compares each tile against.
   */
  private int[] levelBlockedTile = {
      0, 36, 25, 28, 25, 38, 34
  };
  AnimatedSprite walkSprite;
  AnimatedSprite standSprite;
  AnimatedSprite meleeSprite;
  AnimatedSprite bulletSprite;
  AnimatedSprite specialSprite;
  AnimatedSprite specialShotSprite;
  AnimatedSprite iconSprite;

  AnimatedSprite healthBarSprite;
  AnimatedSprite arrowSprite;
  private static final int MAX_SPAWN_TICKS = 8;
  private static final int SPAWN_DELAY = 2;
  private static final int HIT_FRAMES = 6;
  private static final int MOVE_FRAMES = 4;
  /**
   * World coordinates of the player. The sprite's screen x is playerX - scrollX - 10, and
   * movePlayer keeps playerY in 0..67 and playerX more than 10 px inside either screen edge.
   */
  int playerX;
  int playerY;
  /**
   * Shared tick counter whose meaning depends on actionState: the walk cycle 0..7 in state 0, the
   * attack ticks up to 4 in state 1, and the death ticks up to 36 in state 2.
   */
  int attackTimer;
  /**
   * Ticks of invulnerability after a hit. Attacks from state 3 and contact with type 6 only land
   * while it is 0, and drawPlayer skips the player on even values, so the sprite blinks.
   */
  int hitCooldown;
  public static boolean facingLeft;
  public static int playerHealth;
  AnimatedSprite lifeSprite;

  AnimatedSprite shadowPlayerSprite;
  AnimatedSprite scoreSprite;
  AnimatedSprite keySprite;
  private static final int STATE_MENU = 0;
  private static final int STATE_WALK = 1;
  private static final int STATE_ATTACK = 2;
  private static final int STATE_HURT = 3;
  private static final int ATTACK_COOLDOWN = 20;
  /**
   * Player phase, read by updateGame and drawPlayer: 0 moving or standing, 1 attacking, 2 dying.
   */
  int actionState;

  /**
   * Ticks left before a new attack is accepted. An attack ends by setting 4, and state 0 tests for
   * zero before it decrements, so the next attack can start on the fifth tick back in state 0.
   */
  int attackDelay;
  private static final int UNUSED_1 = 7;
  private static final int UNUSED_2 = 4;
  private static final int UNUSED_3 = 4;
  boolean reverseControls;
  /**
   * Per-type tables, indexed by the enemy type taken from a wave code; spawnEnemy doubles the
   * enemyBaseHp entry.
   */
  int[] enemyBaseHp = {
      0, 16, 24, 4, 8, 12, 4, 1, 0, 0, 0
  };
  /**
   * Damage one hit from this type deals. The hit checks also use it plus 20 as the stun time of
   * state 1.
   */
  int[] enemyAttack = {
      0, 3, 4, 1, 1, 2, 2, 4, 0, 0, 0
  };
  /**
   * Pixels an enemy of this type moves per tick on each axis.
   */
  int[] enemyStep = {
      0, 2, 4, 4, 6, 5, 7, 1, 0, 0, 0
  };
  int[] enemyWaveCount = {
      0, 2, 2, 5, 2, 2, 4, 6, 0, 0, 0
  };
  /**
   * A type marked true reacts to a non-lethal hit by fleeing in state 6 for enemyJumpFrames ticks,
   * instead of being stunned in state 1.
   */
  boolean[] enemyFlip = {
      false, true, true, false, true, true, false, false, false, false
  };
  int[] enemyJumpFrames = {
      0, 22, 18, 0, 14, 5, 0, 0, 0, 0, 0
  };
  int[][] waveTable = {
      {
          200, 400
      },
      {
          65, 27
      },
      {
          127, 28
      },
      {
          143, 75
      },
      {
          125, 137
      },
      {
          53, 95
      }
  };
  /**
   * Capacity of every per-enemy array; spawnEnemy writes at enemyCount without a bound check. No
   * enemyWaveCount entry exceeds 6, so a doubled single-type wave fills exactly 12 slots and a
   * two-type wave fills at most 11.
   */
  private static final int maxEnemies = 12;
  /**
   * enemyCount is the number of slots the current wave uses, and aliveEnemies counts those not yet
   * back in state 0. The wave, and with it the camera lock, ends when aliveEnemies reaches zero.
   */
  private int enemyCount;
  private int aliveEnemies;
  private int[] enemyX;
  private int[] enemyY;
  /**
   * Per-slot state: 0 gone, 1 stunned or waiting, 2 chasing, 3 winding up an attack, 4 dying, 5
   * recovering after an attack, 6 fleeing after a hit, 7 left behind as a life pickup.
   */
  private int[] enemyState;
  /**
   * Per-slot counter: a countdown in states 1 and 5, the frame count in states 3 and 4, and the
   * step count that drives the walk animation in states 2 and 6.
   */
  private int[] enemyTimer;
  private boolean[] enemyFacing;
  /**
   * 0 or 1: whether the slot uses enemyType1 with enemySprite1 or enemyType2 with enemySprite2.
   */
  private int[] enemyGroup;
  private int[] enemyHp;
  /**
   * Per-slot value whose use depends on type and state: a walking direction of -1 or 1 for type 6,
   * the ticks left in states 6 and 7, and the rising strike offset for type 7.
   */
  private int[] enemyDir;
  /**
   * Slot indices ordered by increasing enemyY, kept that way by sortEnemiesByY so that drawSprites
   * paints rear enemies first.
   */
  private int[] drawOrder;
  private static final int UNUSED_4 = 0;
  private static final int UNUSED_5 = 1;
  private static final int UNUSED_6 = 2;
  private static final int UNUSED_7 = 3;
  private static final int UNUSED_8 = 4;
  private static final int UNUSED_9 = 5;
  private static final int UNUSED_10 = 6;
  private static final int UNUSED_11 = 7;
  public AnimatedSprite enemySprite1;
  public AnimatedSprite enemySprite2;
  public AnimatedSprite[] enemySprites;
  private int enemyType1;
  private int enemyType2;
  private static final int UNUSED_12 = 21;
  private static final int KNOCKBACK_FRAMES = 45;
  private static final int UNUSED_13 = 6;
  private static final int UNUSED_14 = 8;
  private static final int UNUSED_15 = 7;
  private static final int UNUSED_16 = 18;
  private static final int UNUSED_17 = 7;
  private static final int UNUSED_18 = 8;
  private static final int UNUSED_19 = 14;
  private static final int UNUSED_20 = 8;
  GameText texts;
  GameText config;
  /**
   * While true, enemies update and the camera does not scroll; spawnWave sets it and updateEnemies
   * clears it once the wave is gone.
   */
  boolean waveActive;
  /**
   * The camera scrolls only once the player is more than this many pixels past scrollX.
   */
  private static final int CAMERA_OFFSET = 52;
  boolean soundOn;
  int[] levelTable = {
      0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
  };
  int levelRound;
  /**
   * True from the tick the last map column comes into view until the level advances; paint blinks
   * the cleared text while it is set.
   */
  boolean levelCleared;
  /**
   * Countdown of the walk-off: 0 means it has not begun, and it then runs from 22 down to 0.
   */
  int clearTimer;
  Image[] frameImages;
  Image[] frameImages2;
  AnimatedSprite footerSprite;
  GameCanvas canvas;
  /**
   * starting and ending select the automatic walk in updateGame, which ignores input: starting
   * brings the player in from the left, and ending walks them off before the level advances.
   */
  boolean starting;
  boolean ending;
  /**
   * Types whose sprites are currently loaded; -1 forces setEnemySprites to reload on the next
   * wave.
   */
  int lastEnemyType1;
  int lastEnemyType2;
  /**
   * Pixels the camera scrolled this tick, from 0 to 8.
   */
  int stepDelta;
  boolean showGuide;
  private static final int UNUSED_21 = 0;
  boolean needsRedraw;
  /**
   * Set by paint for its whole run; volatile so that the wait loop in setEnemySprites sees the
   * writes paint makes.
   */
  volatile boolean painting;
  /**
   * True when no direction key was held, so that drawPlayer uses the standing sprite.
   */
  boolean standing;

  /**
   * Sets the shop statics and counters to their starting values, allocates the twelve-slot enemy
   * arrays, and loads the background and all sprites. It calls resetLevel last because that method
   * needs frameImages, level and the arrays to be in place.
   */
  public GameScreen(int startLevel, int spriteSet, int viewWidth, int viewHeight, KeyState input, GameText texts,
      boolean soundOn, Image[] images, Image[] images2, GameCanvas canvas) {
    score = 50;
    lifePrice = 10;
    ammoPrice = 20;
    keyPrice = 5;
    ammoCount = 4;
    specialCount = 3;
    keyCount = 10;
    selectedItem = 0;
    this.started = false;
    this.drawReady = false;
    inMenu = false;
    this.frameCounter = 0;
    this.attackTimer = 0;
    this.hitCooldown = 0;
    facingLeft = false;
    this.actionState = 0;
    this.reverseControls = false;
    this.enemyCount = 0;
    this.aliveEnemies = 0;
    this.enemyX = new int[maxEnemies];
    this.enemyY = new int[maxEnemies];
    this.enemyState = new int[maxEnemies];
    this.enemyTimer = new int[maxEnemies];
    this.enemyFacing = new boolean[maxEnemies];
    this.enemyGroup = new int[maxEnemies];
    this.enemyHp = new int[maxEnemies];
    this.enemyDir = new int[maxEnemies];
    this.drawOrder = new int[maxEnemies];
    this.enemyType1 = 0;
    this.enemyType2 = 0;
    this.waveActive = false;
    this.levelRound = 0;
    this.levelCleared = false;
    this.clearTimer = 0;
    this.starting = false;
    this.ending = false;
    this.lastEnemyType1 = -1;
    this.lastEnemyType2 = -1;
    this.stepDelta = 0;
    this.showGuide = false;
    this.needsRedraw = true;
    this.painting = false;
    this.viewWidth = viewWidth;
    this.viewHeight = viewHeight;
    this.texts = texts;
    this.input = input;
    level = startLevel;
    this.soundOn = soundOn;
    this.frameImages = images;
    this.frameImages2 = images2;
    this.canvas = canvas;
    this.config = new GameText(viewWidth, viewHeight);
    this.enemySprites = new AnimatedSprite[7];
    // A failed background load is swallowed and leaves background null.
    try {
      if (this.background == null) {
        this.background = GameCanvas.instance.loadImage((byte) 20);
      }
    } catch (Exception ex) {
    }

    // Character metrics of config, a GameText separate from the texts passed in.
    this.config.charWidth = 8;
    this.config.charHeight = 9;
    this.config.charSpacing = 6;
    this.config.lineHeight = 9;
    this.rng = new Random();
    this.loadSprites(spriteSet);
    // Health is set here and not in resetLevel, so it carries over from one level to the next.
    playerHealth = 30;
    this.arrowSprite = new AnimatedSprite((byte) 11, 1, 1, true);
    this.lifeSprite = new AnimatedSprite((byte) 3, 1, 1, true);
    this.shadowPlayerSprite = new AnimatedSprite((byte) 24, 1, 1, true);
    this.deathSprite = new AnimatedSprite((byte) 0, 6, 1, true);
    this.footerSprite = new AnimatedSprite((byte) 12, 1, 1, true);
    this.enemySprites[0] = new AnimatedSprite((byte) 5, 1, true);
    this.enemySprites[1] = new AnimatedSprite((byte) 6, 2, true);
    this.enemySprites[2] = new AnimatedSprite((byte) 7, 3, true);
    this.enemySprites[3] = new AnimatedSprite((byte) 8, 4, true);
    this.enemySprites[4] = new AnimatedSprite((byte) 9, 5, true);
    this.enemySprites[5] = new AnimatedSprite((byte) 10, 6, true);
    this.enemySprites[6] = new AnimatedSprite((byte) 11, 6, true);
    this.scoreSprite = new AnimatedSprite((byte) 22, 1, 1, true);
    this.keySprite = new AnimatedSprite((byte) 4, 1, 1, true);
    this.ready = false;
    introTimer = 0;
    MenuScreen.pendingReset = true;
    this.resetLevel();
  }

  /**
   * Prepares the current level: clears the wave, resets the timer and specials, and rebuilds the
   * tile map for level with the camera at 0. The player starts at x -30 so that the starting walk
   * in updateGame brings them in; at 7 px a tick, x passes 30 on the ninth tick, at 33, and play
   * begins.
   */
  void resetLevel() {
    MenuScreen.weaponSelector = 0;
    this.enemyCount = 0;
    this.aliveEnemies = 0;
    this.enemySprite1 = null;
    this.enemySprite2 = null;
    this.timeLeft = 9999;
    specialCount = 3;
    System.gc();
    this.playerX = -30;
    this.playerY = 30;
    this.hitEffects.removeAllElements();
    this.starting = true;
    this.scrollX = 0;
    this.levelRound = this.levelTable[level];
    this.tileMap = new TileMap(8, 8, 0, level, 24, 24, 0, null, this.frameImages);
    // Every slot returns to state 0, the gone state.
    for (int index = 0; index < maxEnemies; ++index) {
      this.enemyState[index] = 0;
    }

    MenuScreen.loading = false;
  }

  /**
   * Creates the player sprites that drawPlayer chooses from (walking, standing, melee, shot,
   * special and the special's projectile), plus the health bar and the menu icon strip.
   */
  void loadSprites(int spriteSet) {
    this.meleeSprite = null;
    this.walkSprite = null;
    this.standSprite = null;
    this.walkSprite = new AnimatedSprite((byte) 18, 0, true);
    this.standSprite = new AnimatedSprite((byte) 17, 1, true);
    this.meleeSprite = new AnimatedSprite((byte) 15, 2, true);
    this.bulletSprite = new AnimatedSprite((byte) 16, 3, true);
    this.healthBarSprite = new AnimatedSprite((byte) 19, 0, true);
    this.iconSprite = new AnimatedSprite((byte) 21, 1, 1, true);
    this.specialSprite = new AnimatedSprite((byte) 1, 5, true);
    this.specialShotSprite = new AnimatedSprite((byte) 2, 6, true);
  }

  /**
   * Points enemySprite1 and enemySprite2 at the shared sprites for the wave's two types. It first
   * clears drawReady and spins until painting is false, so that no paint is using the old sprites.
   * It only replaces a sprite whose type differs from the one last loaded; for example, a type-3
   * wave after another type-3 wave keeps enemySprite1 as enemySprites[2].
   */
  void setEnemySprites(int type1, int type2) {
    this.drawReady = false;

    // wait until a running paint has finished
    while (this.painting) {
    }

    this.drawReady = true;

    if (this.lastEnemyType1 != type1) {
      this.lastEnemyType1 = type1;
      this.enemySprite1 = null;
      System.gc();

      // Types 6 and 7 map to slots 5 and 6; any other type n maps to slot n-1. A second type
      // of 0 leaves no second sprite.
      if (type1 == 6) {
        this.enemySprite1 = this.enemySprites[5];
      } else if (type1 == 7) {
        this.enemySprite1 = this.enemySprites[6];
      } else {
        this.enemySprite1 = this.enemySprites[type1 - 1];
      }
    }

    if (this.lastEnemyType2 != type2) {
      this.lastEnemyType2 = type2;
      this.enemySprite2 = null;
      System.gc();

      if (type2 > 0) {
        if (type2 == 6) {
          this.enemySprite2 = this.enemySprites[5];
        } else if (type2 == 7) {
          this.enemySprite2 = this.enemySprites[6];
        } else {
          this.enemySprite2 = this.enemySprites[type2 - 1];
        }
      }
    }
  }

  /**
   * Advances one tick and returns whether the game screen stays active. There are three branches:
   * the simple pause only waits for the soft key, the full menu handles help, options, restart and
   * quit, and otherwise the game runs, either in play or in the automatic walk of the starting and
   * ending phases.
   */
  public boolean updateGame() {
    if (inMenu && menuMode == 0) {
      if (this.input.softHeld) {
        this.input.softHeld = false;
        inMenu = false;
        this.needsRedraw = true;
        this.canvas.pause(50);
      }

      return true;
    } else if (inMenu && menuMode == 1) {
      // Help pages wrap around 0..3: up from page 0 goes to 3, and down from 3 goes to 0.
      if (this.input.upHeld && this.inHelp && !this.inOptions) {
        this.input.upHeld = false;
        --GameCanvas.helpPage;

        if (GameCanvas.helpPage < 0) {
          GameCanvas.helpPage = 3;
        }
      }

      if (this.input.downHeld && this.inHelp && !this.inOptions) {
        this.input.downHeld = false;
        ++GameCanvas.helpPage;

        if (GameCanvas.helpPage > 3) {
          GameCanvas.helpPage = 0;
        }
      }

      // Each handler clears the key it uses, so within one tick a soft or select press is handled
      // only by the first matching check. For example, select in options closes the options page
      // below and so does not also resume the game at menuState 0.
      if (this.input.softHeld && !this.inHelp && !this.inOptions) {
        this.input.softHeld = false;
        inMenu = false;
        this.needsRedraw = true;
        this.canvas.pause(50);
        menuMode = 0;
        menuState = 0;
      }

      if (this.input.selectHeld && this.inHelp && !this.inOptions) {
        this.input.selectHeld = false;
        GameCanvas.helpPage = 0;
      }

      if (this.input.softHeld && this.inHelp && !this.inOptions) {
        this.input.softHeld = false;
        this.inHelp = !this.inHelp;
        menuState = 0;
      }

      if (this.input.softHeld && !this.inHelp && this.inOptions) {
        this.input.softHeld = false;
        this.soundOn = !this.soundOn;
        menuState = 0;
      }

      if (this.input.selectHeld && !this.inHelp && this.inOptions) {
        this.input.selectHeld = false;
        this.inOptions = !this.inOptions;
        menuState = 0;
      }

      if (this.input.selectHeld && menuState == 0) {
        this.input.selectHeld = false;
        inMenu = false;
        this.needsRedraw = true;
        this.canvas.pause(50);
        menuMode = 0;
        menuState = 0;
      }

      if (this.input.selectHeld && menuState == 1) {
        this.input.selectHeld = false;
        this.inHelp = true;
        menuState = 0;
      }

      // Restart shows the loading flag, repaints and waits, resets the shop statics and returns
      // false, the same result as the end of the death animation.
      if (this.input.selectHeld && menuState == 2) {
        this.input.selectHeld = false;
        MenuScreen.loading = true;
        GameCanvas.instance.repaint();
        this.canvas.pause(500);
        score = 50;
        lifePrice = 10;
        ammoPrice = 20;
        keyPrice = 5;
        ammoCount = 4;
        specialCount = 3;
        keyCount = 10;
        selectedItem = 0;
        menuMode = 0;
        menuState = 0;
        return false;
      }

      // Quit only sets GameCanvas.finished.
      if (this.input.selectHeld && menuState == 3) {
        GameCanvas.finished = true;
      }

      return true;
    } else {
      // timeLeft counts down once per tick and is clamped at zero. Reaching zero drains the
      // player's health. resetLevel sets it to 9999, and paint shows it divided by 10.
      --this.timeLeft;

      if (this.timeLeft < 0) {
        this.timeLeft = 0;
      }

      if (this.timeLeft == 0) {
        playerHealth = 0;
      }

      this.drawReady = true;

      // The soft key opens the simple pause and select opens the full menu, but only once
      // introTimer is at least 30, the point below which paint still draws the intro panel.
      if (this.input.softHeld) {
        this.input.softHeld = false;

        if (introTimer >= 30) {
          MenuScreen.pendingReset = false;
          inMenu = true;
        }
      }

      if (this.input.selectHeld) {
        if (introTimer >= 30) {
          inMenu = true;
          menuMode = 1;
        }

        this.input.selectHeld = false;
      }

      // Digit 9 skips to the next level by the same steps as the end-of-level countdown; a level
      // of 5 wraps to 1.
      if (this.input.digitHeld[9] && this.started) {
        this.input.digitHeld[9] = false;
        this.input.selectHeld = false;
        this.lastEnemyType1 = -1;
        this.lastEnemyType2 = -1;
        ++level;

        if (level == 5) {
          level = 1;
        }

        introTimer = 0;
        MenuScreen.pendingReset = true;
        this.resetLevel();
      }

      // Holding digit 7 sets health to 22 on every tick.
      if (this.input.digitHeld[7] && this.started) {
        playerHealth = 22;
      }

      // Play proper runs only outside the starting and ending walks.
      if (!this.starting && !this.ending) {
        this.levelCleared = false;

        if (this.waveActive) {
          this.updateEnemies();
        }

        // Rightmost visible tile column. For example, with tileWidth 24, viewTilesX 8 and scrollX
        // 100, column is 4 + 8 - 1 = 11.
        int column = this.scrollX / this.tileMap.tileWidth + this.tileMap.viewTilesX - 1;

        // Once the last map column is visible, the ending walk starts and the cleared text is
        // shown.
        if (column >= this.tileMap.mapWidth - 1) {
          this.ending = true;
          this.levelCleared = true;
        }

        // A non-zero flag is a wave code. It is zeroed first so that the wave spawns once, and the
        // wave is placed 24 px past the column's left edge.
        byte tileFlag = this.tileMap.tileFlags[column];

        if (tileFlag != 0) {
          this.tileMap.tileFlags[column] = 0;
          this.spawnWave(tileFlag, column * this.tileMap.tileWidth + 24);
        }

        if (this.hitCooldown > 0) {
          --this.hitCooldown;
        }

        switch (this.actionState) {
          case 0:
            // Death switches to state 2, but the rest of this case still runs for this tick.
            if (playerHealth <= 0) {
              this.actionState = 2;
              this.attackTimer = 0;
            }

            this.stepDelta = 0;
            int dx = 0;
            int dy = 0;

            // When opposite keys are both held, the later assignment wins: down over up and right
            // over left.
            if (this.input.digitHeld[2] || this.input.upHeld) {
              dy = -4;
            }

            if (this.input.digitHeld[8] || this.input.downHeld) {
              dy = 4;
            }

            if (this.input.digitHeld[4] || this.input.leftHeld) {
              dx = -7;
              this.reverseControls = false;
            }

            if (this.input.digitHeld[6] || this.input.rightHeld) {
              dx = 7;
              this.reverseControls = false;
            }

            // Digit 1 cycles the selector through 0, 1 and 2, which draw on no stock, on keyCount
            // and on ammoCount in turn.
            if (this.input.digitHeld[1]) {
              this.input.digitHeld[1] = false;
              ++MenuScreen.weaponSelector;

              if (MenuScreen.weaponSelector > 2) {
                MenuScreen.weaponSelector = 0;
              }

              if (MenuScreen.weaponSelector == 4) {
                MenuScreen.weaponSelector = 0;
              }
            }

            // Digit 3 triggers the special attack. It is only accepted while the selector is 0 and
            // specials remain.
            if (this.input.digitHeld[3] && this.attackDelay == 0 && !this.levelCleared && MenuScreen.weaponSelector == 0 &&
                specialCount > 0) {
              MenuScreen.weaponSelector = 4;
              this.actionState = 1;
              this.attackTimer = 0;
            }

            // Not moving resets the walk cycle, so walking restarts from its first frame.
            if (dx == 0 && dy == 0 || this.levelCleared) {
              this.attackTimer = 0;
            }

            // Fire (digit 5 or the fire key) starts an attack with whatever selector is current;
            // what it does is decided when the attack completes in state 1.
            if ((this.input.digitHeld[5] || this.input.fireHeld) && this.attackDelay == 0 && !this.levelCleared) {
              this.actionState = 1;
              this.attackTimer = 0;
            }

            if (this.attackDelay > 0) {
              --this.attackDelay;
            }

            if (!this.levelCleared) {
              if (this.movePlayer(dx, dy)) {
                // Walk-cycle counter, kept in 0..7 while a direction is held.
                this.attackTimer = ++this.attackTimer % 8;
                this.standing = false;
              } else {
                this.standing = true;
              }
            }

            // Camera follow. For example, playerX 120 and scrollX 50 give 120 - 50 - 52 = 18,
            // which is clamped to 8, so scrollX becomes 58; during a wave the step is 0 and the
            // screen stays locked.
            this.stepDelta = this.playerX - this.scrollX - CAMERA_OFFSET;

            if (this.stepDelta < 0 || this.waveActive) {
              this.stepDelta = 0;
            }

            if (this.stepDelta > 8) {
              this.stepDelta = 8;
            }

            this.scrollX += this.stepDelta;
            this.tileMap.scrollVertically(this.stepDelta);
            this.tileMap.scrollHorizontally(this.stepDelta << 1);

            if (this.levelRound > 0) {
            }
            break;
          case 1:
            if (playerHealth <= 0) {
              this.actionState = 2;
              this.attackTimer = 0;
            }

            // The attack resolves on its fourth tick and then returns to state 0 with a four-tick
            // attackDelay.
            if (++this.attackTimer == 4) {
              this.actionState = 0;
              this.attackDelay = 4;
              this.attackTimer = 0;

              // Selector 0 is melee. Other selectors fire a projectile only while their stock
              // lasts. Selector 1's key is drawn with the player; the others add a projectile
              // entry, which is drawn and aged in paint.
              if (MenuScreen.weaponSelector == 0) {
                this.checkMeleeHits();
              } else if (MenuScreen.weaponSelector == 1 && keyCount > 0 || MenuScreen.weaponSelector == 2 && ammoCount > 0 ||
                  MenuScreen.weaponSelector == 4 && specialCount > 0) {
                int[] hitEffect = {
                    0, 0, 0, 0, 0, 0
                };
                hitEffect[0] = this.playerX;
                hitEffect[1] = this.playerY;
                hitEffect[2] = 17;
                hitEffect[3] = 2;

                if (!facingLeft) {
                  hitEffect[4] = 1;
                } else {
                  hitEffect[4] = 0;
                }

                if (MenuScreen.weaponSelector != 1) {
                  this.hitEffects.addElement(hitEffect);
                }
                // Every shot weapon, selector 1 included, then runs checkBulletHits with its own
                // damage.
                this.checkBulletHits();

                // Stock is spent after the hit check, so the last shot still lands.
                if (MenuScreen.weaponSelector == 2 && ammoCount > 0) {
                  --ammoCount;
                }

                if (MenuScreen.weaponSelector == 4 && specialCount > 0) {
                  --specialCount;
                }
              }
            }
            break;
          case 2:
            // Death lasts 36 ticks; drawPlayer shows frame attackTimer / 6, so frames 0 to 5,
            // before updateGame returns false.
            if (++this.attackTimer == 36) {
              return false;
            }
        }

        // Enemies may have moved this tick, so the draw order is sorted again every tick.
        this.sortEnemiesByY();
        return true;
      } else {
        // Automatic walk of the starting and ending phases: input is ignored and the player walks
        // right 7 px a tick.
        facingLeft = false;
        this.playerX += 7;
        this.attackTimer = ++this.attackTimer % 8;

        if (this.starting && this.playerX > 30) {
          this.starting = false;
          this.levelCleared = false;
          this.started = true;
        }

        if (this.ending) {
          this.lastEnemyType1 = -1;
          this.lastEnemyType2 = -1;

          // The first ending tick loads 22 and each later tick decrements it, so the level
          // advances on the 23rd tick of the walk-off.
          if (this.clearTimer == 0) {
            this.clearTimer = 22;
          } else {
            --this.clearTimer;
          }

          if (this.clearTimer == 0) {
            this.levelCleared = false;
            ++level;

            if (level == 5) {
              level = 1;
            }

            introTimer = 0;
            MenuScreen.pendingReset = true;
            this.resetLevel();
            this.ending = false;
          }
        }

        return true;
      }
    }
  }

  /**
   * Steps every used slot through its state machine for one tick, taking the slot's type from its
   * group. Types below 6 chase the player and attack when in reach, type 6 walks back and forth
   * and hurts on contact, and type 7 strikes at a random screen position. When aliveEnemies
   * reaches zero the wave ends and scrollX moves on by one pixel.
   */
  void updateEnemies() {
    for (int index = 0; index < this.enemyCount; ++index) {
      // Slots spawned in group 0 use the wave's first type, and the others use the second.
      int typeIndex = this.enemyType2;

      if (this.enemyGroup[index] == 0) {
        typeIndex = this.enemyType1;
      }

      int idle = 1;
      int dx = 0;
      int dy = 0;
      // The per-tick step size for both axes is read from enemyStep by type.
      int speed = this.enemyStep[typeIndex];
      int speedY = this.enemyStep[typeIndex];
      switch (this.enemyState[index]) {
        // States 1 and 5 count enemyTimer down to 0 and then start chasing in state 2.
        case 1:
        case 5:
          if (--this.enemyTimer[index] == 0) {
            this.enemyState[index] = 2;
          }

          // On each waiting tick, type 6 picks its walking direction toward the player.
          if (typeIndex == 6) {
            if (this.enemyX[index] > this.playerX) {
              this.enemyDir[index] = -1;
            } else {
              this.enemyDir[index] = 1;
            }
          }

          // On each waiting tick, type 7 takes a new random screen position, x in 10..viewWidth -
          // 11 and y in 6..41, with enemyDir reset to -viewHeight. Its x stays a screen
          // coordinate, not a world one.
          if (typeIndex == 7) {
            this.enemyDir[index] = 0 - this.viewHeight;
            int range = this.viewWidth - 20;
            this.enemyX[index] = 10 + Math.abs(this.rng.nextInt() % range);
            this.enemyY[index] = 6 + Math.abs(this.rng.nextInt() % 36);
          }
          break;
        case 2:
        case 6:
        case 7:
          // A positive dxPlayer means the enemy is to the right of the player.
          int dxPlayer = this.enemyX[index] - this.playerX;
          int dyPlayer = this.enemyY[index] - this.playerY;

          // Fleeing moves the enemy horizontally away from the player until the enemyDir countdown
          // set by the hit check runs out.
          if (this.enemyState[index] == 6) {
            if (--this.enemyDir[index] <= 0) {
              this.enemyState[index] = 2;
            }

            idle = 0;
            if (dxPlayer > 0) {
              dx = speed;
            } else {
              dx = 0 - speed;
            }

            dy = 0;
            this.enemyFacing[index] = !this.enemyFacing[index];
          } else {
            // Chasing steps toward the player on an axis only while the gap exceeds half of
            // enemySprite1's cell width horizontally, or the step size vertically; idle stays 1
            // when the enemy is within both.
            if (dxPlayer > this.enemySprite1.cellWidth >> 1) {
              idle = 0;
              dx = 0 - speed;
            }

            if (dxPlayer < 0 - this.enemySprite1.cellWidth >> 1) {
              idle = 0;
              dx = speed;
            }

            if (dyPlayer > speedY) {
              idle = 0;
              dy = 0 - speedY;
            }

            if (dyPlayer < 0 - speedY) {
              idle = 0;
              dy = speedY;
            }

            // A life pickup stays where it is. It is collected for one health point when the
            // player is within reach, or it vanishes when its 45-tick countdown runs out; either
            // way it stops counting as alive.
            if (this.enemyState[index] == 7) {
              if (--this.enemyDir[index] <= 0 || idle != 0) {
                this.enemyState[index] = 0;
                --this.aliveEnemies;

                if (idle != 0) {
                  ++playerHealth;
                }
              }

              idle = 0;
              dx = 0;
              dy = 0;
            }
          }

          // enemyFacing true means the enemy faces left, toward a player on its left; it is
          // recomputed here every tick from dxPlayer.
          this.enemyFacing[index] = false;

          if (dxPlayer > 0) {
            this.enemyFacing[index] = true;
          }

          // A fleeing enemy faces away from the player, the way it moves.
          if (this.enemyState[index] == 6) {
            this.enemyFacing[index] = !this.enemyFacing[index];
          }

          int moved = 0;

          // Types below 6 try each axis separately against isWalkable, so they slide along blocked
          // tiles. A chaser that cannot move while it is more than 20 px off-screen is sent to
          // state 4.
          if (typeIndex < 6) {
            if (dx != 0 && this.isWalkable(this.enemyX[index] + dx, this.enemyY[index])) {
              this.enemyX[index] += dx;
              moved = 1;
            }

            if (dy != 0 && this.isWalkable(this.enemyX[index], this.enemyY[index] + dy)) {
              this.enemyY[index] += dy;
              moved = 1;
            }

            if (moved == 0 && this.enemyState[index] == 2) {
              if (this.enemyX[index] < this.scrollX - 20 || this.enemyX[index] > this.scrollX + this.viewWidth + 20) {
                this.enemyTimer[index] = 0;
                this.enemyState[index] = 4;
              }
            }
          } else {
            // Type 6 walks along enemyDir and turns at a blocked tile, with a 1 in 16 chance of
            // being sent to state 4 there; it is also sent there once it is 70 px beyond either
            // screen edge.
            if (typeIndex == 6) {
              if (this.isWalkable(this.enemyX[index] + speed * this.enemyDir[index], this.enemyY[index])) {
                this.enemyX[index] += speed * this.enemyDir[index];
              } else {
                this.enemyDir[index] = -this.enemyDir[index];

                if ((this.rng.nextInt() & 0xF) == 0) {
                  this.enemyTimer[index] = 0;
                  this.enemyState[index] = 4;
                }
              }

              // Type 6 faces the way it walks.
              this.enemyFacing[index] = true;

              if (this.enemyDir[index] > 0) {
                this.enemyFacing[index] = false;
              }

              if (this.enemyX[index] < -70 + this.scrollX || this.enemyX[index] > this.viewWidth + this.scrollX + 70) {
                this.enemyTimer[index] = 0;
                this.enemyState[index] = 4;
              }
            }

            // For type 7, enemyDir rises by 8 a tick from -viewHeight, and the slot is removed
            // once the value is positive. The strike lands only on a tick when attackY falls in
            // the same 8 px band as the base at enemyY + 120. If viewHeight is 208, attackY starts
            // 104 px above the base and matches on the 13th tick in state 2.
            if (typeIndex == 7) {
              this.enemyDir[index] += 8;

              if (this.enemyDir[index] > 0) {
                --this.aliveEnemies;
                this.enemyState[index] = 0;
              }

              int attackY = this.enemyY[index] + 120 + this.enemyDir[index] + (this.viewHeight >> 1);

              if (attackY / 8 == (this.enemyY[index] + 120) / 8) {
                // The player's screen x is used because type 7's x is on screen. A hit needs a gap
                // of less than 18 px horizontally and, with attackY at the base, 2 < enemyY -
                // playerY < 16; it deals enemyAttack[7] and gives 80 ticks of invulnerability.
                int absDx = Math.abs(this.enemyX[index] - (this.playerX - this.scrollX));
                int absDy = Math.abs(attackY - this.playerY - 120 - 7 - 2);
                if (absDx < 18 && absDy < 7) {
                  playerHealth -= this.enemyAttack[7];
                  this.hitCooldown = 80;
                }

                attackY += 8;
              }
            }
          }

          // The steps counted here drive the walk animation in drawSprites.
          if (dx != 0 || dy != 0) {
            ++this.enemyTimer[index];
          }

          // Type 6 hurts on contact: within half its cell width horizontally and 8 px vertically,
          // it deals enemyAttack[6] and gives 40 ticks of invulnerability.
          if (typeIndex == 6) {
            int hitHeight = 20;
            int hitWidth;
            if (this.enemyGroup[index] == 0) {
              hitWidth = this.enemySprite1.cellWidth;
            } else {
              hitWidth = this.enemySprite2.cellWidth;
            }

            if (this.playerX > this.enemyX[index] - (hitWidth >> 1) &&
                this.playerX < this.enemyX[index] + (hitWidth >> 1) && this.playerY > this.enemyY[index] - 8 &&
                this.playerY < this.enemyY[index] + 8 && this.hitCooldown == 0) {
              this.hitCooldown = 40;
              playerHealth -= this.enemyAttack[6];
            }
          }

          // An enemy of a type below 6 that is within reach starts an attack with a 1 in 4 chance
          // each tick.
          if (idle != 0) {
            if ((this.rng.nextInt() & 3) == 0) {
              if (typeIndex < 6) {
                this.enemyState[index] = 3;
                this.enemyTimer[index] = 0;
              }
            }
          }
          break;
        case 3:
          // The wind-up lasts 4 ticks, and the blow lands only if the player is not invulnerable;
          // the enemy then recovers in state 5 for 4 ticks before chasing again. For example, a
          // type-2 enemy deals 4.
          if (++this.enemyTimer[index] != 4) {
            break;
          }

          if (this.hitCooldown == 0) {
            if (this.enemyGroup[index] == 0) {
              playerHealth -= this.enemyAttack[this.enemyType1];
            } else {
              playerHealth -= this.enemyAttack[this.enemyType2];
            }

            this.hitCooldown = 20;
          }

          this.enemyState[index] = 5;
          this.enemyTimer[index] = 4;
          break;
        case 4:
          // The death animation takes 6 ticks, drawn with deathSprite frame enemyTimer. After it,
          // about 22 in 100 of the types other than 6 and 7 turn into a life pickup 20 px further
          // from the player, kept at least 5 px inside the screen; the rest are gone.
          if (++this.enemyTimer[index] != 6) {
            break;
          }

          if (Math.abs(this.rng.nextInt() % 100) <= 21 && typeIndex != 7 && typeIndex != 6) {
            this.enemyState[index] = 7;
            this.enemyDir[index] = 45;

            if (this.enemyX[index] > this.playerX) {
              this.enemyX[index] += 20;
            } else {
              this.enemyX[index] -= 20;
            }

            if (this.enemyX[index] - this.scrollX < 5) {
              this.enemyX[index] = this.scrollX + 5;
            }

            if (this.enemyX[index] - this.scrollX > this.viewWidth - 5) {
              this.enemyX[index] = this.viewWidth + this.scrollX - 5;
            }
            break;
          }

          this.enemyState[index] = 0;
          --this.aliveEnemies;
      }
    }

    // Pickups still count as alive, so the camera stays locked until each one is collected or
    // expires.
    if (this.aliveEnemies == 0 && this.waveActive) {
      this.waveActive = false;
      this.enemyCount = 0;
      ++this.scrollX;
    }
  }

  /**
   * Applies a shot to every enemy on the facing side at any distance, with a dxHit of 0 counting
   * on either side. Types 6 and 7, and slots in states 0 or 7, are not hit. Damage is 2, 8 or 24
   * for selectors 1, 2 and 4; a kill gives state 4 and 5 points, and otherwise the enemy flees or
   * is stunned according to its type. Example: type 1 starts at 32, a selector-2 shot leaves 24,
   * and enemyFlip[1] sends it fleeing for 22 ticks.
   */
  void checkBulletHits() {
    for (int index = 0; index < this.enemyCount; ++index) {
      int skip = 0;
      int kind = this.enemyType1;

      if (this.enemyGroup[index] == 1) {
        kind = this.enemyType2;
      }

      if (this.enemyGroup[index] == 0 && (this.enemyType1 == 6 || this.enemyType1 == 7)) {
        skip = 1;
      }

      if (this.enemyGroup[index] == 1 && (this.enemyType2 == 6 || this.enemyType2 == 7)) {
        skip = 1;
      }

      if (skip == 0 && this.enemyState[index] != 0 && this.enemyState[index] != 7) {
        int dxHit = this.playerX - this.enemyX[index];
        if (facingLeft && dxHit >= 0 || !facingLeft && dxHit <= 0) {
          ++this.hitCount;

          if (MenuScreen.weaponSelector == 1) {
            this.enemyHp[index] -= 2;
          } else if (MenuScreen.weaponSelector == 2) {
            this.enemyHp[index] -= 8;
          } else if (MenuScreen.weaponSelector == 4) {
            this.enemyHp[index] -= 24;
          }

          if (this.enemyHp[index] <= 0) {
            this.enemyTimer[index] = 0;
            this.enemyState[index] = 4;
            score += 5;
          } else if (this.enemyFlip[kind]) {
            this.enemyState[index] = 6;
            this.enemyDir[index] = this.enemyJumpFrames[kind];
          } else {
            this.enemyTimer[index] = this.enemyAttack[kind] + 20;
            this.enemyState[index] = 1;
          }
        }
      }
    }
  }

  /**
   * Follows the same rules as checkBulletHits, but only enemies less than 20 px away on the facing
   * side are hit, each for 8. Example: type 3 starts at 8 and falls to one blow, while type 1, at
   * 32, needs four.
   */
  void checkMeleeHits() {
    for (int index = 0; index < this.enemyCount; ++index) {
      int skip = 0;
      int kind = this.enemyType1;

      if (this.enemyGroup[index] == 1) {
        kind = this.enemyType2;
      }

      if (this.enemyGroup[index] == 0 && (this.enemyType1 == 6 || this.enemyType1 == 7)) {
        skip = 1;
      }

      if (this.enemyGroup[index] == 1 && (this.enemyType2 == 6 || this.enemyType2 == 7)) {
        skip = 1;
      }

      if (skip == 0 && this.enemyState[index] != 0 && this.enemyState[index] != 7) {
        int dxHit = this.playerX - this.enemyX[index];

        if (facingLeft && dxHit >= 0 && dxHit < 20 || !facingLeft && dxHit <= 0 && dxHit > -20) {
          this.enemyHp[index] -= 8;

          if (this.enemyHp[index] <= 0) {
            this.enemyTimer[index] = 0;
            this.enemyState[index] = 4;
            score += 5;
          } else if (this.enemyFlip[kind]) {
            this.enemyState[index] = 6;
            this.enemyDir[index] = this.enemyJumpFrames[kind];
          } else {
            this.enemyTimer[index] = this.enemyAttack[kind] + 20;
            this.enemyState[index] = 1;
          }
        }
      }
    }
  }

  /**
   * Fills slot enemyCount in the waiting state 1 and counts it alive. The wait staggers arrivals:
   * 1 + 12 * slot plus a random value from -9 to 9, 4 more for group 1, and at least 1; slot 2 of
   * group 0 therefore waits 16 to 34 ticks.
   */
  void spawnEnemy(int x, int y, int group) {
    this.enemyGroup[this.enemyCount] = group;
    this.enemyState[this.enemyCount] = 1;
    this.enemyTimer[this.enemyCount] = 1 + 12 * this.enemyCount + this.rng.nextInt() % 10;

    if (group == 1) {
      this.enemyTimer[this.enemyCount] += 4;
    }

    if (this.enemyTimer[this.enemyCount] < 1) {
      this.enemyTimer[this.enemyCount] = 1;
    }

    this.enemyX[this.enemyCount] = x;
    this.enemyY[this.enemyCount] = y;

    if (group == 0) {
      // Starting hit points are twice the enemyBaseHp entry for the type. For example, type 2
      // starts with 48, which takes six melee hits of 8.
      this.enemyHp[this.enemyCount] = this.enemyBaseHp[this.enemyType1] * 2;
    } else {
      this.enemyHp[this.enemyCount] = this.enemyBaseHp[this.enemyType2] * 2;
    }

    ++this.enemyCount;
    ++this.aliveEnemies;
  }

  /**
   * Decodes a wave code into two enemy types, taking the low four bits first, spawns both groups
   * around baseX and starts the wave. Sprites are switched first through setEnemySprites, which
   * may wait for a paint. At the end, enemyCount and aliveEnemies both equal the number spawned,
   * and drawOrder starts in slot order.
   */
  void spawnWave(byte waveCode, int baseX) {
    int mixed = 0;
    int side = 1;
    // The counts restart at 0, so spawnEnemy fills from slot 0 and the previous wave's slots are
    // reused.
    this.enemyCount = 0;
    this.aliveEnemies = 0;
    int firstType = waveCode & 15;
    int secondType = waveCode >> 4;
    int multiplier = 1;

    // If both halves name the same type, the second group is dropped and the first group's count
    // is doubled. For example, 0x33 spawns twice enemyWaveCount[3] enemies of type 3.
    if (firstType == secondType) {
      secondType = 0;
      multiplier = 2;
    }

    // enemyWaveCount holds the number of enemies each type spawns. When a wave has more than two
    // enemies in total, spawns alternate between the far side and baseX.
    if ((this.enemyWaveCount[firstType] + this.enemyWaveCount[secondType]) * multiplier > 2) {
      mixed = 1;
    }

    this.enemyType1 = firstType;
    this.enemyType2 = secondType;
    int reset = 0;

    if (this.lastEnemyType1 != firstType || this.lastEnemyType2 != secondType) {
      reset = 1;
    }

    this.setEnemySprites(firstType, secondType);
    int offsetX = 0;
    int index = 0;

    for (int i = 0; i < this.enemyWaveCount[firstType] * multiplier; ++i) {
      // In a mixed wave, side flips before each spawn, starting at 0, so enemies alternate between
      // baseX and a point far to the left; with viewWidth 176 and tileWidth 24 that point is baseX
      // - 248.
      if (mixed != 0) {
        offsetX = 0;
        side = side == 0 ? 1 : 0;

        if (side != 0) {
          offsetX = 0 - this.viewWidth - (this.tileMap.tileWidth << 1) - 24;
        }
      }

      int spawnY = this.levelSpawnY[level];

      // Type 6 gets a random y in 0..66 and is pushed 30 px further out on its side; with the
      // numbers above, that places it at baseX + 30 or at baseX - 278.
      if (firstType == 6) {
        spawnY = Math.abs(this.rng.nextInt() % 67);

        if (side != 0) {
          offsetX -= 30;
        } else {
          offsetX += 30;
        }
      }

      this.spawnEnemy(baseX + offsetX, spawnY, 0);
      // Java evaluates the array index before index++, so each entry receives its own slot number.
      this.drawOrder[index] = index++;
    }

    if (secondType != 0) {
      // The second group is never doubled, and its side alternation carries on from the first
      // loop.
      for (int i = 0; i < this.enemyWaveCount[secondType]; ++i) {
        if (mixed != 0) {
          offsetX = 0;
          side = side == 0 ? 1 : 0;

          if (side != 0) {
            offsetX = 0 - this.viewWidth - (this.tileMap.tileWidth << 1) - 24;
          }
        }

        int spawnY = this.levelSpawnY[level];

        // Here type 6 gets y = 18 + nextInt() % 18, which spans 1..35.
        if (secondType == 6) {
          spawnY = 18 + this.rng.nextInt() % 18;

          if (side != 0) {
            offsetX -= 30;
          } else {
            offsetX += 30;
          }
        }

        this.spawnEnemy(baseX + offsetX, spawnY, 1);
        this.drawOrder[index] = index++;
      }
    }

    this.waveActive = true;
    this.enemyCount = index;
    this.aliveEnemies = index;
  }

  /**
   * Tests a point against the tile map. A y below 13 is never walkable; otherwise y picks map row
   * 5 (up to 18), 6 (19..42) or 7, and the tile in that row at column x / tileWidth is compared
   * with the level's entry. Example on level 1: y 30 selects row 6, and the point is walkable if
   * that tile is below 36.
   */
  boolean isWalkable(int x, int y) {
    if (y < 13) {
      return false;
    } else {
      int column = x / this.tileMap.tileWidth;
      int row = 5;

      if (y <= 18) {
        row = 5;
      }

      if (y > 18 && y <= 42) {
        row = 6;
      }

      if (y > 42) {
        row = 7;
      }

      // Past levelLowRowY for the current level, row 7 is used regardless of the bands above.
      if (y > this.levelLowRowY[level]) {
        row = 7;
      }

      byte tile = this.tileMap.tileData[column + row * this.tileMap.mapStride];
      // On level 3 only the one tile value equal to levelBlockedTile[3] is blocked. On other
      // levels, every tile value at or above the threshold is blocked.
      if (level == 3) {
        return tile != this.levelBlockedTile[level];
      }

      return tile < this.levelBlockedTile[level];
    }
  }

  /**
   * Sets the facing from dx, inverted while reverseControls is set, then applies the move only if
   * the target stays in range and isWalkable accepts it. Both axes are tested together, so if the
   * combined target is blocked, neither applies. The result says whether any direction was asked
   * for, not whether the player moved, so pushing against a wall still shows the walking pose.
   */
  boolean movePlayer(int dx, int dy) {
    if (this.reverseControls) {
      if (dx < 0) {
        facingLeft = false;
      }

      if (dx > 0) {
        facingLeft = true;
      }
    } else {
      if (dx < 0) {
        facingLeft = true;
      }

      if (dx > 0) {
        facingLeft = false;
      }
    }

    int newX = this.playerX + dx;
    int newY = this.playerY + dy;
    int moved = 0;

    if (dy != 0) {
      if (newY >= 0 && newY < 68) {
        moved = 1;
      } else {
        newY = this.playerY;
      }
    }

    if (dx != 0) {
      if (newX > this.scrollX + 10 && newX < this.scrollX + this.viewWidth - 10) {
        moved = 1;
      } else {
        newX = this.playerX;
      }
    }

    if (moved != 0) {
      if (this.isWalkable(newX, newY)) {
        this.playerY = newY;
        this.playerX = newX;
      }
    }

    return dx != 0 || dy != 0;
  }

  /**
   * Bubble sort of drawOrder by enemyY, repeating passes until one pass makes no swap; equal y
   * values keep their order.
   */
  void sortEnemiesByY() {
    int sorted = 0;

    while (sorted == 0) {
      sorted = 1;
      for (int index = 0; index < this.enemyCount - 1; ++index) {
        int first = this.drawOrder[index];
        int second = this.drawOrder[index + 1];

        if (this.enemyY[first] > this.enemyY[second]) {
          sorted = 0;
          this.drawOrder[index] = second;
          this.drawOrder[index + 1] = first;
        }
      }
    }
  }

  /**
   * Draws the player's shadow, then the enemies in drawOrder, inserting the player before the
   * first enemy whose y is at least the player's, so enemies nearer the bottom overlap the player.
   * An enemy's screen y is enemyY + 120 and its screen x is enemyX - scrollX, except for type 7,
   * whose x is already on screen.
   */
  void drawSprites(Graphics graphics) {
    this.shadowPlayerSprite.drawTiled(graphics, this.playerX - 5 - this.scrollX - (this.shadowPlayerSprite.cellWidth >> 1),
        0 + this.playerY + 52 + 68 - 2);

    if (this.aliveEnemies == 0) {
      this.drawPlayer(graphics);
    } else {
      int frame = 0;
      int drewPlayer = 0;

      for (int order = 0; order < this.enemyCount; ++order) {
        int drawBody = 1;
        int idx = this.drawOrder[order];

        if (drewPlayer == 0 && this.enemyY[idx] >= this.playerY) {
          this.drawPlayer(graphics);
          drewPlayer = 1;
        }

        int kind = this.enemyType1;

        if (this.enemyGroup[idx] == 1) {
          kind = this.enemyType2;
        }

        // Type 7 is drawn only while striking: a base at enemyY + 120 and a second frame at yPos,
        // which is clamped so it never goes below the base. The frame numbers come from how far
        // enemyDir has risen.
        if (kind == 7) {
          if (this.enemyState[idx] == 2) {
            int frameCol = 0 - (this.enemyDir[idx] * 7 + 6) / this.viewHeight + 1;
            int frameX;
            if (this.enemyGroup[idx] == 0) {
              frameX = (this.enemySprite1.columns << 1) - frameCol;
            } else {
              frameX = (this.enemySprite2.columns << 1) - frameCol;
            }

            int yPos;
            int frameY = 11;
            yPos = this.enemyY[idx] + 52 + 68 + this.enemyDir[idx] + (this.viewHeight >> 1);

            if (frameX <= 10) {
              yPos = (yPos - 96 << 1) + 96;
            }

            frameX -= 7;
            frameY -= 7;
            if (frameX > 2) {
              frameY = frameX + 2;

              if (frameY == 4) {
                frameY = 5;
              }
            }

            if (frameX > 3) {
              frameX = 5 - frameX;
            }

            if (frameX < 0) {
              frameX = 7;
            }

            if (yPos > this.enemyY[idx] + 52 + 68) {
              yPos = this.enemyY[idx] + 52 + 68;
            }

            if (this.enemyGroup[idx] == 0) {
              this.enemySprite1.drawCentered(graphics, this.enemyX[idx], this.enemyY[idx] + 52 + 68, frameX);
              this.enemySprite1.drawCentered(graphics, this.enemyX[idx], yPos, frameY);
            } else {
              this.enemySprite2.drawCentered(graphics, this.enemyX[idx], this.enemyY[idx] + 52 + 68, frameX);
              this.enemySprite2.drawCentered(graphics, this.enemyX[idx], yPos, frameY);
            }
          }
        } else {
          switch (this.enemyState[idx]) {
            // A gone slot draws nothing.
            case 0:
              drawBody = 0;
              frame = 10;
              break;
            case 1:
            case 5:
              // A waiting enemy in state 1 blinks and is hidden on even timer values; in state 5
              // it stays visible.
              if ((this.enemyTimer[idx] & 1) == 0 && this.enemyState[idx] == 1) {
                drawBody = 0;
              }

              if (this.enemyFacing[idx]) {
                frame = 3;
              } else {
                frame = 8;
              }
              break;
            case 2:
            case 6:
              if (this.enemyState[idx] == 6) {
                if ((this.enemyTimer[idx] >> 1 & 1) == 0) {
                  drawBody = 0;
                }
              }

              // The walk pose comes from enemyTimer. Timer 5 gives pose 2, which is frame 9 when
              // facing left and 2 otherwise; a fleeing enemy also blinks every two steps.
              int pose = (this.enemyTimer[idx] >> 1) % 4;

              if (this.enemyFacing[idx]) {
                frame = 11 - pose;
              } else {
                frame = pose;
              }
              break;
            // Attack frames alternate every two ticks: 4 and 5 facing right, 7 and 6 facing left.
            case 3:
              if (this.enemyFacing[idx]) {
                frame = 7 - (this.enemyTimer[idx] >> 1) % 2;
              } else {
                frame = 4 + (this.enemyTimer[idx] >> 1) % 2;
              }
              break;
            case 4:
              // A dying enemy shows deathSprite frame enemyTimer, at most 5, in place of its body.
              frame = this.enemyTimer[idx];
              this.deathSprite.drawSide(graphics, this.enemyX[idx] - this.scrollX - 10,
                  this.enemyY[idx] + 52 + 68 - this.deathSprite.cellHeight - 10, frame);
              drawBody = 0;
              break;
          }

          if (drawBody != 0) {
            int screenX = this.enemyX[idx] - this.scrollX;
            int screenY = this.enemyY[idx] + 52 + 68;
            this.shadowPlayerSprite.drawTiled(graphics, screenX - (this.shadowPlayerSprite.cellWidth >> 1) - 4,
                screenY + 15 - (this.shadowPlayerSprite.cellHeight >> 1));

            // Type 6 uses its own four-frame cycle for each direction: 0..3 or 4..7.
            if (kind == 6) {
              if (!this.enemyFacing[idx]) {
                frame = this.enemyTimer[idx] >> 1 & 3;
              } else {
                frame = 4 + (this.enemyTimer[idx] >> 1 & 3);
              }
            }

            // A slot in state 7 draws the life sprite instead of the enemy.
            if (this.enemyState[idx] == 7) {
              this.lifeSprite.drawTiled(graphics, screenX - (this.lifeSprite.cellWidth >> 1),
                  screenY - this.lifeSprite.cellHeight + 30);
            } else if (this.enemyGroup[idx] == 0) {
              this.enemySprite1.drawPose(graphics, screenX - (this.enemySprite1.cellWidth >> 1),
                  screenY - this.enemySprite1.cellHeight, frame);

              // Sprites whose type is 3 or 4 get arrowSprite drawn over their top edge, and type 2
              // gets it 13 px lower.
              if (this.enemySprite1.type != 3 && this.enemySprite1.type != 4) {
                if (this.enemySprite1.type == 2) {
                  if (this.arrowSprite != null) {
                    this.arrowSprite.drawArrow(graphics, screenX - (this.enemySprite1.cellWidth >> 1),
                        screenY - this.enemySprite1.cellHeight + 13, frame);
                  }
                }
              } else if (this.arrowSprite != null) {
                this.arrowSprite.drawArrow(graphics, screenX - (this.enemySprite1.cellWidth >> 1),
                    screenY - this.enemySprite1.cellHeight, frame);
              }
            } else {
              this.enemySprite2.drawPose(graphics, screenX - (this.enemySprite2.cellWidth >> 1),
                  screenY - this.enemySprite2.cellHeight, frame);

              if (this.enemySprite2.type != 3 && this.enemySprite2.type != 4) {
                if (this.enemySprite2.type == 2) {
                  if (this.arrowSprite != null) {
                    this.arrowSprite.drawArrow(graphics, screenX - (this.enemySprite2.cellWidth >> 1),
                        screenY - this.enemySprite2.cellHeight + 13, frame);
                  }
                }
              } else {
                this.arrowSprite.drawArrow(graphics, screenX - (this.enemySprite2.cellWidth >> 1),
                    screenY - this.enemySprite2.cellHeight, frame);
              }
            }
          }
        }
      }

      if (drewPlayer == 0) {
        this.drawPlayer(graphics);
      }
    }
  }

  /**
   * Draws the player at screen x playerX - scrollX - 10 with the top at playerY + 76. The sprite
   * is chosen from actionState and, while attacking, from the weapon selector; in state 2 only the
   * death frame is drawn.
   */
  void drawPlayer(Graphics graphics) {
    // blink while invulnerable
    if (this.hitCooldown > 0) {
      if ((this.hitCooldown & 1) == 0) {
        return;
      }
    }

    int pose = 0;
    int drawFlag = 1;
    int px = this.playerX - this.scrollX - 10;
    int py = 0 + this.playerY + 52 + 68 - 44;
    switch (this.actionState) {
      case 0:
        int step = this.attackTimer >> 1;
        if (facingLeft) {
          if (this.standing) {
            pose = 7;
            break;
          }
          if (12 - step == 12) {
            pose = 8;
          }
        } else {
          if (this.standing) {
            pose = 0;
            break;
          }
          if (step == 0) {
            pose = 4;
          }

        }
        break;
      case 1:
        if (facingLeft) {
          step = 12 + (this.attackTimer >> 1);
        } else {
          step = 5 + (this.attackTimer >> 1);
        }

        break;
      case 2:
        step = this.attackTimer / 6;
        if (step < 6) {
          this.deathSprite.drawSide(graphics, px + 6, py, step);
        }

        this.showGuide = true;
        drawFlag = 0;
    }

    if (drawFlag != 0) {
      switch (this.actionState) {
        case 0:
          if (this.standing) {
            this.standSprite.drawByType(graphics, px, py, 0);
          } else {
            this.walkSprite.drawByType(graphics, px, py, 15);
          }
          break;
        case 1:
          if (MenuScreen.weaponSelector == 0) {
            this.meleeSprite.drawByType(graphics, px, py, 4);
          } else if (MenuScreen.weaponSelector == 1) {
            this.standSprite.drawHead(graphics, px, py, 4);
          } else if (MenuScreen.weaponSelector == 2) {
            this.bulletSprite.drawByType(graphics, px, py, 15);
          } else if (MenuScreen.weaponSelector == 4) {
            this.specialSprite.drawByType(graphics, px, py, 15);
          }
          break;
      }
    }
  }

  /**
   * Draws one frame in layers: the map, HUD and score, then the sprites, the bottom row and time,
   * then any menu overlay and the shot projectiles, and finally the intro panel over everything
   * while introTimer is below 30. Projectiles are moved here, 30 px per paint, and not in
   * updateGame. It returns without drawing while drawReady is false, and frameCounter, counted at
   * the end, drives the blinking.
   */
  public void paint(Graphics graphics) {
    if (!this.drawReady) {
      return;
    }

    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    // While set, this makes setEnemySprites wait, so that sprites are not swapped in the
    // middle of a frame.
    this.painting = true;
    this.tileMap.drawView(graphics, 0, 4);
    this.footerSprite.drawTiled(graphics, 0, 184);
    this.healthBarSprite.drawHud(graphics, 0, 0);
    this.scoreSprite.drawTiled(graphics, 120, 15);
    this.drawOutlinedText(graphics, String.valueOf(score), 150, 20);
    this.drawSprites(graphics);
    this.footerSprite.drawTiled(graphics, 0, 191);

    if (this.showGuide && (this.frameCounter >> 1 & 1) == 0) {
    }

    this.tileMap.drawColumn(graphics, 0, this.viewHeight - 16, 8);
    int textY = this.viewHeight - this.texts.charHeight - 1;

    // Negative health is clamped here, at draw time.
    if (playerHealth < 0) {
      playerHealth = 0;
    }

    // The timer is shown divided by 10, so the 9999 from resetLevel displays as 999.
    graphics.drawString(String.valueOf(this.timeLeft / 10), 75, textY + 1, 0);

    // Blinks with a four-frame period and is shown while bit 1 of frameCounter is 0.
    if (this.levelCleared && (this.frameCounter >> 1 & 1) == 0) {
      graphics.setColor(16777215);
      graphics.drawString("\u80dc \u5229", 88, 35, 17);
    }

    if (inMenu && menuMode == 0) {
      graphics.setClip(0, 0, this.viewWidth, this.viewHeight);
      graphics.setColor(0, 0, 0);
      graphics.fillRect(0, 0, this.viewWidth, 0);
      graphics.setColor(16777215);
      // Anchors are Graphics constants: 17 is HCENTER|TOP, 20 is TOP|LEFT and 24 is TOP|RIGHT.
      graphics.drawString(this.texts.pauseText[0], 140, 180, 20);
      graphics.setColor(16777215);
      graphics.drawString(this.texts.pauseText[2], 88, 104, 17);
    } else if (inMenu && menuMode == 1 && !this.inOptions && !this.inHelp) {
      this.drawMenuBackground(graphics);
      graphics.setColor(16777215);

      // Menu rows are 35 px apart from y 55, matching the highlight bar drawn at 38 + 35 *
      // menuState.
      for (int idx = 0; idx < this.texts.pauseMenuItems.length; ++idx) {
        this.drawOutlinedText(graphics, this.texts.pauseMenuItems[idx], 88, 55 + idx * 35);
      }

      // The number of icon strips drawn grows with menuState: 1, 5, 15 or 25.
      switch (menuState) {
        case 0:
          this.iconSprite.drawSprite(graphics, 149, 25, 121, 0, 6, 25);
          break;
        case 1:
          for (int idx = 0; idx < 5; ++idx) {
            this.iconSprite.drawSprite(graphics, 149, idx * 10 + 15, 121, 0, 6, 25);
          }
          break;
        case 2:
          for (int idx = 0; idx < 15; ++idx) {
            this.iconSprite.drawSprite(graphics, 149, idx * 5 + 15, 121, 0, 6, 25);
          }
          break;
        case 3:
          for (int idx = 0; idx < 25; ++idx) {
            this.iconSprite.drawSprite(graphics, 149, idx * 5 + 15, 121, 0, 6, 25);
          }
      }

      this.iconSprite.drawSprite(graphics, 38, 55 + menuState * 35 - 17, 0, 0, 122, 38);
    } else if (inMenu && menuMode == 1 && this.inOptions) {
      this.drawMenuBackground(graphics);
      graphics.setColor(16777215);
      graphics.drawString(this.texts.menuItems[8], 0, 190, 20);
      graphics.drawString(this.texts.menuItems[10], 176, 190, 24);
      graphics.setColor(16777215);
      graphics.drawString(this.texts.menuItems[5], 88, 45, 17);

      // The options page shows the current soundOn value, which the soft key toggles in
      // updateGame.
      if (this.soundOn) {
        graphics.setColor(16777215);
        graphics.drawString(this.texts.menuItems[6], 88, 68, 17);
      } else {
        graphics.setColor(16777215);
        graphics.drawString(this.texts.menuItems[7], 88, 68, 17);
      }
    } else if (inMenu && menuMode == 1 && this.inHelp) {
      this.drawMenuBackground(graphics);
      graphics.setColor(16777215);
      graphics.drawString(this.texts.menuItems[8], 0, 190, 20);
      graphics.drawString(this.texts.menuItems[9], 176, 190, 24);

      // Help lines are 17 px apart and come from the page chosen by GameCanvas.helpPage.
      for (int idx = 0; idx < this.texts.helpAndStory[GameCanvas.helpPage].length; ++idx) {
        graphics.setColor(16777215);
        graphics.drawString(this.texts.helpAndStory[GameCanvas.helpPage][idx], 88, 15 + idx * 17, 17);
      }
    } else if (!inMenu) {
      graphics.setClip(0, 0, this.viewWidth, this.viewHeight);
      graphics.setColor(0, 0, 0);
      graphics.fillRect(0, 0, this.viewWidth, 0);
      graphics.setColor(16777215);
      graphics.drawString(this.texts.pauseText[1], 0, 180, 20);
    }

    // Shot projectiles are moved and drawn only while selector 2 is current, and special ones only
    // while it is 4. Each moves 30 px per paint in its direction and is removed once its age
    // exceeds 10, after about 330 px; idx-- keeps the loop on the entry that slides into the
    // removed place.
    if (this.hitEffects.size() != 0 && MenuScreen.weaponSelector == 2) {
      for (int idx = 0; idx < this.hitEffects.size(); ++idx) {
        if (((int[]) this.hitEffects.elementAt(idx))[4] == 1) {
          ((int[]) this.hitEffects.elementAt(idx))[0] += 30;
          this.bulletSprite.drawIcon(graphics, ((int[]) this.hitEffects.elementAt(idx))[0] - this.scrollX - (this.shadowPlayerSprite.cellWidth >> 1),
              ((int[]) this.hitEffects.elementAt(idx))[1] + 120 - 40, 0);
        } else {
          ((int[]) this.hitEffects.elementAt(idx))[0] -= 30;
          this.bulletSprite.drawIcon(graphics, ((int[]) this.hitEffects.elementAt(idx))[0] - this.scrollX - (this.shadowPlayerSprite.cellWidth >> 1),
              ((int[]) this.hitEffects.elementAt(idx))[1] + 120 - 40, 1);
        }

        ((int[]) this.hitEffects.elementAt(idx))[5]++;

        if (((int[]) this.hitEffects.elementAt(idx))[5] > 10) {
          this.hitEffects.removeElementAt(idx--);
        }
      }
    } else if (this.hitEffects.size() != 0 && MenuScreen.weaponSelector == 4) {
      for (int idx = 0; idx < this.hitEffects.size(); ++idx) {
        if (((int[]) this.hitEffects.elementAt(idx))[4] == 1) {
          ((int[]) this.hitEffects.elementAt(idx))[0] += 30;
          this.specialShotSprite.drawPanel(graphics, ((int[]) this.hitEffects.elementAt(idx))[0] - this.scrollX - (this.shadowPlayerSprite.cellWidth >> 1),
              ((int[]) this.hitEffects.elementAt(idx))[1] + 120 - 40, 0);
        } else {
          ((int[]) this.hitEffects.elementAt(idx))[0] -= 30;
          this.specialShotSprite.drawPanel(graphics, ((int[]) this.hitEffects.elementAt(idx))[0] - this.scrollX - (this.shadowPlayerSprite.cellWidth >> 1),
              ((int[]) this.hitEffects.elementAt(idx))[1] + 120 - 40, 1);
        }

        ((int[]) this.hitEffects.elementAt(idx))[5]++;

        if (((int[]) this.hitEffects.elementAt(idx))[5] > 10) {
          this.hitEffects.removeElementAt(idx--);
          // When the special projectile expires, the selector goes back to melee.
          MenuScreen.weaponSelector = 0;
        }
      }
    }
    // The intro panel covers the frame until introTimer reaches 30. It shows the score, then
    // quantity and price rows for health, keys and ammo 35 px apart, with a red box on the row of
    // selectedItem.
    if (introTimer < 30) {
      graphics.drawImage(this.background, 0, 0, 0);
      this.scoreSprite.drawTiled(graphics, 45, 30);
      this.drawOutlinedText(graphics, String.valueOf(score), 88, 35);
      this.drawOutlinedText(graphics, "\u7269\u54c1", 40, 60);
      this.drawOutlinedText(graphics, "\u6570\u91cf", 88, 60);
      this.drawOutlinedText(graphics, "\u4ef7\u683c", 140, 60);
      this.lifeSprite.drawTiled(graphics, 30, 85);
      this.keySprite.drawTiled(graphics, 20, 115);
      this.bulletSprite.drawSprite(graphics, 20, 155, 0,0, 24, 8);
      this.drawOutlinedText(graphics, String.valueOf(playerHealth), 88, 85);
      this.drawOutlinedText(graphics, String.valueOf(keyCount), 88, 120);
      this.drawOutlinedText(graphics, String.valueOf(ammoCount), 88, 155);
      this.drawOutlinedText(graphics, String.valueOf(playerHealth), 88, 85);
      this.drawOutlinedText(graphics, String.valueOf(keyCount), 88, 120);
      this.drawOutlinedText(graphics, String.valueOf(ammoCount), 88, 155);
      this.drawOutlinedText(graphics, String.valueOf(lifePrice), 130, 85);
      this.drawOutlinedText(graphics, String.valueOf(keyPrice), 130, 120);
      this.drawOutlinedText(graphics, String.valueOf(ammoPrice), 130, 155);
      graphics.setColor(16711680);
      graphics.drawRect(10, 80 + 35 * selectedItem, 150, 20);
    }

    // Clearing painting lets a waiting setEnemySprites go on.
    this.painting = false;
    ++this.frameCounter;
  }

  /**
   * Draws the string twice, centred at x from y, clipped first to the 8 px band at y and then to
   * the band below it, each pass in its own colour. It then resets the clip to the whole 176 by
   * 208 screen, so any clip a caller had set is replaced.
   */
  void drawOutlinedText(Graphics graphics, String text, int x, int y) {
    // upper half in a light colour, lower half in a dark one
    graphics.setClip(0, y, 176, 8);
    graphics.setColor(0, 248, 181);

    graphics.drawString(text, x, y, 17);
    graphics.setClip(0, y + 8, 176, 8);
    graphics.setColor(0, 110, 80);

    graphics.drawString(text, x, y, 17);
    graphics.setClip(0, 0, 176, 208);
  }

  public void drawScaledImage(DirectGraphics graphics, Image image, int x, int y, int srcX, int srcY, int width,
      int height) {
    graphics.drawImage(image, x, y, width, height);
  }


  /**
   * Fills the screen dark blue, draws a black pattern of horizontal lines and diagonals 10 px
   * apart, then draws the background image on top.
   */
  public void drawMenuBackground(Graphics graphics) {
    graphics.setColor(18, 0, 74);
    graphics.fillRect(0, 0, 176, 208);
    graphics.setColor(0);

    for (int index = 0; index < 40; ++index) {
      graphics.drawLine(0, 10 * index, 176, 10 * index);
      graphics.drawLine(0, 10 * index, 10 * index, 0);
    }

    graphics.drawImage(this.background, 0, 0, 0);
  }

  public void drawSplash(Graphics graphics) {
    graphics.drawImage(this.background, 0, 0, 0);
  }
}
