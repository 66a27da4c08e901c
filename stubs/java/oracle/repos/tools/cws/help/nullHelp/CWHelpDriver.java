package oracle.repos.tools.cws.help.nullHelp;

import java.awt.Window;

import oracle.repos.tools.cws.help.CWIHelpDriver;

/**
 * Stand-in for the tools framework's null help driver, used where no help viewer can be shown:
 * the tools turn their help off when they get it. A help request that still reaches it is only
 * printed on System.out.
 */
public class CWHelpDriver implements CWIHelpDriver
{
    private String m_helpFileName;

    public CWHelpDriver(String helpFileName)
    {
        m_helpFileName = helpFileName;
    }

    public void helpButton(Window owner, String topicId)
    {
        System.out.println("No help viewer: help file " + m_helpFileName + ", topic " + topicId);
    }

    public void showContents(Window owner)
    {
        System.out.println("No help viewer: help file " + m_helpFileName + ", contents");
    }
}
