/*
 * Runs in two steps. alert is a modal dialog that stores the connection, object and contributor,
 * lets the user pick the checkout that receives the merge and asks whether to review it. The merge
 * overloads then retrieve the common ancestor, target and contributor through one delta manager
 * and take each side's delta against the ancestor. They hand both deltas to a fresh CMergeView,
 * which is installed with init and shown on the event thread. The merge methods and
 * mergeBinaryFiles read the fields alert sets, so alert comes first.
 */
package oracle.repos.tools.version.diffmerge.uiComponents.merge;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.diffmerge.CBinaryMerge;
import oracle.repos.services.diffmerge.CDeltaList;
import oracle.repos.services.diffmerge.IDeltaMgr;
import oracle.repos.services.diffmerge.IDeltaTable;
import oracle.repos.services.diffmerge.typeAdapters.CDeltaReg;
import oracle.repos.services.naming.NamingService;
import oracle.repos.services.version.VersionEdge;
import oracle.repos.services.version.VersionEdgesHelper;
import oracle.repos.tools.version.diffmerge.CMergeFrame;
import oracle.repos.tools.version.diffmerge.ProgressDialog;
import oracle.repos.tools.version.diffmerge.uiComponents.CMergeView;

/**
 * Merge window of the version history viewer. alert asks which checkout of the object receives
 * the merge, and whether the merge is to be reviewed in this window; the merge methods fill the
 * window with the merge of two versions against their common ancestor and show it.
 */
public class MergeWindow extends CMergeFrame
{
    /**
     * Passed to every CMergeView this window creates, deciding whether the target column can be
     * edited.
     */
    private boolean m_bEditable;
    /**
     * Changed only when the dialog is confirmed with OK; a cancelled alert leaves the earlier
     * value.
     */
    private boolean m_bMergeMode = false;

    public MergeWindow(String title, boolean editable, ProgressDialog pd)
    {
        super(title, pd);
        m_bEditable = editable;
    }

    /**
     * Modal: lists the checkouts of irid, ividTarget chosen first. Returns false when cancelled.
     */
    public boolean alert(RepositoryConnection con, GID irid, GID ividTarget, GID ividContrib,
                         boolean binaryFile)
    {
        // These are stored before the dialog opens, so they are set even when the user cancels.
        m_con = con;
        m_irid = irid;
        m_ividContrib = ividContrib;
        final JDialog dlg = new JDialog(this, getTitle(), true);
        final JComboBox targets = new JComboBox();
        final Vector ivids = new Vector();
        JLabel contrib = new JLabel();
        try
        {
            NamingService ns = new NamingService(con);
            contrib.setText("Merge " + ns.getCRNFromIVID(ividContrib, "VLABEL") + " into the checkout:");
            // The target goes in first, so it is the first combo item and the default choice.
            ivids.addElement(ividTarget);
            Vector edges = new VersionEdgesHelper(con.getConnection()).getEdges(irid);
            for (int i = 0; i < edges.size(); i++)
            {
                VersionEdge edge = (VersionEdge) edges.elementAt(i);
                // Only edges of kind C or L add their destination version, and duplicates are
                // skipped. ivids and the combo items are filled in the same order, so a combo
                // index picks the matching GID.
                if ((edge.getKind().equals("C") || edge.getKind().equals("L"))
                    && !ivids.contains(edge.getTo()))
                    ivids.addElement(edge.getTo());
            }
            for (int i = 0; i < ivids.size(); i++)
                targets.addItem(ns.getCRNFromIVID((GID) ivids.elementAt(i), "VLABEL"));
        }
        catch (Exception e)
        {
            // On failure the label shows the message instead. If no item was added, the OK button
            // stays disabled and only Cancel can close the dialog.
            contrib.setText(e.getMessage());
        }
        final JCheckBox review = new JCheckBox("Review the merge in the merge window");
        // A binary file cannot be reviewed in the merge view, so the box cannot be ticked for one.
        review.setEnabled(!binaryFile);

        // A one-element array, because the anonymous listener cannot assign a local variable but
        // can set an element of a final array.
        final boolean[] ok = { false };
        JButton okButton = new JButton("OK");
        okButton.setEnabled(targets.getItemCount() > 0);
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                ok[0] = true;
                dlg.setVisible(false);
            }
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dlg.setVisible(false);
            }
        });
        JPanel center = new JPanel(new GridLayout(3, 1));
        center.add(contrib);
        center.add(targets);
        center.add(review);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        dlg.getContentPane().add(center, BorderLayout.CENTER);
        dlg.getContentPane().add(buttons, BorderLayout.SOUTH);
        dlg.pack();
        dlg.setLocationRelativeTo(null);
        // The dialog is modal, so this call blocks until OK or Cancel hides it. Closing it from
        // the title bar also returns here, with ok[0] still false.
        dlg.setVisible(true);
        dlg.dispose();

        if (ok[0])
        {
            // OK is enabled only when the combo has items, and adding the first item selects it,
            // so the index is at least 0.
            m_ividTarget = (GID) ivids.elementAt(targets.getSelectedIndex());
            m_bMergeMode = review.isSelected();
        }
        return ok[0];
    }

    public GID getCOIvidTarget()
    {
        return m_ividTarget;
    }

    /**
     * True when the user asked to review the merge in this window.
     */
    public boolean getMergeMode()
    {
        return m_bMergeMode;
    }

    /**
     * Shows the merge of the target's and the contributor's deltas against their common ancestor;
     * Save writes it into the checkout chosen in alert.
     */
    public void merge(CDeltaList ver1Delta, CDeltaList ver2Delta, String ancestorName,
                      boolean combinable, ProgressDialog pd) throws Exception
    {
        // Each call builds a new view and so drops any earlier merge result.
        final CMergeView view = new CMergeView();
        view.setEditable(m_bEditable);
        view.merge(ver1Delta, ver2Delta, ancestorName, combinable, pd);
        // view.merge queued its own fill of the table before this runnable. Because the event
        // queue runs tasks in order, the rows are in place before init shows the view.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                init(view, m_con, m_irid, m_ividTarget, m_ividContrib);
                setVisible(true);
            }
        });
    }

    public void merge(CDeltaReg reg, GID baseIrid, GID baseIvid, GID tgtIrid, GID tgtIvid,
                      GID srcIrid, GID srcIvid, ProgressDialog pd) throws Exception
    {
        // The manager is chosen from the ancestor's object and version, and all three versions are
        // read through it.
        IDeltaMgr dm = manager(reg, baseIrid, baseIvid);
        IDeltaTable base = dm.retrieveReposObject(baseIrid, baseIvid, pd);
        IDeltaTable target = dm.retrieveReposObject(tgtIrid, tgtIvid, pd);
        IDeltaTable contrib = dm.retrieveReposObject(srcIrid, srcIvid, pd);
        mergeVersions(dm, base, target, contrib, pd);
    }

    /**
     * Forms modules: each version is read in its own scope and named by its path.
     */
    public void merge(CDeltaReg reg, GID cmnIrid, GID cmnIvid, GID cmnScopeId, int cmnScope,
                      String cmnPath, GID tgtIrid, GID tgtIvid, GID tgtScopeId, int tgtScope,
                      String tgtPath, GID srcIrid, GID srcIvid, GID srcScopeId, int srcScope,
                      String srcPath, ProgressDialog pd) throws Exception
    {
        IDeltaMgr dm = manager(reg, cmnIrid, cmnIvid);
        IDeltaTable base = dm.retrieveReposObject(cmnIrid, cmnIvid, cmnPath, cmnScope, cmnScopeId, pd);
        IDeltaTable target = dm.retrieveReposObject(tgtIrid, tgtIvid, tgtPath, tgtScope, tgtScopeId, pd);
        IDeltaTable contrib = dm.retrieveReposObject(srcIrid, srcIvid, srcPath, srcScope, srcScopeId, pd);
        mergeVersions(dm, base, target, contrib, pd);
    }

    private void mergeVersions(IDeltaMgr dm, IDeltaTable base, IDeltaTable target, IDeltaTable contrib,
                               ProgressDialog pd) throws Exception
    {
        // The ancestor is marked as base before both deltas are taken against it.
        base.makeBase(true);
        // The manager's combinable flag decides whether the view offers Use Both.
        merge((CDeltaList) dm.getDeltaInfo(base, target, false),
              (CDeltaList) dm.getDeltaInfo(base, contrib, false), base.getName(), dm.combinable(), pd);
    }

    /**
     * A binary file cannot be combined: the contributor's content replaces the checkout's.
     */
    public void mergeBinaryFiles() throws Exception
    {
        // Uses the connection, object, target checkout and contributor that alert recorded.
        new CBinaryMerge(m_con).mergeBinaryFiles(m_irid, m_ividTarget, m_ividContrib);
    }
}
