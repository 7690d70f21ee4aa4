package unnamed;

/**
 * A stage's map, read from a plain text file: the first line is the tile size in pixels, then come
 * the three layers one after another, each a line a row and a character a cell, and an empty line
 * after each. A cell's value is its character's code less '0'. Layers 0 and 1 are tile indices into
 * the tileset; layer 2 is what the tile does: '0' and '1' block, '2' starts a story event, '3' is
 * open ground, '4' ends the stage, and ''' (-9) ends it under the blinking marker.
 */
public final class MapData {
	public int tileSize;
	/** [layer][column][row] */
	public int[][][] layers;

	public MapData(String file) {
		String[] lines = TextFile.readLines(file);
		tileSize = Integer.parseInt(lines[0]);
		int rows = 1;
		while (lines[rows + 1].length() > 0) {
			rows++;
		}
		layers = new int[3][lines[1].length()][rows];
		for (int layer = 0; layer < 3; layer++) {
			for (int column = 0; column < layers[layer].length; column++) {
				for (int row = 0; row < rows; row++) {
					layers[layer][column][row] = lines[1 + layer * (rows + 1) + row].charAt(column) - '0';
				}
			}
		}
	}
}
