package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Used to display scrolling text.
 */
public final class DialogText {
	// <editor-fold defaultstate="collapsed" desc="Class variables">
	private int height;
	private int width;
	public int speaker;
	public boolean finished;
	private int x;
	private int y;
	private int lineIndex = 0;
	private int linesPerPage = 0;
	private int scrollOffset = 0;
	private int lineCount = 0;
	private String[] lines = null;

	// </editor-fold>
	/**
	 * Reads in all lines into array
	 */
	public DialogText(String filename, int xPos, int yPos, int xBound, int yBound) {
		x = xPos;
		y = yPos;
		width = xBound;
		height = yBound;
		lines = TextFile.readLines(filename);
		// The speaker comes from the first character of the line. A line starting with any other
		// character keeps the previous speaker, which is 0 at first. An empty first line throws
		// here.
		if (lines[lineIndex].charAt(0) == '盖') {
			speaker = 0;
		} else if (lines[lineIndex].charAt(0) == '司') {
			speaker = 1;
		} else if (lines[lineIndex].charAt(0) == '外') {
			speaker = 2;
		}
	}

	/**
	 * Render this tex objec to specified graphics instance
	 *
	 * @param g
	 */
	public final void render(Graphics g) {
		g.setFont(GameVars.font);
		g.setColor(0xFFFFFF);
		try {
			String line = lines[lineIndex];

			Font font = GameVars.font;

			int xp = x;
			int yp = y;
			g.setFont(font);
			// For example, a box 60 high with a 15 pixel font gives 4 rows per page.
			linesPerPage = height / font.getHeight();
			int lines = 0;
			int i = 0;
			while (i < line.length()) {
				int charWidth = font.charWidth(line.charAt(i));

				// Wrapping is per character and compares against width as an absolute x
				// coordinate, so callers pass the right edge, not a width.
				if ((xp + charWidth) > width) {
					lines++;
					xp = x;
					// Stops after the last row of the page. The lines++ below then makes lineCount
					// exceed scrollOffset + linesPerPage, which tells scroll() there is more.
					if ((lines - scrollOffset) >= linesPerPage) {
						break;
					}
				}
				// only lines on the current page are drawn
				if ((lines - scrollOffset) >= 0) {
					int yyp = yp + font.getHeight() * (lines - scrollOffset);
					g.drawChar(line.charAt(i), xp, yyp, Graphics.TOP | Graphics.LEFT);
				}
				xp += charWidth;
				i++;
			}
			lines++;
			lineCount = lines;

			if (this.lines[lineIndex].charAt(0) == '盖') {
				speaker = 0;
			} else if (this.lines[lineIndex].charAt(0) == '司') {
				speaker = 1;
			} else if (this.lines[lineIndex].charAt(0) == '外') {
				speaker = 2;
			}

		} catch (Exception ex) {
			finished = true;
		}
	}

	/**
	 * Shows the next page of the current line, or moves on to the next line
	 */
	public final void scroll() {
		// With 4 rows per page and lineCount 6, the first call moves to offset 4; the next gives 8
		// >= 6 and moves to the next line. Before the first render both values are 0, so a key
		// press skips straight to the next line.
		int i = scrollOffset + linesPerPage;
		if (i < lineCount) {
			scrollOffset += linesPerPage;
		} else {
			lineIndex++;
			scrollOffset = 0;
		}
	}
}
