package oracle.repos.services;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Stand-in for the repository's id of an object or version: a whole number, compared by value.
 * Its text form is the plain decimal id, so callers can put it into SQL text.
 */
public class GID extends Number
{
    private static final GID s_null = new GID(0L);
    private static final GID s_one = new GID(1L);

    private long m_value;

    public GID(long value)
    {
        m_value = value;
    }

    public GID(Number value)
    {
        m_value = value.longValue();
    }

    public GID(String value)
    {
        m_value = Long.parseLong(value.trim());
    }

    public static GID valueOf(long value)
    {
        return new GID(value);
    }

    /**
     * The shared id that stands for "no workarea"; WorkareaService hands out this very instance.
     */
    public static GID referenceGIDNull()
    {
        return s_null;
    }

    public static GID referenceGIDOne()
    {
        return s_one;
    }

    /**
     * Reads a numeric column; SQL NULL gives null.
     */
    public static GID fromResultSet(ResultSet rs, int column) throws SQLException
    {
        long value = rs.getLong(column);
        if (rs.wasNull())
            return null;
        return new GID(value);
    }

    public int compareTo(GID other)
    {
        return (m_value < other.m_value) ? -1 : ((m_value == other.m_value) ? 0 : 1);
    }

    public boolean equals(Object o)
    {
        return (o instanceof GID) && ((GID) o).m_value == m_value;
    }

    public int hashCode()
    {
        return Long.hashCode(m_value);
    }

    public String toString()
    {
        return Long.toString(m_value);
    }

    public int intValue()
    {
        return (int) m_value;
    }

    public long longValue()
    {
        return m_value;
    }

    public float floatValue()
    {
        return (float) m_value;
    }

    public double doubleValue()
    {
        return (double) m_value;
    }
}
