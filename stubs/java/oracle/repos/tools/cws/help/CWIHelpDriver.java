package oracle.repos.tools.cws.help;

import java.awt.Window;

/**
 * Stand-in for the tools framework's help driver interface: opens the help of a help file.
 */
public interface CWIHelpDriver
{
    /**
     * Shows help topic topicId for the window owner (which may be null).
     */
    public void helpButton(Window owner, String topicId);

    /**
     * Shows the contents of the help file over owner.
     */
    public void showContents(Window owner);
}
