package oracle.repos.services.connection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.ReposServiceException;

/**
 * Stand-in for the repository's cursor: runs a query with positional binds and fetches its rows,
 * or runs a server-side call ("[begin] ? := pkg.func(..); [end;]" or "[begin] pkg.proc(..); [end;]")
 * as a call of the stand-in repository's functions (H2 aliases), returning the function result
 * as the output bind.
 */
public class RepositoryCursor
{
    private RepositoryConnection m_con;
    private Vector m_binds = new Vector();
    private Hashtable m_inBinds = new Hashtable();
    private Hashtable m_outBinds = new Hashtable();
    private Hashtable m_outValues = new Hashtable();
    private PreparedStatement m_stmt;
    private ResultSet m_rs;

    public RepositoryCursor(RepositoryConnection con)
    {
        m_con = con;
    }

    /**
     * Binds the next ? of the next doQuery(String).
     */
    public void addBind(GID value)
    {
        m_binds.addElement(value);
    }

    public void doQuery(String sql) throws ReposServiceException
    {
        doQuery(sql, m_binds);
    }

    /**
     * Runs the query with the values (GIDs or Strings) bound to its ? in order.
     */
    public void doQuery(String sql, Vector binds) throws ReposServiceException
    {
        try
        {
            close();
            m_stmt = m_con.getConnection().prepareStatement(sql);
            for (int i = 0; i < binds.size(); i++)
                setBind(i + 1, binds.elementAt(i));
            m_rs = m_stmt.executeQuery();
        }
        catch (SQLException e)
        {
            throw new ReposServiceException(e.getMessage());
        }
    }

    public boolean fetch() throws ReposServiceException
    {
        try
        {
            return m_rs.next();
        }
        catch (SQLException e)
        {
            throw new ReposServiceException(e.getMessage());
        }
    }

    public String getQueryString(int column) throws ReposServiceException
    {
        try
        {
            return m_rs.getString(column);
        }
        catch (SQLException e)
        {
            throw new ReposServiceException(e.getMessage());
        }
    }

    public GID getQueryGID(int column) throws ReposServiceException
    {
        try
        {
            return GID.fromResultSet(m_rs, column);
        }
        catch (SQLException e)
        {
            throw new ReposServiceException(e.getMessage());
        }
    }

    public void close() throws ReposServiceException
    {
        try
        {
            if (m_stmt != null)
                m_stmt.close();
            m_stmt = null;
            m_rs = null;
        }
        catch (SQLException e)
        {
            throw new ReposServiceException(e.getMessage());
        }
    }

    /**
     * Declares the ? at pos as an output; the sample gives its type (a String reads text).
     */
    public void addOutputBind(int pos, Object typeSample)
    {
        m_outBinds.put(Integer.valueOf(pos), typeSample);
    }

    public void addInputBind(int pos, String value)
    {
        m_inBinds.put(Integer.valueOf(pos), value);
    }

    public Object getOutputBind(int pos)
    {
        return m_outValues.get(Integer.valueOf(pos));
    }

    /**
     * Unlike the repository's cursor on an Oracle database, which runs the block as PL/SQL, this
     * stub strips begin, end; and a final semicolon and runs the rest as one H2 CALL, or as a
     * SELECT when it starts with "? :=". As a result, at most one output is filled, at position 1,
     * and a null function result leaves getOutputBind(1) returning null.
     */
    public void doDispatch(String call) throws ReposServiceException
    {
        String body = call.trim();
        if (body.regionMatches(true, 0, "begin", 0, 5))
            body = body.substring(5).trim();
        if (body.regionMatches(true, body.length() - 4, "end;", 0, 4))
            body = body.substring(0, body.length() - 4).trim();
        if (body.endsWith(";"))
            body = body.substring(0, body.length() - 1).trim();

        int result = -1;    // position of the function result, if any
        String sql = "CALL " + body;
        if (body.startsWith("?") && body.substring(1).trim().startsWith(":="))
        {
            result = 1;
            sql = "SELECT " + body.substring(body.indexOf(":=") + 2).trim();
        }
        try
        {
            close();
            m_stmt = m_con.getConnection().prepareStatement(sql);
            int count = countBinds(body);
            int param = 1;
            for (int pos = 1; pos <= count; pos++)
            {
                if (pos == result)
                    continue;
                Object value = m_inBinds.get(Integer.valueOf(pos));
                if (value == null)
                    throw new ReposServiceException("No value bound at position " + pos);
                setBind(param++, value);
            }
            if (result > 0)
            {
                m_rs = m_stmt.executeQuery();
                m_rs.next();
                Object value = (m_outBinds.get(Integer.valueOf(result)) instanceof String) ?
                    m_rs.getString(1) : m_rs.getObject(1);
                m_outValues.remove(Integer.valueOf(result));
                if (value != null)
                    m_outValues.put(Integer.valueOf(result), value);
            }
            else
                m_stmt.execute();
        }
        catch (SQLException e)
        {
            throw new ReposServiceException(e.getMessage());
        }
    }

    private void setBind(int param, Object value) throws SQLException
    {
        if (value instanceof Number)
            m_stmt.setLong(param, ((Number) value).longValue());
        else
            m_stmt.setString(param, (String) value);
    }

    // counts the ? outside quoted literals
    private static int countBinds(String text)
    {
        int count = 0;
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (c == '\'')
                quoted = !quoted;
            else if (c == '?' && !quoted)
                count++;
        }
        return count;
    }
}
