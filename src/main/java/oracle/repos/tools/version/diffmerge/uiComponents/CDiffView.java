package oracle.repos.tools.version.diffmerge.uiComponents;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import oracle.repos.services.diffmerge.CDeltaList;
import oracle.repos.services.diffmerge.CDeltaRow;
import oracle.repos.services.diffmerge.IListPos;

/**
 * Shows a delta side by side: the base on the left, the other table on the right, one row per
 * aligned line or property. Changed rows are coloured: inserted green, deleted red, changed
 * yellow; the first column shows the change ('+', '-', '*').
 */
public class CDiffView extends JPanel
{
    static final Color INSERTED = new Color(200, 255, 200);
    static final Color DELETED = new Color(255, 200, 200);
    static final Color CHANGED = new Color(255, 255, 170);

    private DefaultTableModel m_model = new DefaultTableModel(0, 3)
    {
        public boolean isCellEditable(int row, int column)
        {
            return false;
        }
    };
    private JTable m_table = new JTable(m_model);
    private JLabel m_status = new JLabel(" ");

    public CDiffView()
    {
        super(new BorderLayout());
        m_table.setDefaultRenderer(Object.class, new DeltaRenderer());
        m_table.getTableHeader().setReorderingAllowed(false);
        setTitles("", "");
        add(new JScrollPane(m_table), BorderLayout.CENTER);
        add(m_status, BorderLayout.SOUTH);
    }

    public void setTitles(String left, String right)
    {
        m_model.setColumnIdentifiers(new Object[] { "", left, right });
        m_table.getColumnModel().getColumn(0).setMaxWidth(24);
    }

    /**
     * Fills the view from a delta (IDeltaMgr.getDeltaInfo).
     */
    public void setDelta(CDeltaList delta)
    {
        m_model.setRowCount(0);
        int changes = 0;
        for (IListPos pos = delta.getFirstRow(); pos != null; pos = delta.nextRow(pos))
        {
            CDeltaRow row = delta.getDeltaRow(pos);
            if (row.cDelta != '=')
                changes++;
            Vector cells = new Vector();
            cells.addElement((row.cDelta == '=') ? "" : String.valueOf(row.cDelta));
            cells.addElement(text(row.strKey, row.strBase));
            cells.addElement(text(row.strKey, row.strValue));
            m_model.addRow(cells);
        }
        m_status.setText(changes + " of " + m_model.getRowCount() + " rows differ");
    }

    /**
     * A line, or "name = value" for a property; "" where a side has no row.
     */
    static String text(String key, String value)
    {
        if (value == null)
            return "";
        return (key == null) ? value : key + " = " + value;
    }

    /**
     * Colours a row by the change shown in its first column.
     */
    static Color colour(String change)
    {
        if (change.equals("+"))
            return INSERTED;
        if (change.equals("-"))
            return DELETED;
        if (change.equals("*"))
            return CHANGED;
        return Color.white;
    }

    class DeltaRenderer extends DefaultTableCellRenderer
    {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
                                                       boolean focus, int row, int column)
        {
            super.getTableCellRendererComponent(table, value, selected, focus, row, column);
            if (!selected)
                setBackground(colour((String) m_model.getValueAt(row, 0)));
            return this;
        }
    }
}
