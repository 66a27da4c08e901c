/*
 * Drives EmbeddedMerge as a host would. First, main with "Connect" sets up a merge of a
 * contributor version into a target version. Then attemptAutomaticMerge, attemptManualMerge,
 * attemptBinaryMerge or resolveAutomaticMerge is called with an input and an output CRSjPropList.
 * Results are read from the output list and from the repository tables through lines and
 * Repo.query. That way a test checks what was saved into the target and whether an "M" association
 * was recorded. One test works the CMergeFrame by hand, choosing a side and typing edits before
 * saving. Static EmbeddedComponent state is cleared after each test.
 */
package oracle.repos.tools.version;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import oracle.repos.rs.rsj.CRSjPropList;
import oracle.repos.tools.Gui;
import oracle.repos.tools.Repo;
import oracle.repos.tools.cws.dialogs.CWMessageBox;
import oracle.repos.tools.version.diffmerge.CMergeFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EmbeddedMergeTest
{
    @AfterEach
    void closeWindows()
    {
        EmbeddedComponent.component = null;
        EmbeddedComponent.workAreaId = null;
        Gui.closeAll();
    }

    /** Connects the merge of contributor ivid2 into target ivid1 of object 1. */
    private static String connect(String ivid1, String ivid2) throws Exception
    {
        String connect = Repo.create(Repo.FILES);
        // The ten-argument form names the object twice, once with the target and once with the
        // contributor. Naming two different objects is refused with MergeHeterogenous.
        EmbeddedMerge.main(new String[] {"Connect", "1", ivid1, "1", ivid2, connect, "0", "", "700", "500"});
        return connect;
    }

    static List<String> lines(String connect, int ivid) throws Exception
    {
        // Returns a version's stored lines in line order, so whole contents compare as lists.
        return Repo.query(connect, "SELECT text FROM i$sdd_file_lines WHERE ivid = ? ORDER BY line_no", ivid);
    }

    @Test
    void automaticMergeWithoutConflictsSavesIntoTheTargetAndRecordsTheMerge() throws Throwable
    {
        String connect = connect("13", "14");
        CRSjPropList out = new CRSjPropList();
        EmbeddedMerge.attemptAutomaticMerge(new CRSjPropList(), out);
        // A clean merge reports SAVED and MERGE_ASSOCIATION. Target 13 then holds a, B, c, d, and
        // an "M" edge runs from contributor 14 to target 13.
        assertEquals("[SAVED=true, MERGE_ASSOCIATION=true]", out.toString());
        assertEquals(List.of("a", "B", "c", "d"), lines(connect, 13));
        assertEquals(List.of("M"),
                     Repo.query(connect, "SELECT edge_kind FROM i$sdd_version_associations WHERE from_ivid = 14 AND to_ivid = 13"));
        // getObjectName is looked up by GID, here object 1, whose name is a.txt.
        assertEquals("a.txt", EmbeddedMerge.getObjectName(new oracle.repos.services.GID(1)), "the name the host asks for");
    }

    @Test
    void automaticMergeWithConflictsCountsThemAndSavesNothing() throws Throwable
    {
        String connect = connect("13", "15");
        CRSjPropList out = new CRSjPropList();
        EmbeddedMerge.attemptAutomaticMerge(new CRSjPropList(), out);
        // With a conflict, only the count is reported. Target 13 keeps a, B, c, and no "M" edge
        // exists anywhere.
        assertEquals("[CONFLICTS=true, CONFLICTCOUNT=1]", out.toString());
        assertEquals(List.of("a", "B", "c"), lines(connect, 13));
        assertTrue(Repo.query(connect, "SELECT edge_kind FROM i$sdd_version_associations WHERE edge_kind = 'M'").isEmpty());
    }

    @Test
    void savingIntoACheckedInVersionIsReported() throws Throwable
    {
        connect("12", "14");
        CRSjPropList out = new CRSjPropList();
        EmbeddedMerge.attemptAutomaticMerge(new CRSjPropList(), out);
        // With target 12 the save fails, and the failure comes back as ERROR_FLAG and ERRORS in
        // the list instead of an exception.
        assertEquals("[ERROR_FLAG=true, ERRORS=CDR-03112+]", out.toString());
    }

    @Test
    void resolvingTheConflictsInTheMergeWindowSavesTheChoiceAndTheEditsAndWritesTheMappedFolder(@TempDir Path dir)
        throws Throwable
    {
        String connect = Repo.create(Repo.FILES);
        Repo.mapFolder(connect, dir);
        // This Connect passes "501" where the connect helper passes an empty string, and the
        // folder is mapped first, so the save is also checked on disk.
        EmbeddedMerge.main(new String[] {"Connect", "1", "13", "1", "15", connect, "0", "501", "700", "500"});
        // The order is automatic merge, then resolveAutomaticMerge, then Show, and only then is
        // the frame looked up.
        EmbeddedMerge.attemptAutomaticMerge(new CRSjPropList(), new CRSjPropList());
        EmbeddedMerge.resolveAutomaticMerge(new CRSjPropList(), new CRSjPropList());
        EmbeddedMerge.main(new String[] {"Show"});
        CMergeFrame frame = (CMergeFrame) Gui.waitForWindow(w -> w instanceof CMergeFrame);
        // Flushes the event queue so the table and its initial selection are in place before they
        // are checked.
        SwingUtilities.invokeAndWait(() -> { });
        JTable table = (JTable) Gui.find(frame, c -> c instanceof JTable);
        assertTrue(table.getSelectedRow() >= 0, "the first conflict is selected");
        assertTrue(table.isCellEditable(0, 1), "a file's target can be edited");
        // Types Y into row 1's target cell and leaves the editor open. Pressing Use Contributor
        // must end that edit, so Y is dropped and row 1 takes X from the contributor.
        type(table, 1, "Y");                                                     // the conflict's target, left open
        Gui.press(Gui.button(frame, "Use Contributor"));
        assertFalse(table.isEditing(), "the choice ends the edit");
        assertFalse(table.isCellEditable(1, 1), "the target's side of a line that takes the contributor");
        // Row 0 is edited to A and left open. Save must commit that pending edit, which is why the
        // saved content starts with A.
        type(table, 0, "A");                                                     // an unchanged line, left open
        // Set up before Save is pressed, so a CWMessageBox shown during the save gets its OK
        // pressed.
        Gui.answer(w -> w instanceof CWMessageBox, w -> Gui.press(Gui.button(w, "OK")));
        Gui.press(Gui.button(frame, "Save"));
        // A comes from the typed edit, X from the contributor, and c is unchanged. The same three
        // lines must be in the table and in the mapped file.
        assertEquals(List.of("A", "X", "c"), lines(connect, 13));
        assertEquals(List.of("A", "X", "c"), Files.readAllLines(dir.resolve("a.txt")));
        assertEquals(List.of("M"),
                     Repo.query(connect, "SELECT edge_kind FROM i$sdd_version_associations WHERE from_ivid = 15 AND to_ivid = 13"));

        // The close box must send CKN_MERGE_BROWSER_HIDDEN and hide the frame.
        Gui.assertCloseBoxTellsTheHost(frame, "CKN_MERGE_BROWSER_HIDDEN");
        assertFalse(frame.isVisible());
    }

    private static void type(JTable table, int row, String text) throws Exception
    {
        // Starts the edit and sets its text on the event thread; the edit is not stopped, so the
        // later steps see it still open.
        SwingUtilities.invokeAndWait(() -> {
            table.editCellAt(row, 1);
            ((JTextField) table.getEditorComponent()).setText(text);
        });
    }

    @Test
    void manualMergeOpensTheWindowOrSaysIdentical() throws Throwable
    {
        connect("13", "14");
        CRSjPropList out = new CRSjPropList();
        EmbeddedMerge.attemptManualMerge(new CRSjPropList(), out);
        // An empty output list goes with the window opening. With contributor 12 against target
        // 13, IDENTICAL is reported instead and no window is needed.
        assertEquals("[]", out.toString());
        assertTrue(Gui.waitForWindow(w -> w instanceof CMergeFrame).isShowing());

        connect("13", "12");
        out = new CRSjPropList();
        EmbeddedMerge.attemptManualMerge(new CRSjPropList(), out);
        assertEquals("[IDENTICAL=true]", out.toString());
    }

    @Test
    void binaryMergeTakesTheContributorsContent() throws Throwable
    {
        String connect = connect("13", "15");
        CRSjPropList out = new CRSjPropList();
        EmbeddedMerge.attemptBinaryMerge(new CRSjPropList(), out);
        assertEquals("[]", out.toString());
        assertEquals(List.of("a", "X", "c"), lines(connect, 13));
    }

    @Test
    void formsMergeWithScopePerSide() throws Throwable
    {
        String connect = Repo.create(Repo.FILES);
        // Nineteen arguments: three groups for versions 13, 14 and 11. The result must equal the
        // ten-argument automatic merge of 14 into 13.
        EmbeddedMerge.main(new String[] {"Connect", "1", "13", "0", "13", "", "14", "0", "14", "", "11", "0", "11", "",
                                         connect, "0", "", "700", "500"});
        CRSjPropList out = new CRSjPropList();
        EmbeddedMerge.attemptAutomaticMerge(new CRSjPropList(), out);
        assertEquals("[SAVED=true, MERGE_ASSOCIATION=true]", out.toString());
        assertEquals(List.of("a", "B", "c", "d"), lines(connect, 13));
    }

    @Test
    void developerTestAndTestManualForms() throws Throwable
    {
        String connect = Repo.create(Repo.FILES);
        // TestManual takes seven arguments and opens the merge window directly.
        EmbeddedMerge.main(new String[] {"TestManual", "1", "13", "1", "14", connect, ""});
        Window frame = Gui.waitForWindow(w -> w instanceof CMergeFrame);
        SwingUtilities.invokeAndWait(() -> { });
        for (String text : new String[] {"Use Both", "Next Conflict"}) {
            JComponent b = (JComponent) Gui.button(frame, text);
            // The visible rectangle equals the full size only when no part of the button is
            // clipped by the layout.
            assertEquals(b.getSize(), b.getVisibleRect().getSize(), text + " is seen whole");
        }
        // Test takes six arguments and opens no window, yet it sets up enough for
        // attemptAutomaticMerge to find the single conflict between 13 and 15.
        EmbeddedMerge.main(new String[] {"Test", "1", "13", "1", "15", connect});
        CRSjPropList out = new CRSjPropList();
        EmbeddedMerge.attemptAutomaticMerge(new CRSjPropList(), out);
        assertEquals("[CONFLICTS=true, CONFLICTCOUNT=1]", out.toString());
    }

    @Test
    void otherFormsAndVersionsOfTwoObjectsAreRefused() throws Exception
    {
        String connect = Repo.create(Repo.FILES);
        assertThrows(EmbeddedException.MainParameter.class, () -> EmbeddedMerge.main(new String[] {"Connect", "1"}));
        assertThrows(EmbeddedException.MergeHeterogenous.class, () -> EmbeddedMerge.main(
            new String[] {"Connect", "1", "13", "2", "21", connect, "0", "", "700", "500"}));
    }
}
