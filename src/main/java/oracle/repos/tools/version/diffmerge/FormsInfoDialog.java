/*
 * Builds one Side panel for each version given and fills in its version label and path by name
 * lookups. Picking a scope type in a Side reloads that Side's scope list from the repository. The
 * dialog is modal, so runDialog returns only after a button hides it. The getters then read what
 * is selected in each Side.
 */
package oracle.repos.tools.version.diffmerge;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.diffmerge.IDeltaMgr;
import oracle.repos.services.naming.NamingService;
import oracle.repos.tools.cws.helpers.CWPlatform;

/**
 * Modal dialog for the diff or merge of a forms module: for each side (source, target and, for a
 * merge, common ancestor) it asks the scope type (the version itself, a workarea or a
 * configuration that holds the object), the scope and the path of the module. In a merge
 * (not readOnly) the target is the checkout itself, so its scope type stays "Version".
 * runDialog returns OK (1) or CANCEL (4).
 */
public class FormsInfoDialog extends JDialog
{
    public static final int OK = 1;
    public static final int CANCEL = 4;
    /**
     * The selected index is the scope type that the getters return and that fillScopes compares
     * with IDeltaMgr.SCOPE_VERSION and SCOPE_WORKAREA. The order here must therefore match those
     * constants.
     */
    private static final String[] SCOPE_TYPES = { "Version", "Workarea", "Configuration" };

    private RepositoryConnection m_con;
    private GID m_irid;
    private String m_strHelpFile;
    private Side m_source;
    private Side m_target;
    /**
     * Stays null unless a commonIvid was given, so the getCommon methods may only be called in
     * that case.
     */
    private Side m_common = null;
    private int m_result = CANCEL;

    public FormsInfoDialog(JFrame parent, RepositoryConnection con, String objectName,
                           String winHelpFileName, GID irid, GID sourceIvid, GID targetIvid,
                           GID commonIvid, boolean readOnly)
    {
        // The true makes the dialog modal, which is what lets runDialog block in setVisible.
        super(parent, (readOnly ? "Compare " : "Merge ") + objectName, true);
        m_con = con;
        m_irid = irid;
        m_strHelpFile = winHelpFileName;
        // Zero rows with one column stacks the two or three sides vertically.
        JPanel sides = new JPanel(new GridLayout(0, 1));
        m_source = new Side("Source", sourceIvid, true);
        sides.add(m_source.m_panel);
        // Source and common are always scoped, but the target is scoped only when readOnly.
        m_target = new Side("Target", targetIvid, readOnly);
        sides.add(m_target.m_panel);
        if (commonIvid != null)
        {
            m_common = new Side("Common ancestor", commonIvid, true);
            sides.add(m_common.m_panel);
        }
        getContentPane().add(sides, BorderLayout.CENTER);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(button("OK", OK));
        buttons.add(button("Cancel", CANCEL));
        JButton help = new JButton("Help");
        help.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Opens the "FormsInfoDialog" topic of the help file given to the constructor.
                CWPlatform.getHelpDriver(m_strHelpFile).helpButton(FormsInfoDialog.this, "FormsInfoDialog");
            }
        });
        buttons.add(help);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
    }

    public int runDialog()
    {
        // Reset on each run, so closing the window without a button yields CANCEL.
        m_result = CANCEL;
        setVisible(true);
        return m_result;
    }

    private JButton button(String text, final int result)
    {
        JButton button = new JButton(text);
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Stores the result before hiding, so the setVisible call in runDialog returns
                // with it.
                m_result = result;
                setVisible(false);
            }
        });
        return button;
    }

    public GID getSourceIvid()
    {
        return m_source.m_ivid;
    }

    public GID getSourceScopeId()
    {
        return m_source.scopeId();
    }

    /**
     * 0 means Version, 1 Workarea and 2 Configuration, in the order of SCOPE_TYPES.
     */
    public int getSourceScope()
    {
        return m_source.m_type.getSelectedIndex();
    }

    public String getSourcePath()
    {
        return m_source.m_path.getText();
    }

    public GID getTargetIvid()
    {
        return m_target.m_ivid;
    }

    public GID getTargetScopeId()
    {
        return m_target.scopeId();
    }

    public int getTargetScope()
    {
        return m_target.m_type.getSelectedIndex();
    }

    public String getTargetPath()
    {
        return m_target.m_path.getText();
    }

    public GID getCommonIvid()
    {
        return m_common.m_ivid;
    }

    public GID getCommonScopeId()
    {
        return m_common.scopeId();
    }

    public int getCommonScope()
    {
        return m_common.m_type.getSelectedIndex();
    }

    public String getCommonPath()
    {
        return m_common.m_path.getText();
    }

    /**
     * The fields of one side. The scopes offered are the workareas, or the configuration
     * versions, that hold the object.
     */
    class Side
    {
        GID m_ivid;
        JPanel m_panel = new JPanel(new GridLayout(0, 2, 4, 2));
        JComboBox m_type = new JComboBox(SCOPE_TYPES);
        JComboBox m_scope = new JComboBox();
        /**
         * Kept parallel to m_scope: entry i holds the id of the scope shown as item i.
         */
        Vector m_scopeIds = new Vector();
        JTextField m_path = new JTextField(30);

        Side(String title, GID ivid, boolean bScoped)
        {
            m_ivid = ivid;
            m_panel.setBorder(BorderFactory.createTitledBorder(title));
            JLabel version = new JLabel();
            try
            {
                // On failure the message is shown in place of the version label, and the path
                // field is left unfilled.
                NamingService ns = new NamingService(m_con);
                version.setText(ns.getCRNFromIVID(ivid, "VLABEL"));
                m_path.setText(ns.getPath(ivid, "NAME", File.separatorChar));
            }
            catch (Exception e)
            {
                version.setText(e.getMessage());
            }
            // When unscoped, the type stays at index 0, "Version".
            m_type.setEnabled(bScoped);
            m_type.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    fillScopes();
                }
            });
            // Stays disabled until fillScopes sees a type other than Version.
            m_scope.setEnabled(false);
            m_panel.add(new JLabel("Version:"));
            m_panel.add(version);
            m_panel.add(new JLabel("Scope type:"));
            m_panel.add(m_type);
            m_panel.add(new JLabel("Scope:"));
            m_panel.add(m_scope);
            m_panel.add(new JLabel("Path:"));
            m_panel.add(m_path);
        }

        GID scopeId()
        {
            // Null for the Version type or when no scope is selected; otherwise the id at the same
            // index as the chosen item.
            int i = m_scope.getSelectedIndex();
            return (m_type.getSelectedIndex() == IDeltaMgr.SCOPE_VERSION || i < 0)
                ? null : (GID) m_scopeIds.elementAt(i);
        }

        void fillScopes()
        {
            // Both lists are cleared together so their indexes stay aligned.
            m_scope.removeAllItems();
            m_scopeIds.removeAllElements();
            int type = m_type.getSelectedIndex();
            m_scope.setEnabled(type != IDeltaMgr.SCOPE_VERSION);
            if (type == IDeltaMgr.SCOPE_VERSION)
                return;
            // The workarea query lists the workareas that hold the object, sorted by name. The
            // configuration query lists the configuration versions that hold it, shown as "name
            // (label)" and sorted by that text.
            String sql = (type == IDeltaMgr.SCOPE_WORKAREA)
                ? "select w.irid, w.name from i$sdd_workareas w, i$sdd_workarea_members m " +
                  "where m.workarea_irid = w.irid and m.object_irid = ? order by w.name"
                : "select o.ivid, o.name || ' (' || o.version_label || ')' " +
                  "from i$sdd_configuration_members m, i$sdd_object_versions o " +
                  "where m.object_irid = ? and o.ivid = m.config_ivid order by 2";
            try
            {
                PreparedStatement stmt = m_con.getConnection().prepareStatement(sql);
                // Both queries take the object's irid as their only parameter.
                stmt.setLong(1, m_irid.longValue());
                ResultSet rs = stmt.executeQuery();
                while (rs.next())
                {
                    m_scopeIds.addElement(new GID(rs.getLong(1)));
                    m_scope.addItem(rs.getString(2));
                }
                stmt.close();
            }
            catch (Exception e)
            {
                // An error becomes one item carrying the message, paired with a null id, which
                // keeps the lists aligned and makes scopeId return null for that item.
                m_scope.addItem(e.getMessage());
                m_scopeIds.addElement(null);
            }
        }
    }
}
