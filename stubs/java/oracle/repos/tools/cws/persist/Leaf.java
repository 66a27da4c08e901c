package oracle.repos.tools.cws.persist;

/**
 * Stand-in for the tools framework's settings leaf implementation. A leaf holds one value; its
 * stored form (getValueAsString) carries the type as a tag: "&lt;I&gt;0", "&lt;S&gt;text",
 * "&lt;B&gt;true".
 */
public class Leaf implements CWILeaf
{
    private static final String[] TAGS = { null, "<I>", "<S>", "<B>" };

    private String m_name;
    private int m_dataType = 2;
    private Object m_value = null;

    public Leaf(String name)
    {
        m_name = name;
    }

    /**
     * A leaf read back from its stored form.
     */
    public Leaf(String name, String valueAsString)
    {
        m_name = name;
        for (int i = 1; i < TAGS.length; i++)
        {
            if (valueAsString.startsWith(TAGS[i]))
            {
                String text = valueAsString.substring(TAGS[i].length());
                m_dataType = i;
                m_value = i == 1 ? (Object)Integer.valueOf(text)
                    : i == 3 ? (Object)Boolean.valueOf(text) : text;
            }
        }
    }

    public String getName()
    {
        return m_name;
    }

    public Object getValue()
    {
        return m_value;
    }

    public int getDataType()
    {
        return m_dataType;
    }

    public void addValue(String value)
    {
        m_dataType = 2;
        m_value = value;
    }

    public void addValue(boolean value)
    {
        m_dataType = 3;
        m_value = Boolean.valueOf(value);
    }

    public String getValueAsString()
    {
        return TAGS[m_dataType] + m_value;
    }
}
