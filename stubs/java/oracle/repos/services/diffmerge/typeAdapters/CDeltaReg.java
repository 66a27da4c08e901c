package oracle.repos.services.diffmerge.typeAdapters;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;

import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.diffmerge.CDeltaMgr;
import oracle.repos.services.diffmerge.IDeltaMgr;
import oracle.repos.services.diffmerge.IDeltaTable;
import oracle.repos.services.diffmerge.ISchemaTables;

/**
 * Stand-in for the repository's delta services: the registry of delta managers by object type,
 * for one repository connection (H2 stand-in database). Files (PRIMARY_ACCESS_FILE, and
 * SDD_FILES for forms modules) have the line manager; every other type has the default
 * manager, which compares properties. The registry also reads the schema (ISchemaTables).
 */
public class CDeltaReg implements ISchemaTables
{
    private static CDeltaReg s_registry = null;

    private RepositoryConnection m_con;
    private Hashtable m_managers = new Hashtable();
    private CDeltaMgr m_default;

    private CDeltaReg(RepositoryConnection con)
    {
        m_con = con;
        CDeltaMgr files = new CDeltaMgr(con, this, true);
        m_managers.put("PRIMARY_ACCESS_FILE", files);
        m_managers.put("SDD_FILES", files);
        m_default = new CDeltaMgr(con, this, false);
    }

    /**
     * A new registry is made only when the connection changes.
     */
    public static void init(RepositoryConnection con)
    {
        if (s_registry == null || s_registry.m_con != con)
            s_registry = new CDeltaReg(con);
    }

    public static CDeltaReg getRegistry()
    {
        return s_registry;
    }

    public ISchemaTables getTables()
    {
        return this;
    }

    /**
     * The manager of an object type, null when the type has none of its own; null gives the
     * default manager.
     */
    public IDeltaMgr getManager(String objectType)
    {
        if (objectType == null)
            return m_default;
        return (IDeltaMgr) m_managers.get(objectType);
    }

    public String GetObjectType(Number irid, Number ivid) throws Exception
    {
        PreparedStatement stmt = m_con.getConnection().prepareStatement(
            "select e.name from i$sdd_object_versions o, rm_element_types e " +
            "where o.irid = ? and o.ivid = ? and e.irid = o.logical_type_id");
        stmt.setLong(1, irid.longValue());
        stmt.setLong(2, ivid.longValue());
        ResultSet rs = stmt.executeQuery();
        String type = rs.next() ? rs.getString(1) : null;
        stmt.close();
        return type;
    }

    /**
     * The objects a workarea holds (see CDeltaMgr.retrieveWorkarea).
     */
    public IDeltaTable retrieveWorkarea(Number irid, boolean bSpec) throws Exception
    {
        return m_default.retrieveWorkarea(irid, bSpec);
    }
}
