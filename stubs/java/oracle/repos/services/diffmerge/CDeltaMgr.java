package oracle.repos.services.diffmerge;

import java.io.BufferedReader;
import java.io.FileReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.naming.NamingService;
import oracle.repos.tools.cws.alert.CWAlertData;

/**
 * Stand-in for the repository's delta services: the delta manager of file objects (their text
 * lines, i$sdd_file_lines) or of other objects (their named properties,
 * i$sdd_object_properties), working against the stand-in repository database (H2). Lines are
 * compared by a longest-common-subsequence diff, properties by name.
 */
public class CDeltaMgr implements IDeltaMgr
{
    private RepositoryConnection m_con;
    private ISchemaTables m_tables;
    private boolean m_bFile;
    // prepared statements by SQL text, closed by cleanup
    private Hashtable m_statements = new Hashtable();

    public CDeltaMgr(RepositoryConnection con, ISchemaTables tables, boolean bFile)
    {
        m_con = con;
        m_tables = tables;
        m_bFile = bFile;
    }

    public boolean combinable()
    {
        return m_bFile;
    }

    public IDeltaTable retrieveReposObject(Number irid, Number ivid, IProgress pd)
        throws Exception
    {
        return retrieve(irid, ivid, ReposObjectName.getName(m_con, ivid), pd);
    }

    /**
     * The version is ivid itself, or the version of irid that the workarea or configuration
     * version scopeIvid holds; a non-empty path names the table.
     */
    public IDeltaTable retrieveReposObject(Number irid, Number ivid, String path, int scopeType,
                                           Number scopeIvid, IProgress pd) throws Exception
    {
        if (scopeType == SCOPE_WORKAREA || scopeType == SCOPE_CONFIGURATION)
        {
            PreparedStatement stmt = statement((scopeType == SCOPE_WORKAREA)
                ? "select object_ivid from i$sdd_workarea_members where workarea_irid = ? and object_irid = ?"
                : "select object_ivid from i$sdd_configuration_members where config_ivid = ? and object_irid = ?");
            stmt.setLong(1, scopeIvid.longValue());
            stmt.setLong(2, irid.longValue());
            ResultSet rs = stmt.executeQuery();
            Number scoped = rs.next() ? new GID(rs.getLong(1)) : null;
            rs.close();
            if (scoped == null)
                refuse("3126", ivid);
            ivid = scoped;
        }
        String name = (path == null || path.length() == 0) ? ReposObjectName.getName(m_con, ivid) : path;
        return retrieve(irid, ivid, name, pd);
    }

    /**
     * A version that does not exist is refused with CDR alert 3126.
     */
    private IDeltaTable retrieve(Number irid, Number ivid, String name, IProgress pd)
        throws Exception
    {
        if (state(irid, ivid) == null)
            refuse("3126", ivid);
        if (pd != null)
            pd.setNote("Reading " + name);
        CDeltaList list;
        PreparedStatement stmt;
        if (m_bFile)
        {
            list = new CDeltaList(name, "File", false);
            stmt = statement("select null, text from i$sdd_file_lines where ivid = ? order by line_no");
        }
        else
        {
            list = new CDeltaList(name, m_tables.GetObjectType(irid, ivid), true);
            stmt = statement("select name, prop_value from i$sdd_object_properties where ivid = ? order by name");
        }
        stmt.setLong(1, ivid.longValue());
        ResultSet rs = stmt.executeQuery();
        while (rs.next())
            list.addRow(new CDeltaRow(rs.getString(1), nvl(rs.getString(2))));
        rs.close();
        return list;
    }

    public IDeltaTable retrieveOSObject(String fileName) throws Exception
    {
        CDeltaList list = new CDeltaList(fileName, "OS File", false);
        BufferedReader in = new BufferedReader(new FileReader(fileName));
        try
        {
            String line;
            while ((line = in.readLine()) != null)
                list.addRow(new CDeltaRow(null, line));
        }
        finally
        {
            in.close();
        }
        return list;
    }

    /**
     * The objects a workarea holds, named by their folder path: with their version labels, or,
     * for the workarea's specification (bSpec), with their types alone.
     */
    public IDeltaTable retrieveWorkarea(Number irid, boolean bSpec) throws Exception
    {
        PreparedStatement stmt = statement("select name from i$sdd_workareas where irid = ?");
        stmt.setLong(1, irid.longValue());
        ResultSet rs = stmt.executeQuery();
        String name = rs.next() ? rs.getString(1) : ("workarea " + irid);
        rs.close();
        CDeltaList list = new CDeltaList(name, "Workarea", true);

        stmt = statement("select o.ivid, o.version_label, e.name " +
                         "from i$sdd_workarea_members m, i$sdd_object_versions o, rm_element_types e " +
                         "where m.workarea_irid = ? and o.ivid = m.object_ivid " +
                         "and e.irid = o.logical_type_id order by o.name");
        stmt.setLong(1, irid.longValue());
        rs = stmt.executeQuery();
        NamingService ns = new NamingService(m_con);
        while (rs.next())
            list.addRow(new CDeltaRow(ns.getPath(new GID(rs.getLong(1)), "NAME", '/'),
                                      rs.getString(bSpec ? 3 : 2)));
        rs.close();
        return list;
    }

    public IDeltaTable getDeltaInfo(IDeltaTable base, IDeltaTable other, boolean bIgnoreSpace)
    {
        CDeltaList b = (CDeltaList) base;
        CDeltaList o = (CDeltaList) other;
        CDeltaList delta = new CDeltaList(o.getName(), o.getType(), b.isKeyed() && o.isKeyed());
        if (delta.isKeyed())
            keyedDelta(b, o, delta, bIgnoreSpace);
        else
            lineDelta(b, o, delta, bIgnoreSpace);
        return delta;
    }

    private void keyedDelta(CDeltaList b, CDeltaList o, CDeltaList delta, boolean bIgnoreSpace)
    {
        Hashtable others = new Hashtable();
        for (int i = 0; i < o.size(); i++)
            others.put(o.getRow(i).strKey, o.getRow(i));
        for (int i = 0; i < b.size(); i++)
        {
            CDeltaRow br = b.getRow(i);
            CDeltaRow or = (CDeltaRow) others.remove(br.strKey);
            CDeltaRow row;
            if (or == null)
                row = new CDeltaRow('-', br.strKey, br.strValue, null);
            else
                row = new CDeltaRow(same(br, or, bIgnoreSpace) ? '=' : '*', br.strKey, br.strValue, or.strValue);
            row.iBase = br.iBase;
            delta.addRow(row);
        }
        for (int i = 0; i < o.size(); i++)
            if (others.containsKey(o.getRow(i).strKey))
                delta.addRow(new CDeltaRow('+', o.getRow(i).strKey, null, o.getRow(i).strValue));
    }

    /**
     * Rows of a run of changes between two common rows are paired as changed ('*'), and what is
     * left over is deleted ('-') or inserted ('+'); inserted rows come before the next base row.
     */
    private void lineDelta(CDeltaList b, CDeltaList o, CDeltaList delta, boolean bIgnoreSpace)
    {
        int n = b.size();
        int m = o.size();
        int pre = 0;
        while (pre < n && pre < m && same(b.getRow(pre), o.getRow(pre), bIgnoreSpace))
            pre++;
        int suf = 0;
        while (suf < n - pre && suf < m - pre
               && same(b.getRow(n - 1 - suf), o.getRow(m - 1 - suf), bIgnoreSpace))
            suf++;
        int nb = n - pre - suf;
        int no = m - pre - suf;
        int[][] lcs = new int[nb + 1][no + 1];
        for (int i = nb - 1; i >= 0; i--)
            for (int j = no - 1; j >= 0; j--)
                lcs[i][j] = same(b.getRow(pre + i), o.getRow(pre + j), bIgnoreSpace)
                    ? lcs[i + 1][j + 1] + 1 : Math.max(lcs[i + 1][j], lcs[i][j + 1]);

        for (int i = 0; i < pre; i++)
            addPair(delta, '=', b.getRow(i), o.getRow(i));
        Vector dels = new Vector();
        Vector ins = new Vector();
        int i = 0;
        int j = 0;
        while (i < nb || j < no)
        {
            if (i < nb && j < no && same(b.getRow(pre + i), o.getRow(pre + j), bIgnoreSpace))
            {
                flush(delta, dels, ins);
                addPair(delta, '=', b.getRow(pre + i++), o.getRow(pre + j++));
            }
            else if (j >= no || (i < nb && lcs[i + 1][j] >= lcs[i][j + 1]))
                dels.addElement(b.getRow(pre + i++));
            else
                ins.addElement(o.getRow(pre + j++));
        }
        flush(delta, dels, ins);
        for (int k = 0; k < suf; k++)
            addPair(delta, '=', b.getRow(n - suf + k), o.getRow(m - suf + k));
    }

    private void flush(CDeltaList delta, Vector dels, Vector ins)
    {
        int k = 0;
        for (; k < dels.size() && k < ins.size(); k++)
            addPair(delta, '*', (CDeltaRow) dels.elementAt(k), (CDeltaRow) ins.elementAt(k));
        for (int d = k; d < dels.size(); d++)
            addPair(delta, '-', (CDeltaRow) dels.elementAt(d), null);
        for (int a = k; a < ins.size(); a++)
            addPair(delta, '+', null, (CDeltaRow) ins.elementAt(a));
        dels.removeAllElements();
        ins.removeAllElements();
    }

    private void addPair(CDeltaList delta, char c, CDeltaRow br, CDeltaRow or)
    {
        CDeltaRow row = new CDeltaRow(c, (br != null) ? br.strKey : or.strKey,
                                      (br != null) ? br.strValue : null, (or != null) ? or.strValue : null);
        if (br != null)
            row.iBase = br.iBase;
        delta.addRow(row);
    }

    private static boolean same(CDeltaRow a, CDeltaRow b, boolean bIgnoreSpace)
    {
        return equal(a.strKey, b.strKey)
            && (bIgnoreSpace ? equal(squeeze(a.strValue), squeeze(b.strValue)) : equal(a.strValue, b.strValue));
    }

    private static String squeeze(String s)
    {
        return (s == null) ? null : s.trim().replaceAll("\\s+", " ");
    }

    private static boolean equal(Object a, Object b)
    {
        return (a == null) ? b == null : a.equals(b);
    }

    private static String nvl(String s)
    {
        return (s == null) ? "" : s;
    }

    /**
     * Both deltas must have been computed against a table marked by makeBase. Base rows that only
     * one side changed take that side's change; where both changed them differently the rows form
     * a conflict.
     */
    public IDeltaTable consolidate(IDeltaTable ver1Delta, IDeltaTable ver2Delta)
    {
        CDeltaList a = (CDeltaList) ver1Delta;
        CDeltaList b = (CDeltaList) ver2Delta;
        CDeltaList result = new CDeltaList(a.getName() + " + " + b.getName(), a.getType(),
                                           a.isKeyed() && b.isKeyed());
        if (result.isKeyed())
            keyedConsolidate(a, b, result);
        else
            lineConsolidate(a, b, result);
        return result;
    }

    private void keyedConsolidate(CDeltaList a, CDeltaList b, CDeltaList result)
    {
        Hashtable rowsB = new Hashtable();
        for (int i = 0; i < b.size(); i++)
            rowsB.put(b.getRow(i).strKey, b.getRow(i));
        int group = 0;
        for (int i = 0; i < a.size(); i++)
        {
            CDeltaRow ra = a.getRow(i);
            CDeltaRow rb = (CDeltaRow) rowsB.remove(ra.strKey);
            String base = (ra.cDelta == '+') ? null : ra.strBase;
            boolean changedB = (rb != null) ? rb.cDelta != '=' : base != null;
            String valueB = (rb != null) ? rb.strValue : null;
            addGroup(result, group++, ra.strKey, base, ra.cDelta != '=', ra.strValue, changedB, valueB);
        }
        for (int i = 0; i < b.size(); i++)
        {
            CDeltaRow rb = b.getRow(i);
            if (rowsB.containsKey(rb.strKey))
            {
                String base = (rb.cDelta == '+') ? null : rb.strBase;
                addGroup(result, group++, rb.strKey, base, base != null, null, true, rb.strValue);
            }
        }
    }

    private void addGroup(CDeltaList result, int group, String key, String base, boolean changedA,
                          String valueA, boolean changedB, String valueB)
    {
        CDeltaRow row = new CDeltaRow(side(changedA, changedB, equal(valueA, valueB)), key, base, valueA);
        row.strOther = valueB;
        row.nGroup = group;
        result.addRow(row);
    }

    private static char side(boolean changedA, boolean changedB, boolean same)
    {
        if (!changedA && !changedB)
            return '=';
        if (!changedB || same)
            return '<';
        return changedA ? '!' : '>';
    }

    private void lineConsolidate(CDeltaList a, CDeltaList b, CDeltaList result)
    {
        Vector slotsA = slots(a);
        Vector slotsB = slots(b);
        for (int i = 0; i < slotsA.size(); i++)
        {
            Slot sa = (Slot) slotsA.elementAt(i);
            Slot sb = (Slot) slotsB.elementAt(i);
            char c = side(sa.m_bChanged, sb.m_bChanged, sa.m_texts.equals(sb.m_texts));
            int rows = Math.max(Math.max(sa.m_texts.size(), sb.m_texts.size()), (sa.m_base != null) ? 1 : 0);
            for (int j = 0; j < rows; j++)
            {
                CDeltaRow row = new CDeltaRow(c, null, (j == 0) ? sa.m_base : null, text(sa, j));
                row.strOther = text(sb, j);
                row.nGroup = i;
                result.addRow(row);
            }
        }
    }

    private static String text(Slot s, int j)
    {
        return (j < s.m_texts.size()) ? (String) s.m_texts.elementAt(j) : null;
    }

    /**
     * Slot i holds the rows inserted before base row i and what became of base row i; the last
     * slot holds the rows appended after the last base row.
     */
    private static Vector slots(CDeltaList delta)
    {
        Vector slots = new Vector();
        Slot slot = new Slot();
        for (int i = 0; i < delta.size(); i++)
        {
            CDeltaRow row = delta.getRow(i);
            if (row.iBase < 0)
            {
                slot.m_texts.addElement(row.strValue);
                slot.m_bChanged = true;
                continue;
            }
            slot.m_base = row.strBase;
            if (row.cDelta != '-')
                slot.m_texts.addElement(row.strValue);
            if (row.cDelta != '=')
                slot.m_bChanged = true;
            slots.addElement(slot);
            slot = new Slot();
        }
        slots.addElement(slot);
        return slots;
    }

    private static class Slot
    {
        String m_base = null;
        Vector m_texts = new Vector();
        boolean m_bChanged = false;
    }

    /**
     * The target version must be checked out; otherwise CDR alert 3112 is raised.
     */
    public void saveAs(IDeltaTable result, Number irid, Number ivid) throws Exception
    {
        if (!"O".equals(state(irid, ivid)))
            refuse("3112", ivid);

        CDeltaList list = (CDeltaList) result;
        boolean keyed = list.isKeyed();
        PreparedStatement stmt = statement(keyed ? "delete from i$sdd_object_properties where ivid = ?"
                                                 : "delete from i$sdd_file_lines where ivid = ?");
        stmt.setLong(1, ivid.longValue());
        stmt.executeUpdate();
        stmt = statement(keyed ? "insert into i$sdd_object_properties (ivid, name, prop_value) values (?, ?, ?)"
                               : "insert into i$sdd_file_lines (ivid, line_no, text) values (?, ?, ?)");
        Vector entries = list.getResult();
        for (int i = 0; i < entries.size(); i++)
        {
            String[] entry = (String[]) entries.elementAt(i);
            stmt.setLong(1, ivid.longValue());
            if (keyed)
                stmt.setString(2, entry[0]);
            else
                stmt.setInt(2, i + 1);
            stmt.setString(3, entry[1]);
            stmt.executeUpdate();
        }
    }

    /**
     * The state of version ivid of irid ("I" checked in, "O" checked out), null when there is none.
     */
    private String state(Number irid, Number ivid) throws SQLException
    {
        PreparedStatement stmt = statement("select state from i$sdd_object_versions where irid = ? and ivid = ?");
        stmt.setLong(1, irid.longValue());
        stmt.setLong(2, ivid.longValue());
        ResultSet rs = stmt.executeQuery();
        String state = rs.next() ? rs.getString(1) : null;
        rs.close();
        return state;
    }

    private static void refuse(String key, Number ivid) throws ReposServiceException
    {
        CWAlertData alert = new CWAlertData();
        alert.setUtilityCode("CDR");
        alert.setKey(key);
        alert.setMsgParams(new String[] { "" + ivid });
        throw new ReposServiceException(alert);
    }

    public void cleanup()
    {
        Enumeration e = m_statements.elements();
        while (e.hasMoreElements())
        {
            try
            {
                ((PreparedStatement) e.nextElement()).close();
            }
            catch (SQLException ex)
            {
            }
        }
        m_statements.clear();
    }

    private PreparedStatement statement(String sql) throws SQLException
    {
        PreparedStatement stmt = (PreparedStatement) m_statements.get(sql);
        if (stmt == null)
        {
            stmt = m_con.getConnection().prepareStatement(sql);
            m_statements.put(sql, stmt);
        }
        return stmt;
    }
}
