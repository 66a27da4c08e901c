package oracle.repos.tools.cws.persist;

/**
 * Stand-in for the tools framework's settings leaf: one named, typed value of a settings
 * container. getDataType() is 1 for an integer, 2 for a string and 3 for a boolean value.
 */
public interface CWILeaf
{
    public Object getValue();

    public int getDataType();

    public void addValue(String value);

    public void addValue(boolean value);
}
