package oracle.repos.services.connection;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.version.VersionService;
import oracle.repos.services.workarea.WorkareaService;

/**
 * Stand-in for a session on the repository. It opens the stand-in repository database (H2 in
 * Oracle mode) at the JDBC URL of the system property "repos.database", and creates the schema
 * from /schema.sql on the classpath when the database does not hold it yet. The user part of the
 * connect string ("user/password@alias", "user/password" or "DSN=..;UID=..;PWD=..") is the
 * repository user recorded on check-outs, check-ins and merges. The context workarea is a
 * session variable of the database connection.
 */
public class RepositoryConnection
{
    public static final String DEFAULT_DATABASE = "jdbc:h2:./repository/repos;MODE=Oracle";

    private Connection m_connection;
    private String m_user;
    private TransactionService m_transactions;
    private VersionService m_versionService;
    private WorkareaService m_workareaService;

    /**
     * With no password the first argument may hold the whole connect string. The alias and the
     * password are not checked: the database is the one that repos.database names.
     */
    public RepositoryConnection(String user, String password, String connect)
        throws ReposServiceException
    {
        m_user = user;
        if (user != null && (password == null || password.length() == 0))
        {
            if (user.toUpperCase().indexOf("UID=") >= 0)
            {
                m_user = null;
                StringTokenizer st = new StringTokenizer(user, ";");
                while (st.hasMoreTokens())
                {
                    String item = st.nextToken().trim();
                    if (item.toUpperCase().startsWith("UID="))
                        m_user = item.substring(4).trim();
                }
            }
            else if (user.indexOf('/') >= 0)
                m_user = user.substring(0, user.indexOf('/')).trim();
            else if (user.indexOf('@') >= 0)
                m_user = user.substring(0, user.indexOf('@')).trim();
        }
        if (m_user == null || m_user.length() == 0)
            throw new ReposServiceException("No repository user given in the connect string");

        String url = System.getProperty("repos.database", DEFAULT_DATABASE);
        try
        {
            m_connection = DriverManager.getConnection(url);
            Statement stmt = m_connection.createStatement();
            ResultSet rs = stmt.executeQuery("select count(*) from information_schema.tables " +
                                             "where table_name = 'I$SDD_OBJECT_VERSIONS'");
            rs.next();
            if (rs.getInt(1) == 0)
                stmt.execute("RUNSCRIPT FROM 'classpath:/schema.sql'");
            stmt.close();
        }
        catch (SQLException e)
        {
            throw new ReposServiceException("Cannot open the repository " + url + ": " +
                                            e.getMessage());
        }
        m_transactions = new TransactionService(m_connection);
    }

    public Connection getConnection()
    {
        return m_connection;
    }

    /**
     * The repository user of this session.
     */
    public String getUID()
    {
        return m_user;
    }

    public VersionService getVersionService()
    {
        if (m_versionService == null)
            m_versionService = new VersionService(this);
        return m_versionService;
    }

    public WorkareaService getWorkareaService()
    {
        if (m_workareaService == null)
            m_workareaService = new WorkareaService(this);
        return m_workareaService;
    }

    public TransactionService getTransactionService()
    {
        return m_transactions;
    }

    public void openActivity() throws ReposServiceException
    {
        m_transactions.open();
    }

    public void closeActivity() throws ReposServiceException
    {
        m_transactions.close();
    }

    public void abortActivity() throws ReposServiceException
    {
        m_transactions.abort();
    }

    /**
     * Makes a workarea the context of this session: by name, or by the IRID of the RID when the
     * name is empty. An empty name with no RID clears the context.
     */
    public void setActiveWorkArea(String name, RID workarea) throws ReposServiceException
    {
        try
        {
            Long irid = null;
            if (name != null && name.length() > 0)
            {
                PreparedStatement stmt =
                    m_connection.prepareStatement("select irid from i$sdd_workareas where name = ?");
                stmt.setString(1, name);
                ResultSet rs = stmt.executeQuery();
                if (rs.next())
                    irid = Long.valueOf(rs.getLong(1));
                stmt.close();
                if (irid == null)
                    throw new ReposServiceException("No workarea named " + name);
            }
            else if (workarea != null)
            {
                PreparedStatement stmt =
                    m_connection.prepareStatement("select irid from i$sdd_workareas where irid = ?");
                stmt.setLong(1, workarea.getIRID().longValue());
                ResultSet rs = stmt.executeQuery();
                if (rs.next())
                    irid = Long.valueOf(rs.getLong(1));
                stmt.close();
                if (irid == null)
                    throw new ReposServiceException("No workarea with id " + workarea.getIRID());
            }
            PreparedStatement set = m_connection.prepareStatement("SET @CONTEXT_WORKAREA = ?");
            set.setObject(1, irid);
            set.execute();
            set.close();
        }
        catch (SQLException e)
        {
            throw new ReposServiceException(e.getMessage());
        }
    }
}
