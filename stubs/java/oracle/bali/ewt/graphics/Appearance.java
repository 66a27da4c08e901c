package oracle.bali.ewt.graphics;

import java.awt.Color;
import java.awt.Font;

import javax.swing.SwingConstants;

/**
 * Stand-in for the widget library's cell appearance: font, foreground colour and justification.
 * A null font or colour means "the grid's own". Justifications are SwingConstants values:
 * horizontal LEFT (2), CENTER (0) or RIGHT (4); vertical TOP (1), CENTER (0) or BOTTOM (3).
 */
public class Appearance
{
    private Font  m_font;
    private Color m_foreground;
    private int   m_horizontalJustify = SwingConstants.LEFT;
    private int   m_verticalJustify = SwingConstants.CENTER;

    public Appearance()
    {
    }

    /**
     * A copy of the given appearance.
     */
    public Appearance(Appearance a)
    {
        m_font = a.m_font;
        m_foreground = a.m_foreground;
        m_horizontalJustify = a.m_horizontalJustify;
        m_verticalJustify = a.m_verticalJustify;
    }

    public Font getFont()
    {
        return m_font;
    }

    public void setFont(Font font)
    {
        m_font = font;
    }

    public Color getForeground()
    {
        return m_foreground;
    }

    public void setForeground(Color color)
    {
        m_foreground = color;
    }

    public int getHorizontalJustify()
    {
        return m_horizontalJustify;
    }

    public void setHorizontalJustify(int justify)
    {
        m_horizontalJustify = justify;
    }

    public int getVerticalJustify()
    {
        return m_verticalJustify;
    }

    public void setVerticalJustify(int justify)
    {
        m_verticalJustify = justify;
    }
}
