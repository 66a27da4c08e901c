package oracle.repos.tools.cws.ui;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Stand-in for the tools framework's look-and-feel setup: the repository tools all use Swing's
 * cross-platform (Metal) look and feel.
 */
public class CWUi
{
    public static void setReposLookAndFeel() throws UnsupportedLookAndFeelException
    {
        UIManager.setLookAndFeel(new MetalLookAndFeel());
    }
}
