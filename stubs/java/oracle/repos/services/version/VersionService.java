package oracle.repos.services.version;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.OracleDateConvert;
import oracle.repos.services.RID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.RepositoryConnection;

/**
 * Stand-in for the repository's version service, working on the stand-in repository database
 * (H2). A check-out makes a new version (state 'O', a copy of the content) joined to its base by
 * a "C" or "L" association and puts it into the context workarea; a check-in turns that version
 * into a checked-in one (state 'I') and its association into "N" (successor at the branch tip)
 * or "B" (first version on another branch); undo removes it again. Merges are "M" associations.
 * Policies and the version format are rows of i$sdd_settings.
 */
public class VersionService
{
    private static final String sASSOC = "i$sdd_version_associations";

    private RepositoryConnection m_con;

    public VersionService(RepositoryConnection con)
    {
        m_con = con;
    }

    /**
     * "BRANCHSEQ" (branch-style labels) or "VLABEL"; null when it cannot be read.
     */
    public String getVersionFormat()
    {
        return setting("VERSION_FORMAT");
    }

    public boolean isStrictLockPolicy() throws ReposServiceException
    {
        return "Y".equals(setting("STRICT_LOCKING"));
    }

    public boolean getCopyDepsOnVersion() throws ReposServiceException
    {
        return "Y".equals(setting("COPY_DEPENDENCIES"));
    }

    public boolean isAutoLabelPolicy() throws ReposServiceException
    {
        return "Y".equals(setting("AUTO_LABEL"));
    }

    public boolean isAutobranch() throws ReposServiceException
    {
        return "Y".equals(setting("AUTOBRANCH"));
    }

    public String getBranchName(GID branch) throws ReposServiceException
    {
        return new ReadBranch(m_con).findBranchName(branch);
    }

    public boolean isCheckedIn(GID irid, GID ivid) throws ReposServiceException
    {
        Object[] row = first("select state from i$sdd_object_versions where ivid = ?",
                             new Object[] {ivid});
        if (row == null)
            throw new ReposServiceException("No version with id " + ivid);
        return "I".equals(row[0]);
    }

    /**
     * True when the object has checked-in versions on the branch.
     */
    public boolean isAlreadyOnBranch(GID irid, GID branch) throws ReposServiceException
    {
        return first("select 1 from " + sASSOC + " where irid = ? and branch_id = ? " +
                     "and edge_kind in ('R','N','B')", new Object[] {irid, branch}) != null;
    }

    /**
     * The nearest version that both versions descend from (through successors, branches,
     * check-outs and merges), or null.
     */
    public GID getCommonAncestor(GID irid, GID sourceIvid, GID targetIvid)
        throws ReposServiceException
    {
        Vector targets = ancestors(targetIvid);
        Enumeration e = ancestors(sourceIvid).elements();
        while (e.hasMoreElements())
        {
            GID ivid = (GID) e.nextElement();
            if (targets.contains(ivid))
                return ivid;
        }
        return null;
    }

    /**
     * Null when the checkout can be checked in at the tip of its branch, that is when the tip is
     * its base or was merged into it. Otherwise the tip (as IRID) and the common ancestor of tip
     * and checkout (as IVID). The flag (callers pass true) changes nothing here.
     */
    public RID isMergeNeeded(GID irid, GID coIvid, boolean atTip) throws ReposServiceException
    {
        GID tip = tip(irid, branch(coIvid));
        if (tip == null || ancestors(coIvid).contains(tip))
            return null;
        return new RID(tip, getCommonAncestor(irid, tip, coIvid));
    }

    /**
     * Records that contribIvid was merged into targetIvid; a non-empty label becomes the target's
     * version label. The flag (callers pass false) changes nothing here.
     */
    public void merge(GID irid, GID contribIvid, GID targetIvid, String notes, String label,
                      boolean flag) throws ReposServiceException
    {
        update("insert into " + sASSOC + " (irid, from_ivid, to_ivid, edge_kind, branch_id, " +
               "notes, created_by, date_created) values (?, ?, ?, 'M', ?, ?, ?, localtimestamp)",
               new Object[] {irid, contribIvid, targetIvid, branch(targetIvid), notes,
                             m_con.getUID()});
        if (label != null && label.length() > 0)
            update("update i$sdd_object_versions set version_label = ? where ivid = ?",
                   new Object[] {label, targetIvid});
    }

    /**
     * Checks the version out into the context workarea and returns the new checkout version. A
     * version with a locked checkout cannot be checked out, nor can a checked-out version be
     * locked. The stand-in repository keeps no dependencies, so copyDeps has nothing to copy.
     */
    public GID checkOut(GID irid, GID ivid, boolean lock, boolean copyDeps, String notes)
        throws ReposServiceException
    {
        GID workarea = m_con.getWorkareaService().getContextWorkarea();
        if (workarea.equals(GID.referenceGIDNull()))
            throw new ReposServiceException("No context workarea is set");
        if (!isCheckedIn(irid, ivid))
            throw new ReposServiceException("Version " + ivid + " is not checked in");
        Vector open = query("select edge_kind from " + sASSOC + " where from_ivid = ? " +
                            "and edge_kind in ('C','L')", new Object[] {ivid});
        for (int i = 0; i < open.size(); i++)
        {
            if ("L".equals(((Object[]) open.elementAt(i))[0]))
                throw new ReposServiceException("Version " + ivid + " is checked out with a lock");
        }
        if (lock && !open.isEmpty())
            throw new ReposServiceException("Version " + ivid + " is checked out; it cannot be locked");
        Object[] held = first("select o.state from i$sdd_workarea_members m, i$sdd_object_versions o " +
                              "where m.workarea_irid = ? and m.object_irid = ? and o.ivid = m.object_ivid",
                              new Object[] {workarea, irid});
        if (held != null && "O".equals(held[0]))
            throw new ReposServiceException("The object is already checked out in this workarea");

        GID co = gid(first("select next value for i$sdd_id_seq", new Object[0])[0]);
        update("insert into i$sdd_object_versions (irid, ivid, name, logical_type_id, folder_irid, " +
               "state, wastebasket, version_label) select irid, ?, name, logical_type_id, " +
               "folder_irid, 'O', 'N', version_label || 'CO' from i$sdd_object_versions where ivid = ?",
               new Object[] {co, ivid});
        update("insert into i$sdd_object_properties (ivid, name, prop_value) " +
               "select ?, name, prop_value from i$sdd_object_properties where ivid = ?",
               new Object[] {co, ivid});
        update("insert into i$sdd_file_lines (ivid, line_no, text) " +
               "select ?, line_no, text from i$sdd_file_lines where ivid = ?",
               new Object[] {co, ivid});
        update("insert into i$sdd_configuration_members (config_irid, config_ivid, object_irid, " +
               "object_ivid) select config_irid, ?, object_irid, object_ivid " +
               "from i$sdd_configuration_members where config_ivid = ?", new Object[] {co, ivid});
        update("insert into " + sASSOC + " (irid, from_ivid, to_ivid, edge_kind, branch_id, " +
               "notes, created_by, date_created) values (?, ?, ?, ?, ?, ?, ?, localtimestamp)",
               new Object[] {irid, ivid, co, lock ? "L" : "C", branch(ivid), notes, m_con.getUID()});
        if (update("update i$sdd_workarea_members set object_ivid = ? " +
                   "where workarea_irid = ? and object_irid = ?", new Object[] {co, workarea, irid}) == 0)
            update("insert into i$sdd_workarea_members (workarea_irid, object_irid, object_ivid) " +
                   "values (?, ?, ?)", new Object[] {workarea, irid, co});
        return co;
    }

    /**
     * Removes the checkout version; the workareas that held it hold its base again.
     */
    public void undoCheckout(GID irid, GID ivid) throws ReposServiceException
    {
        GID base = checkoutBase(ivid);
        update("update i$sdd_workarea_members set object_ivid = ? where object_ivid = ?",
               new Object[] {base, ivid});
        update("delete from " + sASSOC + " where to_ivid = ? or from_ivid = ?",
               new Object[] {ivid, ivid});
        update("delete from i$sdd_object_properties where ivid = ?", new Object[] {ivid});
        update("delete from i$sdd_file_lines where ivid = ?", new Object[] {ivid});
        update("delete from i$sdd_configuration_members where config_ivid = ?", new Object[] {ivid});
        update("delete from i$sdd_object_versions where ivid = ?", new Object[] {ivid});
    }

    /**
     * Checks the checkout in: on its own branch (or with no branch) at the tip, on another branch
     * as that branch's first version. A null label gives the automatic label: the sequence on
     * MAIN, "BRANCH.sequence" elsewhere. Returns the checked-in version (the same id).
     */
    public GID checkIn(GID irid, GID ivid, GID targetBranch, String notes, String label)
        throws ReposServiceException
    {
        GID base = checkoutBase(ivid);
        if (targetBranch == null || targetBranch.equals(branch(ivid)))
            return checkInAtTip(irid, ivid, notes, label);
        if (isAlreadyOnBranch(irid, targetBranch))
            throw new ReposServiceException("The object already has versions on branch " +
                                            getBranchName(targetBranch));
        return record(irid, ivid, base, "B", targetBranch, new GID(1), notes, label);
    }

    /**
     * Checks the checkout in as the successor of its branch's tip; the tip must be its base or
     * be merged into it.
     */
    public GID checkInAtTip(GID irid, GID ivid, String notes, String label)
        throws ReposServiceException
    {
        checkoutBase(ivid);
        if (isMergeNeeded(irid, ivid, true) != null)
            throw new ReposServiceException("The branch has a newer version: merge it into " +
                                            "version " + ivid + " first");
        GID branch = branch(ivid);
        GID tip = tip(irid, branch);
        GID sequence = gid(first("select edge_sequence from " + sASSOC + " where to_ivid = ? " +
                                 "and edge_kind != 'M'", new Object[] {tip})[0]);
        return record(irid, ivid, tip, "N", branch, new GID(sequence.longValue() + 1), notes, label);
    }

    private GID record(GID irid, GID ivid, GID from, String kind, GID branch, GID sequence,
                       String notes, String label) throws ReposServiceException
    {
        if (label == null)
        {
            String name = getBranchName(branch);
            label = "MAIN".equals(name) ? sequence.toString() : name + "." + sequence;
        }
        if (first("select 1 from i$sdd_object_versions where irid = ? and version_label = ? " +
                  "and ivid != ?", new Object[] {irid, label, ivid}) != null)
            throw new ReposServiceException("Version label " + label + " is already used");
        update("update i$sdd_object_versions set state = 'I', version_label = ? where ivid = ?",
               new Object[] {label, ivid});
        update("update " + sASSOC + " set from_ivid = ?, edge_kind = ?, branch_id = ?, " +
               "edge_sequence = ?, notes = nvl(?, notes), created_by = ?, " +
               "date_changed = localtimestamp where to_ivid = ? and edge_kind in ('C','L')",
               new Object[] {from, kind, branch, sequence, notes, m_con.getUID(), ivid});
        return ivid;
    }

    // the version a checkout was made from
    private GID checkoutBase(GID ivid) throws ReposServiceException
    {
        Object[] row = first("select from_ivid from " + sASSOC + " where to_ivid = ? " +
                             "and edge_kind in ('C','L')", new Object[] {ivid});
        if (row == null)
            throw new ReposServiceException("Version " + ivid + " is not checked out");
        return gid(row[0]);
    }

    private GID branch(GID ivid) throws ReposServiceException
    {
        Object[] row = first("select branch_id from " + sASSOC + " where to_ivid = ? " +
                             "and edge_kind != 'M'", new Object[] {ivid});
        return (row == null) ? null : gid(row[0]);
    }

    // the checked-in version with the highest sequence on the branch
    private GID tip(GID irid, GID branch) throws ReposServiceException
    {
        Object[] row = first("select to_ivid from " + sASSOC + " where irid = ? and branch_id = ? " +
                             "and edge_kind in ('R','N','B') order by edge_sequence desc",
                             new Object[] {irid, branch});
        return (row == null) ? null : gid(row[0]);
    }

    // the version and all it descends from, nearest first
    private Vector ancestors(GID ivid) throws ReposServiceException
    {
        Vector found = new Vector();
        found.addElement(ivid);
        for (int i = 0; i < found.size(); i++)
        {
            Enumeration e = query("select from_ivid from " + sASSOC + " where to_ivid = ? " +
                                  "and from_ivid != to_ivid", new Object[] {found.elementAt(i)}).elements();
            while (e.hasMoreElements())
            {
                GID parent = gid(((Object[]) e.nextElement())[0]);
                if (!found.contains(parent))
                    found.addElement(parent);
            }
        }
        return found;
    }

    // null when the setting is missing or cannot be read
    private String setting(String name)
    {
        return OracleDateConvert.readSetting(m_con.getConnection(), name);
    }

    private static GID gid(Object value)
    {
        return (value == null) ? null : new GID(((Number) value).longValue());
    }

    private Object[] first(String sql, Object[] binds) throws ReposServiceException
    {
        Vector rows = query(sql, binds);
        return rows.isEmpty() ? null : (Object[]) rows.firstElement();
    }

    // the rows of a select, each an Object[] of its columns
    private Vector query(String sql, Object[] binds) throws ReposServiceException
    {
        Vector rows = new Vector();
        try
        {
            PreparedStatement stmt = prepare(sql, binds);
            ResultSet rs = stmt.executeQuery();
            int columns = rs.getMetaData().getColumnCount();
            while (rs.next())
            {
                Object[] row = new Object[columns];
                for (int i = 0; i < columns; i++)
                    row[i] = rs.getObject(i + 1);
                rows.addElement(row);
            }
            stmt.close();
        }
        catch (SQLException e)
        {
            throw new ReposServiceException(e.getMessage());
        }
        return rows;
    }

    private int update(String sql, Object[] binds) throws ReposServiceException
    {
        try
        {
            PreparedStatement stmt = prepare(sql, binds);
            int count = stmt.executeUpdate();
            stmt.close();
            return count;
        }
        catch (SQLException e)
        {
            throw new ReposServiceException(e.getMessage());
        }
    }

    private PreparedStatement prepare(String sql, Object[] binds) throws SQLException
    {
        PreparedStatement stmt = m_con.getConnection().prepareStatement(sql);
        for (int i = 0; i < binds.length; i++)
        {
            Object value = binds[i];
            if (value instanceof GID)
                value = Long.valueOf(((GID) value).longValue());
            stmt.setObject(i + 1, value);
        }
        return stmt;
    }
}
