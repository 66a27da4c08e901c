package oracle.repos.tools.cws.dialogs;

import java.awt.Frame;

import javax.swing.JFrame;

import oracle.repos.tools.uiutil.MessageBox;
import oracle.repos.tools.uiutil.SilentWindowClosingListener;

/**
 * Stand-in for the tools framework's modal message box, built on the project's own
 * uiutil MessageBox. new CWMessageBox(owner, text, kind, buttons):
 * kind 1 = error (title "Error"), any other kind = information (title "Information");
 * buttons 3 = Yes and No, any other value = OK alone.
 * runDialog() blocks until the box closes and returns 1 for Yes or OK, 2 for No, 0 when the box
 * was closed by its close box.
 */
public class CWMessageBox extends MessageBox
{
    private static final String HIDDEN_OWNER = "CWMessageBox.owner";

    public CWMessageBox(Frame parent, String text, int kind, int buttons)
    {
        super(owner(parent), text, kind == 1 ? "Error" : "Information",
              buttons == 3 ? id_yes | id_no : id_ok);
    }

    /**
     * A dialog needs an owner frame, so a hidden one stands in when none is given.
     */
    private static Frame owner(Frame parent)
    {
        if (parent != null)
            return parent;
        JFrame hidden = new JFrame();
        hidden.setName(HIDDEN_OWNER);
        hidden.addWindowListener(new SilentWindowClosingListener());
        return hidden;
    }

    public int runDialog()
    {
        setVisible(true);
        if (HIDDEN_OWNER.equals(getOwner().getName()))
            getOwner().dispose();
        switch (getButtonClicked())
        {
        case id_ok:
        case id_yes:
            return 1;
        case id_no:
            return 2;
        default:
            return 0;
        }
    }
}
