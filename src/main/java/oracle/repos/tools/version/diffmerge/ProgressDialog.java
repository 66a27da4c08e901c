package oracle.repos.tools.version.diffmerge;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import oracle.repos.services.diffmerge.IProgress;

/**
 * Small window that tells what a diff or merge is doing while versions are read and the merge
 * view is built. With bShowNow it appears at once, otherwise with the first note. It may be
 * given notes from any thread; the owner hides and disposes it when the work is done.
 */
public class ProgressDialog extends JDialog implements IProgress
{
    private JLabel m_note = new JLabel("Working...");
    private boolean m_bDisposed = false;

    public ProgressDialog(boolean bShowNow)
    {
        setTitle("Progress");
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        m_note.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        getContentPane().add(m_note, BorderLayout.CENTER);
        getContentPane().add(bar, BorderLayout.SOUTH);
        setSize(360, 100);
        setLocationRelativeTo(null);
        if (bShowNow)
            setNote("Working...");
    }

    /**
     * Shows the text, and the window if it is not showing yet.
     */
    public void setNote(final String text)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                m_note.setText(text);
                if (!m_bDisposed && !isVisible())
                    setVisible(true);
            }
        });
    }

    public void dispose()
    {
        m_bDisposed = true;
        super.dispose();
    }
}
