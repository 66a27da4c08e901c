package oracle.repos.tools.cws.dialogs;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import oracle.repos.tools.cws.help.CWIHelpDriver;
import oracle.repos.tools.cws.help.nullHelp.CWHelpDriver;

/**
 * Help button of the stand-in check-in, check-out and undo-check-out dialogs: it asks the help
 * driver for the dialog's topic. A missing or nullHelp driver leaves it disabled.
 */
class CWHelpButton extends JButton implements ActionListener
{
    private Dialog m_dialog;
    private String m_topic;
    private CWIHelpDriver m_helpDriver;

    CWHelpButton(Dialog dialog, String topic)
    {
        super("Help");
        m_dialog = dialog;
        m_topic = topic;
        setEnabled(false);
        addActionListener(this);
    }

    void setHelpDriver(CWIHelpDriver driver)
    {
        m_helpDriver = driver;
        setEnabled(driver != null && !(driver instanceof CWHelpDriver));
    }

    public void actionPerformed(ActionEvent e)
    {
        m_helpDriver.helpButton(m_dialog, m_topic);
    }

    /**
     * Shows the dialog at least width x height over its owner and waits until it closes. The size
     * is set once, before the window is made, so the window system cannot report an earlier one
     * back after it.
     */
    static void showAtLeast(Dialog dialog, int width, int height)
    {
        Dimension size = dialog.getPreferredSize();
        dialog.setSize(Math.max(size.width, width), Math.max(size.height, height));
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
    }
}
