package oracle.repos.tools.cws.international;

import java.util.ResourceBundle;

/**
 * Stand-in for the tools framework's resource picker: reads the texts of a package from its
 * bundle &lt;package&gt;.res.Resource (ResourceBundle, default locale).
 */
public class CWResourcePicker
{
    ResourceBundle m_bundle;

    public CWResourcePicker(Class c)
    {
        this(c.getPackage().getName());
    }

    CWResourcePicker(String packageName)
    {
        m_bundle = ResourceBundle.getBundle(packageName + ".res.Resource");
    }

    /**
     * The text for key, or null when the bundle has no such key.
     */
    public String getString(String key)
    {
        return m_bundle.containsKey(key) ? m_bundle.getString(key) : null;
    }
}
