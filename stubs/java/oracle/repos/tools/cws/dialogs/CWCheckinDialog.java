package oracle.repos.tools.cws.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.repos.services.GID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.tools.cws.help.CWIHelpDriver;
import oracle.repos.tools.uiutil.NotesDialog;

/**
 * Stand-in for the tools framework's check-in dialog, built on the project's uiutil NotesDialog
 * (the notes, filled from the holder, and "Synchronize with OS files" when the folder is mapped).
 * Above the notes it names the workarea and offers the branch to check in to (the branches of
 * the stand-in repository; first choice the holder's check-in branch, else the checkout's own
 * branch), a version label or automatic labelling and "Check out again after check in", and it
 * says when the checkout holds no changes. runDialog waits until the dialog closes and on OK
 * writes the choices into the holder; an empty label means automatic labelling.
 */
public class CWCheckinDialog extends NotesDialog
{
    private CWNoteHolder m_holder;
    private Vector m_branchIds = new Vector();
    private JComboBox m_branches = new JComboBox();
    private JTextField m_label = new JTextField(12);
    private JCheckBox m_autoLabel = new JCheckBox("Automatic version label");
    private JCheckBox m_coAfterCI = new JCheckBox("Check out again after check in");
    private CWHelpButton m_help = new CWHelpButton(this, "CheckIn");

    public CWCheckinDialog(Frame frame, String title, boolean modal, CWNoteHolder holder,
                           RepositoryConnection con) throws ReposServiceException
    {
        super(frame, title, modal, holder);
        m_holder = holder;
        String workarea = null;
        GID ownBranch = null;
        boolean unchanged = false;
        try
        {
            PreparedStatement stmt = con.getConnection().prepareStatement(
                "select name from i$sdd_workareas where irid = ?");
            stmt.setLong(1, holder.getWorkareaID().longValue());
            ResultSet rs = stmt.executeQuery();
            if (rs.next())
                workarea = rs.getString(1);
            stmt.close();

            stmt = con.getConnection().prepareStatement(
                "select branch_id, from_ivid from i$sdd_version_associations " +
                "where to_ivid = ? and edge_kind in ('C','L')");
            stmt.setLong(1, holder.getIvid().longValue());
            rs = stmt.executeQuery();
            if (rs.next())
            {
                ownBranch = new GID(rs.getLong(1));
                unchanged = content(con, holder.getIvid().longValue())
                    .equals(content(con, rs.getLong(2)));
            }
            stmt.close();

            stmt = con.getConnection().prepareStatement(
                "select branch_id, name from i$sdd_branches order by branch_id");
            rs = stmt.executeQuery();
            while (rs.next())
            {
                GID branch = new GID(rs.getLong(1));
                m_branchIds.addElement(branch);
                m_branches.addItem(rs.getString(2));
                if (branch.equals(ownBranch))
                    m_branches.setSelectedIndex(m_branchIds.size() - 1);
            }
            stmt.close();
        }
        catch (SQLException e)
        {
            throw new ReposServiceException(e.getMessage());
        }
        // the proposed branch, when it is one, comes before the checkout's own (the caller
        // proposes "None", or null when the workarea's check-in branch is unknown)
        if (holder.getCIBranch() != null)
            m_branches.setSelectedItem(holder.getCIBranch());
        holder.setCIUnchanged(unchanged);

        m_autoLabel.setSelected(holder.isAutoLabel());
        m_label.setEnabled(!holder.isAutoLabel());
        m_autoLabel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                m_label.setEnabled(!m_autoLabel.isSelected());
            }
        });

        JPanel help = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        help.add(m_help);
        JPanel options = new JPanel(new GridLayout(0, 2, 8, 4));
        options.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        options.add(new JLabel("Workarea: " + workarea));
        options.add(help);
        options.add(new JLabel("Check in to branch:"));
        options.add(m_branches);
        options.add(new JLabel("Version label:"));
        options.add(m_label);
        options.add(m_autoLabel);
        options.add(m_coAfterCI);
        if (unchanged)
            options.add(new JLabel("No changes since check out."));
        getContentPane().add(options, BorderLayout.NORTH);
    }

    public void setHelpDriver(CWIHelpDriver driver)
    {
        m_help.setHelpDriver(driver);
    }

    public void runDialog()
    {
        CWHelpButton.showAtLeast(this, 460, 380);
        if (m_holder.getOk())
        {
            String label = m_label.getText().trim();
            m_holder.setCIBranchGID((GID)m_branchIds.elementAt(m_branches.getSelectedIndex()));
            m_holder.setAutoLabel(m_autoLabel.isSelected() || label.length() == 0);
            m_holder.setVersionLabel(label);
            m_holder.setCOAfterCI(m_coAfterCI.isSelected());
        }
        dispose();
    }

    // the lines and properties of a version, in a fixed order
    private static Vector content(RepositoryConnection con, long ivid) throws SQLException
    {
        Vector content = new Vector();
        PreparedStatement stmt = con.getConnection().prepareStatement(
            "select line_no, text from i$sdd_file_lines where ivid = ? union all " +
            "select -1, name || '=' || prop_value from i$sdd_object_properties where ivid = ? " +
            "order by 1, 2");
        stmt.setLong(1, ivid);
        stmt.setLong(2, ivid);
        ResultSet rs = stmt.executeQuery();
        while (rs.next())
            content.addElement(rs.getLong(1) + ":" + rs.getString(2));
        stmt.close();
        return content;
    }
}
