package oracle.repos.tools.cwe.dialogs;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.repos.services.connection.RepositoryConnection;

/**
 * Stand-in for the tools framework's about box: a modal dialog with the tool's icon and title,
 * the product class with its package version (when packaged), the Java version, and the
 * repository connection (user and database URL) or "Not connected".
 */
public class CWAbout extends JDialog
{
    public CWAbout(Frame owner, String title, RepositoryConnection conn, Class productClass,
                   Image icon)
    {
        super(owner, "About " + title, true);

        Package pkg = productClass.getPackage();
        String version = pkg == null ? null : pkg.getImplementationVersion();
        String repository = "Not connected";
        if (conn != null)
        {
            try
            {
                repository = conn.getUID() + " at " + conn.getConnection().getMetaData().getURL();
            }
            catch (Exception e)
            {
                repository = e.getMessage();
            }
        }

        JPanel info = new JPanel(new GridLayout(0, 1));
        info.add(new JLabel(title));
        info.add(new JLabel(productClass.getName()
                            + (version == null ? "" : ", version " + version)));
        info.add(new JLabel("Java " + System.getProperty("java.version")));
        info.add(new JLabel("Repository: " + repository));

        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(ok);

        JPanel content = new JPanel(new BorderLayout(10, 10));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(new JLabel(new ImageIcon(icon)), BorderLayout.WEST);
        content.add(info, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * Shows the box and returns when it is closed.
     */
    public void runDialog()
    {
        setVisible(true);
    }
}
