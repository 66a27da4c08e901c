package oracle.repos.tools.version.diffmerge;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.diffmerge.IDeltaMgr;
import oracle.repos.services.diffmerge.typeAdapters.CDeltaReg;
import oracle.repos.tools.cws.alert.CWAlertData;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.cws.dialogs.CWMessageBox;
import oracle.repos.tools.version.diffmerge.uiComponents.CMergeView;

/**
 * Window of a three-way merge. init puts a merge view into it; Save writes the merged result into
 * the target version and records the merge from the contributor, in one activity.
 * The constructor does not realise the frame, so that a host can still embed it.
 */
public class CMergeFrame extends JFrame
{
    protected CMergeView m_view = null;
    protected RepositoryConnection m_con = null;
    protected GID m_irid = null;
    protected GID m_ividTarget = null;
    protected GID m_ividContrib = null;
    private JButton m_save = new JButton("Save");

    public CMergeFrame(String title, ProgressDialog pd)
    {
        super(title);
        if (pd != null)
            pd.setNote("Building the merge view");
        m_save.setEnabled(false);
        m_save.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                save();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(m_save);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(700, 500);
    }

    /**
     * Puts the view (already given its deltas by CMergeView.merge) into the frame; Save will write
     * into ividTarget of irid and record the merge from ividContrib.
     */
    public void init(CMergeView view, RepositoryConnection con, GID irid, GID ividTarget,
                     GID ividContrib)
    {
        if (m_view != null)
            getContentPane().remove(m_view);
        m_view = view;
        m_con = con;
        m_irid = irid;
        m_ividTarget = ividTarget;
        m_ividContrib = ividContrib;
        getContentPane().add(view, BorderLayout.CENTER);
        m_save.setEnabled(true);
        validate();
    }

    /**
     * Sets the session's RC_API_MODE variable: while it is on, changes are made through the
     * programmatic interface (a merge save) rather than by a user's edit.
     */
    public static void setAPIMode(RepositoryConnection con, boolean bOn) throws Exception
    {
        PreparedStatement stmt = con.getConnection().prepareStatement("SET @RC_API_MODE = ?");
        stmt.setString(1, bOn ? "Y" : "N");
        stmt.execute();
        stmt.close();
    }

    /**
     * Every conflict must have a side chosen. A failed save gets CDR alert 3131, a failed merge
     * record 3133; either rolls the activity back. A save tells the listeners of the property
     * "saved".
     */
    void save()
    {
        int unresolved = m_view.countUnresolved();
        if (unresolved > 0)
        {
            new CWMessageBox(this, unresolved + " conflicts have no side chosen yet.", 3, 8).runDialog();
            return;
        }
        try
        {
            m_con.openActivity();
            try
            {
                setAPIMode(m_con, true);
                saveResult();
                recordMerge();
                m_con.closeActivity();
            }
            catch (Exception e)
            {
                m_con.abortActivity();
                throw e;
            }
            finally
            {
                setAPIMode(m_con, false);
            }
            m_save.setEnabled(false);
            firePropertyChange("saved", false, true);   // the caller may refresh and synchronize
            new CWMessageBox(this, "The merge result is saved.", 3, 8).runDialog();
        }
        catch (CWException e)
        {
            e.showAlert(this, getTitle());
        }
        catch (Exception e)
        {
            new CWMessageBox(this, e.toString(), 1, 8).runDialog();
        }
    }

    private void saveResult() throws Exception
    {
        CDeltaReg.init(m_con);
        IDeltaMgr dm = manager(CDeltaReg.getRegistry(), m_irid, m_ividTarget);
        try
        {
            dm.saveAs(m_view.getResult(), m_irid, m_ividTarget);
        }
        catch (CWException e)
        {
            e.addAlert(alert(3131));
            throw e;
        }
        catch (Exception e)
        {
            CWException cwe = new CWException(e.toString());
            cwe.addAlert(alert(3131));
            throw cwe;
        }
    }

    private void recordMerge() throws Exception
    {
        try
        {
            m_con.getVersionService().merge(m_irid, m_ividContrib, m_ividTarget, "merge result", "", false);
        }
        catch (CWException e)
        {
            e.addAlert(alert(3133));
            throw e;
        }
    }

    /**
     * The delta manager of the object's type, or the default manager when the type has none.
     */
    protected static IDeltaMgr manager(CDeltaReg reg, GID irid, GID ivid) throws Exception
    {
        IDeltaMgr dm = reg.getManager(reg.getTables().GetObjectType(irid, ivid));
        return (dm != null) ? dm : reg.getManager(null);
    }

    private static CWAlertData alert(int key)
    {
        CWAlertData data = new CWAlertData();
        data.setUtilityCode("CDR");
        data.setKey(Integer.toString(key));
        return data;
    }
}
