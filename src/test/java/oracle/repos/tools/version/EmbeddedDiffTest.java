/*
 * Drives the embedded diff entry points the way a host process would. Each test passes an argument
 * array to EmbeddedDiff.main or EmbeddedFileServDiff.main, then sends "Show", and reads the
 * CDiffFrame's table back as "mark|left|right" strings. The number of arguments selects the kind
 * of diff: two versions, two objects, two workareas, or a scope per side. Failures come back
 * through showDiff in an output CRSjPropList, while a wrong argument count throws.
 * EmbeddedComponent keeps static state between calls, so closeWindows clears it after every test.
 */
package oracle.repos.tools.version;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import oracle.repos.rs.rsj.CRSjInProcDispatch;
import oracle.repos.rs.rsj.CRSjPropList;
import oracle.repos.tools.Gui;
import oracle.repos.tools.Repo;
import oracle.repos.tools.version.diffmerge.CDiffFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EmbeddedDiffTest
{
    @AfterEach
    void closeWindows()
    {
        // Clears the static component and workarea id that main leaves behind, so the next test's
        // Connect does not reuse this test's diff.
        EmbeddedComponent.component = null;
        EmbeddedComponent.workAreaId = null;
        Gui.closeAll();
    }

    /** Rows of the diff window that shows: change mark, left side, right side. */
    static List<String> rows() throws Exception
    {
        CDiffFrame frame = (CDiffFrame) Gui.waitForWindow(w -> w instanceof CDiffFrame);
        // The frame can appear before its comparison finishes. The loop polls up to 100 times at
        // 50 ms (about five seconds) for it to become enabled, and then carries on either way.
        for (int i = 0; i < 100 && !frame.isEnabled(); i++) Thread.sleep(50);
        // An empty task run with invokeAndWait returns only after every event posted before it has
        // been handled, so the model is read after pending updates.
        SwingUtilities.invokeAndWait(() -> { });
        TableModel model = ((JTable) Gui.find(frame, c -> c instanceof JTable)).getModel();
        List<String> rows = new ArrayList<>();
        for (int r = 0; r < model.getRowCount(); r++)
            rows.add(model.getValueAt(r, 0) + "|" + model.getValueAt(r, 1) + "|" + model.getValueAt(r, 2));
        return rows;
    }

    private static void diff(String... args) throws Exception
    {
        // Connect only sets up the diff; the window appears on the following "Show", which is why
        // both calls are made.
        EmbeddedDiff.main(args);
        EmbeddedDiff.main(new String[] {"Show"});
    }

    @Test
    void twoVersionsOfOneObjectMarkExactlyTheChangedRows() throws Exception
    {
        // Nine arguments name object 1 with versions 11 and 12. Only the middle line differs, so
        // only that row carries "*".
        diff("Connect", "1", "11", "12", Repo.create(Repo.FILES), "0", "", "600", "400");
        assertEquals(List.of("|a|a", "*|b|B", "|c|c"), rows());
    }

    @Test
    void versionsOfTwoObjects() throws Exception
    {
        // Ten arguments name version 11 of object 1 and version 21 of object 2. The extra
        // right-hand line "e" has an empty left cell and the "+" mark.
        diff("Connect", "1", "11", "2", "21", Repo.create(Repo.FILES), "0", " ", "600", "400");
        assertEquals(List.of("|a|a", "|b|b", "|c|c", "+||e"), rows());
    }

    @Test
    void twoWorkareas() throws Exception
    {
        // Eleven arguments compare workareas 502 and 501. Rows are per file here, so the test
        // checks marks and names: a.txt marked "*", b.txt marked "+".
        diff("Connect", "502", "501", Repo.create(Repo.FILES), "0", "", "600", "400", "", "", "");
        List<String> rows = rows();
        assertEquals(2, rows.size(), rows.toString());
        assertTrue(rows.stream().anyMatch(r -> r.startsWith("*|") && r.contains("a.txt")), rows.toString());
        assertTrue(rows.stream().anyMatch(r -> r.startsWith("+|") && r.contains("b.txt")), rows.toString());
    }

    @Test
    void formsDiffWithScopePerSide() throws Exception
    {
        // Fifteen arguments give each side its own group of values. The result must match the
        // nine-argument diff of versions 11 and 12.
        diff("Connect", "1", "11", "0", "11", "", "12", "0", "12", "", Repo.create(Repo.FILES), "0", "", "600", "400");
        assertEquals(List.of("|a|a", "*|b|B", "|c|c"), rows());
    }

    @Test
    void repositoryFileAgainstAFileOnDisk(@TempDir Path dir) throws Exception
    {
        Path file = dir.resolve("a.txt");
        Files.write(file, List.of("a", "b", "z"));
        // Compares version 11 of object 1 with a disk file written as a, b, z, so only the third
        // row differs.
        EmbeddedFileServDiff.main(new String[] {"1", "11", file.toString(), Repo.create(Repo.FILES), "0", "", "600", "400"});
        assertEquals(List.of("|a|a", "|b|b", "*|c|z"), rows());

        // The close box must dispatch CKN_DIFF_BROWSER_HIDDEN to the host.
        Gui.assertCloseBoxTellsTheHost(Gui.waitForWindow(w -> w instanceof CDiffFrame), "CKN_DIFF_BROWSER_HIDDEN");
    }

    private static String showDiff() throws Exception
    {
        CRSjPropList out = new CRSjPropList();
        // Failures do not throw here; they land as DIFF_ERROR_FLAG and DIFF_ERRORS entries in the
        // output list.
        EmbeddedDiff.showDiff(new CRSjPropList(), out);
        return out.toString();
    }

    @Test
    void showDiffReportsFailuresInTheOutList() throws Exception
    {
        String connect = Repo.create(Repo.FILES);
        EmbeddedDiff.main(new String[] {"Connect", "1", "12", "9999", connect, "0", "", "600", "400"});
        // Each error code in DIFF_ERRORS is followed by "+".
        assertEquals("[DIFF_ERROR_FLAG=true, DIFF_ERRORS=CDR-03126+]", showDiff(), "a version that does not exist");
        EmbeddedDiff.main(new String[] {"Connect", "2", "21", "2", "502", "", "21", "0", "21", "", connect, "0", "", "600", "400"});
        assertEquals("[DIFF_ERROR_FLAG=true, DIFF_ERRORS=CDR-03126+]", showDiff(), "an object that the workarea does not hold");

        EmbeddedDiff.main(new String[] {"Connect", "1", "12", "11", connect, "0", "", "600", "400"});
        // Clearing the cached connection and the connect string makes showDiff connect again and
        // fail. The pattern accepts one or more codes, each ending in "+".
        EmbeddedComponent.repCon = null;
        EmbeddedComponent.connectstring = "";      // the connection fails
        assertTrue(showDiff().matches("\\[DIFF_ERROR_FLAG=true, DIFF_ERRORS=(CDR-\\d+\\+)+\\]"));
    }

    @Test
    void helpContentsGoesToTheHost()
    {
        // Remembers how many messages were already dispatched, so the one onHelpContents sends is
        // read at that index; its first word is the message name.
        int sent = CRSjInProcDispatch.getDispatched().size();
        new EmbeddedDiff().onHelpContents();
        assertEquals("CKN_DIFF_ON_HELP_CONTENTS", CRSjInProcDispatch.getDispatched().get(sent).toString().split(" ")[0]);
    }

    @Test
    void wrongArgumentCountIsAMainParameterError()
    {
        // Two arguments are too few for both entry points.
        assertThrows(EmbeddedException.MainParameter.class, () -> EmbeddedDiff.main(new String[] {"Connect", "1"}));
        assertThrows(EmbeddedException.MainParameter.class, () -> EmbeddedFileServDiff.main(new String[] {"1"}));
    }
}
