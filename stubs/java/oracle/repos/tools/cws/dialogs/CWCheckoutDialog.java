package oracle.repos.tools.cws.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import oracle.repos.tools.cws.help.CWIHelpDriver;
import oracle.repos.tools.uiutil.LockedDialog;

/**
 * Stand-in for the tools framework's check-out dialog, built on the project's uiutil LockedDialog
 * (notes, "Lock check out" and "Synchronize with OS files"). The lock box starts as the holder's
 * lock (the strict locking policy); below, "Copy version dependencies" starts as the holder's
 * choice, and Help. runDialog waits until the dialog closes and on OK writes the dependency
 * choice into the holder (LockedDialog writes the rest).
 */
public class CWCheckoutDialog extends LockedDialog
{
    private CWNoteHolder m_holder;
    private JCheckBox m_dependency = new JCheckBox("Copy version dependencies");
    private CWHelpButton m_help = new CWHelpButton(this, "CheckOut");

    public CWCheckoutDialog(Frame frame, String title, boolean modal, CWNoteHolder holder)
    {
        super(frame, title, modal, holder);
        m_holder = holder;
        lockBox(getContentPane()).setSelected(holder.getLocked());
        m_dependency.setSelected(holder.isVersionDependency());
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
        panel.add(m_dependency, BorderLayout.CENTER);
        panel.add(m_help, BorderLayout.EAST);
        getContentPane().add(panel, BorderLayout.SOUTH);
    }

    public void runDialog()
    {
        CWHelpButton.showAtLeast(this, 420, 300);
        if (m_holder.getOk())
            m_holder.setVersionDependency(m_dependency.isSelected());
        dispose();
    }

    // LockedDialog keeps its lock box to itself, so it is found by its text
    private static JCheckBox lockBox(Container c)
    {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            if (children[i] instanceof JCheckBox)
            {
                if ("Lock check out".equals(((JCheckBox)children[i]).getText()))
                    return (JCheckBox)children[i];
            }
            else if (children[i] instanceof Container)
            {
                JCheckBox box = lockBox((Container)children[i]);
                if (box != null)
                    return box;
            }
        }
        return null;
    }

    public void setHelpDriver(CWIHelpDriver driver)
    {
        m_help.setHelpDriver(driver);
    }
}
