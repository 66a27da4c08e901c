package oracle.repos.services.file;

import oracle.repos.tools.cws.alert.CWException;

/**
 * Stand-in for the error of the repository's file service (a database or disk failure while
 * mapping or synchronizing folders). It is not itself a CWException: the tools ask it for one
 * to show or to throw on.
 */
public class FileServiceException extends Exception
{
    public FileServiceException(String message)
    {
        super(message);
    }

    public CWException getCWException()
    {
        return new CWException(getMessage());
    }
}
