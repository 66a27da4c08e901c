package oracle.repos.tools;

import java.sql.Statement;

import oracle.repos.services.connection.RepositoryConnection;

/** Test helper: a new in-memory stand-in repository for each test, with the rows it is given. */
public class Repo
{
    private static int s_count;

    /** Points the repository setting at a new database, adds the rows, returns a connect string. */
    public static String create(String... rows) throws Exception
    {
        int n = ++s_count;
        System.setProperty("repos.database", "jdbc:h2:mem:test" + n + ";MODE=Oracle;DB_CLOSE_DELAY=-1");
        String connect = "user" + n + "/pw";
        RepositoryConnection con = new RepositoryConnection(connect, null, null);
        try (Statement st = con.getConnection().createStatement()) {
            for (String row : rows) st.execute(row);
        }
        return connect;
    }

    /** One file object, 1 "a.txt", with an initial version, a successor and a checkout. */
    public static final String[] EVENTS = {
        "INSERT INTO i$sdd_object_versions (irid, ivid, name, logical_type_id, state, version_label) VALUES"
            + " (1, 11, 'a.txt', 1, 'I', '1'), (1, 12, 'a.txt', 1, 'I', '2'), (1, 13, 'a.txt', 1, 'O', '2CO')",
        "INSERT INTO i$sdd_version_associations VALUES"
            + " (1, 11, 11, 'R', 1, 1, 'first', 'ann', SYSDATE - 3, SYSDATE - 3),"
            + " (1, 11, 12, 'N', 1, 2, 'second', 'bob', SYSDATE - 2, SYSDATE - 2),"
            + " (1, 12, 13, 'C', 1, 3, 'working', 'cy', SYSDATE - 1, NULL)",
    };
}
