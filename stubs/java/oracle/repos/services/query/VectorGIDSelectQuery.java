package oracle.repos.services.query;

import java.util.Vector;

import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryCursor;

/**
 * Stand-in for the repository's query that returns one id column of a select as GIDs. It runs
 * the given text on the stand-in repository database (H2).
 */
public class VectorGIDSelectQuery
{
    private RepositoryConnection m_con;
    private String m_sql;

    public VectorGIDSelectQuery(RepositoryConnection con, String sql)
    {
        m_con = con;
        m_sql = sql;
    }

    /**
     * The GIDs of the 1-based column, or null when the select returns no row.
     */
    public Vector doQuery(int column) throws ReposServiceException
    {
        Vector result = new Vector();
        RepositoryCursor cur = new RepositoryCursor(m_con);
        cur.doQuery(m_sql);
        while (cur.fetch())
            result.addElement(cur.getQueryGID(column));
        cur.close();
        return result.isEmpty() ? null : result;
    }
}
