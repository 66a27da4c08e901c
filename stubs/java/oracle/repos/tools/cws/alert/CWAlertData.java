package oracle.repos.tools.cws.alert;

/**
 * Stand-in for the tools framework's alert description: which message (key) of which utility or
 * package an alert shows, with its message parameters. CWException turns it into a
 * CWExceptionData when it is added to the alert stack.
 */
public class CWAlertData
{
    String m_key = null;
    String m_utilityCode = null;
    String m_packageName = null;
    String[] m_msgParams = null;
    Object m_objectRef = null;

    public CWAlertData()
    {
    }

    /**
     * The message key, e.g. "3120", or a resource key such as "RO.ObjectHasNoBranchError".
     */
    public void setKey(String key)
    {
        m_key = key;
    }

    /**
     * The utility whose message catalog holds numeric keys, e.g. "CDR".
     */
    public void setUtilityCode(String utilityCode)
    {
        m_utilityCode = utilityCode;
    }

    /**
     * A package whose res.Resource bundle holds the key.
     */
    public void setPackageName(String packageName)
    {
        m_packageName = packageName;
    }

    /**
     * Values for the {0}, {1}, ... places of the message text.
     */
    public void setMsgParams(String[] msgParams)
    {
        m_msgParams = msgParams;
    }

    /**
     * The object the alert is about; without a package name, the key is looked up in the
     * res.Resource bundle of that object's package first.
     */
    public void setObjectRef(Object objectRef)
    {
        m_objectRef = objectRef;
    }
}
