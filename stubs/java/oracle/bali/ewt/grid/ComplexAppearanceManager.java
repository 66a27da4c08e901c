package oracle.bali.ewt.grid;

import java.awt.Component;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.bali.ewt.graphics.Appearance;
import oracle.bali.ewt.selection.Cell;

/**
 * Stand-in for the widget library's appearance manager of a grid: an appearance per column and,
 * overriding it, an appearance per cell. The getters hand out copies, so changing one does not
 * change the stored appearance until it is set back. The grid drops all appearances when it is
 * given a new model.
 */
public class ComplexAppearanceManager
{
    private Hashtable m_columns = new Hashtable();
    private Hashtable m_cells = new Hashtable();

    public Appearance getColumnAppearance(int column)
    {
        Appearance a = (Appearance)m_columns.get(Integer.valueOf(column));
        return (a == null) ? new Appearance() : new Appearance(a);
    }

    public void setColumnAppearance(int column, Appearance appearance)
    {
        m_columns.put(Integer.valueOf(column), appearance);
    }

    /**
     * The cell's own appearance, else its column's.
     */
    public Appearance getCellAppearance(int column, int row)
    {
        Appearance a = (Appearance)m_cells.get(new Cell(column, row));
        return (a == null) ? getColumnAppearance(column) : new Appearance(a);
    }

    public void setCellAppearance(int column, int row, Appearance appearance)
    {
        m_cells.put(new Cell(column, row), appearance);
    }

    void clear()
    {
        m_columns.clear();
        m_cells.clear();
    }

    /**
     * Height of the tallest font in use: the base font and the fonts of all appearances.
     */
    int getLineHeight(Component c, Font base)
    {
        int height = c.getFontMetrics(base).getHeight();

        for (Enumeration e = m_columns.elements(); e.hasMoreElements(); )
            height = Math.max(height, getLineHeight(c, (Appearance)e.nextElement()));
        for (Enumeration e = m_cells.elements(); e.hasMoreElements(); )
            height = Math.max(height, getLineHeight(c, (Appearance)e.nextElement()));
        return height;
    }

    private int getLineHeight(Component c, Appearance a)
    {
        return (a.getFont() == null) ? 0 : c.getFontMetrics(a.getFont()).getHeight();
    }
}
