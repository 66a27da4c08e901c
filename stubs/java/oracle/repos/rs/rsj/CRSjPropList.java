package oracle.repos.rs.rsj;

import java.util.Vector;

/**
 * Stand-in for the host bridge's property list: the named values an embedded tool and the
 * hosting application hand each other, in the order they were added.
 */
public class CRSjPropList
{
    private Vector m_values = new Vector();

    public void addElement(CRSjPropValue value)
    {
        m_values.addElement(value);
    }

    /**
     * Adds a text value. The flags (0 from every caller) mark no special kinds here.
     */
    public void addItem(String name, String value, int flags)
    {
        addElement(new CRSjPropValue(name, value));
    }

    /**
     * The values as [NAME=value, ...]
     */
    public String toString()
    {
        return m_values.toString();
    }
}
