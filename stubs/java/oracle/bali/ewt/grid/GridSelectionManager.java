package oracle.bali.ewt.grid;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import oracle.bali.ewt.selection.Cell;
import oracle.bali.ewt.selection.TwoDSelection;

/**
 * Stand-in for the widget library's selection manager of a grid. It holds the selected cell and
 * tells its listeners of each change (property "selection", the new value a TwoDSelection).
 * Setting the selection that is already there tells nobody.
 */
public class GridSelectionManager
{
    private PropertyChangeSupport m_listeners;
    private TwoDSelection         m_selection;

    GridSelectionManager(Grid grid)
    {
        m_listeners = new PropertyChangeSupport(grid);
    }

    public void addPropertyChangeListener(PropertyChangeListener l)
    {
        m_listeners.addPropertyChangeListener(l);
    }

    /**
     * The grid selects single cells, so the anchor is the selected cell itself.
     */
    public void setSelection(TwoDSelection selection, Cell anchor)
    {
        TwoDSelection old = m_selection;

        m_selection = selection;
        m_listeners.firePropertyChange("selection", old, selection);
    }

    public TwoDSelection getSelection()
    {
        return m_selection;
    }
}
