package oracle.repos.services.diffmerge;

import java.util.Vector;

/**
 * Stand-in for the repository's delta services: a list of CDeltaRows, the content of one version
 * or file, a delta against a base, or a consolidation. A keyed list holds named properties (rows
 * are matched by name), any other list holds lines (rows are matched by position).
 */
public class CDeltaList implements IDeltaTable
{
    private String m_strName;
    private String m_strType;
    private boolean m_bKeyed;
    private Vector m_rows = new Vector();

    CDeltaList(String name, String type, boolean keyed)
    {
        m_strName = name;
        m_strType = type;
        m_bKeyed = keyed;
    }

    public String getName()
    {
        return m_strName;
    }

    public String getType()
    {
        return m_strType;
    }

    boolean isKeyed()
    {
        return m_bKeyed;
    }

    public void makeBase(boolean bBase)
    {
        for (int i = 0; i < m_rows.size(); i++)
            getRow(i).iBase = bBase ? i : -1;
    }

    void addRow(CDeltaRow row)
    {
        m_rows.addElement(row);
    }

    int size()
    {
        return m_rows.size();
    }

    CDeltaRow getRow(int i)
    {
        return (CDeltaRow) m_rows.elementAt(i);
    }

    public IListPos getFirstRow()
    {
        return m_rows.isEmpty() ? null : new Pos(0);
    }

    public IListPos nextRow(IListPos pos)
    {
        int next = ((Pos) pos).m_index + 1;
        return (next < m_rows.size()) ? new Pos(next) : null;
    }

    public CDeltaRow getDeltaRow(IListPos pos)
    {
        return getRow(((Pos) pos).m_index);
    }

    public boolean hasConflict()
    {
        return countConflicts() > 0;
    }

    public int countConflicts()
    {
        return countConflicts(false);
    }

    /**
     * The number of conflicting groups of a consolidation; with unresolved, only those that have
     * no side chosen yet.
     */
    public int countConflicts(boolean unresolved)
    {
        int count = 0;
        int group = -1;
        for (int i = 0; i < m_rows.size(); i++)
        {
            CDeltaRow row = getRow(i);
            if (row.cDelta == '!' && (!unresolved || row.cChoice == ' ') && row.nGroup != group)
                count++;
            group = row.nGroup;
        }
        return count;
    }

    /**
     * The content a consolidation stands for, as {key, text} pairs in order: each group gives the
     * texts of the side it takes (both sides, target first, for a conflict resolved with 'B'); an
     * unchanged group gives the target's text, which the merge view may have edited.
     */
    Vector getResult()
    {
        Vector result = new Vector();
        int i = 0;
        while (i < m_rows.size())
        {
            int end = i;
            while (end < m_rows.size() && getRow(end).nGroup == getRow(i).nGroup)
                end++;
            CDeltaRow first = getRow(i);
            char side = first.cDelta;
            if (side == '!')
                side = (first.cChoice == ' ') ? '<' : first.cChoice;
            if (side == '=' || side == '<' || side == 'B')
                addTexts(result, i, end, '<');
            if (side == '>' || side == 'B')
                addTexts(result, i, end, '>');
            i = end;
        }
        return result;
    }

    private void addTexts(Vector result, int from, int to, char side)
    {
        for (int i = from; i < to; i++)
        {
            CDeltaRow row = getRow(i);
            String text = (side == '<') ? row.strValue : row.strOther;
            if (text != null)
                result.addElement(new String[] { row.strKey, text });
        }
    }

    private static class Pos implements IListPos
    {
        int m_index;

        Pos(int index)
        {
            m_index = index;
        }
    }
}
