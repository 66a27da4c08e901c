package oracle.repos.tools.cws.persist.settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import oracle.repos.tools.cws.persist.CWILeaf;
import oracle.repos.tools.cws.persist.Leaf;

/**
 * Stand-in for the tools framework's per-user persistent settings. Settings are leaves (named,
 * typed values) in named containers, kept in the plain properties file .repos-settings in the
 * user's home directory as "container/leaf=&lt;tag&gt;value", e.g. "VHV/LabelMode=&lt;S&gt;2" or
 * "chelp72/HELP72_RON=&lt;S&gt;vhv.hlp". setContext chooses the container the other calls use.
 */
public class CWSettings
{
    private String m_container = "";

    public CWSettings()
    {
    }

    public void setContext(String container)
    {
        m_container = container;
    }

    public boolean doesLeafExist(String leafName) throws IOException
    {
        return load().containsKey(m_container + "/" + leafName);
    }

    /**
     * The leaf (a Leaf) of the current container, or null when it does not exist.
     */
    public Object readObjectFromContainer(String leafName) throws IOException
    {
        String value = load().getProperty(m_container + "/" + leafName);
        return value == null ? null : new Leaf(leafName, value);
    }

    /**
     * A new leaf, not yet stored; add or write it once it holds its value.
     */
    public CWILeaf createLeafObject(String leafName)
    {
        return new Leaf(leafName);
    }

    public void addObjectToContainer(CWILeaf leaf) throws IOException
    {
        store((Leaf)leaf);
    }

    public void writeObjectToContainer(CWILeaf leaf) throws IOException
    {
        store((Leaf)leaf);
    }

    private static File file()
    {
        return new File(System.getProperty("user.home"), ".repos-settings");
    }

    private static Properties load() throws IOException
    {
        Properties settings = new Properties();
        if (file().exists())
        {
            InputStream in = new FileInputStream(file());
            try
            {
                settings.load(in);
            }
            finally
            {
                in.close();
            }
        }
        return settings;
    }

    private void store(Leaf leaf) throws IOException
    {
        Properties settings = load();
        settings.setProperty(m_container + "/" + leaf.getName(), leaf.getValueAsString());
        OutputStream out = new FileOutputStream(file());
        try
        {
            settings.store(out, "Repository tools user settings");
        }
        finally
        {
            out.close();
        }
    }
}
