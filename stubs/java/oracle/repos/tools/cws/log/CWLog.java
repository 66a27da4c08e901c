package oracle.repos.tools.cws.log;

/**
 * Stand-in for the tools framework's trace log. The trace level is read once from the system
 * property repos.trace (0 = off, the default, up to 5 = everything). A trace of level n is
 * written to System.err when n is at most that level; TRACE_LEVEL_n tells whether level n is on,
 * so callers can skip building the text.
 */
public class CWLog
{
    private static final int s_level = Integer.getInteger("repos.trace", 0).intValue();

    public static final boolean TRACE_LEVEL_1 = s_level >= 1;
    public static final boolean TRACE_LEVEL_2 = s_level >= 2;
    public static final boolean TRACE_LEVEL_4 = s_level >= 4;
    public static final boolean TRACE_LEVEL_5 = s_level >= 5;

    /**
     * source is the tracing object, its Class, or null.
     */
    public static void trace(int level, Object source, String msg)
    {
        trace(level, source, null, msg);
    }

    public static void trace(int level, Object source, CWLogCategory category, String msg)
    {
        if (level > s_level)
            return;
        String name = source == null ? "" : source instanceof Class ? ((Class)source).getName()
            : source.getClass().getName();
        System.err.println("[" + level + "] " + name + (category == null ? "" : " " + category)
            + ": " + msg);
    }
}
