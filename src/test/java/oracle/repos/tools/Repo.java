package oracle.repos.tools;

import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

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

    /** The first column of what the query gives, the values taken as its parameters. */
    public static List<String> query(String connect, String sql, Object... values) throws Exception
    {
        List<String> column = new ArrayList<>();
        try (PreparedStatement st = prepare(connect, sql, values); ResultSet rs = st.executeQuery()) {
            while (rs.next()) column.add(rs.getString(1));
        }
        return column;
    }

    /** Runs the statement, the values taken as its parameters. */
    public static void execute(String connect, String sql, Object... values) throws Exception
    {
        try (PreparedStatement st = prepare(connect, sql, values)) {
            st.execute();
        }
    }

    /** Puts every object into folder 101 Demo, which the connect string's user maps to the directory in workarea 501. */
    public static void mapFolder(String connect, Path directory) throws Exception
    {
        execute(connect, "INSERT INTO i$sdd_folders VALUES (101, 'Demo', NULL)");
        execute(connect, "UPDATE i$sdd_object_versions SET folder_irid = 101");
        execute(connect, "INSERT INTO i$sdd_folder_mappings VALUES (101, 501, ?, ?)",
                connect.substring(0, connect.indexOf('/')), directory.toString());
    }

    private static PreparedStatement prepare(String connect, String sql, Object... values) throws Exception
    {
        PreparedStatement st = new RepositoryConnection(connect, null, null).getConnection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++) st.setObject(i + 1, values[i]);
        return st;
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

    /**
     * File object 1 "a.txt": 11 (a b c) on MAIN, 12 (a B c) after it, 13 a checkout of 12 held by
     * workarea 501; 14 (a b c d) first on DEV and 15 (a X c) first on FIX, both branched from 11.
     * File object 2 "b.txt": 21 (a b c e), held by 501. Workarea 502 holds 11.
     */
    public static final String[] FILES = {
        "INSERT INTO i$sdd_branches VALUES (2, 'DEV'), (3, 'FIX')",
        "INSERT INTO i$sdd_object_versions (irid, ivid, name, logical_type_id, state, version_label) VALUES"
            + " (1, 11, 'a.txt', 1, 'I', '1'), (1, 12, 'a.txt', 1, 'I', '2'), (1, 13, 'a.txt', 1, 'O', '2CO'),"
            + " (1, 14, 'a.txt', 1, 'I', 'DEV.1'), (1, 15, 'a.txt', 1, 'I', 'FIX.1'), (2, 21, 'b.txt', 1, 'I', '1')",
        "INSERT INTO i$sdd_version_associations VALUES"
            + " (1, 11, 11, 'R', 1, 1, 'first', 'ann', SYSDATE - 5, SYSDATE - 5),"
            + " (1, 11, 12, 'N', 1, 2, 'second', 'ann', SYSDATE - 4, SYSDATE - 4),"
            + " (1, 12, 13, 'C', 1, 3, 'working', 'ann', SYSDATE - 1, NULL),"
            + " (1, 11, 14, 'B', 2, 1, 'dev', 'bob', SYSDATE - 3, SYSDATE - 3),"
            + " (1, 11, 15, 'B', 3, 1, 'fix', 'cy', SYSDATE - 2, SYSDATE - 2),"
            + " (2, 21, 21, 'R', 1, 1, 'b', 'ann', SYSDATE - 5, SYSDATE - 5)",
        "INSERT INTO i$sdd_file_lines VALUES (11, 1, 'a'), (11, 2, 'b'), (11, 3, 'c'),"
            + " (12, 1, 'a'), (12, 2, 'B'), (12, 3, 'c'), (13, 1, 'a'), (13, 2, 'B'), (13, 3, 'c'),"
            + " (14, 1, 'a'), (14, 2, 'b'), (14, 3, 'c'), (14, 4, 'd'), (15, 1, 'a'), (15, 2, 'X'), (15, 3, 'c'),"
            + " (21, 1, 'a'), (21, 2, 'b'), (21, 3, 'c'), (21, 4, 'e')",
        "INSERT INTO i$sdd_workareas VALUES (501, 'WA1', 1), (502, 'WA2', 1)",
        "INSERT INTO i$sdd_workarea_members VALUES (501, 1, 13), (501, 2, 21), (502, 1, 11)",
    };

    /**
     * File object 1 "h.txt": 11 (1), 12 (2), 13 (3), 14 (4) on MAIN; 21 (DEV.1) branched from 13
     * and merged into 14; 15 a checkout of 14 held by workarea 501 WA1, 22 a locked checkout of
     * 21 held by 502 WA2; 503 WA3 holds 14. Configuration 9 "Rel", version 91, holds 14.
     */
    public static final String[] HISTORY = {
        "INSERT INTO i$sdd_branches VALUES (2, 'DEV')",
        "INSERT INTO i$sdd_object_versions (irid, ivid, name, logical_type_id, state, version_label) VALUES"
            + " (1, 11, 'h.txt', 1, 'I', '1'), (1, 12, 'h.txt', 1, 'I', '2'), (1, 13, 'h.txt', 1, 'I', '3'),"
            + " (1, 14, 'h.txt', 1, 'I', '4'), (1, 21, 'h.txt', 1, 'I', 'DEV.1'), (1, 15, 'h.txt', 1, 'O', '4CO'),"
            + " (1, 22, 'h.txt', 1, 'O', 'DEV.1CO'), (9, 91, 'Rel', 3, 'I', '1')",
        "INSERT INTO i$sdd_version_associations VALUES"
            + " (1, 11, 11, 'R', 1, 1, 'first', 'ann', SYSDATE - 6, SYSDATE - 6),"
            + " (1, 11, 12, 'N', 1, 2, 'second', 'ann', SYSDATE - 5, SYSDATE - 5),"
            + " (1, 12, 13, 'N', 1, 3, 'third', 'bob', SYSDATE - 4, SYSDATE - 4),"
            + " (1, 13, 21, 'B', 2, 1, 'dev work', 'cy', SYSDATE - 3, SYSDATE - 3),"
            + " (1, 13, 14, 'N', 1, 4, 'release', 'bob', SYSDATE - 2, SYSDATE - 2),"
            + " (1, 21, 14, 'M', 1, NULL, 'merge result', 'bob', SYSDATE - 2, NULL),"
            + " (1, 14, 15, 'C', 1, NULL, 'working', 'ann', SYSDATE - 1, NULL),"
            + " (1, 21, 22, 'L', 2, NULL, 'locked', 'cy', SYSDATE - 1, NULL),"
            + " (9, 91, 91, 'R', 1, 1, 'rel', 'ann', SYSDATE - 1, NULL)",
        "INSERT INTO i$sdd_workareas VALUES (501, 'WA1', 1), (502, 'WA2', 1), (503, 'WA3', 1)",
        "INSERT INTO i$sdd_workarea_members VALUES (501, 1, 15), (502, 1, 22), (503, 1, 14)",
        "INSERT INTO i$sdd_configurations VALUES (9, 'Rel', NULL)",
        "INSERT INTO i$sdd_configuration_members VALUES (9, 91, 1, 14)",
    };
}
