package oracle.repos.tools.cws.helpers;

import java.awt.GraphicsEnvironment;

import oracle.repos.tools.cws.help.CWHelpViewer;
import oracle.repos.tools.cws.help.CWIHelpDriver;
import oracle.repos.tools.cws.help.nullHelp.CWHelpDriver;

/**
 * Stand-in for the tools framework's platform helper: hands out the help driver for a help file.
 */
public class CWPlatform
{
    /**
     * The help viewer stand-in for helpFileName (which may be null); without a display, the null
     * help driver, which the tools take as "no help".
     */
    public static CWIHelpDriver getHelpDriver(String helpFileName)
    {
        if (GraphicsEnvironment.isHeadless())
            return new CWHelpDriver(helpFileName);
        return new CWHelpViewer(helpFileName);
    }
}
