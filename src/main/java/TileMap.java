/*
 * Loads a level's tile map from a .lyr resource along with a tile sheet image, and draws a grid of
 * 24x24 tiles taken from that sheet. The constructor either loads its own sheet and map, with
 * level 4 reusing level 2's, or shares the sheet, map array, dimensions and flags of another
 * TileMap. scrollVertically and scrollHorizontally only accumulate pixel offsets. drawView turns
 * scrollY into a tile shift of the tileData index plus a pixel shift, and both move the drawn grid
 * horizontally. drawTile finds the source tile in the sheet with a column count that depends on
 * GameScreen.level.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TileMap
{
	int viewTilesX;

	/**
	 * Grid size in tiles; the constructor adds 1 to the width, and drawLayer adds one more column
	 * and row.
	 */
	int viewTilesY;

	/**
	 * Number of map rows skipped before the first drawn row.
	 */
	int rowOffset;

	int tileWidth;

	int tileHeight;

	int mapHeight;

	int mapWidth;

	/**
	 * Row length used to index tileData; it always equals mapWidth.
	 */
	int mapStride;

	byte[] tileData;

	/**
	 * One entry per tile index, up to 150 of them, filled by loadLevel from the entries at the end
	 * of the file.
	 */
	byte[] tileFlags;

	Image[] tileImages;

	Image tileSheet;

	int imageTilesX;
	int imageTilesY;
	private int scrollY;
	AnimatedSprite[] tileSprites;

	int initialViewWidth;
	int unusedC = 0;
	int unusedB = 0;
	private int scrollX;
	
	public TileMap(int viewTilesX, int viewTilesY, int rowOffset, int level, int tileWidth, int tileHeight, int srcOfTileData, TileMap srcTileMap, Image[] tileImages)
	{
		this.tileImages = tileImages;	
		
		this.viewTilesX = viewTilesX + 1;
		this.viewTilesY = viewTilesY;
		this.rowOffset = rowOffset;

		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		if (srcTileMap == null)
		{
			try
			{
						// Sheet image ids are 25 + level, e.g. level 3 loads id 28, and level 4
						// uses id 27 like level 2.
						int tmpLevel = level;
		            	if( level == 4)
		            	{
		            	tmpLevel = 2;
		            	}
					this.tileSheet = GameCanvas.instance.loadImage((byte) (25 +tmpLevel));  //tile_0x.png loadImage
			}
			catch (Exception exception)
			{
				System.out.println("Scroll Exception: File not found /gfx/tile_0" + level + ".png");
			}
		}
		else
		{
			this.tileSheet = srcTileMap.tileSheet;
		}
		this.imageTilesX = this.tileSheet.getWidth() / tileWidth;
		this.imageTilesY = this.tileSheet.getHeight() / tileHeight;
		if (srcTileMap == null)
		{
            if( level == 4)
            {
            	loadLevel("/level_0" + 2 + ".lyr");
            }
            else
            {
			  loadLevel("/level_0" + level + ".lyr");
            }
		}
		else
		{
			this.tileData = srcTileMap.tileData;
			this.mapWidth = srcTileMap.mapWidth;
			this.mapHeight = srcTileMap.mapHeight;
			this.mapStride = srcTileMap.mapStride;
			this.tileFlags = srcTileMap.tileFlags;
		}
	
	}

	// draws tile k of the sheet into grid cell (i, j), shifted horizontally by offsetX
	void drawTile(Graphics g, int i, int j, int k, int offsetX)
	{
		// Cells are placed every 24 px whatever tileWidth holds.
		int curPosX = i * 24;
		int curPosY = j * 24;
		System.out.println("k=" + k);
		g.setClip(curPosX+offsetX, curPosY, 24, 24);

		int m = 0, n = 0;
		// Tiles per sheet row: 7 for level 1, 5 for levels 2 to 4 and 6 for level 5. For example,
		// tile 7 on level 2 is column 2, row 1, so the sheet is drawn 48 px left and 24 px up of
		// the cell. Other levels leave m and n at 0.
		switch(GameScreen.level)
		{
			case 1:
				m = curPosX - k % 7 * 24;
				n = curPosY - k / 7 * 24;

				break;
			case 2:
				m = curPosX - k % 5 * 24;
				n = curPosY - k / 5 * 24;
				break;
				
			case 3:
				m = curPosX - k % 5 * 24;
				n = curPosY - k / 5 * 24;
				break;
				
			case 4:
				m = curPosX - k % 5 * 24;
				n = curPosY - k / 5 * 24;
				break;
				
			case 5:
				m = curPosX - k % 6 * 24;
				n = curPosY - k / 6 * 24;
				break;
		}
	
		g.drawImage(this.tileSheet, m + offsetX, n, 0);
	}

	// draws the visible tile grid; scrollTiles shifts the index into tileData
	void drawLayer(Graphics g, int offsetX, int scrollTiles)
	{
		for (int i = 0; i < viewTilesX + 1; i++)
		{
			for (int j = 0; j < viewTilesY + 1; j++)
			{
				// Example: stride 100, rowOffset 2, cell (3, 1) and scrollTiles 5 read tileData[3
				// + 300 + 5] = tileData[308].
				drawTile(g, i, j, this.tileData[i + (j + this.rowOffset) * this.mapStride + scrollTiles], offsetX);
			}
		}
	}

	public void scrollVertically(int viewScrollY)
	{
		this.scrollY += viewScrollY;
	}

	public void scrollHorizontally(int viewScrollX)
	{
		this.scrollX += viewScrollX;
	}

	public void drawView(Graphics g, int i, int j)
	{
		g.setClip(i, j, 176, 208);
		int offsetY = 0;
		if (this.scrollY != 0)
		{
			// For positive scrollY this is scrollY mod 24, e.g. 50 gives tile shift 2 and a 2 px
			// shift to the left.
			if(this.scrollY> (this.scrollY/24) * 24)
			{
			offsetY = (this.scrollY - (this.scrollY/24) * 24);
			}
		}
		drawLayer(g, -offsetY, this.scrollY/24);
	}

	public void drawColumn(Graphics g, int i, int j, int k)
	{
		int viewPixelX = this.scrollX;
		int xTile = viewPixelX / this.tileWidth;
		int pixelDiffX = viewPixelX % this.tileWidth;
		// Starts at the tile under scrollX in row k, and steps back one row width whenever the
		// index passes the end of tileData.
		k = xTile + k * this.mapStride;
		while (k >= this.mapHeight * this.mapWidth)
			k -= this.mapWidth;
		int viewStartX = i;
		for (int l = 0; l < this.viewTilesX; l++)
		{
			if ((this.tileData[k] != 0) && (this.tileData[k] >= 79))
			{
			}
			k++;
			if (k == this.mapHeight * this.mapWidth)
				k -= this.mapWidth;
			viewStartX += this.tileWidth;
		}
	}

	/**
	 * Reads a byte as 0 to 255, e.g. -1 becomes 255.
	 */
	int unsignedByte(byte b)
	{
		int w = b;
		if (w < 0)
			w = w + 256;
		return w;
	}

	void loadLevel(String lyrFile)
	{
		initialViewWidth = viewTilesX;
		this.scrollY = 0;
		this.scrollX = 0;

		tileData = null;
		tileFlags = null;
		int k = 8;
		byte[] byteArray = new byte[k];
		DataInputStream input = new DataInputStream(getClass().getResourceAsStream(lyrFile));
		try
		{
		
			int m;
			// header: map width and height, big-endian 16 bit each
			input.readFully(byteArray, 0, 4);
			// Big-endian 16-bit values, e.g. bytes 0x01 0x2C give 300.
			mapWidth = (unsignedByte(byteArray[1]) + (unsignedByte(byteArray[0]) << 8));  
			mapHeight = (unsignedByte(byteArray[3]) + (unsignedByte(byteArray[2]) << 8));
			mapStride = this.mapWidth;
			this.tileData = new byte[this.mapWidth * this.mapHeight];
			this.tileFlags = new byte[150];
	
			input.readFully(this.tileData, 0, this.mapWidth * this.mapHeight);
			k = 2;
			// number of 3-byte flag entries that follow
			input.readFully(byteArray, 0, k);
			m = (unsignedByte(byteArray[1]) + (unsignedByte(byteArray[0]) << 8));	
			
			for (int i = 0; i < this.tileFlags.length; i++)  
				this.tileFlags[i] = 0;
			for (int i = 0; i < m; i++)
			{
				
				k = 3;
				input.readFully(byteArray, 0, k);
				// Each entry names a tile index in byte 0 and a value in byte 2 minus 80. The
				// first entry for an index is stored as is, and a later one is added shifted into
				// the high nibble, e.g. 83 then 81 give 3 + 16 = 19.
				if (this.tileFlags[unsignedByte(byteArray[0])] == 0)
					this.tileFlags[unsignedByte(byteArray[0])] = (byte)(byteArray[2] - 80);
				else
					this.tileFlags[unsignedByte(byteArray[0])] += (byteArray[2] - 80) << 4;
			}
		}
		catch (Exception ioe)
		{
			// A read error is printed, and fields keep whatever had been read by then.
			System.out.println("ERROR: chargement Level Exception: " + ioe);
		}
		// The stream is closed whether or not reading succeeded.
		try
		{
			input.close();
		}
		catch (Exception exception)
		{
		}
		byteArray = null;
	}
}
