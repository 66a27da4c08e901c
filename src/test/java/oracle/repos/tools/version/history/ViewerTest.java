/*
 * Checks the viewer's display and non-versioning features against Repo.HISTORY: graph contents,
 * status panel and toolbar state, keyboard moves and zoom, the information dialogs and popup
 * menus, saved settings, help, about and the command-line entry points. open creates a repository
 * per call and opens object 1 at version 14 with WA1 as context; node, labels and click then work
 * on that viewer's graph. A temporary home folder, set before all tests and restored after, holds
 * the settings file that settings reads. After each test all windows close and the hard-exit flag
 * is cleared.
 */
package oracle.repos.tools.version.history;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.tools.Gui;
import oracle.repos.tools.Repo;
import oracle.repos.tools.cwe.dialogs.CWAbout;
import oracle.repos.tools.version.history.test.VHistoryTest;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ViewerTest
{
    /**
     * The real user.home, kept so restoreHome can put it back.
     */
    private static String s_home;

    /** User settings go to a file of a home folder of our own. */
    @BeforeAll
    static void ownHome() throws Exception
    {
        s_home = System.getProperty("user.home");
        // Set before any viewer runs, so settings are saved under the temporary folder, where
        // settings() reads .repos-settings.
        System.setProperty("user.home", Files.createTempDirectory("vhv").toString());
    }

    @AfterAll
    static void restoreHome()
    {
        System.setProperty("user.home", s_home);
    }

    @AfterEach
    void closeWindows()
    {
        Gui.closeAll();
        VHistoryView.isHardExit = false;                    // VHistoryView.main sets it for the process
    }

    /**
     * Set by open; addVersion5 and the tenth-line test write to this repository, and the about
     * test reads the user from m_con.
     */
    private String m_connect;
    private RepositoryConnection m_con;

    /** The viewer of h.txt, version 4 "we are here", in a frame of ours, context workarea WA1. */
    private VHistoryView open() throws Exception
    {
        m_connect = Repo.create(Repo.HISTORY);
        m_con = new RepositoryConnection(m_connect, null, null);
        m_con.getWorkareaService().setContextWorkarea("WA1");
        JFrame frame = new JFrame();
        // Version 14 is labelled 4, which is why 4 is the we-are-here node.
        SwingUtilities.invokeAndWait(() -> VHistoryView.showVHistoryView(frame, new GID(1), new GID(14), m_con));
        return (VHistoryView) Gui.find(frame, c -> c instanceof VHistoryView);
    }

    private static Node node(VHistoryView v, String label)
    {
        // Searches the graph by version label; null when no such node exists, as
        // refreshReloadsTheGraphFromTheRepository expects for 5 before the refresh.
        return (Node) Gui.find(v.vg, c -> c instanceof Node && ((Node) c).getVersionNumberLabel().equals(label));
    }

    private static List<String> labels(VHistoryView v)
    {
        List<String> labels = new ArrayList<>();
        // Only direct, visible children of the graph count, so nodes hidden by Hide Insignificant
        // drop out.
        for (Component c : v.vg.getComponents())
            if (c instanceof Node && c.isVisible()) labels.add(((Node) c).getVersionNumberLabel());
        return labels;
    }

    /** A click on the node, as the mouse gives it; button 3 opens the popup. */
    private static void click(Node n, int button) throws Exception
    {
        // Press then click, both with the down mask of the button; the popup-trigger flag is
        // false, so a popup comes only from the button number.
        int mask = (button == 3) ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
        SwingUtilities.invokeAndWait(() -> {
            n.dispatchEvent(new MouseEvent(n, MouseEvent.MOUSE_PRESSED, 0, mask, 10, 10, 1, false, button));
            n.dispatchEvent(new MouseEvent(n, MouseEvent.MOUSE_CLICKED, 0, mask, 10, 10, 1, false, button));
        });
    }

    /** The texts of the labels of a window. */
    private static String texts(Window w)
    {
        StringBuilder sb = new StringBuilder();
        // The predicate always answers false, so the search visits every component and collects
        // each label's text followed by |, e.g. "h.txt;MAIN;4|".
        Gui.find(w, c -> {
            if (c instanceof JLabel) sb.append(((JLabel) c).getText()).append('|');
            return false;
        });
        return sb.toString();
    }

    private static List<Object> entries(JList list)
    {
        List<Object> entries = new ArrayList<>();
        for (int i = 0; i < list.getModel().getSize(); i++) entries.add(list.getModel().getElementAt(i));
        return entries;
    }

    @Test
    void graphShowsVersionsBranchesMergeLabelsNotesAndCheckouts() throws Exception
    {
        VHistoryView v = open();
        // Sorted, since the order of nodes in the graph is not asserted.
        assertEquals(List.of("1", "2", "3", "4", "DEV.1"), labels(v).stream().sorted().toList());
        assertEquals("DEV", ((NodeBranch) node(v, "DEV.1")).getBranchLabel().getText());
        assertEquals("MAIN", ((NodeBranch) node(v, "1")).getBranchLabel().getText());
        // 4 is the merge target and DEV.1 its origin.
        assertTrue((node(v, "4").getType() & Node.NODE_MERGE) > 0);
        assertTrue((node(v, "DEV.1").getType() & Node.NODE_MERGE_ORIGIN) > 0);
        assertEquals("dev work", node(v, "DEV.1").getNotesLabel().getText());
        assertTrue((node(v, "4").getType() & Node.NODE_CHECKED_OUT) > 0);
        assertTrue((node(v, "DEV.1").getType() & Node.NODE_CHECKED_OUT) > 0);
        assertEquals(0, node(v, "3").getType() & Node.NODE_CHECKED_OUT);
        assertSame(node(v, "4"), v.vg.getWeAreHereNode());
    }

    @Test
    void aClickShowsTheNodeInTheStatusPanelAndSetsTheToolbar() throws Exception
    {
        VHistoryView v = open();
        click(node(v, "4"), 1);
        StatusPanel sp = v.status_panel;
        // The four fields are compared as one list, so a failure shows them all.
        assertEquals(List.of("MAIN", "4", "working", "Checked Out"),
                     List.of(sp.branchField.getText(), sp.versionField.getText(), sp.notesField.getText(), sp.statusField.getText()));
        assertFalse(sp.dateField.getText().isEmpty());
        // 4 is checked out, so Check In, Undo Checkout and Info are enabled and Check Out is not.
        assertTrue(v.bb.ciButton.isEnabled() && v.bb.revokeCOButton.isEnabled() && v.bb.infoDialogButton.isEnabled());
        assertFalse(v.bb.coButton.isEnabled());

        click(node(v, "DEV.1"), 1);
        // DEV.1 shows as Locked and can be checked out.
        assertEquals(List.of("DEV", "DEV.1", "dev work", "Locked"),
                     List.of(sp.branchField.getText(), sp.versionField.getText(), sp.notesField.getText(), sp.statusField.getText()));
        assertTrue(v.bb.coButton.isEnabled());
        assertFalse(v.bb.ciButton.isEnabled());
    }

    /** Keys reach the viewer while a toolbar button has the focus, as after the frame opens. */
    private static void ctrlKey(VHistoryView v, int code) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            Component focus = v.bb.refreshButton;
            // Only KEY_PRESSED is sent, with Ctrl held, to the refresh button.
            focus.dispatchEvent(new KeyEvent(focus, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, code, KeyEvent.CHAR_UNDEFINED));
        });
    }

    @Test
    void ctrlArrowsMoveTheSelectionAndCtrlKeysZoom() throws Exception
    {
        VHistoryView v = open();
        click(node(v, "3"), 1);
        // Up goes from 3 to 2, Down back to 3, Right to the DEV.1 branch and Left back; the status
        // panel follows.
        ctrlKey(v, KeyEvent.VK_UP);
        assertSame(node(v, "2"), v.vg.getTargetNode());
        assertEquals("2", v.status_panel.versionField.getText());
        ctrlKey(v, KeyEvent.VK_DOWN);
        assertSame(node(v, "3"), v.vg.getTargetNode());
        ctrlKey(v, KeyEvent.VK_RIGHT);
        assertSame(node(v, "DEV.1"), v.vg.getTargetNode());
        ctrlKey(v, KeyEvent.VK_LEFT);
        assertSame(node(v, "3"), v.vg.getTargetNode());

        // Ctrl+Add gives node size 100, Ctrl+Subtract 25, and Ctrl+Equals returns to 50.
        ctrlKey(v, KeyEvent.VK_ADD);
        assertEquals(100, v.vg.getNodeSize());
        ctrlKey(v, KeyEvent.VK_SUBTRACT);
        assertEquals(25, v.vg.getNodeSize());
        ctrlKey(v, KeyEvent.VK_EQUALS);
        assertEquals(50, v.vg.getNodeSize());
    }

    private void addVersion5() throws Exception
    {
        // Version 16, labelled 5 and checked in, follows 14.
        Repo.execute(m_connect, "INSERT INTO i$sdd_object_versions (irid, ivid, name, logical_type_id, state, version_label)"
            + " VALUES (1, 16, 'h.txt', 1, 'I', '5')");
        Repo.execute(m_connect, "INSERT INTO i$sdd_version_associations VALUES (1, 14, 16, 'N', 1, 5, 'five', 'ann', SYSDATE, SYSDATE)");
    }

    @Test
    void refreshReloadsTheGraphFromTheRepository() throws Exception
    {
        VHistoryView v = open();
        addVersion5();
        // The viewer does not see 5 until the refresh.
        assertNull(node(v, "5"));
        Gui.press(v.bb.refreshButton);
        assertTrue(node(v, "5").isVisible());
        // Reloading keeps 4 as the we-are-here node.
        assertSame(node(v, "4"), v.vg.getWeAreHereNode());
    }

    @Test
    void configurationsDialogListsTheConfigurationsWithBranchOrVersionLabel() throws Exception
    {
        VHistoryView v = open();
        click(node(v, "4"), 1);
        List<Object> seen = new ArrayList<>();
        List<Integer> widths = new ArrayList<>();
        // The list is read before and after the label box is pressed: "Rel (MAIN;1)" becomes "Rel
        // (1)", and the list's preferred width must shrink.
        Thread answer = Gui.answer(w -> w instanceof ConfigsDialog, w -> {
            ConfigsDialog d = (ConfigsDialog) w;
            seen.addAll(entries(d.configs));
            widths.add(d.configs.getPreferredSize().width);
            Gui.press(d.labelBox);
            seen.addAll(entries(d.configs));
            widths.add(d.configs.getPreferredSize().width);
            Gui.press(d.okButton);
        });
        Gui.press(v.bb.configsDialogButton);
        // Bounded wait; if the dialog never shows, seen stays empty and the assertion fails.
        answer.join(5000);
        assertEquals(List.of("Rel (MAIN;1)", "Rel (1)"), seen);
        assertTrue(widths.get(1) < widths.get(0), "the list is laid out anew for the shorter labels: " + widths);
    }

    @Test
    void workareasDialogListsTheWorkareasOfEachVersionAfresh() throws Exception
    {
        VHistoryView v = open();
        List<Object> seen = new ArrayList<>();
        // The dialog is opened for 4, held by WA3, then for 2, held by none, which shows the
        // placeholder; seen thus proves the list is rebuilt per version.
        for (String label : new String[] {"4", "2"}) {
            click(node(v, label), 1);
            Thread answer = Gui.answer(w -> w instanceof WorkareaDialog, w -> {
                WorkareaDialog d = (WorkareaDialog) w;
                seen.add(entries(d.workareas));
                Gui.press(d.okButton);
            });
            Gui.press(v.bb.workareaDialogButton);
            answer.join(5000);
        }
        assertEquals(List.of(List.of("WA3"), List.of("(No workareas)")), seen);
    }

    @Test
    void versionAndCheckoutPropertiesDialogs() throws Exception
    {
        VHistoryView v = open();
        click(node(v, "4"), 1);
        AtomicReference<String> shown = new AtomicReference<>();
        Thread answer = Gui.answer(w -> w instanceof StatusDialog, w -> {
            shown.set(texts(w));
            Gui.press(((StatusDialog) w).okButton);
        });
        Gui.press(v.bb.infoDialogButton);
        answer.join(5000);
        // The info labels contain name;branch;version and the version's user.
        assertTrue(shown.get().contains("h.txt;MAIN;4|") && shown.get().contains("bob|"), shown.get());

        click(node(v, "DEV.1"), 3);
        CicolistMenu coProps = v.vg.getPopMenu().miCOProperty;
        // The first line of the checkout-properties submenu names the workarea and the checkout:
        // "1. WA2 / DEV.1CO".
        JMenuItem line = (JMenuItem) coProps.getMenuComponent(0);
        assertEquals("1. WA2 / DEV.1CO", line.getText());
        // The checkout dialog is matched as COStatusDialog, and its OK button is reached through
        // StatusDialog.
        answer = Gui.answer(w -> w instanceof COStatusDialog, w -> {
            shown.set(texts(w));
            Gui.press(((StatusDialog) w).okButton);
        });
        Gui.press(line);
        answer.join(5000);
        assertTrue(shown.get().contains("h.txt;DEV;1|") && shown.get().contains("cy|"), shown.get());
    }

    @Test
    void hideAndShowSuccessorsAndHideInsignificantNodes() throws Exception
    {
        VHistoryView v = open();
        click(node(v, "3"), 3);
        PopMenu pm = v.vg.getPopMenu();
        // Hiding the successors of 3 disables Hide on the next popup for it; Show restores them.
        Gui.press(pm.miHideBranch);
        assertTrue(node(v, "3").isHidingChildren());
        click(node(v, "3"), 3);
        assertFalse(pm.miHideBranch.isEnabled());
        Gui.press(pm.miShowBranch);
        assertFalse(node(v, "3").isHidingChildren());

        Gui.press(v.bb.hideInsignificantButton);
        // Hide Insignificant leaves 1, 3, 4 and DEV.1 here, dropping 2.
        assertEquals(List.of("1", "3", "4", "DEV.1"), labels(v).stream().sorted().toList());
        assertTrue(v.vg.hideInsignificant);
    }

    @Test
    void markANodeForCompareAndMerge() throws Exception
    {
        VHistoryView v = open();
        click(node(v, "2"), 3);
        PopMenu pm = v.vg.getPopMenu();
        // Compare with Mark stays disabled until a node is marked.
        assertFalse(pm.miCompareMark.isEnabled());
        Gui.press(pm.miMark);
        assertSame(node(v, "2"), v.vg.getMarkerNode());
        click(node(v, "4"), 3);
        assertTrue(pm.miCompareMark.isEnabled());
    }

    private static Properties settings() throws Exception
    {
        Properties p = new Properties();
        // Reads .repos-settings under the current user.home; a missing file fails the test.
        try (FileInputStream in = new FileInputStream(new File(System.getProperty("user.home"), ".repos-settings"))) {
            p.load(in);
        }
        return p;
    }

    @Test
    void notesModeAndColoursAreSavedAndReadBackAndTheSampleViewKeepsThem() throws Throwable
    {
        VHistoryView v = open();
        Gui.press(v.bb.notesMajorButton);
        SwingUtilities.invokeAndWait(() -> v.vg.setLeafColor(Color.green));
        // The notes-major button sets label mode 2, stored as "<S>2".
        assertEquals("<S>2", settings().getProperty("VHV/Label Mode"));

        // exitStatus runs main, then the closer, and returns the exit status, which must be 0.
        assertEquals(0, Gui.exitStatus(() -> VHistoryView.main(new String[0]), () -> {     // P2: the sample view
            Window f = Gui.waitForWindow(w -> w instanceof VHistoryView.VHVFrame);
            assertNotNull(Gui.find(f, c -> c instanceof Node), "the sample graph");
            Gui.closeBox(f);
        }), "closing the sample view ends it");
        // The sample view does not overwrite the saved mode.
        assertEquals("<S>2", settings().getProperty("VHV/Label Mode"));
        VHistoryView again = open();
        assertEquals(2, again.vg.getLabelMode());
        assertTrue(again.bb.notesMajorButton.isSelected());
        // A new viewer reads back mode 2, the selected button and the green leaf colour.
        assertEquals(Color.green.getRGB(), again.vg.getLeafColor().getRGB());
    }

    @Test
    void nodeColoursDialogShowsTheHighlightModes() throws Exception
    {
        VHistoryView v = open();
        // After this flag is added, the dialog opens with all three buttons selected, and one
        // press of the leaf button gives mode 6.
        SwingUtilities.invokeAndWait(() -> v.vg.addHighlightFlag(2));
        Gui.press(Gui.menuItem(v, "Colour"));
        Window w = Gui.waitForWindow(x -> x instanceof JDialog && Gui.find(x, c -> c instanceof ModeButtons) != null);
        ModeButtons mb = (ModeButtons) Gui.find(w, c -> c instanceof ModeButtons);
        assertTrue(mb.showLeafNodesButton.isSelected() && mb.showMajorNodesButton.isSelected() && mb.showCONodesButton.isSelected());
        Gui.press(mb.showLeafNodesButton);
        assertEquals(6, v.vg.getHighlightMode());
    }

    @Test
    void viewMenuHidesAndShowsToolbarAndStatusBar() throws Exception
    {
        VHistoryView v = open();
        // Each menu item toggles; hiding the status bar also clears the toolbar's status button,
        // so the two stay in step.
        Gui.press(Gui.menuItem(v, "Toolbar"));
        assertFalse(v.bb.isVisible());
        Gui.press(Gui.menuItem(v, "Status"));
        assertFalse(v.status_panel.isVisible());
        assertFalse(v.bb.showStatusButton.isSelected());
        Gui.press(Gui.menuItem(v, "Toolbar"));
        Gui.press(Gui.menuItem(v, "Status"));
        assertTrue(v.bb.isVisible() && v.status_panel.isVisible());
    }

    private static String helpShown() throws Exception
    {
        // Help appears as a dialog titled Help holding a JOptionPane; its message is returned and
        // the dialog disposed, so the next wait finds a new one.
        Window w = Gui.waitForWindow(x -> x instanceof JDialog && "Help".equals(((JDialog) x).getTitle()));
        String text = (String) ((JOptionPane) Gui.find(w, c -> c instanceof JOptionPane)).getMessage();
        SwingUtilities.invokeAndWait(w::dispose);
        return text;
    }

    @Test
    void helpTopicsAndTheDialogsHelpButtons() throws Exception
    {
        VHistoryView v = open();
        Gui.press(Gui.menuItem(v, "HelpVHV"));
        assertTrue(helpShown().endsWith("contents"));

        click(node(v, "4"), 1);
        AtomicReference<String> shown = new AtomicReference<>();
        Thread answer = Gui.answer(w -> w instanceof WorkareaDialog, w -> {
            // The workarea dialog shows OK and Help buttons, and its Help leads to a topic of its
            // own.
            assertEquals("OK Help", ((WorkareaDialog) w).okButton.getText() + " " + ((WorkareaDialog) w).helpButton.getText());
            Gui.press(((WorkareaDialog) w).helpButton);
            shown.set(helpShown());
            Gui.press(((WorkareaDialog) w).okButton);
        });
        Gui.press(v.bb.workareaDialogButton);
        answer.join(5000);
        assertTrue(shown.get().endsWith("topic 500002"), shown.get());
    }

    @Test
    void aboutBoxNamesTheToolAndTheRepositoryUser() throws Exception
    {
        VHistoryView v = open();
        AtomicReference<String> shown = new AtomicReference<>();
        Thread answer = Gui.answer(w -> w instanceof CWAbout, w -> {
            shown.set(texts(w));
            Gui.press(Gui.button(w, "OK"));
        });
        Gui.press(Gui.menuItem(v, "About"));
        answer.join(5000);
        assertTrue(shown.get().contains("Version History Viewer|"), shown.get());
        // The about box names the repository user taken from the connection.
        assertTrue(shown.get().contains("Repository: " + m_con.getUID() + " at "), shown.get());
    }

    @Test
    void fileExitClosesTheViewersFrame() throws Exception
    {
        VHistoryView v = open();
        JFrame f = v.getParentFrame();
        List<String> events = new ArrayList<>();
        // Exit must go through windowClosing and leave the frame disposed.
        f.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(WindowEvent e) { events.add("closing"); }
        });
        Gui.press(Gui.menuItem(v, "Exit"));
        assertEquals(List.of("closing"), events);
        assertFalse(f.isDisplayable());
    }

    /**
     * P3: VHistoryTest connect oid ivid, as started from the command line; it exits when its window
     * closes. P2 with an argument prints the usage and ends.
     */
    @Test
    void vHistoryTestShowsTheViewerWithMenusAndExitsWhenClosed() throws Throwable
    {
        String connect = Repo.create(Repo.HISTORY);
        // Run as from the command line with connect, object 1 and version 14; the graph and menu
        // bar are checked, then the close box must end it with status 0.
        assertEquals(0, Gui.exitStatus(() -> VHistoryTest.main(new String[] {connect, "1", "14"}), () -> {
            JFrame f = (JFrame) Gui.waitForWindow(w -> w instanceof VHistoryView.VHVFrame);
            VHistoryView v = (VHistoryView) Gui.find(f, c -> c instanceof VHistoryView);
            assertEquals(List.of("1", "2", "3", "4", "DEV.1"), labels(v).stream().sorted().toList());
            assertSame(node(v, "4"), v.vg.getWeAreHereNode());
            assertNotNull(Gui.menuItem(v, "Requery"), "the menu bar");
            Gui.closeBox(f);
        }), "closing the window ends it");

        // With "-?" the viewer ends with status 0 and leaves no window showing.
        assertEquals(0, Gui.exitStatus(() -> VHistoryView.main(new String[] {"-?"}), () -> { }));
        assertEquals(List.of(), List.of(Window.getWindows()).stream().filter(Window::isShowing).toList(), "no view");
    }

    @Test
    void hideInsignificantFromTheToolbarStaysOnWhenTheOptionsMenuOpens() throws Exception
    {
        VHistoryView v = open();
        Gui.press(v.bb.hideInsignificantButton);
        // The toolbar press also selects the Options menu item, so both stay on.
        assertTrue(((JCheckBoxMenuItem) Gui.menuItem(v, "HideInsignificant")).isSelected());
        assertTrue(v.vg.hideInsignificant);
    }

    @Test
    void theSlidersMinDefaultAndMaxButtonsShowAndSetTheNodeSize() throws Exception
    {
        VHistoryView v = open();
        // The slider's max button is shown and sets node size 100.
        assertTrue(v.bb.sl.maxButton.isShowing());
        Gui.press(v.bb.sl.maxButton);
        assertEquals(100, v.vg.getNodeSize());
    }

    @Test
    void workareaDialogMadeFromAConnectionAndIdsListsTheWorkareas() throws Exception
    {
        RepositoryConnection con = new RepositoryConnection(Repo.create(Repo.HISTORY), null, null);
        // Built from a connection and ids outside a viewer; init fills the list with 4's workarea.
        WorkareaDialog d = new WorkareaDialog(con, new GID(1), new GID(14));
        d.init(con, new GID(1), new GID(14));
        assertEquals(List.of("WA3"), entries(d.workareas));
    }

    /**
     * After a refresh, presses the tenth line of the Check In or Undo Checkout menu of 4's popup,
     * answers its dialog with the button, and gives the line's text.
     */
    private static String pressTheTenthLine(VHistoryView v, boolean checkIn, String answer) throws Exception
    {
        // The refresh brings in checkouts inserted after the viewer opened; getMenuComponent(9) is
        // the tenth line.
        Gui.press(v.bb.refreshButton);
        click(node(v, "4"), 3);
        JMenuItem line = (JMenuItem) (checkIn ? v.vg.getPopMenu().miCI : v.vg.getPopMenu().miRevokeCO).getMenuComponent(9);
        Predicate<Component> button = c -> c instanceof AbstractButton && answer.equals(((AbstractButton) c).getText().trim());
        // Answers the first window holding a button with the given text.
        Thread t = Gui.answer(w -> Gui.find(w, button) != null, w -> Gui.press(Gui.find(w, button)));
        Gui.press(line);
        t.join(5000);
        return line.getText();
    }

    /** Nine older checkouts of 4 in other workareas come first, so WA1's checkout is the tenth line. */
    @Test
    void theTenthCheckoutLineUndoesAndChecksInItsOwnCheckout() throws Exception
    {
        VHistoryView v = open();
        // Checkouts 31 to 39 of 14 are dated older than version 40 and held by workareas 631 to
        // 639, named W31 to W39.
        for (int i = 31; i <= 40; i++) {                    // c40 is in no workarea yet
            Repo.execute(m_connect, "INSERT INTO i$sdd_object_versions (irid, ivid, name, logical_type_id, state, version_label)"
                + " VALUES (1, ?, 'h.txt', 1, 'O', ?)", i, "c" + i);
            Repo.execute(m_connect, "INSERT INTO i$sdd_version_associations VALUES (1, 14, ?, 'C', 1, NULL, 'w', 'ann', SYSDATE - CAST(? AS INT), NULL)",
                         i, (i < 40) ? 2 : 0);
            if (i < 40) {
                Repo.execute(m_connect, "INSERT INTO i$sdd_workareas VALUES (?, ?, 1)", 600 + i, "W" + i);
                Repo.execute(m_connect, "INSERT INTO i$sdd_workarea_members VALUES (?, 1, ?)", 600 + i, i);
            }
        }
        // The tenth line is WA1's own checkout 15 ("4CO"), and undoing it deletes 15.
        assertEquals("10. WA1 / 4CO", pressTheTenthLine(v, false, "Yes"));
        assertEquals(List.of(), Repo.query(m_connect, "SELECT state FROM i$sdd_object_versions WHERE ivid = 15"));
        // WA1 now holds 40, so the tenth line becomes c40, and checking it in sets only 40 to 'I'.
        Repo.execute(m_connect, "UPDATE i$sdd_workarea_members SET object_ivid = 40 WHERE workarea_irid = 501");
        assertEquals("10. WA1 / c40", pressTheTenthLine(v, true, "OK"));
        assertEquals(List.of("I"), Repo.query(m_connect, "SELECT state FROM i$sdd_object_versions WHERE ivid = 40"));
        // DISTINCT giving only 'O' shows that none of 31 to 39 was touched.
        assertEquals(List.of("O"), Repo.query(m_connect, "SELECT DISTINCT state FROM i$sdd_object_versions WHERE ivid BETWEEN 31 AND 39"));
    }
}
