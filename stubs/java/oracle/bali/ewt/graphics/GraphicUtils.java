package oracle.bali.ewt.graphics;

import java.awt.Graphics;

/**
 * Stand-in for the widget library's drawing helpers.
 */
public class GraphicUtils
{
    /**
     * Draws the line from (x1, y1) to (x2, y2) as a dot on every second pixel.
     */
    public static void drawDottedLine(Graphics g, int x1, int y1, int x2, int y2)
    {
        int steps = Math.max(1, Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)));

        for (int i = 0; i <= steps; i += 2) {
            int x = x1 + (x2 - x1) * i / steps;
            int y = y1 + (y2 - y1) * i / steps;
            g.drawLine(x, y, x, y);
        }
    }
}
