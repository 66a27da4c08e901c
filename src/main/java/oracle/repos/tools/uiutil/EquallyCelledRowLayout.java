package oracle.repos.tools.uiutil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the children of a container out in one row of equal cells. Every cell is as wide as the
 * widest child and as high as the highest one, so all the buttons of a row come out the same size.
 * Extra width is shared out equally among the cells and each child is centred in its cell.
 * The children are read from the container each time it is laid out (they are added with
 * add(c, -1), which never calls addLayoutComponent).
 */
public class EquallyCelledRowLayout implements LayoutManager
{
    private int m_hgap;
    private int m_vgap;

    public EquallyCelledRowLayout()
    {
        this(5, 5);
    }

    public EquallyCelledRowLayout(int hgap, int vgap)
    {
        m_hgap = hgap;
        m_vgap = vgap;
    }

    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
    }

    public Dimension preferredLayoutSize(Container parent)
    {
        synchronized (parent.getTreeLock()) {
            Dimension cell   = getCellSize(parent);
            Insets    insets = parent.getInsets();
            int       n      = parent.getComponentCount();

            return new Dimension(insets.left + insets.right + n * cell.width + (n + 1) * m_hgap,
                                 insets.top + insets.bottom + cell.height + 2 * m_vgap);
        }
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent)
    {
        synchronized (parent.getTreeLock()) {
            int n = parent.getComponentCount();
            if (n == 0) return;

            Dimension cell   = getCellSize(parent);
            Insets    insets = parent.getInsets();
            int       width  = parent.getWidth() - insets.left - insets.right - m_hgap;
            int       height = parent.getHeight() - insets.top - insets.bottom;
            int       cellWidth = Math.max(cell.width + m_hgap, width / n);
            int       y = insets.top + Math.max(0, (height - cell.height) / 2);

            for (int i = 0; i < n; i++) {
                int x = insets.left + m_hgap + i * cellWidth + (cellWidth - m_hgap - cell.width) / 2;
                parent.getComponent(i).setBounds(x, y, cell.width, cell.height);
            }
        }
    }

    /**
     * The size of the widest and of the highest child's preferred size.
     */
    public static Dimension getCellSize(Container parent)
    {
        Dimension cell = new Dimension(0, 0);
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Dimension d = parent.getComponent(i).getPreferredSize();
            cell.width  = Math.max(cell.width, d.width);
            cell.height = Math.max(cell.height, d.height);
        }
        return cell;
    }
}
