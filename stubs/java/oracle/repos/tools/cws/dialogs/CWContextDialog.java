package oracle.repos.tools.cws.dialogs;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.query.VectorStringSelectQuery;

/**
 * Stand-in for the tools framework's dialog that sets the context workarea: the workareas of the
 * stand-in repository in a list, OK and Cancel. It offers the same choice as the history
 * viewer's ContextDialog, which it cannot reuse: that one belongs to a tool's package, and its
 * runDialog returns before the user has chosen. runDialog waits until the dialog closes and on
 * OK makes the chosen workarea the session's context workarea.
 */
public class CWContextDialog extends JDialog
{
    private RepositoryConnection m_con;
    private JList m_workareas = new JList();
    private boolean m_ok = false;

    public CWContextDialog(RepositoryConnection con, Frame frame, String title)
    {
        super(frame, title, true);
        m_con = con;
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                m_ok = m_workareas.getSelectedValue() != null;
                setVisible(false);
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setVisible(false);
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        m_workareas.setVisibleRowCount(8);
        JPanel panel = new JPanel(new BorderLayout(0, 4));
        panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        panel.add(new JLabel("Select workarea:"), BorderLayout.NORTH);
        panel.add(new JScrollPane(m_workareas), BorderLayout.CENTER);
        panel.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(panel);
    }

    /**
     * Lists the workareas by name and selects the first.
     */
    public void init() throws ReposServiceException
    {
        Vector names = new VectorStringSelectQuery(m_con,
            "select name from i$sdd_workareas order by name").doQuery(1);
        m_workareas.setListData(names);
        m_workareas.setSelectedIndex(0);
    }

    public void runDialog() throws ReposServiceException
    {
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
        dispose();
        if (m_ok)
            m_con.getWorkareaService().setContextWorkarea((String)m_workareas.getSelectedValue());
    }
}
