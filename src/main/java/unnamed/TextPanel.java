/*
 * Draws a list of strings inside a box, wrapping by character width and showing only the lines
 * that fit below the scroll offset, with red arrows when there is more text. Keys 2 and 8 (or -1
 * and -2) scroll it. paint works out the window size and the overflow flag that keyPressed relies
 * on, so no scrolling happens before the first paint.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextPanel
{
    /**
     * Set by paint as height / lineHeight; e.g. height 100 with a 20-pixel font gives 5.
     */
    private int visibleLines;
    private int scrollOffset;
    /**
     * Once set by paint it is never cleared.
     */
    private boolean overflow;
    /**
     * Largest line count paint has reached; because paint stops at the bottom of the window, it
     * grows as the user scrolls and never shrinks.
     */
    private int totalLines;
    private String[] lines;
    private int padding;
    private int top;
    private int width;
    private int height;
    
    public final void paint(final Graphics graphics) {
        graphics.setFont(GameVars.font);
        // Text starts 10 pixels inside the padding and top, so with padding 10 the first character
        // is at x 20.
        final int startX = this.padding + 10;
        final int startY = this.top + 10;
        final Font font = graphics.getFont();
        final int lineHeight = font.getHeight();
        this.visibleLines = this.height / lineHeight;
        int line = 0;
        // wrap by character width and draw only the lines inside the scroll window
        for (int i = 0; i < this.lines.length; ++i) {
            int x = startX;
            for (int k = 0; k < this.lines[i].length(); ++k) {
                final int charWidth = font.charWidth(this.lines[i].charAt(k));
                // A character that would pass width starts a new line; width is an absolute x
                // limit, not measured from startX.
                if (x + charWidth > this.width) {
                    ++line;
                    if (line - this.scrollOffset >= this.visibleLines) {
                        this.overflow = true;
                        break;
                    }
                    x = startX;
                }
                // Lines above the scroll offset are counted but not drawn.
                if (line - this.scrollOffset >= 0) {
                    graphics.drawChar(this.lines[i].charAt(k), x, startY + (line - this.scrollOffset) * lineHeight, Graphics.TOP | Graphics.LEFT);
                }
                x += charWidth;
            }
            // Each string ends its own line, so an empty string still takes one line.
            ++line;
            if (line - this.scrollOffset >= this.visibleLines) {
                this.overflow = true;
                break;
            }
        }
        if (line > this.totalLines) {
            this.totalLines = line;
        }
        
        if (this.overflow) {
            graphics.setColor(255, 0, 0);
            if (this.scrollOffset > 0) {
                // An up arrow above the box appears once scrolled down, and a down arrow at its
                // bottom while more lines may follow.
                graphics.drawLine(this.width / 2, this.top - 3, this.width / 2 - 2, this.top - 1);
                graphics.drawLine(this.width / 2, this.top - 3, this.width / 2 + 2, this.top - 1);
            }
            if (this.scrollOffset + this.visibleLines <= this.totalLines) {
                graphics.drawLine(this.width / 2, this.top + this.height - 1, this.width / 2 - 2, this.top + this.height - 3);
                graphics.drawLine(this.width / 2, this.top + this.height - 1, this.width / 2 + 2, this.top + this.height - 3);
            }
        }
        
        // Colour is left white for whatever is drawn next.
        graphics.setColor(16777215);
    }
    
    public final void keyPressed(final int n) {
        switch (n) {
            case -1:
            case 50: {
                if (this.overflow && this.scrollOffset > 0) {
                    --this.scrollOffset;
                    break;
                }
                break;
            }
            case -2:
            case 56: {
                // Scrolling down is allowed while offset + visibleLines ≤ totalLines, the same
                // test paint uses for the down arrow.
                if (this.overflow && this.scrollOffset + this.visibleLines <= this.totalLines) {
                    ++this.scrollOffset;
                    break;
                }
                break;
            }
        }
    }
    
    public TextPanel(final String[] lines, final int n, final int top, final int width, final int height) {
        this.visibleLines = 0;
        this.scrollOffset = 0;
        this.overflow = false;
        this.totalLines = 0;
        this.lines = null;
        this.padding = 10;
        
        this.top = top;
        this.width = width;
        this.height = height;
        
        this.lines = lines;
    }
}
