package oracle.repos.tools.cws.alert;

import java.awt.Frame;
import java.util.Enumeration;
import java.util.Vector;

import oracle.repos.tools.cws.dialogs.CWMessageBox;

/**
 * Stand-in for the tools framework's exception: a checked exception that carries a stack of
 * alerts (CWExceptionData), oldest first. Each layer that handles the failure may add its own
 * alert; showAlert shows the whole stack, newest first, in a modal message box.
 */
public class CWException extends Exception
{
    private Vector m_alerts = new Vector();

    protected CWException()
    {
    }

    public CWException(CWAlertData data)
    {
        addAlert(data);
    }

    /**
     * A failure described by its text alone, with no alert yet (used by the stand-in services
     * for database errors).
     */
    public CWException(String message)
    {
        super(message);
    }

    public void addAlert(CWAlertData data)
    {
        String failedCode = m_alerts.isEmpty() ? null
            : ((CWExceptionData)m_alerts.lastElement()).getCode();
        m_alerts.addElement(new CWExceptionData(data, failedCode));
    }

    /**
     * The alerts as CWExceptionData, in the order they were added.
     */
    public Enumeration getAlerts()
    {
        return m_alerts.elements();
    }

    /**
     * The alert texts, newest first, one line each as "code: text", then the text the exception
     * was made with, if any.
     */
    public String getMessage()
    {
        StringBuffer text = new StringBuffer();
        for (int i = m_alerts.size() - 1; i >= 0; i--)
        {
            CWExceptionData alert = (CWExceptionData)m_alerts.elementAt(i);
            text.append(alert.getCode()).append(": ").append(alert.getMessage()).append("\n");
        }
        if (super.getMessage() != null)
            text.append(super.getMessage());
        return text.toString().trim();
    }

    public void showAlert(Frame parent)
    {
        showAlert(parent, null);
    }

    /**
     * Shows the alert stack in a modal error box over parent (which may be null); an empty or null
     * title keeps the box's own title.
     */
    public void showAlert(Frame parent, String title)
    {
        CWMessageBox box = new CWMessageBox(parent, getMessage(), 1, 8);
        if (title != null && title.length() > 0)
            box.setTitle(title);
        box.runDialog();
    }
}
