/*
 * Row height is the tallest font among the grid's own font and every stored column and cell
 * appearance, plus two pixels, so all rows share one height. Columns without a set width are 100
 * pixels wide. Painting draws only the rows that meet the clip, giving each cell its own clipped
 * graphics. A press maps its point to a cell by subtracting the insets, dividing by the row height
 * and walking the column widths, then selects that cell; a point outside every cell leaves the
 * selection as it was.
 */
package oracle.bali.ewt.grid;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.bali.ewt.graphics.Appearance;
import oracle.bali.ewt.model.ArrayTwoDModel;
import oracle.bali.ewt.selection.Cell;
import oracle.bali.ewt.selection.TwoDSelection;

/**
 * Stand-in for the widget library's grid: shows the values of a two-dimensional model as rows of
 * cells, one line of text per cell, without headers. Each column has a pixel width; each cell is
 * drawn with its appearance from the appearance manager. A mouse click selects one cell, which is
 * drawn highlighted. The grid repaints when its model, widths or selection change.
 */
public class Grid extends JComponent
{
    private static final int DEFAULT_WIDTH = 100;

    private ArrayTwoDModel           m_model;
    private ComplexAppearanceManager m_appearanceManager = new ComplexAppearanceManager();
    private GridSelectionManager     m_selectionManager = new GridSelectionManager(this);
    private int[]                    m_widths = new int[0];

    public Grid()
    {
        setOpaque(true);
        setFont(UIManager.getFont("Table.font"));
        m_selectionManager.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                repaint();
            }
        });
        addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                Cell cell = getCellAt(e.getX(), e.getY());
                if (cell != null)
                    m_selectionManager.setSelection(new TwoDSelection(cell), cell);
            }
        });
    }

    public void setAppearanceManager(ComplexAppearanceManager manager)
    {
        m_appearanceManager = manager;
        repaint();
    }

    /**
     * Shows a new model. The appearances set for the old one are dropped.
     */
    public void setModel(ArrayTwoDModel model)
    {
        m_model = model;
        m_appearanceManager.clear();
        model.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                repaint();
            }
        });
        revalidate();
        repaint();
    }

    public GridSelectionManager getGridSelectionManager()
    {
        return m_selectionManager;
    }

    public int getColumnWidth(int column)
    {
        return (column < m_widths.length) ? m_widths[column] : DEFAULT_WIDTH;
    }

    public void setColumnWidth(int column, int width)
    {
        if (width == getColumnWidth(column))
            return;
        if (column >= m_widths.length) {
            int[] widths = new int[column + 1];
            for (int i = 0; i < widths.length; i++)
                widths[i] = getColumnWidth(i);
            m_widths = widths;
        }
        m_widths[column] = width;
        revalidate();
        repaint();
    }

    public Dimension getPreferredSize()
    {
        Insets insets = getInsets();
        int    width = insets.left + insets.right;
        int    height = insets.top + insets.bottom;

        if (m_model != null) {
            for (int c = 0; c < m_model.getColumnCount(); c++)
                width += getColumnWidth(c);
            height += m_model.getRowCount() * getRowHeight();
        }
        return new Dimension(width, height);
    }

    protected void paintComponent(Graphics g)
    {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        if (m_model == null)
            return;

        Insets        insets = getInsets();
        int           rowHeight = getRowHeight();
        Rectangle     clip = g.getClipBounds();
        int           first = Math.max(0, (clip.y - insets.top) / rowHeight);
        int           last = Math.min(m_model.getRowCount() - 1, (clip.y + clip.height - insets.top) / rowHeight);
        TwoDSelection selection = m_selectionManager.getSelection();

        for (int row = first; row <= last; row++) {
            int x = insets.left;
            for (int column = 0; column < m_model.getColumnCount(); column++) {
                int  width = getColumnWidth(column);
                Cell cell = new Cell(column, row);
                paintCell(g.create(x, insets.top + row * rowHeight, width, rowHeight), cell, width, rowHeight,
                          selection != null && cell.equals(selection.getSingleCell()));
                x += width;
            }
        }
    }

    private void paintCell(Graphics g, Cell cell, int width, int height, boolean selected)
    {
        Appearance  a = m_appearanceManager.getCellAppearance(cell.column, cell.row);
        Font        font = a.getFont();
        Color       foreground = a.getForeground();
        Object      value = m_model.getData(cell.column, cell.row);

        if (font == null)
            font = m_appearanceManager.getColumnAppearance(cell.column).getFont();
        if (font == null)
            font = getFont();
        if (foreground == null)
            foreground = getForeground();
        if (selected) {
            g.setColor(UIManager.getColor("Table.selectionBackground"));
            g.fillRect(0, 0, width, height);
            foreground = UIManager.getColor("Table.selectionForeground");
        }
        if (value != null) {
            FontMetrics fm = g.getFontMetrics(font);
            String      text = value.toString();
            int         x = 2;
            int         y = (height - fm.getHeight()) / 2;

            if (a.getHorizontalJustify() == SwingConstants.CENTER)
                x = (width - fm.stringWidth(text)) / 2;
            else if (a.getHorizontalJustify() == SwingConstants.RIGHT)
                x = width - fm.stringWidth(text) - 2;
            if (a.getVerticalJustify() == SwingConstants.TOP)
                y = 0;
            else if (a.getVerticalJustify() == SwingConstants.BOTTOM)
                y = height - fm.getHeight();
            g.setFont(font);
            g.setColor(foreground);
            g.drawString(text, x, y + fm.getAscent());
        }
        g.dispose();
    }

    private int getRowHeight()
    {
        return m_appearanceManager.getLineHeight(this, getFont()) + 2;
    }

    private Cell getCellAt(int x, int y)
    {
        Insets insets = getInsets();
        int    row = (y - insets.top) / getRowHeight();

        if (m_model == null || y < insets.top || row >= m_model.getRowCount())
            return null;
        x -= insets.left;
        for (int column = 0; column < m_model.getColumnCount(); column++) {
            if (x >= 0 && x < getColumnWidth(column))
                return new Cell(column, row);
            x -= getColumnWidth(column);
        }
        return null;
    }
}
