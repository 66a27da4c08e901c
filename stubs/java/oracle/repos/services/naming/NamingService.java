package oracle.repos.services.naming;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.repos.services.GID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.RepositoryConnection;

/**
 * Stand-in for the repository's naming service: the readable name (CRN) of a version and the
 * folder path of an object, read from the stand-in repository database (H2). The static getCRN
 * is also the server-side function jr_name.get_CRN (registered in schema.sql).
 */
public class NamingService
{
    private RepositoryConnection m_con;

    public NamingService(RepositoryConnection con)
    {
        m_con = con;
    }

    /**
     * "folder/.../name (label)"; with format "BRANCH" "folder/.../name (branch;sequence)".
     */
    public String getCRNFromIVID(GID ivid, String format) throws ReposServiceException
    {
        try
        {
            return getCRN(m_con.getConnection(), ivid.longValue(), format);
        }
        catch (SQLException e)
        {
            throw new ReposServiceException(e.getMessage());
        }
    }

    /**
     * The folder names from the root down and the object name, joined by separator, e.g.
     * "Demo/docs/hello.txt".
     */
    public String getPath(GID ivid, String kind, char separator) throws ReposServiceException
    {
        try
        {
            String path = path(m_con.getConnection(), ivid.longValue(), separator);
            if (path == null)
                throw new ReposServiceException("No version with id " + ivid);
            return path;
        }
        catch (SQLException e)
        {
            throw new ReposServiceException(e.getMessage());
        }
    }

    /**
     * jr_name.get_CRN(ivid, format); null for an unknown version.
     */
    public static String getCRN(Connection con, long ivid, String format) throws SQLException
    {
        String path = path(con, ivid, '/');
        if (path == null)
            return null;
        PreparedStatement stmt = con.prepareStatement(
            "select o.version_label, b.name, a.edge_sequence " +
            "from i$sdd_object_versions o left join i$sdd_version_associations a " +
            "on a.to_ivid = o.ivid and a.edge_kind != 'M' " +
            "left join i$sdd_branches b on b.branch_id = a.branch_id where o.ivid = ?");
        stmt.setLong(1, ivid);
        ResultSet rs = stmt.executeQuery();
        String version = null;
        if (rs.next())
        {
            if ("BRANCH".equalsIgnoreCase(format))
                version = rs.getString(2) + ((rs.getString(3) == null) ? "" : ";" + rs.getString(3));
            else
                version = rs.getString(1);
        }
        stmt.close();
        return (version == null) ? path : path + " (" + version + ")";
    }

    private static String path(Connection con, long ivid, char separator) throws SQLException
    {
        PreparedStatement stmt = con.prepareStatement(
            "select name, folder_irid from i$sdd_object_versions where ivid = ?");
        stmt.setLong(1, ivid);
        ResultSet rs = stmt.executeQuery();
        if (!rs.next())
        {
            stmt.close();
            return null;
        }
        String path = rs.getString(1);
        long folder = rs.getLong(2);
        boolean inFolder = !rs.wasNull();
        stmt.close();

        stmt = con.prepareStatement("select name, parent_irid from i$sdd_folders where irid = ?");
        while (inFolder)
        {
            stmt.setLong(1, folder);
            rs = stmt.executeQuery();
            inFolder = rs.next();
            if (inFolder)
            {
                path = rs.getString(1) + separator + path;
                folder = rs.getLong(2);
                inFolder = !rs.wasNull();
            }
        }
        stmt.close();
        return path;
    }
}
