package oracle.repos.services.version;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.tools.cws.log.CWLog;

/**
 * Stand-in for the repository's branch-name reader: names of branches by id, read once from the
 * stand-in repository database (H2) and kept.
 */
public class ReadBranch
{
    private RepositoryConnection m_con;
    private Hashtable m_names = new Hashtable();

    public ReadBranch(RepositoryConnection con)
    {
        m_con = con;
    }

    /**
     * The branch name, or null for no id or an unknown one.
     */
    public String findBranchName(GID branchId)
    {
        if (branchId == null)
            return null;
        String name = (String) m_names.get(branchId);
        if (name == null)
        {
            try
            {
                PreparedStatement stmt = m_con.getConnection().prepareStatement(
                    "select name from i$sdd_branches where branch_id = ?");
                stmt.setLong(1, branchId.longValue());
                ResultSet rs = stmt.executeQuery();
                if (rs.next())
                {
                    name = rs.getString(1);
                    m_names.put(branchId, name);
                }
                stmt.close();
            }
            catch (SQLException e)
            {
                CWLog.trace(1, this, "Cannot read branch " + branchId + ": " + e.getMessage());
            }
        }
        return name;
    }
}
