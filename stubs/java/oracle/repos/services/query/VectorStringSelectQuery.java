package oracle.repos.services.query;

import java.util.Vector;

import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryCursor;

/**
 * Stand-in for the repository's query that returns one text column of a select. It runs the
 * given text on the stand-in repository database (H2).
 */
public class VectorStringSelectQuery
{
    private RepositoryConnection m_con;
    private String m_sql;

    public VectorStringSelectQuery(RepositoryConnection con, String sql)
    {
        m_con = con;
        m_sql = sql;
    }

    /**
     * The Strings of the 1-based column, one per row (an empty Vector when there is no row).
     */
    public Vector doQuery(int column) throws ReposServiceException
    {
        Vector result = new Vector();
        RepositoryCursor cur = new RepositoryCursor(m_con);
        cur.doQuery(m_sql);
        while (cur.fetch())
            result.addElement(value(cur, column));
        cur.close();
        return result;
    }

    protected Object value(RepositoryCursor cur, int column) throws ReposServiceException
    {
        return cur.getQueryString(column);
    }
}
