package oracle.repos.tools.cws.alert;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Stand-in for one alert of a CWException's alert stack: its code and its message text. The code
 * is the utility code and the key padded to five digits ("CDR-03120"), or the bare key when there
 * is no utility code. The text is looked up in the res.Resource bundle of the alert's package (or
 * of its object's package), then in the utility's catalog res.&lt;utility code&gt; of this package.
 * An unknown key has no text but its parameters; the code still names it.
 */
public class CWExceptionData
{
    private String m_code;
    private String m_failedCode;
    private String m_message;

    /**
     * failedCode is the code of the alert this one was stacked on, null for the first alert.
     */
    CWExceptionData(CWAlertData data, String failedCode)
    {
        m_code = makeCode(data);
        m_failedCode = failedCode;
        String text = null;
        String pkg = data.m_packageName;
        if (pkg == null && data.m_objectRef != null && data.m_objectRef.getClass().getPackage() != null)
            pkg = data.m_objectRef.getClass().getPackage().getName();
        if (pkg != null)
            text = lookup(pkg + ".res.Resource", data.m_key);
        if (text == null && data.m_utilityCode != null)
            text = lookup("oracle.repos.tools.cws.alert.res." + data.m_utilityCode, data.m_key);
        if (text == null)
        {
            text = "(no message text)";
            if (data.m_msgParams != null)
                text = text + " " + Arrays.asList(data.m_msgParams);
        }
        else if (data.m_msgParams != null)
        {
            text = MessageFormat.format(text, (Object[])data.m_msgParams);
        }
        m_message = text;
    }

    private static String makeCode(CWAlertData data)
    {
        String key = String.valueOf(data.m_key);
        if (data.m_utilityCode == null)
            return key;
        while (key.length() < 5 && key.matches("[0-9]+"))
            key = "0" + key;
        return data.m_utilityCode + "-" + key;
    }

    private static String lookup(String bundleName, String key)
    {
        try
        {
            ResourceBundle bundle = ResourceBundle.getBundle(bundleName);
            return bundle.containsKey(key) ? bundle.getString(key) : null;
        }
        catch (MissingResourceException e)
        {
            return null;
        }
    }

    /**
     * The alert's code, e.g. "CDR-03120".
     */
    public String getCode()
    {
        return m_code;
    }

    /**
     * The code of the alert beneath this one in the stack (the failure that led to it), or null.
     */
    public String getFailedCode()
    {
        return m_failedCode;
    }

    /**
     * The message text with its parameters filled in.
     */
    public String getMessage()
    {
        return m_message;
    }
}
