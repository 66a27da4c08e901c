package oracle.repos.tools.version.history;

import java.awt.Frame;

import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.tools.cws.alert.CWAlertData;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.cws.dialogs.CWMessageBox;
import oracle.repos.tools.cws.log.CWLog;

/**
 * Shows the user why a compare or merge task failed, over the given parent frame: the alerts of
 * a CWException, the out-of-memory alert (CDR 3103) for an OutOfMemoryError, and the text of any
 * other exception or error in an error box. The exception is reported before the error. The
 * connection is the one the task ran on; the task has already rolled back its own work.
 */
class CMergeErrorHandler
{
    static void processErrors(RepositoryConnection con, String module, Frame parent,
                              Error err, Exception ex)
    {
        Throwable failure = (ex != null) ? (Throwable) ex : err;
        if(CWLog.TRACE_LEVEL_5)
            CWLog.trace(5, module, "Diff/merge task failed: " + failure);
        if (failure instanceof CWException)
            ((CWException) failure).showAlert(parent, null);
        else if (failure instanceof OutOfMemoryError)
        {
            CWAlertData cwad = new CWAlertData();
            cwad.setUtilityCode("CDR");
            cwad.setKey("3103");
            new CWException(cwad).showAlert(parent, null);
        }
        else
            new CWMessageBox(parent, failure.toString(), 1, 8).runDialog();
    }
}
