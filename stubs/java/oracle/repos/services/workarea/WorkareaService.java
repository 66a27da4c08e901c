package oracle.repos.services.workarea;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.RepositoryConnection;

/**
 * Stand-in for the repository's workarea service: the session's context workarea (a session
 * variable of the database connection, set by RepositoryConnection.setActiveWorkArea), the
 * workareas that hold a version and a workarea's check-in branch, from the stand-in repository
 * database (H2).
 */
public class WorkareaService
{
    private RepositoryConnection m_con;

    public WorkareaService(RepositoryConnection con)
    {
        m_con = con;
    }

    /**
     * The context workarea, or GID.referenceGIDNull() (id 0) when none is set.
     */
    public GID getContextWorkarea() throws ReposServiceException
    {
        GID workarea = null;
        try
        {
            PreparedStatement stmt =
                m_con.getConnection().prepareStatement("select @CONTEXT_WORKAREA");
            ResultSet rs = stmt.executeQuery();
            rs.next();
            workarea = GID.fromResultSet(rs, 1);
            stmt.close();
        }
        catch (SQLException e)
        {
            throw new ReposServiceException(e.getMessage());
        }
        return (workarea == null) ? GID.referenceGIDNull() : workarea;
    }

    /**
     * The name of the context workarea, or null when none is set.
     */
    public String getContextWorkareaName() throws ReposServiceException
    {
        return queryString("select name from i$sdd_workareas where irid = @CONTEXT_WORKAREA", null);
    }

    public void setContextWorkarea(String name) throws ReposServiceException
    {
        m_con.setActiveWorkArea(name, null);
    }

    /**
     * The names of the workareas that hold the version, or null when none does.
     */
    public Vector findAllWorkareaNames(GID ivid) throws ReposServiceException
    {
        Vector names = new Vector();
        try
        {
            PreparedStatement stmt = m_con.getConnection().prepareStatement(
                "select w.name from i$sdd_workareas w, i$sdd_workarea_members m " +
                "where m.workarea_irid = w.irid and m.object_ivid = ? order by w.name");
            stmt.setLong(1, ivid.longValue());
            ResultSet rs = stmt.executeQuery();
            while (rs.next())
                names.addElement(rs.getString(1));
            stmt.close();
        }
        catch (SQLException e)
        {
            throw new ReposServiceException(e.getMessage());
        }
        return names.isEmpty() ? null : names;
    }

    /**
     * The branch that check-ins in the workarea go to, or null when it has none.
     */
    public GID getCheckinBranch(GID workarea) throws ReposServiceException
    {
        String branch = queryString(
            "select checkin_branch_id from i$sdd_workareas where irid = ?", workarea);
        return (branch == null) ? null : new GID(branch);
    }

    private String queryString(String sql, GID bind) throws ReposServiceException
    {
        String value = null;
        try
        {
            PreparedStatement stmt = m_con.getConnection().prepareStatement(sql);
            if (bind != null)
                stmt.setLong(1, bind.longValue());
            ResultSet rs = stmt.executeQuery();
            if (rs.next())
                value = rs.getString(1);
            stmt.close();
        }
        catch (SQLException e)
        {
            throw new ReposServiceException(e.getMessage());
        }
        return value;
    }
}
