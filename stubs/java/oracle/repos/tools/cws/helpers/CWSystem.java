package oracle.repos.tools.cws.helpers;

/**
 * Stand-in for the tools framework's system helper: which platform the tools run on. The
 * stand-ins in stubs/ play the Windows platform the tools are hosted on (the Win32 host bridge,
 * the WinHelp viewer), so this reports Windows wherever it runs.
 */
public class CWSystem
{
    /**
     * 0 for Windows, 1 for UNIX.
     */
    public static int getOS()
    {
        return 0;
    }
}
