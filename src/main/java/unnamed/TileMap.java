/*
 * Holds one stage's tile layers together with a camera offset, and draws the visible tiles and
 * blinking markers. The constructor loads the tile sheet and map data and centres the camera on
 * the game screen's frameIndex and frameOffset, clamped to the map edges. canMove reads layer 2 as
 * a collision grid indexed [x][y]. render works out the visible tile window from the player's tile
 * and pixel position, blits each tile by clipping a region of the sheet, then sets the redraw
 * flag.
 */
package unnamed;

import com.main.Midlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileMap {

	public int tileWidth = 0;

	public int tileHeight = 0;

	private Midlet midlet;

	private Image tiles;

	public MapData map;

	/**
	 * The camera offset is zero or negative: a map pixel at x is drawn at screen x + offsetX.
	 */
	public int offsetX = 0;

	public int offsetY = 0;
	
	private Image marker;

	private int startCol;

	private int startRow;

	private int endCol;

	private int endRow;
	
	public boolean redraw = false;
	
	public TileMap(Midlet midlet, String imgTile, String dataMap) {
		this.midlet = midlet;
		marker = GameVars.loadImage("map/tip");
		tiles = GameVars.loadImage(imgTile);

		map = new MapData(dataMap);
		this.tileWidth = map.tileSize;
		this.tileHeight = map.tileSize;

		// init camera position.
		this.offsetX = -(this.midlet.mainScreen.frameIndex << 4)
				+ (GameVars.screenWidth >> 1);
		this.offsetX = this.offsetX >= 0 ? 0 : this.offsetX;
		// Lower bound: the last column may not scroll past the right screen edge. With 30 columns
		// of 16 px on a 240 px screen, the offset is held at or above -(29 * 16 - 240) = -224.
		this.offsetX = this.offsetX <= -((this.map.layers[0].length - 1)
				* this.tileWidth - GameVars.screenWidth) ? -((this.map.layers[0].length
				- 1)
				* this.tileWidth - GameVars.screenWidth) : this.offsetX;

		// Vertical centring uses gameHeight rather than screenHeight, so the camera is sized to
		// the play area.
		this.offsetY = -(this.midlet.mainScreen.frameOffset << 4)
				+ (GameVars.gameHeight >> 1);
		this.offsetY = this.offsetY >= 0 ? 0 : this.offsetY;
		this.offsetY = this.offsetY <= -((this.map.layers[0][0].length - 1)
				* this.tileHeight - GameVars.gameHeight) ? -((this.map.layers[0][0].length
				- 1)
				* this.tileHeight - GameVars.gameHeight) : this.offsetY;
	
	}

	/**
	 * Returns whether the neighbouring cell in direction dir is passable: 0 checks y+1, 1 checks
	 * y-1, 2 checks x-1 and 3 checks x+1. Cells holding 0 or 1 in layer 2 block movement, and an
	 * unknown dir returns false.
	 */
	public final boolean canMove(int tileX, int tileY, int dir) {
		// The coordinates are clamped to between 1 and length minus 2, so the neighbour lookup
		// always stays inside the array even at the map border.
		tileX = tileX >= this.map.layers[2].length - 2 ? this.map.layers[2].length - 2 : tileX;
		tileX = tileX <= 1 ? 1 : tileX;
		tileY = tileY >= this.map.layers[2][tileX].length - 2 ? this.map.layers[2][tileX].length - 2	: tileY;
		tileY = tileY <= 1 ? 1 : tileY;
		switch (dir) {
		case 0:
			
			return this.map.layers[2][tileX][tileY + 1] != 0 && this.map.layers[2][tileX][tileY + 1] != 1;
		case 1:
			
			return this.map.layers[2][tileX][tileY - 1] != 0 && this.map.layers[2][tileX][tileY - 1] != 1;
		case 2:
			
			return this.map.layers[2][tileX - 1][tileY] != 0 && this.map.layers[2][tileX - 1][tileY] != 1;
		case 3:
			
			return this.map.layers[2][tileX + 1][tileY] != 0 && this.map.layers[2][tileX + 1][tileY] != 1;
		}
		return false;
	}

	public final void render(Graphics g, int layer) {
		// begin x,y position include the tile which we are standing.
		this.startCol = this.midlet.gameData.tileX
				- ((GameVars.screenWidth - (GameVars.screenWidth - this.midlet.gameData.posX)) >> 4) - 2;
		this.startCol = this.startCol <= 0 ? 0 : this.startCol;

		startRow = midlet.gameData.tileY
				- ((GameVars.gameHeight - (GameVars.gameHeight - this.midlet.gameData.posY)) >> 4) - 2;
		startRow = startRow <= 0 ? 0 : startRow;
		
		// end x,y position include the tile which we are standing.
		endCol = this.midlet.gameData.tileX
				+ ((GameVars.screenWidth - this.midlet.gameData.posX) >> 4) + 2;
		endCol = endCol >= this.map.layers[layer].length ? this.map.layers[layer].length
				: endCol;

		this.endRow = this.midlet.gameData.tileY
				+ ((GameVars.gameHeight + 16 - this.midlet.gameData.posY) >> 4) + 2;
		endRow = endRow >= this.map.layers[layer][0].length ? this.map.layers[layer][0].length
				: endRow;

		for (int col = this.startCol; col < this.endCol; col++)
			for (int row = startRow; row < endRow; row++) {
				int tind = map.layers[layer][col][row];
				// Each tile is drawn by clipping to its cell and offsetting the whole sheet so
				// that tile index tind falls in the cell. With a 128 px sheet and 16 px tiles
				// there are 8 tiles per row, so tind 10 selects column 2, row 1, and the sheet is
				// shifted 32 px left and 16 px up.
				g.setClip(offsetX + col * tileWidth,
						offsetY + row * tileHeight, tileWidth, tileHeight);
				g.drawImage(tiles, offsetX + col * tileWidth - tind
						% (tiles.getWidth() / tileWidth) * tileWidth, offsetY
						+ row * tileHeight - tind
						/ (tiles.getWidth() / tileWidth) * tileHeight,
						Graphics.LEFT | Graphics.TOP);
				g.setClip(0, 0, GameVars.screenWidth, GameVars.screenHeight);
			}
		g.setClip(0, 0, GameVars.screenWidth, GameVars.screenHeight);

		// render mark
		for (int y = 0; y < map.layers[2][0].length; y++)
			for (int x = 0; x < map.layers[0].length; x++)
				if (map.layers[2][x][y] < -5) {
					// The clip shows only half the marker's width, and the draw position
					// alternates by a quarter width on even and odd frames, so the marker appears
					// to flicker in place.
					g.setClip(
							offsetX + (x << 4) - (marker.getWidth() >> 2),
							offsetY + (y << 4) - (marker.getHeight() >> 1),
							marker.getWidth() >> 1, marker.getHeight());
					if (Midlet.canvas.frameCount % 2 == 0)
						g.drawImage(marker, offsetX + (x << 4)
								- (marker.getWidth() >> 1 >> 1), offsetY
								+ (y << 4), Graphics.HCENTER | Graphics.VCENTER);
					else
						g.drawImage(marker, offsetX + (x << 4)
								+ (marker.getWidth() >> 1 >> 1), offsetY
								+ (y << 4), Graphics.HCENTER | Graphics.VCENTER);
				}
		g.setClip(0, 0, GameVars.screenWidth, GameVars.screenHeight);

		// Set after every render, so other code can tell that the map has been drawn at least
		// once.
		redraw = true;
	}
}
