package oracle.repos.services.connection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Stand-in for server-side functions of the repository that have no client service: static
 * methods that schema.sql registers in the stand-in repository database (H2) with CREATE ALIAS,
 * so that calls written as "pkg.func(..)" run there.
 */
public class ServerFunctions
{
    /**
     * jr_file.get_file_registry_LOB_kind(name, platform): the storage kind of a file by its
     * extension, from i$sdd_file_registry ("B" binary, "C" text, ...). An extension not in the
     * registry is text ("C"). The registry is the same for every platform.
     */
    public static String getFileRegistryLobKind(Connection con, String name, String platform)
        throws SQLException
    {
        String kind = "C";
        int dot = name.lastIndexOf('.');
        if (dot >= 0)
        {
            PreparedStatement stmt = con.prepareStatement(
                "select lob_kind from i$sdd_file_registry where extension = ?");
            stmt.setString(1, name.substring(dot + 1).toLowerCase());
            ResultSet rs = stmt.executeQuery();
            if (rs.next())
                kind = rs.getString(1);
            stmt.close();
        }
        return kind;
    }
}
