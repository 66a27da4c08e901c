package oracle.repos.services.query;

import oracle.repos.services.GID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryCursor;

/**
 * Stand-in for the repository's call of a server-side function that returns text, written as
 * "begin ? := pkg.func(?, ..); end;": the first ? is the result, the others take the ids given
 * by addInBind in order. It runs as a call of the stand-in repository's functions (H2 aliases).
 */
public class StringDispatchQuery
{
    private RepositoryCursor m_cursor;
    private String m_call;
    private int m_nextBind = 2;

    public StringDispatchQuery(RepositoryConnection con, String call)
    {
        m_cursor = new RepositoryCursor(con);
        m_cursor.addOutputBind(1, new String());
        m_call = call;
    }

    public void addInBind(GID value)
    {
        m_cursor.addInputBind(m_nextBind++, value.toString());
    }

    public String doQuery() throws ReposServiceException
    {
        m_cursor.doDispatch(m_call);
        String result = (String) m_cursor.getOutputBind(1);
        m_cursor.close();
        return result;
    }
}
