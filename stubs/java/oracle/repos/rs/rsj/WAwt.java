package oracle.repos.rs.rsj;

import java.util.Hashtable;

/**
 * Stand-in for the host bridge's window helper: asks that frames of a class be created as
 * child windows of a host window. Reparenting into a native host window is not done here; the
 * request is recorded and printed to standard output, and the frame opens as a top-level window.
 */
public class WAwt
{
    private static Hashtable s_requests = new Hashtable();

    public static void setCreateParams(String frameClassName, int parentHwnd, int style, int exStyle)
    {
        String request = "parent 0x" + Integer.toHexString(parentHwnd)
            + " style 0x" + Integer.toHexString(style) + " exStyle 0x" + Integer.toHexString(exStyle);

        s_requests.put(frameClassName, request);
        System.out.println("host window: " + frameClassName + " " + request);
    }

    /**
     * The last request for frames of the class, or null.
     */
    public static String getCreateParams(String frameClassName)
    {
        return (String)s_requests.get(frameClassName);
    }
}
