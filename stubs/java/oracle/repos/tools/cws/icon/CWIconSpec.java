package oracle.repos.tools.cws.icon;

/**
 * Stand-in for the tools framework's icon description: an icon name and a size code
 * (0 = small, 16 pixels, the default; 1 = large, 32 pixels).
 */
public class CWIconSpec
{
    String m_name;
    int m_size = 0;

    public CWIconSpec(String name)
    {
        m_name = name;
    }

    public void setSize(int size)
    {
        m_size = size;
    }
}
