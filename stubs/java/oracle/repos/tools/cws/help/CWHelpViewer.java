package oracle.repos.tools.cws.help;

import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Stand-in for the help viewer: a help request opens a window (not modal) that names the help
 * file and the topic asked for, and the request is printed on System.out.
 */
public class CWHelpViewer implements CWIHelpDriver
{
    private String m_helpFileName;

    public CWHelpViewer(String helpFileName)
    {
        m_helpFileName = helpFileName;
    }

    public void helpButton(Window owner, String topicId)
    {
        show(owner, "topic " + topicId);
    }

    public void showContents(Window owner)
    {
        show(owner, "contents");
    }

    private void show(Window owner, String what)
    {
        String text = "Help file " + (m_helpFileName == null ? "(none set)" : m_helpFileName)
            + ", " + what;
        System.out.println(text);
        final JDialog viewer = new JOptionPane(text, JOptionPane.INFORMATION_MESSAGE)
            .createDialog(owner, "Help");
        viewer.setModal(false);
        viewer.addComponentListener(new ComponentAdapter()
        {
            public void componentHidden(ComponentEvent e)
            {
                viewer.dispose();
            }
        });
        viewer.setVisible(true);
    }
}
