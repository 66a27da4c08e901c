package oracle.bali.ewt.util;

import java.awt.Component;

import javax.swing.JPopupMenu;

/**
 * Stand-in for the widget library's menu helpers.
 */
public class MenuUtils
{
    /**
     * Shows the popup menu at (x, y) in the origin's coordinates. Swing moves it back onto the
     * screen when it would stick out.
     */
    public static void showPopupMenu(JPopupMenu menu, Component origin, int x, int y)
    {
        menu.show(origin, x, y);
    }
}
