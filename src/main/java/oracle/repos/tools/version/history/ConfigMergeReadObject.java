package oracle.repos.tools.version.history;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.naming.NamingService;
import oracle.repos.tools.cws.dialogs.CWMessageBox;
import oracle.repos.tools.cws.international.CWResourcePicker;
import oracle.repos.tools.version.diffmerge.CMergeFrame;
import oracle.repos.tools.version.diffmerge.uiComponents.merge.MergeWindow;

/**
 * Automatic merge of a configuration. Its members, the version it holds of each object, are
 * merged against those of the common ancestor: a member that only one side changed (or added, or
 * removed) takes that side's version, a member that both sides changed differently is a
 * conflict. The user resolves the conflicts one by one (keep the target's version or take the
 * contributor's) or cancels the merge. The result becomes the members of the target checkout and
 * the merge association is recorded, in one activity.
 */
class ConfigMergeReadObject extends MergeReadObject
{
    private CWResourcePicker m_rp = new CWResourcePicker(ConfigMergeReadObject.class);

    ConfigMergeReadObject(GID irid, GID ividBase)
    {
        super(irid, ividBase);
    }

    void attemptAutomaticMerge(GID irid, GID ividBase, GID ividTarget, GID ividContrib,
                               MergeWindow frame) throws Exception
    {
        RepositoryConnection con = m_ro.getReposConnection();
        Hashtable base = members(con, ividBase);
        Hashtable target = members(con, ividTarget);
        Hashtable contrib = members(con, ividContrib);
        Hashtable all = new Hashtable(base);
        all.putAll(target);
        all.putAll(contrib);
        Hashtable result = new Hashtable();     // object irid -> version held
        Vector conflicts = new Vector();        // object irids
        Enumeration e = all.keys();
        while (e.hasMoreElements())
        {
            Object obj = e.nextElement();
            Object b = base.get(obj), t = target.get(obj), c = contrib.get(obj);
            if (same(b, c) || same(t, c))
                put(result, obj, t);
            else if (same(b, t))
                put(result, obj, c);
            else
                conflicts.addElement(obj);
        }

        String title = m_rp.getString("VHV.name");
        if (!conflicts.isEmpty())
        {
            CWMessageBox mb = new CWMessageBox(frame, m_rp.getString("RO.ResolveManually"), 3, 3);
            mb.setTitle(title);
            if (mb.runDialog() != 1)
            {
                mb = new CWMessageBox(frame, m_rp.getString("RO.MergeCancelled"), 3, 8);
                mb.setTitle(title);
                mb.runDialog();
                return;
            }
            NamingService ns = new NamingService(con);
            for (int i = 0; i < conflicts.size(); i++)
            {
                Object obj = conflicts.elementAt(i);
                GID t = (GID) target.get(obj), c = (GID) contrib.get(obj);
                mb = new CWMessageBox(frame, MessageFormat.format(m_rp.getString("RO.ConfigConflict"),
                                      new Object[] { name(ns, t), name(ns, c) }), 3, 3);
                mb.setTitle(title);
                // only No takes the contributor's version
                put(result, obj, (mb.runDialog() == 2) ? c : t);
            }
        }

        con.openActivity();
        try
        {
            CMergeFrame.setAPIMode(con, true);
            PreparedStatement stmt = con.getConnection().prepareStatement(
                "delete from i$sdd_configuration_members where config_ivid = ?");
            stmt.setLong(1, ividTarget.longValue());
            stmt.executeUpdate();
            stmt.close();
            stmt = con.getConnection().prepareStatement(
                "insert into i$sdd_configuration_members (config_irid, config_ivid, object_irid, " +
                "object_ivid) values (?, ?, ?, ?)");
            e = result.keys();
            while (e.hasMoreElements())
            {
                GID obj = (GID) e.nextElement();
                stmt.setLong(1, irid.longValue());
                stmt.setLong(2, ividTarget.longValue());
                stmt.setLong(3, obj.longValue());
                stmt.setLong(4, ((GID) result.get(obj)).longValue());
                stmt.executeUpdate();
            }
            stmt.close();
            con.getVersionService().merge(irid, ividContrib, ividTarget, "merge result", "", false);
            con.closeActivity();
        }
        catch (Exception ex)
        {
            con.abortActivity();
            throw ex;
        }
        finally
        {
            CMergeFrame.setAPIMode(con, false);
        }
    }

    // the members of configuration version ivid: object irid -> version held
    private Hashtable members(RepositoryConnection con, GID ivid) throws Exception
    {
        Hashtable members = new Hashtable();
        PreparedStatement stmt = con.getConnection().prepareStatement(
            "select object_irid, object_ivid from i$sdd_configuration_members where config_ivid = ?");
        stmt.setLong(1, ivid.longValue());
        ResultSet rs = stmt.executeQuery();
        while (rs.next())
            members.put(new GID(rs.getLong(1)), new GID(rs.getLong(2)));
        stmt.close();
        return members;
    }

    private static boolean same(Object a, Object b)
    {
        return (a == null) ? b == null : a.equals(b);
    }

    // a null version leaves the object out
    private static void put(Hashtable result, Object obj, Object ivid)
    {
        if (ivid != null)
            result.put(obj, ivid);
    }

    private String name(NamingService ns, GID ivid) throws Exception
    {
        return (ivid == null) ? m_rp.getString("RO.NoVersion") : ns.getCRNFromIVID(ivid, "VLABEL");
    }
}
