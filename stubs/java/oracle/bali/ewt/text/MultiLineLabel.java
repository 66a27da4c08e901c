package oracle.bali.ewt.text;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Stand-in for the widget library's multi-line label: shows text one line per newline, or word
 * wrapped to the width when a text wrapper is set. Its preferred size fits the newline-separated
 * lines. The alignment places the lines vertically: SwingConstants TOP (1), CENTER or BOTTOM.
 */
public class MultiLineLabel extends JComponent
{
    private String      m_text = "";
    private int         m_alignment = SwingConstants.CENTER;
    private WordWrapper m_wrapper;

    public MultiLineLabel()
    {
        this("");
    }

    public MultiLineLabel(String text)
    {
        setFont(UIManager.getFont("Label.font"));
        setForeground(UIManager.getColor("Label.foreground"));
        setText(text);
    }

    public void setText(String text)
    {
        m_text = text;
        revalidate();
        repaint();
    }

    public void setAlignment(int alignment)
    {
        m_alignment = alignment;
        repaint();
    }

    public void setTextWrapper(WordWrapper wrapper)
    {
        m_wrapper = wrapper;
        repaint();
    }

    public Dimension getPreferredSize()
    {
        FontMetrics     fm = getFontMetrics(getFont());
        Insets          insets = getInsets();
        StringTokenizer lines = new StringTokenizer(m_text, "\n", true);
        int             width = 0;
        int             count = 1;

        while (lines.hasMoreTokens()) {
            String line = lines.nextToken();
            if (line.equals("\n"))
                count++;
            else
                width = Math.max(width, fm.stringWidth(line));
        }
        return new Dimension(width + 2 + insets.left + insets.right,
                             count * fm.getHeight() + 2 + insets.top + insets.bottom);
    }

    protected void paintComponent(Graphics g)
    {
        FontMetrics fm = g.getFontMetrics(getFont());
        Insets      insets = getInsets();
        int         width = getWidth() - insets.left - insets.right;
        int         height = getHeight() - insets.top - insets.bottom;
        int         y = 0;

        if (m_alignment == SwingConstants.CENTER)
            y = Math.max(0, (getHeight() - getPreferredSize().height) / 2);
        else if (m_alignment == SwingConstants.BOTTOM)
            y = Math.max(0, getHeight() - getPreferredSize().height);

        g = g.create(insets.left, insets.top + y, width, height - y);
        g.setFont(getFont());
        g.setColor(getForeground());
        if (m_wrapper != null) {
            m_wrapper.drawText(g, m_text, width, height - y);
        } else {
            StringTokenizer lines = new StringTokenizer(m_text, "\n", true);
            int             base = fm.getAscent() + 1;

            while (lines.hasMoreTokens()) {
                String line = lines.nextToken();
                if (line.equals("\n"))
                    base += fm.getHeight();
                else
                    g.drawString(line, 1, base);
            }
        }
        g.dispose();
    }
}
