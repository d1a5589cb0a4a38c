/*
 * Runs the front-end menus as a state machine on screenState: update() reads and clears the
 * one-shot key flags in KeyState, moves the selection and changes state, and paint() draws the
 * backdrop plus the screen for the current state through drawMenu. States in use are 1 main menu,
 * 2 which drawMenu turns straight into 3, 3 chapter choice, 5 help pages, 6 credits, 7 game over,
 * 8 victory and 9 which restarts the timer before 8. update() returns false once a chapter is
 * confirmed, and true otherwise. The two methods spin on each other's volatile flags, so neither
 * runs while the other is between setting and clearing its flag.
 */
import com.nokia.mid.ui.DirectGraphics;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//起始菜单
public class MenuScreen
{
   
    public static byte weaponSelector = 0;
    public boolean musicOn = false;
	/**
	 * menuSelection is the 1-based chapter choice; currentLevel is copied into displayedLevel when
	 * a fade finishes.
	 */
	public int currentLevel = 1, displayedLevel = 1,menuSelection = 1, screenState = 1;
	public static boolean paused = false;
	public static boolean pendingReset = false;
	/**
	 * drawMenu shows chapterNames[row] for rows up to maxStage and the locked label at index 4 for
	 * the rest; it also bounds menuSelection in update().
	 */
	private int maxStage;
	/**
	 * nextScreenState is the state entered when a fade completes.
	 */
	int mainMenuIndex = 0,  nextScreenState = 1;
	boolean transitioning = false;
	boolean fadeActive = false;
	/**
	 * fadeProgress runs from 0 to 256 in steps of 32; stateTimer counts update calls in the timed
	 * states 6 and 8 and paint calls in state 7.
	 */
	int fadeProgress, stateTimer= 0;
	private boolean initialized = false;
	int screenWidth, screenHeight;
	KeyState keys;
	GameText text;
	AnimatedSprite spriteDrawer;
	public static boolean loading;
	public static boolean gameComplete = false;
	int[] menuOffsetsX = new int[] {
		31, 166, 135, 191, 81, 213};
	int[] menuOffsetsY = new int[] {
		11, 0, 11, -5, 10, 0};
	/**
	 * Counts paint calls; its low bits drive the blinking texts in states 7 and 8.
	 */
	int frameCount = 0;
	Image background;
	

	
	// set while update() runs; paint() waits for it to clear
	static volatile boolean updating = false;
	// set while paint() runs; update() waits for it to clear
	volatile boolean drawing = false;
	int[] bufferA = new int[6];
	int[] bufferB = new int[6];
	private static final int ZERO = 0;
	
	public MenuScreen(int width, int height, int maxStage, KeyState keystates, GameText gametext)
	{
		gameComplete = false;
		paused = false;
		updating = false;
		this.screenWidth = width;
		this.screenHeight = height;
		this.maxStage = maxStage;
		this.keys = keystates;
		this.text = gametext;
		this.spriteDrawer = new AnimatedSprite((byte) 21, 1, 1, true);
		try
		{
			// A failed load is ignored, and construction goes on.
			this.background = GameCanvas.instance.loadImage((byte) 20);
		}
		catch (Exception exception)
		{
		}

		// paint returns at once until this is set.
		initialized = true;

		loading = false;
	
	}

	public boolean update()
	{
		while (drawing);
		updating = true;
		
		// Arrow keys and number-pad keys 2, 8, 4, 6 and 5 act alike.
		boolean upPressed = this.keys.upHeld | this.keys.digitHeld[2];
		boolean downPressed = this.keys.downHeld | this.keys.digitHeld[8];
		boolean leftPressed = this.keys.leftHeld | this.keys.digitHeld[4];
		boolean rightPressed = this.keys.rightHeld | this.keys.digitHeld[6];
		boolean confirmPressed = this.keys.selectHeld | this.keys.digitHeld[5];
		boolean backPressed = this.keys.softHeld;
		// Clearing every flag after reading makes each press count for exactly one update.
		for (int j = 0; j < 10; j++)
			this.keys.digitHeld[j] = false;

		this.keys.upHeld = this.keys.downHeld = this.keys.leftHeld = this.keys.rightHeld = this.keys.selectHeld = this.keys.softHeld = false;

		if (!this.transitioning&&!fadeActive)
		{
			switch (this.screenState)
			{
				case 1: // '\001'
					this.stateTimer = 0;
					// Wraps both ways over 0 to 3, e.g. up from 0 gives -1, which becomes 3.
					if (upPressed && (--this.mainMenuIndex == -1))
					{
						this.mainMenuIndex = 3;
					}
					if (downPressed && (++this.mainMenuIndex == 4))
					{
						this.mainMenuIndex = 0;
					}
					if (confirmPressed)
					{
						// Index 0 opens chapter selection; 1, 2 and 3 map to states 5, 6 and 7,
						// and 3 also sets GameCanvas.finished.
						if (this.mainMenuIndex == 0)
							this.screenState = 2;
						else
							this.screenState = 4 + this.mainMenuIndex;
						if (this.mainMenuIndex == 3)
                        {
                            GameCanvas.finished = true;
                        }
                        fadeProgress = 0;
					}
					break;
				
				case 2: // '\002'
					if (confirmPressed)
					{
						this.screenState = 3;
						fadeProgress = 0;
					}
					if (backPressed)
					{
						this.screenState = 1;
						fadeProgress = 0;
					}
					break;
				
				case 3: // '\003'
					if (backPressed)
					{
						this.screenState = 1;
						fadeProgress = 0;
					}
					if (confirmPressed)
					{
						// Sets loading, repaints and waits a second so the loading screen can
						// show, and clears updating before the early return so paint is not left
						// spinning.
						MenuScreen.loading = true;
						GameCanvas.instance.repaint();
						GameCanvas.instance.pause(1000);
						updating = false;
						return false;
					}
					// The chapter choice runs from 1 to maxStage + 1, capped at 4, and wraps both
					// ways; with maxStage 2 it cycles 1 to 3. Up does nothing when maxStage is
					// 0.
					if (upPressed && maxStage > 0 && --menuSelection == 0)
					{
						this.menuSelection = this.maxStage + 1;
						if (this.menuSelection > 4)
							this.menuSelection = 4;
					}
					// Example: with maxStage 5 the range is capped at 4, so down from 4 gives 5,
					// which fails the cap and wraps to 1.
					if (downPressed)
					{
						if (++menuSelection > maxStage + 1)
							menuSelection = 1;
						if (menuSelection > 4)
							menuSelection = 1;
					}
					break;
				
				case 4: // '\004'
				case 5: // '\005'
				
				case 6: // '\006'
				
					stateTimer++;
					// Only the credits (state 6) time out, after 665 updates; leaving any of these
					// states also resets helpPage so help reopens on its first page.
					if (backPressed || (stateTimer >= 665 && screenState == 6))
					{
						screenState = 1;
						fadeProgress = 0;
						GameCanvas.helpPage = 0;
					}
					else
					{
						// In state 5, up and down cycle GameCanvas.helpPage over 0 to 3, which is
						// the page of helpAndStory that drawMenu shows.
						if (upPressed && screenState == 5)
						{
							GameCanvas.helpPage--;
							if (GameCanvas.helpPage < 0)
								GameCanvas.helpPage = 3;
						}
						else if (downPressed && screenState == 5)
						{
							GameCanvas.helpPage++;
							if (GameCanvas.helpPage > 3)
								GameCanvas.helpPage = 0;
						}
					}
					break;
					
					
					        // Confirm on the game-over screen goes straight to chapter selection.
					        case 7:
                    if (confirmPressed)
                        screenState = 3;
                    break;

                case 8:
                    stateTimer++;
                    // Confirm is ignored for the first 30 updates so a held key cannot skip the
                    // victory screen, which returns to the menu by itself after 665 updates.
                    if ((confirmPressed && stateTimer > 30) || (stateTimer >= 665))
                        screenState = 1;
                    break;

				// Restarts the timer so the victory screen in state 8 counts from zero.
				case 9: // '\t'
					stateTimer = 0;
					screenState = 8;
					break;
			}
		} else
		{
			// A fade takes 256 / 32 = 8 updates before switching to nextScreenState.
			fadeProgress += 32;
			if (fadeProgress >= 256)
			{
				transitioning = false;
				fadeActive = false;
				fadeProgress = 0;
				screenState = nextScreenState;
				displayedLevel = currentLevel;
			}
		}

		updating = false;
		return true;
	}
 
	/**
	 * i is the state to draw and j is a horizontal offset added to the highlight sprite; paint
	 * passes fadeProgress during a fade and 0 otherwise.
	 */
	void drawMenu(Graphics g, int i, int j)
	{
		int k = 0;
		switch (i)
		{
			case 1: // '\001'
				for (int item = 0; item <= 3; item++)
				{
					// The items sit 35 px apart at y 55, 90, 125 and 160.
					k = 55 + item * 35;
					drawShadowedText(g, this.text.menuItems[item], 88, k);

					// The number of 6x25 strips drawn at x 149 + j grows with the selection: 1, 5,
					// 15 or 25.
					switch (this.mainMenuIndex)
					{
						case 0:
							this.spriteDrawer.drawSprite(g, 38 + j + 111, 25, 121, 0, 6, 25);
							break;

						case 1:
							for (int bar = 0; bar < 5; bar++)
							{
								spriteDrawer.drawSprite(g, 38 + j + 111, bar * 10 + 15, 121, 0, 6, 25);
                            }
							break;

						case 2:
							for (int bar = 0; bar < 15; bar++)
							{
								spriteDrawer.drawSprite(g, 38 + j + 111, bar * 5 + 15, 121, 0, 6, 25);
							}
							break;

						case 3:
							for (int bar = 0; bar < 25; bar++)
							{
								spriteDrawer.drawSprite(g, 38 + j + 111, bar * 5 + 15, 121, 0, 6, 25);
                            }
							break;
					}
					if (item == mainMenuIndex)
					{
						// The 122x38 highlight frame is placed 17 px above the selected item's
						// text.
						spriteDrawer.drawSprite(g, 38 + j, k - 17, 0, 0, 122, 38);
					}
				}

				break;
			case 3: // '\003'
				for (int i1 = 0; i1 < 4; i1++)
				{
					// i is reused here as the row's y, 25 + 27 * row, and the name is drawn 20 px
					// below it.
					i = 25 + i1 * 27 + 0;
					// The strip count tracks the choice, e.g. menuSelection 2 gives 6 strips 12 px
					// apart.
					for (int bar = 0; bar < (menuSelection + 1) * 2; bar++)
					{
						spriteDrawer.drawSprite(g, 149, 0 + bar * 12, 121, 0, 6, 25);
					}
					spriteDrawer.drawSprite(g, 38 + j, 27 + (menuSelection - 1) * 27, 0, 0, 122, 38);
                    if (i1 <= maxStage)
                    {
                        drawShadowedText(g, text.chapterNames[i1], 88, i + 20);
                    }
                    else                
                    {
                        drawShadowedText(g, text.chapterNames[4], 88, i + 20);
                    }
					if ((i1 == menuSelection - 1))
					{
					}
				}
				break;

			case 5:
				for (i = 0; i < text.helpAndStory[GameCanvas.helpPage].length; i++)
				{
					g.setColor(0xffffff);
					// Anchor 17 is Graphics.HCENTER | Graphics.TOP, so each line is centred on x
					// 88.
					g.drawString(text.helpAndStory[GameCanvas.helpPage][i], 88, 15 + i * 17, 17);
				}
				break;

			case 6: // '\006'
			case 8: // '\b'
				if (i == 8)
				{
					// The text shows when bit 2 of frameCount is clear, four frames on and four
					// off, and stays steady once stateTimer passes 60.
					if (stateTimer > 60 || (frameCount >> 2 & 1) == 0)
					{
						g.setColor(0xffffff);
						g.drawString("胜 利", 88, 63, 17);
					}

				} else
				{
					for (i = 0; i < text.creditLines.length; i++)
					{
						drawShadowedText(g, text.creditLines[i], 88, 50 + i * 20);
					}
				}
				break;
			case 7:
				// The text blinks every two frames; because || short-circuits, stateTimer only
				// advances on the frames where bit 1 is set, and after it passes 10 the text stays
				// on.
				if ((frameCount >> 1 & 1) == 0 || ++stateTimer > 10)
                {
                    g.setColor(0xffffff);
                    g.drawString("游戏结束", 88, 93, 17);
                }
                break;
			case 2: // '\002'
                // State 2 becomes 3 during drawing, so the chapter list appears on the next frame.
                screenState = 3;
                break;
			case 4: // '\004'
				break;
		}
	}

	void drawFrame(Graphics g, int i)
	{
		g.setColor(0);
    	g.fillRect(0, 0, 176, 208);
		drawBackdrop(g);
	}

	// draws s centered at x = i, upper half light and lower half dark
	void drawShadowedText(Graphics g, String s, int i, int j)
	{
		// The top 8 pixel rows of the text are drawn light and the next 8 dark green, which gives
		// a two-tone look only if the font is no taller than 16 px.
		g.setClip(0, j, 176, 8);
		g.setColor(0, 248, 181);
		g.drawString(s, i, j, 17);
		g.setClip(0, j + 8, 176, 8);

		g.setColor(0, 110, 0);
		g.drawString(s, i, j, 17);
		g.setClip(0, 0, 176, 208);
	}

	public void drawScaledImage(DirectGraphics g, Image src, int sx, int sy, int destWidth, int destHeight, int srcWidth, int srcHeight)
    {
		g.drawImage(src, sx, sy, srcWidth, srcHeight);

	}
	
	/**
	 * Fills dark blue, draws black horizontal lines and diagonals from (0, 10y) to (10y, 0) every
	 * 10 px, then draws the background image at the origin on top.
	 */
	public void drawBackdrop(Graphics g)   
    {
		g.setColor(18,0,74);
    	g.fillRect(0, 0, 176, 208);
    	g.setColor(0);
		for(int y=0;y<40;y++)
    	{
    		g.drawLine(0, 10*y,176, 10*y);
    		g.drawLine(0, 10*y, 10*y, 0);
    	}
	    g.drawImage(background, 0, 0, 0);
	}

	public void paint(Graphics g)
	{
		if (!initialized)
			return;
		while (updating);
		drawing = true;
		g.setClip(0, 0, this.screenWidth, this.screenHeight);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		// Both branches draw the same way, but during a fade the highlight slides right by
		// fadeProgress, e.g. 64 puts the main-menu highlight at x 102.
		if (!transitioning&&!fadeActive)
        {
			drawFrame(g, 0);
			drawMenu(g, this.screenState, 0);
			
			if (screenState == 2)
			{
					
			}
			else if (screenState == 3)
            {
			}
			
			
			if (screenState == 4)
            {
			}
        }
        else
        {
        		drawFrame(g, 0);
			drawMenu(g,screenState, this.fadeProgress);
        }
		frameCount++;
		drawing = false;
	}
}
