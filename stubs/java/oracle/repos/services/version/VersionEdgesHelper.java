package oracle.repos.services.version;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.ReposServiceException;

/**
 * Stand-in for the repository's reader of an object's version graph: all version associations
 * of the object from the stand-in repository database (H2), oldest first.
 */
public class VersionEdgesHelper
{
    private static final String sSQL_EDGES =
        "select edge_kind, from_ivid, to_ivid, branch_id, edge_sequence, notes, created_by, " +
        "nvl(date_changed, date_created) from i$sdd_version_associations " +
        "where irid = ? order by date_created, to_ivid";

    private Connection m_connection;

    public VersionEdgesHelper(Connection con)
    {
        m_connection = con;
    }

    public Vector getEdges(GID irid) throws ReposServiceException
    {
        Vector edges = new Vector();
        try
        {
            PreparedStatement stmt = m_connection.prepareStatement(sSQL_EDGES);
            stmt.setLong(1, irid.longValue());
            ResultSet rs = stmt.executeQuery();
            while (rs.next())
            {
                Timestamp date = rs.getTimestamp(8);
                edges.addElement(new VersionEdge(rs.getString(1), GID.fromResultSet(rs, 2),
                    GID.fromResultSet(rs, 3), GID.fromResultSet(rs, 4), GID.fromResultSet(rs, 5),
                    rs.getString(6), rs.getString(7),
                    (date == null) ? null : new Date(date.getTime())));
            }
            stmt.close();
        }
        catch (SQLException e)
        {
            throw new ReposServiceException(e.getMessage());
        }
        return edges;
    }
}
