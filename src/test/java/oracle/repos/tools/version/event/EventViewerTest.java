/*
 * Exercises VEventView directly, without the embedding layer. open creates a repository, builds a
 * view inside a new frame and returns it, and tests read the report through Display.dataSource one
 * column at a time. Filters on SettingsPanel, the Rescan button and the PositionPanel layout
 * editor each change the report, so most tests act through a panel and then read a column again.
 * Other tests cover fonts kept across re-measuring, ReportPosition inserts, the summary text,
 * help, a failing connection, and the console entry point fed from standard input.
 */
package oracle.repos.tools.version.event;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import oracle.repos.services.GID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.tools.Gui;
import oracle.repos.tools.Repo;
import oracle.repos.tools.cws.dialogs.CWMessageBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class EventViewerTest
{
    @AfterEach
    void closeWindows()
    {
        Gui.closeAll();
    }

    private VEventView open() throws Exception
    {
        RepositoryConnection con = new RepositoryConnection(Repo.create(Repo.EVENTS), null, null);
        JFrame frame = new JFrame();
        // Built on the event thread; the first test checks that this returns with the frame
        // showing.
        SwingUtilities.invokeAndWait(() -> VEventView.showVEventView(frame, new GID(1), con));
        return (VEventView) Gui.find(frame, c -> c instanceof VEventView);
    }

    /** The texts of one column of the report, empty cells left out. */
    private static List<String> column(Display dp, int col)
    {
        List<String> texts = new ArrayList<>();
        for (int row = 0; row < dp.dataSource.getRowCount(); row++) {
            // getData takes the column first and the row second.
            Object o = dp.dataSource.getData(col, row);
            // Null and empty cells are dropped, so list positions count filled cells, not grid
            // rows.
            if (o != null && !o.toString().isEmpty()) texts.add(o.toString());
        }
        return texts;
    }

    @Test
    void showVEventViewFillsTheGivenFrameAndReturns() throws Exception
    {
        assertTrue(SwingUtilities.getWindowAncestor(open()).isShowing());
    }

    @Test
    void reportListsTheEventsNewestFirst() throws Exception
    {
        VEventView view = open();
        // Column 0 names the actions, newest first: the check-out, then the check-in, then the
        // initial check-in.
        assertEquals(List.of("Check-out", "Check-in", "Initial check-in"), column(view.dp, 0));
        List<String> right = column(view.dp, 1);
        // Column 1 holds several cells per event. The first are the version, the name with its
        // version, and "MAIN". Next comes a date like dd-MMM-yyyy hh:mm:ss, then a note that
        // starts with ">".
        assertEquals(List.of("2CO", "a.txt (2CO)", "MAIN"), right.subList(0, 3));
        assertTrue(right.get(3).matches("\\d\\d-\\w\\w\\w-\\d{4} \\d\\d:\\d\\d:\\d\\d"), right.get(3));
        assertEquals(">working", right.get(4));
        assertEquals(List.of("2", "a.txt (2)"), right.subList(5, 7));
        assertEquals(">first", right.get(right.size() - 1));
    }

    @Test
    void excludeCheckoutsAndAStartAfterTheEndKeepTheOldReport() throws Exception
    {
        VEventView view = open();
        SettingsPanel sp = view.settingsPanel;
        SwingUtilities.invokeAndWait(() -> {
            // Excluding check-outs removes the newest event and leaves the two check-ins.
            sp.excludeCOBox.setSelected(true);
            sp.displayQueryResults();
        });
        assertEquals(List.of("Check-in", "Initial check-in"), column(view.dp, 0));

        Calendar c = Calendar.getInstance();
        // The end is today and the start two days later, so the start falls after the end.
        sp.endDateEditor.setDate(c.getTime());
        c.add(Calendar.DATE, 2);
        sp.startDateEditor.setDate(c.getTime());
        // Started before the query so the message box gets its OK. join waits up to five seconds,
        // and a thread still alive means no message appeared.
        Thread answer = Gui.answer(w -> w instanceof CWMessageBox, w -> Gui.press(Gui.button(w, "OK")));
        SwingUtilities.invokeAndWait(() -> {
            sp.excludeCOBox.setSelected(false);
            sp.startDateBox.setSelected(true);
            sp.endDateBox.setSelected(true);
            sp.displayQueryResults();
        });
        answer.join(5000);
        assertFalse(answer.isAlive(), "the message was shown");
        // The report keeps the previous result, with check-outs still excluded, instead of running
        // the new query.
        assertEquals(List.of("Check-in", "Initial check-in"), column(view.dp, 0));
    }

    @Test
    void startDateFilterLeavesOutOlderEvents() throws Exception
    {
        VEventView view = open();
        Calendar c = Calendar.getInstance();
        // A start 60 hours back leaves out only the initial check-in.
        c.add(Calendar.HOUR, -60);
        SwingUtilities.invokeAndWait(() -> {
            view.settingsPanel.startDateEditor.setDate(c.getTime());
            view.settingsPanel.startDateBox.setSelected(true);
            view.settingsPanel.displayQueryResults();
        });
        assertEquals(List.of("Check-out", "Check-in"), column(view.dp, 0));
    }

    @Test
    void rescanRunsTheQueryAgain() throws Exception
    {
        VEventView view = open();
        // Writes a merge association straight into the table after the view is open, so "Merge
        // from 2" can only appear if Rescan queries again.
        Repo.execute("other/pw",
            "INSERT INTO i$sdd_version_associations VALUES (1, 12, 12, 'M', 1, 2, 'merged', 'dee', SYSDATE, SYSDATE)");
        Gui.press(Gui.button(view, "Rescan"));
        assertEquals("Merge from 2", column(view.dp, 0).get(0));
    }

    @Test
    void rescanOnALostConnectionShowsTheError() throws Exception
    {
        VEventView view = open();
        // Closes the JDBC connection under the view, so the next Rescan fails and its alert must
        // mention "closed".
        view.settingsPanel.reposCon.getConnection().close();
        String alert = Gui.alertOf(w -> Gui.press(Gui.button(view, "Rescan")));
        assertNotNull(alert, "the failure is shown");
        assertTrue(alert.contains("closed"), alert);
    }

    @Test
    void measuringTheReportAgainKeepsItsFont() throws Exception
    {
        Display dp = open().dp;
        Font[] fonts = new Font[2];
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < 2; i++) {
                // Measures twice with the same size; equal fonts show that re-measuring does not
                // build on the previous result.
                dp.setFontData(dp.getParent().getSize());
                fonts[i] = dp.am.getColumnAppearance(0).getFont();
            }
        });
        assertEquals(fonts[0], fonts[1]);
    }

    @Test
    void layoutEditorMovesComponentsAndTheNextReportFollows() throws Exception
    {
        VEventView view = open();
        PositionPanel pp = view.keyPanel;
        // Selects the user component; Add puts it at the end of the right side, and Left moves it
        // under Action on the left.
        SwingUtilities.invokeAndWait(() -> pp.componentChoice.setSelectedIndex(ReportPosition.POSITION_USER));
        Gui.press(pp.addButton);
        assertEquals("User", column(pp.exampleDisplay, 1).get(column(pp.exampleDisplay, 1).size() - 1));
        Gui.press(pp.leftButton);
        assertEquals(List.of("Action", "User"), column(pp.exampleDisplay, 0));
        assertFalse(column(pp.exampleDisplay, 1).contains("User"));

        Gui.press(Gui.button(view, "Rescan"));
        // The live report follows the edited layout, with the user "cy" right after the action.
        assertEquals(List.of("Check-out", "cy"), column(view.dp, 0).subList(0, 2), "the report follows");

        // Remove takes User out again; then Up on Notes must leave it at right-side index 3.
        Gui.press(pp.removeButton);
        assertEquals(List.of("Action"), column(pp.exampleDisplay, 0));
        SwingUtilities.invokeAndWait(() -> pp.componentChoice.setSelectedIndex(ReportPosition.POSITION_NOTES));
        Gui.press(pp.upButton);
        assertEquals("Notes", column(pp.exampleDisplay, 1).get(3));
    }

    @Test
    void insertingAComponentAtItsOwnPlaceLeavesTheLayout()
    {
        ReportPosition rp = new ReportPosition();
        rp.setDefault();
        // Inserting a component where it already sits still returns true, and the default layout
        // keeps five right-side components.
        assertTrue(rp.insertInLeftSide(ReportPosition.POSITION_ACTION, 0));
        assertTrue(rp.insertInRightSide(ReportPosition.POSITION_NAME, 1));
        assertEquals(ReportPosition.POSITION_ACTION, rp.getLeftSideComponent(0));
        assertEquals(ReportPosition.POSITION_NAME, rp.getRightSideComponent(1));
        assertEquals(5, rp.getTotalRightSideComponents());
    }

    @Test
    void summaryNamesTheObjects() throws Exception
    {
        VEventView view = open();
        // The summary text sits in the private field m_text and is read by reflection; each object
        // name is followed by a newline.
        java.lang.reflect.Field text = view.settingsPanel.summaryArea.getClass().getDeclaredField("m_text");
        text.setAccessible(true);
        assertEquals("a.txt\n", text.get(view.settingsPanel.summaryArea));
    }

    @Test
    void helpButtonAsksTheHelpViewerForTheTopic() throws Exception
    {
        VEventView view = open();
        JButton help = (JButton) Gui.button(view, "Help");
        assertNotNull(help, "the Help button has its text");
        Gui.press(help);
        // Help must bring up a JOptionPane whose message contains 131230.
        assertNotNull(Gui.waitForWindow(w -> Gui.find(w, c -> c instanceof JOptionPane
            && String.valueOf(((JOptionPane) c).getMessage()).contains("131230")) != null));
    }

    @Test
    void aFailedConnectionReachesTheCaller() throws Exception
    {
        // The property is saved and restored in finally, so later tests use the normal database
        // again.
        String database = System.getProperty("repos.database", RepositoryConnection.DEFAULT_DATABASE);
        System.setProperty("repos.database", "jdbc:unreachable:repos");
        try {
            // This constructor takes GIDs, a user and a password, and must let the connection
            // failure throw rather than show an alert.
            assertThrows(ReposServiceException.class, () -> new VEventView(new Vector<>(List.of(new GID(1))), "alice", "pw", null));
        } finally {
            System.setProperty("repos.database", database);
        }
    }

    @Test
    void consoleStartListsTheObjectsAndOpensTheViewer() throws Exception
    {
        String connect = Repo.create(Repo.EVENTS);
        // The user is the part of the connect string before '/'.
        String user = connect.substring(0, connect.indexOf('/'));
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            // Four input lines: the user, "pw", an empty line, and "1". Both streams are restored
            // in finally.
            System.setIn(new ByteArrayInputStream((user + "\npw\n\n1\n").getBytes()));
            System.setOut(new PrintStream(printed, true));
            VEventView.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        // The printed listing must contain object 1 preceded by six spaces.
        assertTrue(printed.toString().contains("      1"), printed.toString());
        JFrame frame = (JFrame) Gui.waitForWindow(w -> w instanceof JFrame && "Version Event Viewer".equals(((JFrame) w).getTitle()));
        VEventView view = (VEventView) Gui.find(frame, c -> c instanceof VEventView);
        assertEquals("Check-out", column(view.dp, 0).get(0));
    }
}
