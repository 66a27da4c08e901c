package oracle.repos.services.version;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.tools.cws.log.CWLog;

/**
 * Stand-in for the repository's label cache: the version labels, the branch-style labels
 * ("branch;sequence") and the names of objects, read from the stand-in repository database (H2)
 * and kept until they are read again.
 */
public class ReadLabel
{
    private static final String sSQL_LABELS =
        "select o.ivid, o.version_label, b.name, a.edge_sequence, o.name " +
        "from i$sdd_object_versions o left join i$sdd_version_associations a " +
        "on a.to_ivid = o.ivid and a.edge_kind != 'M' " +
        "left join i$sdd_branches b on b.branch_id = a.branch_id where o.irid = ?";

    private RepositoryConnection m_con;
    private Hashtable m_labels = new Hashtable();
    private Hashtable m_branches = new Hashtable();
    private Hashtable m_names = new Hashtable();

    public ReadLabel(RepositoryConnection con)
    {
        m_con = con;
    }

    /**
     * Reads the labels of every version of the object.
     */
    public void getAllLabels(GID irid)
    {
        read(irid, null);
    }

    public void getAllLabels(Vector irids)
    {
        Enumeration e = irids.elements();
        while (e.hasMoreElements())
            read((GID) e.nextElement(), null);
    }

    public void refreshSpecificLabel(GID irid, GID ivid)
    {
        read(irid, ivid);
    }

    /**
     * The version label, read when it is not cached yet; null when the version has none.
     */
    public String findLabel(GID irid, GID ivid)
    {
        if (ivid != null && !m_labels.containsKey(ivid))
            read(irid, ivid);
        return (ivid == null) ? null : (String) m_labels.get(ivid);
    }

    public String findBranch(GID irid, GID ivid)
    {
        return (ivid == null) ? null : (String) m_branches.get(ivid);
    }

    /**
     * The object's name; read when it is not cached yet.
     */
    public String findName(GID irid)
    {
        if (!m_names.containsKey(irid))
            read(irid, null);
        return (String) m_names.get(irid);
    }

    // reads one version, or all versions when ivid is null
    private void read(GID irid, GID ivid)
    {
        try
        {
            PreparedStatement stmt = m_con.getConnection().prepareStatement(
                (ivid == null) ? sSQL_LABELS : sSQL_LABELS + " and o.ivid = ?");
            stmt.setLong(1, irid.longValue());
            if (ivid != null)
                stmt.setLong(2, ivid.longValue());
            ResultSet rs = stmt.executeQuery();
            while (rs.next())
            {
                GID version = GID.fromResultSet(rs, 1);
                m_labels.remove(version);
                m_branches.remove(version);
                if (rs.getString(2) != null)
                    m_labels.put(version, rs.getString(2));
                if (rs.getString(3) != null)
                    m_branches.put(version, rs.getString(3) +
                                   ((rs.getString(4) == null) ? "" : ";" + rs.getString(4)));
                m_names.put(irid, rs.getString(5));
            }
            stmt.close();
        }
        catch (SQLException e)
        {
            CWLog.trace(1, this, "Cannot read labels of " + irid + ": " + e.getMessage());
        }
    }
}
