package oracle.bali.ewt.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import oracle.repos.tools.uiutil.EquallyCelledRowLayout;

/**
 * Stand-in for the widget library's equal-column layout: the children one below the other in a
 * column of equal cells, as high as the highest child and as wide as the container, with the
 * interior gap between them. Constraints given with the children are ignored; the children are
 * read from the container each time it is laid out.
 */
public class EqualColumnLayout implements LayoutManager
{
    private int m_gap;

    public EqualColumnLayout()
    {
        this(0);
    }

    public EqualColumnLayout(int gap)
    {
        m_gap = gap;
    }

    public void setInteriorGap(int gap)
    {
        m_gap = gap;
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
            Dimension cell = EquallyCelledRowLayout.getCellSize(parent);
            Insets    insets = parent.getInsets();
            int       n = parent.getComponentCount();

            return new Dimension(insets.left + insets.right + cell.width,
                                 insets.top + insets.bottom + n * cell.height + Math.max(0, n - 1) * m_gap);
        }
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent)
    {
        synchronized (parent.getTreeLock()) {
            Dimension cell = EquallyCelledRowLayout.getCellSize(parent);
            Insets    insets = parent.getInsets();
            int       width = parent.getWidth() - insets.left - insets.right;

            for (int i = 0; i < parent.getComponentCount(); i++)
                parent.getComponent(i).setBounds(insets.left, insets.top + i * (cell.height + m_gap),
                                                 width, cell.height);
        }
    }
}
