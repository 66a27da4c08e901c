package oracle.repos.services.connection;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Stand-in for the repository's national-character helper: reads a text column. The stand-in
 * repository (H2) stores text as Unicode, so no conversion is needed.
 */
public class NlsUtil
{
    public static String getString(ResultSet rs, int column) throws SQLException
    {
        return rs.getString(column);
    }
}
