package oracle.bali.ewt.model;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Stand-in for the widget library's two-dimensional data model: a fixed number of columns and
 * rows of values held in an array. New cells are empty (null). Every change is told to the
 * listeners, so a grid showing the model repaints.
 */
public class ArrayTwoDModel
{
    private Object[][] m_data;
    private Vector     m_listeners = new Vector();

    public ArrayTwoDModel(int columnCount, int rowCount)
    {
        m_data = new Object[columnCount][rowCount];
    }

    public int getColumnCount()
    {
        return m_data.length;
    }

    public int getRowCount()
    {
        return m_data.length == 0 ? 0 : m_data[0].length;
    }

    public Object getData(int column, int row)
    {
        return m_data[column][row];
    }

    public void setData(int column, int row, Object value)
    {
        m_data[column][row] = value;

        ChangeEvent e = new ChangeEvent(this);
        for (Enumeration l = m_listeners.elements(); l.hasMoreElements(); )
            ((ChangeListener)l.nextElement()).stateChanged(e);
    }

    public void addChangeListener(ChangeListener l)
    {
        m_listeners.addElement(l);
    }
}
