package oracle.repos.rs.rsj;

import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the hosting application: drives an embedded tool in one process the way the host
 * does.
 *
 *   java oracle.repos.rs.rsj.HostStandIn <embedded class> "<command>" ...
 *
 * Each command is either a command line for the tool's main, split at blanks ("" gives an empty
 * argument), e.g. "Connect 1001 2004 alice/pw 0 600 400" then "Show 1002 2102"; or
 * "call:<method> ..." for one of its static entry points: a method taking two property lists
 * gets an empty in-list and its out-list is printed, e.g. "call:showDiff"; any other gets its
 * words, each made with its parameter type's String constructor, and its result is printed,
 * e.g. "call:getObjectName 1001". Commands run one second apart. The program ends
 * when no window of the tool is showing any more; the exit status is 1 when a command failed.
 */
public class HostStandIn
{
    public static void main(String[] args) throws Exception
    {
        if (args.length == 0) {
            System.err.println("usage: HostStandIn <embedded class> \"<command>\" ...");
            System.exit(2);
        }
        Class   tool = Class.forName(args[0]);
        boolean failed = false;

        for (int i = 1; i < args.length; i++) {
            System.out.println("host command: " + args[i]);
            try {
                run(tool, args[i]);
            } catch (Exception e) {
                failed = true;
                (e instanceof InvocationTargetException ? e.getCause() : e).printStackTrace();
            }
            Thread.sleep(1000);
        }
        while (isShowing())
            Thread.sleep(500);
        System.exit(failed ? 1 : 0);
    }

    private static void run(Class tool, String command) throws Exception
    {
        Vector  words = new Vector();
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(command);

        while (m.find())
            words.addElement(m.group(1) != null ? m.group(1) : m.group(2));
        if (!command.startsWith("call:")) {
            tool.getMethod("main", String[].class).invoke(null, (Object)words.toArray(new String[0]));
            return;
        }

        String method = ((String)words.remove(0)).substring(5);
        for (Method entry : tool.getMethods()) {
            if (!entry.getName().equals(method))
                continue;
            Class[]  types = entry.getParameterTypes();
            Object[] values = new Object[types.length];

            if (types.length == 2 && types[0] == CRSjPropList.class) {
                values[0] = new CRSjPropList();
                values[1] = new CRSjPropList();
                entry.invoke(null, values);
                System.out.println("host out-list: " + values[1]);
            } else {
                for (int i = 0; i < types.length; i++)
                    values[i] = types[i].getConstructor(String.class).newInstance(words.elementAt(i));
                System.out.println("host result: " + entry.invoke(null, values));
            }
            return;
        }
        throw new NoSuchMethodException(method);
    }

    private static boolean isShowing()
    {
        for (Window w : Window.getWindows())
            if (w.isShowing())
                return true;
        return false;
    }
}
