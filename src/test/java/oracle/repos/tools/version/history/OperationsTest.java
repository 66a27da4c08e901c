/*
 * Drives the version history viewer end to end against a repository built anew for each test. Each
 * test builds its rows, opens a viewer of object 1 in a frame, clicks graph nodes and toolbar or
 * popup items, and answers the dialogs those actions raise from a helper thread. It then checks
 * the repository tables, the node flags and the status field. The helpers share m_connect, so show
 * or showMapped must run before view, query or awaitQuery. Every viewer opened is kept in m_views
 * so its dialogs are released after the test, before all windows close.
 */
package oracle.repos.tools.version.history;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import oracle.repos.rs.rsj.CRSjInProcDispatch;
import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.tools.Gui;
import oracle.repos.tools.Repo;
import oracle.repos.tools.cwe.bcast.bcclient.CWBroadcastSvc;
import oracle.repos.tools.cws.dialogs.CWCheckinDialog;
import oracle.repos.tools.cws.dialogs.CWCheckoutDialog;
import oracle.repos.tools.cws.dialogs.CWContextDialog;
import oracle.repos.tools.cws.dialogs.CWMessageBox;
import oracle.repos.tools.cws.dialogs.CWUndoCheckoutDialog;
import oracle.repos.tools.version.EmbeddedVHV;
import oracle.repos.tools.version.diffmerge.CDiffFrame;
import oracle.repos.tools.version.diffmerge.uiComponents.merge.MergeWindow;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The viewer's versioning jobs on Repo.FILES: object 1 "a.txt" with 11 (1), 12 (2), 13 a checkout
 * of 12 held by workarea 501 WA1, 14 DEV.1 and 15 FIX.1; workarea 502 WA2 holds 11.
 */
class OperationsTest
{
    /**
     * Every viewer the helpers or tests opened in the current test, walked by closeWindows.
     */
    private final List<VHistoryView> m_views = new ArrayList<>();
    /**
     * Connection string of the repository the current test created; show, showMapped and the
     * dispatch test set it, and view and query read it.
     */
    private String m_connect;

    @AfterEach
    void closeWindows()
    {
        // Each viewer's dialogs are released before Gui.closeAll sweeps the remaining windows.
        for (VHistoryView v : m_views)
            v.disposeDialogs();                 // leaves the broadcast service
        Gui.closeAll();
    }

    /** The viewer with menus on object 1 in a frame, the context workarea set when not null. */
    private VHistoryView show(String workarea, String... rows) throws Exception
    {
        // Given rows replace Repo.FILES rather than add to it, so tests that extend the data pass
        // FILES plus their own statements.
        m_connect = Repo.create(rows.length > 0 ? rows : Repo.FILES);
        return view(workarea);
    }

    /** Another viewer of object 1 of the same repository, as show gives it. */
    private VHistoryView view(String workarea) throws Exception
    {
        // Each call opens its own connection; the context workarea is set on it before the viewer
        // is built, so the viewer starts in that workarea.
        RepositoryConnection con = new RepositoryConnection(m_connect, null, null);
        if (workarea != null)
            con.getWorkareaService().setContextWorkarea(workarea);
        JFrame frame = new JFrame();
        // The viewer is built on the event thread, and invokeAndWait makes it exist before the
        // search below; object 1 is opened at version 12.
        SwingUtilities.invokeAndWait(() -> VHistoryView.showVHistoryView(frame, new GID(1), new GID(12), con));
        // showVHistoryView hands back no viewer, so it is found in the frame by type.
        VHistoryView v = (VHistoryView) Gui.find(frame, c -> c instanceof VHistoryView);
        m_views.add(v);
        return v;
    }

    private List<String> query(String sql, Object... values) throws Exception
    {
        return Repo.query(m_connect, sql, values);
    }

    /** Waits up to ten seconds for the query to give the values. */
    private void awaitQuery(List<String> expected, String sql) throws Exception
    {
        // 200 tries with 50 ms sleeps give the ten seconds; the assertEquals after the loop
        // queries once more, so a timeout fails showing the last result.
        for (int i = 0; i < 200 && !expected.equals(query(sql)); i++) Thread.sleep(50);
        assertEquals(expected, query(sql));
    }

    /** Clicks the node labelled so, with the right button when popup is set. */
    private static Node click(VHistoryView v, String label, boolean popup) throws Exception
    {
        // Nodes are looked up by version label; a missing one fails at once with the label as
        // message.
        Node n = v.vg.findNode(label);
        assertNotNull(n, label);
        // One MOUSE_CLICKED at (5, 5) with click count 1; for a right click both the popup-trigger
        // flag and BUTTON3 are set.
        SwingUtilities.invokeAndWait(() -> n.dispatchEvent(new MouseEvent(n, MouseEvent.MOUSE_CLICKED,
            System.currentTimeMillis(), popup ? InputEvent.BUTTON3_MASK : InputEvent.BUTTON1_MASK, 5, 5, 1, popup,
            popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1)));
        return n;
    }

    private static int flags(VHistoryView v, String label)
    {
        // Node type bits, which the tests mask with constants such as NODE_CHECKED_OUT.
        return v.vg.findNode(label).getType();
    }

    private static Component named(Window w, String text)
    {
        // Button texts are trimmed before comparing, so labels padded with spaces still match.
        return Gui.find(w, c -> c instanceof AbstractButton && text.equals(((AbstractButton) c).getText().trim()));
    }

    private static Gui.WindowAction press(String text)
    {
        // The button is looked up when the answered window shows, not when the step is built.
        return w -> Gui.press(named(w, text));
    }

    /**
     * From another thread: answers windows of the given classes one after another, as they show.
     * The class must be the window's own, so a JDialog step does not take a progress dialog.
     */
    private static Thread answer(Object... steps)
    {
        // Windows already answered, compared by identity, so a later step for the same class (two
        // CWContextDialog steps in aRefusedWorkareaChecksNothingOut) waits for a new window
        // instead of taking the old one.
        Set<Window> done = Collections.newSetFromMap(new IdentityHashMap<>());
        // Only the first step's class triggers the answer; later steps are waited for inside the
        // action. Steps alternate class and action, so the four pairs of
        // aRefusedWorkareaChecksNothingOut are eight entries visited at i = 0, 2, 4, 6.
        return Gui.answer(w -> steps[0] == w.getClass(), w -> {
            for (int i = 0; i < steps.length; i += 2) {
                Class<?> type = (Class<?>) steps[i];
                // The first step takes the window that triggered; exact class equality keeps a
                // subclass window from matching.
                Window next = (i == 0) ? w : Gui.waitForWindow(x -> type == x.getClass() && !done.contains(x));
                done.add(next);
                ((Gui.WindowAction) steps[i + 1]).run(next);
            }
        });
    }

    private static Thread answer(Class<?> type, Gui.WindowAction act)
    {
        // The explicit array sends the pair to the varargs overload instead of back to this one.
        return answer(new Object[] {type, act});
    }

    private static void edit(Window w, Class<?> type, String text) throws Exception
    {
        // Sets the first component of the given type, on the event thread; it must be a JTextArea
        // or a JTextField, as any other type fails the cast.
        SwingUtilities.invokeAndWait(() -> {
            Component c = Gui.find(w, x -> type.isInstance(x));
            if (c instanceof JTextArea) ((JTextArea) c).setText(text);
            else ((JTextField) c).setText(text);
        });
    }

    private static void tick(Window w, String text, boolean on) throws Exception
    {
        // setSelected changes the box without an action event, so only item and change listeners
        // see it.
        SwingUtilities.invokeAndWait(() -> ((JCheckBox) named(w, text)).setSelected(on));
    }

    private static boolean writable(File file) throws Exception
    {
        // Reads the owner-write bit of the POSIX permissions; this needs a file system with a
        // POSIX view.
        return Files.getPosixFilePermissions(file.toPath()).contains(PosixFilePermission.OWNER_WRITE);
    }

    private static String status(VHistoryView v)
    {
        // Texts the tests expect here include "Checked Out", "Checked In" and "Operation Failed".
        return v.status_panel.statusField.getText();
    }

    @Test
    void checkOutTakesTheNotesLockAndDependencyChoicesIntoTheContextWorkarea() throws Throwable
    {
        // WA2 holds 11, so DEV.1 (14) can be checked out into it.
        VHistoryView v = show("WA2");
        click(v, "DEV.1", false);
        Thread t = answer(CWCheckoutDialog.class, press("Cancel"));
        Gui.press(v.bb.coButton);
        // Joining ensures the cancelled dialog is gone before the status is read.
        t.join();
        assertEquals("Operation Failed", status(v), "no \"Checking out...\" left after a cancel");

        answer(CWCheckoutDialog.class, w -> {
            edit(w, JTextArea.class, "try the dev line");
            tick(w, "Lock check out", true);
            tick(w, "Copy version dependencies", true);
            Gui.press(named(w, "OK"));
        });
        Gui.press(v.bb.coButton);
        // One row: the association from 14 to the new checked-out version ('O') is of kind L with
        // the typed notes, and the checkout is a member of workarea 502.
        assertEquals(List.of("L try the dev line 502"), query("SELECT a.edge_kind || ' ' || a.notes || ' ' || m.workarea_irid"
            + " FROM i$sdd_version_associations a, i$sdd_workarea_members m, i$sdd_object_versions o"
            + " WHERE a.from_ivid = 14 AND m.object_ivid = a.to_ivid AND o.ivid = a.to_ivid AND o.state = 'O'"));
        // Masking with both bits passes only when both are set, whatever other flags the node has.
        assertEquals(Node.NODE_CHECKED_OUT | Node.NODE_LOCKED,
                     flags(v, "DEV.1") & (Node.NODE_CHECKED_OUT | Node.NODE_LOCKED), "the graph shows the locked checkout");
        assertEquals("Checked Out", status(v));
    }

    @Test
    void checkInWithALabelOnTheBranchAndCheckOutAgain() throws Throwable
    {
        // WA1 holds 13, the checkout of 12, so checking in from version 2 checks in 13.
        VHistoryView v = show("WA1");
        click(v, "2", false);
        answer(CWCheckinDialog.class, w -> {
            edit(w, JTextArea.class, "B is final");
            // With the automatic label off, the typed 2.1 becomes the version label that the query
            // expects.
            tick(w, "Automatic version label", false);
            edit(w, JTextField.class, "2.1");
            tick(w, "Check out again after check in", true);
            Gui.press(named(w, "OK"));
        });
        Gui.press(v.bb.ciButton);
        // 13 is checked in ('I') as 2.1, with a normal edge from 12 carrying the notes.
        assertEquals(List.of("I 2.1 N 12 B is final"), query("SELECT o.state || ' ' || o.version_label || ' ' || a.edge_kind"
            + " || ' ' || a.from_ivid || ' ' || a.notes FROM i$sdd_object_versions o, i$sdd_version_associations a"
            + " WHERE o.ivid = 13 AND a.to_ivid = 13"));
        // The checkout made again from 13 is a C edge into a version held by WA1 (501).
        assertEquals(List.of("C"), query("SELECT a.edge_kind FROM i$sdd_version_associations a, i$sdd_workarea_members m"
            + " WHERE a.from_ivid = 13 AND m.workarea_irid = 501 AND m.object_ivid = a.to_ivid"));
        assertTrue((flags(v, "2.1") & Node.NODE_CHECKED_OUT) != 0, "the graph shows 2.1 checked out again");
    }

    @Test
    void checkInAfterTheBranchTipMovedMergesTheTipIntoTheCheckoutFirst() throws Throwable
    {
        List<String> rows = new ArrayList<>(List.of(Repo.FILES));
        // Version 16 is a second checkout of 11, with its own text a, b, c, e, while main's tip
        // has moved on to 12.
        rows.add("INSERT INTO i$sdd_object_versions (irid, ivid, name, logical_type_id, state, version_label)"
                 + " VALUES (1, 16, 'a.txt', 1, 'O', '1CO')");
        rows.add("INSERT INTO i$sdd_version_associations VALUES (1, 11, 16, 'C', 1, NULL, NULL, 'bob', SYSDATE - 1, NULL)");
        rows.add("INSERT INTO i$sdd_file_lines VALUES (16, 1, 'a'), (16, 2, 'b'), (16, 3, 'c'), (16, 4, 'e')");
        // WA2 now holds 16 instead of 11, so checking in from node 1 works on 16.
        rows.add("UPDATE i$sdd_workarea_members SET object_ivid = 16 WHERE workarea_irid = 502");
        VHistoryView v = show("WA2", rows.toArray(new String[0]));
        click(v, "1", false);
        // After the check-in OK, a JDialog owned by the merge window asks for the target; the
        // owner check tells it from other plain JDialogs.
        answer(CWCheckinDialog.class, press("OK"),
               JDialog.class, (Gui.WindowAction) w -> {
                   assertTrue(((JDialog) w).getOwner() instanceof MergeWindow, "the merge window asks for the target");
                   Gui.press(named(w, "OK"));
               });
        Gui.press(v.bb.ciButton);
        // The merged text is polled, as it may not yet be written when the press returns; it holds
        // B from 12 together with 16's own e.
        awaitQuery(List.of("a", "B", "c", "e"), "SELECT text FROM i$sdd_file_lines WHERE ivid = 16 ORDER BY line_no");
        // 12 was merged into 16 and recorded as an M edge, while 16 stays checked out for the
        // check-in that follows.
        assertEquals(List.of("M"), query("SELECT edge_kind FROM i$sdd_version_associations WHERE from_ivid = 12 AND to_ivid = 16"));
        assertEquals(List.of("O"), query("SELECT state FROM i$sdd_object_versions WHERE ivid = 16"));
        awaitMergeShown(v, "2");

        answer(CWCheckinDialog.class, press("OK"));
        // The second check in is called straight on 16; 16 becomes version 3 with a normal edge
        // from 12, the merged tip, and the M edge is left out of the query.
        SwingUtilities.invokeAndWait(() -> v.checkIn(new GID(16)));
        assertEquals(List.of("N 12 3"), query("SELECT edge_kind || ' ' || from_ivid || ' ' || version_label"
            + " FROM i$sdd_version_associations a, i$sdd_object_versions o WHERE a.to_ivid = 16 AND o.ivid = 16 AND edge_kind != 'M'"));
        // A new viewer reads the repository afresh, so version 3 with no notes must appear as a
        // node.
        assertNotNull(view("WA2").vg.findNode("3"), "a version checked in without notes is shown");
    }

    @Test
    void undoCheckoutRemovesTheCheckout() throws Throwable
    {
        VHistoryView v = show("WA1");
        click(v, "2", false);
        answer(CWUndoCheckoutDialog.class, press("Yes"));
        Gui.press(v.bb.revokeCOButton);
        // Undoing removes the checkout version 13 itself, not only its association.
        assertEquals(List.of(), query("SELECT ivid FROM i$sdd_object_versions WHERE ivid = 13"));
        // WA1 holds 12 again in place of 13.
        assertEquals(List.of("12"), query("SELECT object_ivid FROM i$sdd_workarea_members WHERE workarea_irid = 501 AND object_irid = 1"));
        assertEquals(0, flags(v, "2") & Node.NODE_CHECKED_OUT, "the graph no longer shows the checkout");
    }

    @Test
    void refreshNodeAfterTheContextCheckoutIsUndoneElsewhereKeepsOnlyTheOtherCheckout() throws Throwable
    {
        List<String> rows = new ArrayList<>(List.of(Repo.FILES));
        rows.add("INSERT INTO i$sdd_object_versions (irid, ivid, name, logical_type_id, state, version_label)"
                 + " VALUES (1, 16, 'a.txt', 1, 'O', '2CO')");
        // Version 16 is a second checkout of 12, held by WA2, so 2 has two checkouts.
        rows.add("INSERT INTO i$sdd_version_associations VALUES (1, 12, 16, 'C', 1, NULL, 'bobs', 'bob', SYSDATE - 1, NULL)");
        rows.add("UPDATE i$sdd_workarea_members SET object_ivid = 16 WHERE workarea_irid = 502");
        VHistoryView v = show("WA1", rows.toArray(new String[0]));
        click(v, "2", false);
        // Before the outside undo, WA1's checkout of 2 enables Check In.
        assertTrue(v.bb.ciButton.isEnabled());
        // The undo goes through a separate connection, so the open viewer learns of it only from
        // the popup Refresh.
        new RepositoryConnection(m_connect, null, null).getVersionService().undoCheckout(new GID(1), new GID(13));
        click(v, "2", true);
        Gui.press(v.vg.getPopMenu().miRefresh);
        click(v, "2", false);
        // After the refresh 2 still has WA2's checkout but none in the context workarea, so Check
        // In is disabled.
        assertEquals(Node.NODE_CHECKED_OUT, flags(v, "2") & (Node.NODE_CHECKED_OUT | Node.NODE_CHECKED_OUT_IN_CONTEXT),
                     "WA2's checkout is left, none in WA1");
        assertFalse(v.bb.ciButton.isEnabled());
    }

    @Test
    void aLoginWithNoUserIsShownAsAnAlert() throws Throwable
    {
        // An empty user name is given to the constructor; alertOf returns the text of the alert
        // shown while it runs.
        String alert = Gui.alertOf(w -> new VHistoryView(new GID(1), "", "pw", null));
        assertTrue(alert.contains("No repository user"), alert);
    }

    @Test
    void withNoContextWorkareaTheOneTheUserChoosesIsUsed() throws Throwable
    {
        VHistoryView v = show(null);
        click(v, "DEV.1", false);
        // With no context workarea the workarea chooser comes first; WA2 is picked, then the
        // checkout dialog is accepted.
        answer(CWContextDialog.class, (Gui.WindowAction) w -> {
            SwingUtilities.invokeAndWait(() -> ((JList<?>) Gui.find(w, c -> c instanceof JList)).setSelectedValue("WA2", false));
            Gui.press(named(w, "OK"));
        }, CWCheckoutDialog.class, press("OK"));
        Gui.press(v.bb.coButton);
        // The checkout lands in WA2 (502) as a plain C edge, since no lock was ticked.
        assertEquals(List.of("C 502"), query("SELECT a.edge_kind || ' ' || m.workarea_irid FROM i$sdd_version_associations a,"
            + " i$sdd_workarea_members m WHERE a.from_ivid = 14 AND m.object_ivid = a.to_ivid"));
    }

    @Test
    void aRefusedWorkareaChecksNothingOut() throws Throwable
    {
        VHistoryView v = show(null);
        click(v, "DEV.1", false);
        // Cancelling the chooser still leads to the checkout dialog; after its OK the chooser is
        // asked again, and a second cancel ends in a message box.
        answer(CWContextDialog.class, press("Cancel"), CWCheckoutDialog.class, press("OK"),
               CWContextDialog.class, press("Cancel"), CWMessageBox.class, press("OK"));
        Gui.press(v.bb.coButton);
        assertEquals(List.of(), query("SELECT to_ivid FROM i$sdd_version_associations WHERE from_ivid = 14"));
        assertEquals("Operation Failed", status(v));
    }

    /**
     * ComparePrev diffs 2 with 1; Compare with Mark diffs the right-clicked DEV.1 with the marked
     * 15, the selected version named first in the title.
     */
    @Test
    void compareOpensTheDiffOfTheRightTwoVersions() throws Throwable
    {
        VHistoryView v = show("WA2");
        click(v, "2", false);
        Gui.press(Gui.menuItem(v, "ComparePrev"));
        Window diff = Gui.waitForWindow(w -> w instanceof CDiffFrame);
        assertEquals("Compare a.txt (2) with a.txt (1)", ((CDiffFrame) diff).getTitle());
        // The first diff frame is disposed so that only the new frame is found by the second wait.
        SwingUtilities.invokeAndWait(diff::dispose);

        click(v, "FIX.1", true);
        Gui.press(v.vg.getPopMenu().miMark);
        click(v, "DEV.1", true);
        Gui.press(v.vg.getPopMenu().miCompareMark);
        diff = Gui.waitForWindow(w -> w instanceof CDiffFrame);
        assertEquals("Compare a.txt (DEV.1) with a.txt (FIX.1)", ((CDiffFrame) diff).getTitle());
    }

    /** Waits up to ten seconds for the graph to show the contributor's merge. */
    private static void awaitMergeShown(VHistoryView v, String contrib) throws Exception
    {
        // A one-element array, because the lambda cannot assign a local; the flags are read on the
        // event thread. The loop sleeps first, up to 200 times 50 ms.
        int[] shown = new int[1];
        for (int i = 0; i < 200 && shown[0] == 0; i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> shown[0] = flags(v, contrib) & Node.NODE_MERGE_ORIGIN);
        }
        assertTrue(shown[0] != 0, "the graph shows the merge");
    }

    /**
     * Merge to Mark, right after a Requery, of the contributor into the checkout of 2 of object 1,
     * named so and mapped to a new folder under dir; the answers take the dialogs. Waits until the
     * graph shows the merge, closes the windows, then returns the text the mapped folder holds.
     */
    private List<String> mergeToMark(Path dir, String name, String contrib, Object... answers) throws Throwable
    {
        // A new subfolder per call, since one test runs mergeToMark four times under a single
        // TempDir, each time with a new repository.
        Path folder = Files.createTempDirectory(dir, "mapped");
        VHistoryView v = showMapped(folder, name);
        Gui.press(v.bb.refreshButton);
        // 2, whose checkout 13 is in WA1, is marked as the target; the contributor is
        // right-clicked so that the popup's Merge acts on it.
        click(v, "2", true);
        Gui.press(v.vg.getPopMenu().miMark);
        click(v, contrib, true);
        answer(answers);
        Gui.press(v.vg.getPopMenu().miMerge);
        awaitMergeShown(v, contrib);
        // Exactly one M edge must lead into the checkout 13.
        assertEquals(List.of("M"), query("SELECT edge_kind FROM i$sdd_version_associations WHERE to_ivid = 13 AND edge_kind = 'M'"));
        // Windows are closed before the mapped file is read, and the next call starts without
        // them.
        Gui.disposeAll();
        return Files.readAllLines(folder.resolve(name));
    }

    @Test
    void mergeToMarkSavesIntoTheCheckoutShowsTheMergeAndWritesTheMappedFolder(@TempDir Path dir) throws Throwable
    {
        // A DEV.1 merge without conflicts gives a, B, c, d; for the binary a.gif the contributor
        // 15's a, X, c is taken whole.
        assertEquals(List.of("a", "B", "c", "d"), mergeToMark(dir, "a.txt", "DEV.1", JDialog.class, press("OK")), "no conflicts");
        assertEquals(List.of("a", "X", "c"), mergeToMark(dir, "a.gif", "FIX.1", JDialog.class, press("OK")),
                     "a binary file takes the contributor");

        Gui.WindowAction save = w -> {
            // The answerer for the "saved" message is started before Save is pressed, so that
            // confirmation is answered.
            Gui.answer(x -> x instanceof CWMessageBox, press("OK"));            // "saved"
            Gui.press(named(w, "Save"));
        };
        Gui.WindowAction useContributorAndSave = w -> {
            // The merge window targets checkout 13, whose stored text is still a, B, c before
            // Save.
            assertEquals(new GID(13), ((MergeWindow) w).getCOIvidTarget());
            assertEquals(List.of("a", "B", "c"), query("SELECT text FROM i$sdd_file_lines WHERE ivid = 13 ORDER BY line_no"));
            Gui.press(named(w, "Use Contributor"));
            save.run(w);
        };
        // A conflicting text merge of 15: the box is answered Yes, then in the merge window the
        // contributor's side is taken and saved.
        assertEquals(List.of("a", "X", "c"), mergeToMark(dir, "a.txt", "FIX.1", JDialog.class, press("OK"), CWMessageBox.class,
            press("Yes"), MergeWindow.class, useContributorAndSave), "a conflict resolved");

        Gui.WindowAction review = w -> {
            tick(w, "Review the merge in the merge window", true);
            Gui.press(named(w, "OK"));
        };
        // Ticking the review box sends even a conflict-free merge through the merge window, where
        // it is saved.
        assertEquals(List.of("a", "B", "c", "d"), mergeToMark(dir, "a.txt", "DEV.1", JDialog.class, review, MergeWindow.class, save),
                     "reviewed in the merge window");
    }

    @Test
    void mergeWithNoCommonAncestorIsReportedAndSavesNothing() throws Throwable
    {
        VHistoryView v = show("WA1");
        // The viewer has already loaded the graph, so 2 is still shown though the merge can no
        // longer trace a common ancestor.
        Repo.execute(m_connect, "DELETE FROM i$sdd_version_associations WHERE to_ivid = 12");   // 2 loses its past meanwhile
        click(v, "2", true);
        Gui.press(v.vg.getPopMenu().miMark);
        click(v, "DEV.1", true);
        List<String> alert = new ArrayList<>();
        Thread t = answer(JDialog.class, press("OK"),
                          CWMessageBox.class, (Gui.WindowAction) w -> { alert.add(Gui.messageText(w)); Gui.press(named(w, "OK")); });
        Gui.press(v.vg.getPopMenu().miMerge);
        // Bounded wait, so that a missing message box fails the size check instead of hanging.
        t.join(10000);
        assertEquals(1, alert.size(), "the failed merge is reported");
        // 13's text is unchanged and no M edge exists anywhere.
        assertEquals(List.of("a", "B", "c"), query("SELECT text FROM i$sdd_file_lines WHERE ivid = 13 ORDER BY line_no"));
        assertEquals(List.of(), query("SELECT edge_kind FROM i$sdd_version_associations WHERE edge_kind = 'M'"));
    }

    @Test
    void dispatchServerSendsSelectionAndVersioningToTheHost() throws Throwable
    {
        m_connect = Repo.create(Repo.FILES);
        // Dispatches before this point are skipped, so only the ones this viewer sends are
        // compared.
        int sent = CRSjInProcDispatch.getDispatched().size();
        // Starts the embedded viewer in its Connect mode on object 1 at version 12 with workarea
        // 501; the viewer is found in the window it opens.
        EmbeddedVHV.main(new String[] {"Connect", "1", "12", m_connect, "501", "1A2B", "700", "500"});
        VHistoryView v = (VHistoryView) Gui.find(Gui.waitForWindow(w -> Gui.find(w, c -> c instanceof VHistoryView) != null),
                                                  c -> c instanceof VHistoryView);
        m_views.add(v);
        click(v, "1", false);
        Gui.press(v.bb.coButton);
        for (int i = 0; i < 200 && !"Checked Out".equals(status(v)); i++)
            Thread.sleep(50);                                       // the dispatch thread refreshes the graph
        click(v, "2", false);
        Gui.press(v.bb.ciButton);
        for (int i = 0; i < 200 && !"Checked In".equals(status(v)); i++)
            Thread.sleep(50);
        click(v, "2", false);
        Gui.press(v.bb.revokeCOButton);
        List<String> expected = List.of("CKN_VHV_CHANGE_SELECTION [IRID=1, IVID=11]", "CKN_VHV_CHECK_OUT [IVID=11, Workarea=501]",
                                        "CKN_VHV_CHANGE_SELECTION [IRID=1, IVID=12]", "CKN_VHV_CHECK_IN [IVID=13, Workarea=501]",
                                        "CKN_VHV_UNDO_CHECK_OUT [IVID=13, Workarea=501]");
        List<Object> got = new ArrayList<>();
        // The slice after the baseline is polled until it holds all five commands; containsAll
        // lets other dispatches and their order pass.
        for (int i = 0; i < 200 && !got.containsAll(expected); i++) {
            Thread.sleep(50);
            got = new ArrayList<>(CRSjInProcDispatch.getDispatched().subList(sent, CRSjInProcDispatch.getDispatched().size()));
        }
        assertTrue(got.containsAll(expected), got.toString());
        // Version 13 still exists after Undo Checkout was pressed, since the view only sends the
        // command.
        assertEquals(List.of("13"), query("SELECT ivid FROM i$sdd_object_versions WHERE ivid = 13"), "the host does the work");

        EmbeddedVHV.main(new String[] {"Show", "1", "12"});                // a new view of 1 replaces this one
        // The new view is found in the old viewer's frame, so it replaced the old one there.
        VHistoryView shown = (VHistoryView) Gui.find(v.getParentFrame(), c -> c instanceof VHistoryView);
        assertNotSame(v, shown);
        m_views.add(shown);
        click(shown, "2", false);
        sent = CRSjInProcDispatch.getDispatched().size();
        // From 2, Ctrl+Up selects 1 (IVID 11), and exactly one selection change is dispatched.
        SwingUtilities.invokeAndWait(() -> shown.bb.refreshButton.dispatchEvent(new KeyEvent(shown.bb.refreshButton,
            KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED)));
        assertEquals(List.of("CKN_VHV_CHANGE_SELECTION [IRID=1, IVID=11]"),
                     CRSjInProcDispatch.getDispatched().subList(sent, CRSjInProcDispatch.getDispatched().size()),
                     "Ctrl+Up moves the view in the frame alone");
    }

    @Test
    void aBroadcastNamingTheObjectRefreshesTheGraph() throws Throwable
    {
        VHistoryView v = show("WA1");
        // Version 16, labelled 3, is added behind the viewer's back.
        Repo.execute(m_connect, "INSERT INTO i$sdd_object_versions (irid, ivid, name, logical_type_id, state, version_label)"
                + " VALUES (1, 16, 'a.txt', 1, 'I', '3')");
        Repo.execute(m_connect, "INSERT INTO i$sdd_version_associations VALUES (1, 12, 16, 'N', 1, 3, 'third', 'bob', SYSDATE, SYSDATE)");
        // Broadcast on the event thread, so any refresh is done when invokeAndWait returns; this
        // message names another object and must not add 3.
        SwingUtilities.invokeAndWait(() -> CWBroadcastSvc.broadcast("VERSION 2 21"));
        assertNull(v.vg.findNode("3"), "another object's change leaves the graph");
        SwingUtilities.invokeAndWait(() -> CWBroadcastSvc.broadcast("VERSION 1 16"));
        assertNotNull(v.vg.findNode("3"), "the graph shows the new version");
        // After the refresh triggered by object 1's message, the target is still node 2.
        assertSame(v.vg.findNode("2"), v.vg.getTargetNode(), "the selection is kept");
    }

    /**
     * The viewer on Repo.FILES in WA1, object 1 named so, the objects in folder 101 Demo, which the
     * user maps to the directory.
     */
    private VHistoryView showMapped(Path directory, String name) throws Exception
    {
        m_connect = Repo.create(Repo.FILES);
        // The repository's folder is mapped to the directory, so check in, check out and undo
        // write files there.
        Repo.mapFolder(m_connect, directory);
        // The name is set on every version of object 1, so the mapped file carries it.
        Repo.execute(m_connect, "UPDATE i$sdd_object_versions SET name = ? WHERE irid = 1", name);
        return view("WA1");
    }

    @Test
    void aMappedFolderIsSynchronizedAfterUndoCheckOutAndCheckIn(@TempDir Path dir) throws Throwable
    {
        VHistoryView v = showMapped(dir, "a.txt");
        File file = dir.resolve("a.txt").toFile();

        click(v, "2", false);
        answer(CWUndoCheckoutDialog.class, press("Yes"));
        Gui.press(v.bb.revokeCOButton);
        // Undo writes 12's text back, read-only.
        assertEquals(List.of("a", "B", "c"), Files.readAllLines(file.toPath()), "undo writes the version the workarea holds again");
        assertFalse(writable(file));

        answer(CWCheckoutDialog.class, press("OK"));
        // checkOut is called on the event thread with the node rather than through the toolbar.
        SwingUtilities.invokeAndWait(() -> v.checkOut(v.vg.findNode("2")));
        assertTrue(writable(file), "check out writes the checkout");
        // The new checkout's ivid is not fixed, so it is read from WA1's membership.
        String co = query("SELECT object_ivid FROM i$sdd_workarea_members WHERE workarea_irid = 501 AND object_irid = 1").get(0);

        answer(CWCheckinDialog.class, press("OK"));
        SwingUtilities.invokeAndWait(() -> v.checkIn(new GID(co)));
        assertEquals(List.of("I"), query("SELECT state FROM i$sdd_object_versions WHERE ivid = ?", co));
        assertFalse(writable(file), "check in leaves the file read-only");
    }
}
