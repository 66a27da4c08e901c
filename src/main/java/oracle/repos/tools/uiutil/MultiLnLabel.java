/*
 * Draws text across several lines on an AWT canvas, working from a list of words that keep their
 * trailing space, with separate single-newline tokens. paint wraps words to the current width and
 * starts a new line at each newline token. getPreferredSize measures only the explicit lines,
 * without wrapping. Both rely on the word list that the constructor and setText rebuild.
 */
package oracle.repos.tools.uiutil;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

public class MultiLnLabel extends Canvas
{
    private String     m_text = "";
    private Vector     m_words = null;
    private boolean    isPainting = false;

    public MultiLnLabel(String s)
    {
        super();

        if (s != null) m_text = s;
        m_words = getWords();
    }

    public void paint(Graphics g)
    {
        // Guards against a nested call while a paint is under way.
        if (isPainting) return;
        isPainting = true;

        FontMetrics    fm = g.getFontMetrics();
        int            ascent = fm.getAscent();
        int            line_height = fm.getHeight();
        int            height = line_height;
        
        // With room for fewer than two lines the raw text, newlines included, is drawn once at the
        // top baseline.
        if (getSize().height >= height * 2) {
            int            width = getSize().width;
            int            x, y, word_width, i;

            // x starts at 1 for a one-pixel margin and y at one line height as the first baseline.
            for (x = 1, y = line_height,
                 word_width = 0,
                 i = 0;
                 i < m_words.size(); i++) {
                 String word = (String)m_words.elementAt(i);

                if (word.charAt(0) == '\n') {
                    x       = 1;
                    y      += height;
                } else {
                    word_width = fm.stringWidth(word);

                    // A word that would overrun the width moves to the next line first; one wider
                    // than the whole label is still drawn there.
                    if (word_width + x > width) { 
                        x = 1;
                        y += height;
                    }
                    g.drawString(word, x, y);
                    x += word_width;

                    if (x >= width) {  x = 1; y += height; }
                }
            }

        } else {
            g.drawString(m_text, 1, ascent);
        }

        isPainting = false;
    }

    public Dimension getPreferredSize()
    {
        int        maxLineWidth = 0;
        Dimension  ret          = null;
        Font       ft           = getFont();

        FontMetrics    fm = getFontMetrics(ft);
        int            line_height = fm.getHeight();
        int            height = line_height;
        int            x, y, i;

        for (x = 0, y = line_height, i = 0;
             i < m_words.size(); i++) {
             String word = (String)m_words.elementAt(i);

            if (word.charAt(0) == '\n') {
                maxLineWidth = Math.max(maxLineWidth, x);

                x       = 0;
                y      += height;
            } else {
                x += fm.stringWidth(word);
            }
        }

        maxLineWidth = Math.max(maxLineWidth, x);

        // Adds a two-pixel margin; for two lines of text the height is two line heights plus 2 and
        // the width the widest line plus 2.
        ret    = new Dimension(maxLineWidth + 2, y + 2);

        return ret;
    }

    private Vector getWords()
    {
        Vector vect = new Vector();

        int start_idx = 0;
        char ch;
        int  len = m_text.length();

        // For "ab cd", a newline, then "x", the tokens are "ab ", "cd", the newline and "x"; no
        // token is ever empty, which the charAt(0) checks rely on.
        for (int i = 0; i < len; i++) {
            ch = m_text.charAt(i);

            if  (ch == '\n') {
                if (i != start_idx) {
                    vect.addElement(m_text.substring(start_idx, i));
                    start_idx = i;
                }

                vect.addElement(m_text.substring(start_idx, i+1));
                start_idx = i+1;
            } else if ((ch == ' ') ||
                       (i == len - 1)) {
                vect.addElement(m_text.substring(start_idx, i+1));
                start_idx = i+1;
            }
        }

        return vect;
    }

    public synchronized void setText(String s)
    {
        setText(s, true);
    }

    public synchronized void setText(String s, boolean repaintFlag)
    {
        if (s != null) m_text = s;
        m_words = getWords();

        if (repaintFlag) repaint();
    }
}
