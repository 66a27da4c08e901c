package oracle.repos.tools.cws.dialogs;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import oracle.repos.tools.cws.help.CWIHelpDriver;
import oracle.repos.tools.cws.help.nullHelp.CWHelpDriver;
import oracle.repos.tools.uiutil.MessageBox;

/**
 * Stand-in for the tools framework's undo-check-out dialog, built on the project's uiutil
 * MessageBox: it asks whether to undo the check out, with Yes, No and Help. runDialog waits until
 * the dialog closes; getResult is true when Yes was pressed.
 */
public class CWUndoCheckoutDialog extends MessageBox
{
    private JButton m_help = new JButton("Help");
    private CWIHelpDriver m_helpDriver;

    public CWUndoCheckoutDialog(Frame frame, String title, boolean modal)
    {
        super(frame, "Undo the check out? The changes made in it are lost.", title,
              id_yes | id_no);
        setModal(modal);
        m_help.setEnabled(false);
        m_help.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                m_helpDriver.helpButton(CWUndoCheckoutDialog.this, "UndoCheckOut");
            }
        });
        // MessageBox puts its buttons in the south of its content pane
        Container buttons = (Container)((BorderLayout)getContentPane().getLayout())
            .getLayoutComponent(BorderLayout.SOUTH);
        buttons.add(m_help, -1);
        int width = getWidth();
        pack();
        setSize(Math.max(width, getWidth()), getHeight());
    }

    /**
     * A nullHelp driver leaves the Help button disabled.
     */
    public void setHelpDriver(CWIHelpDriver driver)
    {
        m_helpDriver = driver;
        m_help.setEnabled(driver != null && !(driver instanceof CWHelpDriver));
    }

    public void runDialog()
    {
        setLocationRelativeTo(getOwner());
        setVisible(true);
        dispose();
    }

    public boolean getResult()
    {
        return getButtonClicked() == id_yes;
    }
}
