package oracle.repos.tools.cws.help;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * Stand-in for the tools framework's context-help helper: configureComponent gives a window
 * F1 help. F1 asks the help driver for the topic of the focused component, i.e. the "help" client
 * property (set by CWSwingResourcePicker from the .help resources) of it or its nearest ancestor;
 * without one, for the help contents.
 */
public class CWSwingHelpUtil
{
    private CWIHelpDriver m_driver;

    public CWSwingHelpUtil(CWIHelpDriver driver)
    {
        m_driver = driver;
    }

    public void configureComponent(Component window)
    {
        final JRootPane root = ((RootPaneContainer)window).getRootPane();
        root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "CWHelp");
        root.getActionMap().put("CWHelp", new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                Window owner = SwingUtilities.getWindowAncestor(root);
                Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
                for (; c != null; c = c.getParent())
                {
                    if (c instanceof JComponent && ((JComponent)c).getClientProperty("help") != null)
                    {
                        m_driver.helpButton(owner, (String)((JComponent)c).getClientProperty("help"));
                        return;
                    }
                }
                m_driver.showContents(owner);
            }
        });
    }
}
