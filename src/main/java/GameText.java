/*
 * Holds the game's display strings as public arrays that MenuScreen reads by index, and draws
 * digits and letters from a bitmap font using clip rectangles. drawNumber splits an int into
 * decimal digits, shifts the start for the requested alignment, then blits one glyph per digit.
 * drawText maps each letter or digit to a cell in a 12-column glyph grid and wraps after
 * charsPerLine characters. Both drawing methods reset the clip to the full 176x208 screen when
 * done, and drawText draws nothing until loadImages has set imagesLoaded.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameText
{
	public String pauseText[] = {
		" ",
		" ",
		"暂  停"};
	
	public String resultTexts[][] = {
		{
		"Level",
		"Completed"
        },
		{"You", "Lost"},//战斗失败
		{"Last level","Completed","","You win"}//游戏结束
	};
	
	public String chapterNames[] = {"深入敌后","秘密潜入","炸毁仓库","最终逃离","锁  住"};
	
	/**
	 * drawMenu draws only entries 0 to 3 as the main menu, and mainMenuIndex picks among them by
	 * the same index.
	 */
	public String menuItems[] = {"开始游戏","帮  助","关  于","退  出","Sound","On","Off", " " , " ", " "
	};
	
	public String pauseMenuItems[] = {
		"继续游戏",
		"帮  助",
		"回主菜单",
		"退  出"
	};
	
	public String lifeLabel[] = {"Life"};

	public String emptyLists[][] = {{},{},{}};
	
	/**
	 * Four pages, chosen by GameCanvas.helpPage, which MenuScreen keeps in 0 to 3; drawMenu draws
	 * each string of the page 17 px below the previous one.
	 */
	public String helpAndStory[][] = {
								{"", "", "2047年，恐怖主义在火星上建立", "了一个秘密基地，妄图在基地发", "展自己的军事力量以便最后反攻", "地球，但这一目的被地球联盟军", "发现，他们派出精英特工希尔去", "摧毁这一军事基地."},
								{"", "", "每关开始有装备买卖，你可以利用", "手上的金钱去武装你的希尔，在游", "戏过程中用你手上的武器把敌人全", "部消灭。"},
								{"", "2/上键-向上移动或翻页", 
							 "8/下键-向下移动或翻页", 
							 "4/左键-向左移动", 
							 "6/右键-向右移动", 
							 "5/键-攻  击", 
							 "1/键-切换武器", 
							 "3/键-必杀（数量有限，每关3个）", 
							 "游戏过程中，左软键弹出主菜单", 
							 "左软键确认，右软键返回"},
							{"", "", "", "", "客服电话：", "0000-00000000", "客服E-mail：", "help@publisher.example"}
								
			};
	
	public String creditLines[] = {"发行：示例发行","工作室","www.publisher.example","制作：示例开发"};
	
	public String characterLabel[] = {"Choose Character"};

	/**
	 * Size of one glyph cell in the font image; drawText uses it to find a glyph's source position
	 * and to size the clip.
	 */
	public int charWidth = 13;
	public int charHeight = 12;
    /**
     * Horizontal advance per character in drawText and textWidth, smaller than charWidth, so
     * neighbouring glyph cells overlap.
     */
    public int charSpacing = 7;
    public int lineHeight = 16;
    /**
     * Lowest y at which drawText still draws a row; it comes from the constructor's clipBottom.
     */
    private int bottomLimit;
    private static byte initialValue = 9;
    private Image fontImage;
    private boolean imagesLoaded = false;
    /**
     * drawText moves to a new line after this many characters, spaces included.
     */
    private int charsPerLine = 100;

    public GameText(int width, int clipBottom)
    {
        bottomLimit = clipBottom;
    	loadImages(initialValue);
    }

    public void loadImages(byte imgID)
	{
		try
		{
			imagesLoaded = true;
		}
		catch (Exception e)
		{
			System.out.println("ERROR: chargement des Images");
            e.printStackTrace();
		}
	}

    /**
     * Assumes a fixed advance for every character, e.g. "Level" gives 5 * 7 = 35 px.
     */
    private int textWidth(String text)
    {
        return charSpacing * text.length();
	}

	public void drawNumber(Graphics g, int i, int xPos, int yPos, int align, int spacing)
	{
		if ((g == null) || (fontImage == null))
			throw new NullPointerException();
		// Alignment must be Graphics.LEFT, HCENTER or RIGHT.
		if ((align != Graphics.LEFT) && (align != Graphics.HCENTER) && (align != Graphics.RIGHT))
			throw new IllegalArgumentException();
		// Digits are stored least significant first, and the do-while makes 0 produce one digit;
		// ten slots cover every positive int.
		int len = 0;
        final int[] array = new int[10];
        do
		{
			array[len] = (i % 10);
			i /= 10;
			++len;
		}
		while (i > 0);
		// The font image holds ten digit glyphs side by side, so one glyph is a tenth of its
		// width.
		final int imgCharSize = fontImage.getWidth() / 10;
		final int imgHeight = fontImage.getHeight();

		switch (align)
		{
			case Graphics.LEFT:
				break;

			case Graphics.HCENTER:
				// Centring subtracts half the total run, e.g. 3 digits with 8 px glyphs and
				// spacing 1 give xPos -= 27 / 2 = 13.
				xPos -= (len * (imgCharSize + spacing)) / 2;
				break;

			case Graphics.RIGHT:
				xPos -= len * (imgCharSize + spacing);
				break;
		}
		// Walks the array backwards so the most significant digit is drawn first, at the left.
		for (int i1 = len - 1; i1 >= 0; i1--)
		{
			drawRegion(g, xPos, yPos, fontImage, array[i1] * imgCharSize, 0, imgCharSize, imgHeight);
			xPos += imgCharSize + spacing;
		}

	}

    /**
     * Clips to the destination rectangle and offsets the whole image so that source pixel (srcX,
     * srcY) lands on (destX, destY), then restores the full-screen clip.
     */
    public void drawRegion(Graphics g, int destX, int destY, Image src, int srcX, int srcY, int curWidth, int curHeight)
    {
		g.setClip(destX, destY, curWidth, curHeight);
        g.drawImage(src, destX - srcX, destY - srcY, 0);
        g.setClip(0, 0, 176, 208);
    }

    public void drawText(Graphics g, int origX, int origY, String text)
    {
        if(g == null)
        {
            return;
        }
        if(!imagesLoaded)
        {
            return;
        }
        int linePos = 0;
        int imgYPos = 0;
        int stringLen = text.length();
        int curX = origX;
        int curY = origY;
        for (int i = 0; i < stringLen; i++)
        {
        	char curChar = text.charAt(i);
        	int charIdx = 0;
        	// Upper and lower case share glyphs, digits follow the 26 letters, and any other
        	// character keeps index 0, the same glyph as 'A'.
        	if (curChar >= 'a' && curChar <= 'z')
        		charIdx = curChar - 'a';
        	if (curChar >= 'A' && curChar <= 'Z')
        		charIdx = curChar - 'A';
        	if (curChar >= '0' && curChar <= '9')
        		charIdx = curChar - '0' + 26;
        	// the font image holds 12 glyphs per row
        	int charImgX = charIdx % 12 * charWidth;
        	int charImgY = charIdx / 12 * charHeight;
        	// A space advances the pen without drawing anything.
        	if (curChar != ' ')
        	{
        		// Rows lying wholly above the top edge or below bottomLimit are skipped, but the
        		// pen still advances.
        		if (curY >= -charHeight && curY <= bottomLimit)
        		{
        			g.setClip(curX, curY, charWidth, charHeight);
        			g.drawImage(fontImage, curX - charImgX, curY - charImgY, 0);
        		}
        	}
        	curX += charSpacing;
        	linePos++;
        	if (linePos == charsPerLine)
        	{
        		curX = origX;
        		curY += lineHeight;
        		linePos = 0;
        	}
        }
        g.setClip(0, 0, 176, 208);
    }
  
}
