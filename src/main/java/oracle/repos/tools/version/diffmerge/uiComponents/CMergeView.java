package oracle.repos.tools.version.diffmerge.uiComponents;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import oracle.repos.services.diffmerge.CDeltaList;
import oracle.repos.services.diffmerge.CDeltaRow;
import oracle.repos.services.diffmerge.IDeltaTable;
import oracle.repos.services.diffmerge.IListPos;
import oracle.repos.services.diffmerge.typeAdapters.CDeltaReg;
import oracle.repos.tools.version.diffmerge.ProgressDialog;

/**
 * Three-way merge view: target, contributor and common ancestor side by side, one row per
 * aligned line or property of their consolidation. Changes that merge by themselves are yellow
 * (the first column says which side they come from: T or C); conflicts are red until a side is
 * chosen for them (Use Target, Use Contributor, or Use Both where both can be kept), then blue.
 */
public class CMergeView extends JPanel
{
    static final Color CONFLICT = new Color(255, 170, 170);
    static final Color RESOLVED = new Color(190, 210, 255);

    private CDeltaList m_result = null;
    private Vector m_rows = new Vector();
    private String[] m_titles = { "", "Target", "Contributor", "Ancestor" };
    private boolean m_bEditable = false;
    private MergeModel m_model = new MergeModel();
    private JTable m_table = new JTable(m_model);
    private JButton m_both = new JButton("Use Both");
    private JLabel m_status = new JLabel(" ");

    public CMergeView()
    {
        super(new BorderLayout());
        m_table.setDefaultRenderer(Object.class, new MergeRenderer());
        m_table.getTableHeader().setReorderingAllowed(false);
        m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        add(new JScrollPane(m_table), BorderLayout.CENTER);

        // The choices take one row and Next Conflict with the status another, so that all of
        // them are seen in a narrow window.
        JPanel choices = new JPanel(new FlowLayout(FlowLayout.LEFT));
        choices.add(choiceButton("Use Target", '<'));
        choices.add(choiceButton("Use Contributor", '>'));
        m_both.addActionListener(new ChoiceListener('B'));
        choices.add(m_both);
        JButton next = new JButton("Next Conflict");
        next.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                selectNextConflict();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(next);
        buttons.add(m_status);
        JPanel south = new JPanel(new BorderLayout());
        south.add(choices, BorderLayout.NORTH);
        south.add(buttons, BorderLayout.SOUTH);
        add(south, BorderLayout.SOUTH);
    }

    /**
     * Consolidates the target's and the contributor's deltas against their common ancestor and
     * shows the result; combinable tells whether both sides of a conflict can be kept.
     */
    public void merge(CDeltaList ver1Delta, CDeltaList ver2Delta, String ancestorName,
                      final boolean combinable, ProgressDialog pd) throws Exception
    {
        if (pd != null)
            pd.setNote("Merging " + ver2Delta.getName() + " into " + ver1Delta.getName());
        final CDeltaList result =
            (CDeltaList) CDeltaReg.getRegistry().getManager(null).consolidate(ver1Delta, ver2Delta);
        final String[] titles = { "", "Target: " + ver1Delta.getName(),
                                  "Contributor: " + ver2Delta.getName(), "Ancestor: " + ancestorName };
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                m_result = result;
                m_rows.removeAllElements();
                for (IListPos pos = result.getFirstRow(); pos != null; pos = result.nextRow(pos))
                    m_rows.addElement(result.getDeltaRow(pos));
                m_titles = titles;
                m_both.setVisible(combinable);
                m_model.fireTableStructureChanged();
                m_table.getColumnModel().getColumn(0).setMaxWidth(32);
                updateStatus();
                selectNextConflict();
            }
        });
    }

    /**
     * The target's cells of a file can be edited where the result takes the target's text (an
     * unchanged line, the target's change, or a conflict not resolved for the contributor alone).
     */
    public void setEditable(boolean bEditable)
    {
        m_bEditable = bEditable;
    }

    /**
     * The consolidation with the chosen sides, to be saved into the target.
     */
    public IDeltaTable getResult()
    {
        endEdit();
        return m_result;
    }

    public int countUnresolved()
    {
        return (m_result == null) ? 0 : m_result.countConflicts(true);
    }

    private CDeltaRow row(int i)
    {
        return (CDeltaRow) m_rows.elementAt(i);
    }

    private JButton choiceButton(String text, char choice)
    {
        JButton button = new JButton(text);
        button.addActionListener(new ChoiceListener(choice));
        return button;
    }

    /**
     * An edit still open in the table is kept, as Enter keeps it.
     */
    private void endEdit()
    {
        if (m_table.isEditing())
            m_table.getCellEditor().stopCellEditing();
    }

    private void selectNextConflict()
    {
        int start = m_table.getSelectedRow();
        int group = (start >= 0) ? row(start).nGroup : -1;
        for (int i = start + 1; i < m_rows.size(); i++)
        {
            if (row(i).cDelta == '!' && row(i).nGroup != group)
            {
                m_table.setRowSelectionInterval(i, i);
                m_table.scrollRectToVisible(m_table.getCellRect(i, 0, true));
                return;
            }
        }
    }

    private void updateStatus()
    {
        m_status.setText((m_result == null) ? " " : m_result.countConflicts() + " conflicts, "
                         + countUnresolved() + " unresolved");
    }

    /**
     * The side chosen for the conflict of the selected row, given to all rows of that conflict.
     */
    class ChoiceListener implements ActionListener
    {
        private char m_choice;

        ChoiceListener(char choice)
        {
            m_choice = choice;
        }

        public void actionPerformed(ActionEvent e)
        {
            endEdit();
            int selected = m_table.getSelectedRow();
            if (selected < 0 || row(selected).cDelta != '!')
                return;
            for (int i = 0; i < m_rows.size(); i++)
                if (row(i).nGroup == row(selected).nGroup)
                    row(i).cChoice = m_choice;
            m_model.fireTableDataChanged();
            m_table.setRowSelectionInterval(selected, selected);
            updateStatus();
        }
    }

    class MergeModel extends AbstractTableModel
    {
        public int getRowCount()
        {
            return m_rows.size();
        }

        public int getColumnCount()
        {
            return 4;
        }

        public String getColumnName(int column)
        {
            return m_titles[column];
        }

        public Object getValueAt(int r, int column)
        {
            CDeltaRow row = row(r);
            switch (column)
            {
            case 0:
                if (row.cDelta == '!')
                    return (row.cChoice == ' ') ? "!" : "!" + side(row.cChoice);
                return side(row.cDelta);
            case 1:
                return CDiffView.text(row.strKey, row.strValue);
            case 2:
                return CDiffView.text(row.strKey, row.strOther);
            default:
                return CDiffView.text(row.strKey, row.strBase);
            }
        }

        private String side(char c)
        {
            return (c == '<') ? "T" : (c == '>') ? "C" : (c == 'B') ? "B" : "";
        }

        public boolean isCellEditable(int r, int column)
        {
            CDeltaRow row = row(r);
            return m_bEditable && column == 1 && row.strKey == null && row.strValue != null
                && (row.cDelta == '!' ? row.cChoice != '>' : row.cDelta != '>');
        }

        public void setValueAt(Object value, int r, int column)
        {
            row(r).strValue = (String) value;
        }
    }

    class MergeRenderer extends DefaultTableCellRenderer
    {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
                                                       boolean focus, int r, int column)
        {
            super.getTableCellRendererComponent(table, value, selected, focus, r, column);
            if (!selected)
            {
                CDeltaRow row = row(r);
                if (row.cDelta == '!')
                    setBackground((row.cChoice == ' ') ? CONFLICT : RESOLVED);
                else
                    setBackground((row.cDelta == '=') ? Color.white : CDiffView.CHANGED);
            }
            return this;
        }
    }
}
