package oracle.repos.tools.cws.log;

/**
 * Stand-in for the tools framework's trace categories: a named category that CWLog.trace prints
 * with the message.
 */
public class CWLogCategory
{
    public static final CWLogCategory SQL_CLIENT = new CWLogCategory("SQL_CLIENT");
    public static final CWLogCategory USER_PREFERENCES = new CWLogCategory("USER_PREFERENCES");

    private String m_name;

    private CWLogCategory(String name)
    {
        m_name = name;
    }

    public String toString()
    {
        return m_name;
    }
}
