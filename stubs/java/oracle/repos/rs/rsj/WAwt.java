package oracle.repos.rs.rsj;

/**
 * Stand-in for the host bridge's window helper: asks that frames of a class be created as
 * child windows of a host window. Reparenting into a native host window is not done here; the
 * request is printed to standard output, and the frame opens as a top-level window.
 */
public class WAwt
{
    public static void setCreateParams(String frameClassName, int parentHwnd, int style, int exStyle)
    {
        System.out.println("host window: " + frameClassName + " parent 0x" + Integer.toHexString(parentHwnd)
                           + " style 0x" + Integer.toHexString(style) + " exStyle 0x" + Integer.toHexString(exStyle));
    }
}
