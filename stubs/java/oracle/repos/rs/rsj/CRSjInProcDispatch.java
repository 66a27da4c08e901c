package oracle.repos.rs.rsj;

import java.util.Vector;

/**
 * Stand-in for the host bridge's in-process dispatch: an embedded tool sends a named command to
 * the hosting application. There is no host application behind it; the command and its
 * property list are recorded and printed to standard output, and the host answers success.
 */
public class CRSjInProcDispatch
{
    private static Vector s_dispatched = new Vector();

    /**
     * Returns 1 (done). The out-list and the context are for a host's answer; nothing answers.
     */
    public static int dispatch(String command, CRSjPropList inList, CRSjPropList outList,
                               Vector errStack, Object context)
    {
        String line = (inList == null) ? command : command + " " + inList;

        s_dispatched.addElement(line);
        System.out.println("host dispatch: " + line);
        return 1;
    }

    /**
     * The commands dispatched so far, each as "COMMAND [NAME=value, ...]".
     */
    public static Vector getDispatched()
    {
        return s_dispatched;
    }
}
