package oracle.repos.services.connection;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.Stack;

import oracle.repos.services.ReposServiceException;

/**
 * Stand-in for the repository's activities (units of work) on one session. Activities nest: the
 * outermost one is a database transaction, each inner one a savepoint inside it.
 */
public class TransactionService
{
    private Connection m_connection;
    private Stack m_savepoints = new Stack();

    TransactionService(Connection con)
    {
        m_connection = con;
    }

    public int getNumberOfOpenActivities()
    {
        return m_savepoints.size();
    }

    void open() throws ReposServiceException
    {
        try
        {
            if (m_savepoints.isEmpty())
                m_connection.setAutoCommit(false);
            m_savepoints.push(m_connection.setSavepoint());
        }
        catch (SQLException e)
        {
            throw new ReposServiceException(e.getMessage());
        }
    }

    void close() throws ReposServiceException
    {
        if (m_savepoints.isEmpty())
            throw new ReposServiceException("No activity is open");
        try
        {
            m_savepoints.pop();
            if (m_savepoints.isEmpty())
            {
                m_connection.commit();
                m_connection.setAutoCommit(true);
            }
        }
        catch (SQLException e)
        {
            throw new ReposServiceException(e.getMessage());
        }
    }

    void abort() throws ReposServiceException
    {
        if (m_savepoints.isEmpty())
            throw new ReposServiceException("No activity is open");
        try
        {
            Savepoint sp = (Savepoint) m_savepoints.pop();
            if (m_savepoints.isEmpty())
            {
                m_connection.rollback();
                m_connection.setAutoCommit(true);
            }
            else
                m_connection.rollback(sp);
        }
        catch (SQLException e)
        {
            throw new ReposServiceException(e.getMessage());
        }
    }
}
