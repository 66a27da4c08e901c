package oracle.repos.rs.rsj;

/**
 * Stand-in for the host bridge's named value, one entry of a property list passed between the
 * hosting application and an embedded tool.
 */
public class CRSjPropValue
{
    private String m_name;
    private Object m_value;

    public CRSjPropValue(String name, String value)
    {
        m_name = name;
        m_value = value;
    }

    public CRSjPropValue(String name, boolean value)
    {
        m_name = name;
        m_value = Boolean.valueOf(value);
    }

    public CRSjPropValue(String name, int value)
    {
        m_name = name;
        m_value = Integer.valueOf(value);
    }

    /**
     * NAME=value
     */
    public String toString()
    {
        return m_name + "=" + m_value;
    }
}
