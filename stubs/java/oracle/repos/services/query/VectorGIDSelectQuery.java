package oracle.repos.services.query;

import java.util.Vector;

import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryCursor;

/**
 * Stand-in for the repository's query that returns one id column of a select as GIDs. It runs
 * the given text on the stand-in repository database (H2).
 */
public class VectorGIDSelectQuery extends VectorStringSelectQuery
{
    public VectorGIDSelectQuery(RepositoryConnection con, String sql)
    {
        super(con, sql);
    }

    /**
     * The GIDs of the 1-based column, or null when the select returns no row.
     */
    public Vector doQuery(int column) throws ReposServiceException
    {
        Vector result = super.doQuery(column);
        return result.isEmpty() ? null : result;
    }

    protected Object value(RepositoryCursor cur, int column) throws ReposServiceException
    {
        return cur.getQueryGID(column);
    }
}
