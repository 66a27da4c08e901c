package oracle.repos.services;

import oracle.repos.tools.cws.alert.CWAlertData;
import oracle.repos.tools.cws.alert.CWException;

/**
 * Stand-in for the error of the repository's client services. It carries an alert stack like
 * every CWException; the services build it from the database error text.
 */
public class ReposServiceException extends CWException
{
    public ReposServiceException(CWAlertData data)
    {
        super(data);
    }

    public ReposServiceException(String message)
    {
        super(message);
    }
}
