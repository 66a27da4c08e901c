package oracle.repos.tools.cws.dialogs;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;

import oracle.repos.tools.cws.help.CWIHelpDriver;
import oracle.repos.tools.uiutil.MessageBox;

/**
 * Stand-in for the tools framework's undo-check-out dialog, built on the project's uiutil
 * MessageBox: it asks whether to undo the check out, with Yes, No and Help. runDialog waits until
 * the dialog closes; getResult is true when Yes was pressed.
 */
public class CWUndoCheckoutDialog extends MessageBox
{
    private CWHelpButton m_help = new CWHelpButton(this, "UndoCheckOut");

    public CWUndoCheckoutDialog(Frame frame, String title, boolean modal)
    {
        super(frame, "Undo the check out? The changes made in it are lost.", title,
              id_yes | id_no);
        setModal(modal);
        // MessageBox puts its buttons in the south of its content pane
        Container buttons = (Container)((BorderLayout)getContentPane().getLayout())
            .getLayoutComponent(BorderLayout.SOUTH);
        buttons.add(m_help, -1);
        int width = getWidth();
        pack();
        setSize(Math.max(width, getWidth()), getHeight());
    }

    public void setHelpDriver(CWIHelpDriver driver)
    {
        m_help.setHelpDriver(driver);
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
