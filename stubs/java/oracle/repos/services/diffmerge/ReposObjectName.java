package oracle.repos.services.diffmerge;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.naming.NamingService;

/**
 * Stand-in for the repository's delta services: the cache of the names that label delta tables.
 * A version is named by its folder path, object name and version label; while reference
 * population is delayed, the folders (the container references) are not looked up and the
 * name is the object name and version label alone.
 */
public class ReposObjectName
{
    private static Hashtable s_names = new Hashtable();
    private static boolean s_bDelayReferences = false;

    public static void clearNameCache()
    {
        s_names.clear();
    }

    public static void delayReferencePopulation(boolean bDelay)
    {
        s_bDelayReferences = bDelay;
    }

    static String getName(RepositoryConnection con, Number ivid) throws Exception
    {
        String key = (s_bDelayReferences ? "N" : "P") + ivid;
        String name = (String) s_names.get(key);
        if (name != null)
            return name;
        if (!s_bDelayReferences)
            name = new NamingService(con).getCRNFromIVID(new GID(ivid), "VLABEL");
        else
        {
            PreparedStatement stmt = con.getConnection().prepareStatement(
                "select name, version_label from i$sdd_object_versions where ivid = ?");
            stmt.setLong(1, ivid.longValue());
            ResultSet rs = stmt.executeQuery();
            if (rs.next())
                name = rs.getString(1) + " (" + rs.getString(2) + ")";
            stmt.close();
        }
        if (name == null)
            name = "version " + ivid;
        s_names.put(key, name);
        return name;
    }
}
