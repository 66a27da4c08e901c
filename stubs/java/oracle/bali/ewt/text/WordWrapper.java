package oracle.bali.ewt.text;

import java.awt.Graphics;

import oracle.repos.tools.uiutil.MultiLnLabel;

/**
 * Stand-in for the widget library's word-wrapping strategy of a multi-line label: text is broken
 * at newlines and wrapped between words to the width. The drawing is the project's own
 * MultiLnLabel's, which wraps once two lines fit and otherwise draws the text on one line.
 */
public class WordWrapper
{
    private MultiLnLabel m_drawer = new MultiLnLabel("");

    public static WordWrapper getTextWrapper()
    {
        return new WordWrapper();
    }

    /**
     * Draws the text wrapped to the width, in the font and colour of g.
     */
    public void drawText(Graphics g, String text, int width, int height)
    {
        m_drawer.setText(text, false);
        m_drawer.setSize(width, height);
        m_drawer.paint(g);
    }
}
