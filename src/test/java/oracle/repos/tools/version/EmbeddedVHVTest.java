/*
 * Drives EmbeddedVHV, the version history view, the way a host does. Connect builds a hostFrame
 * with a VHistoryView, Requery reloads it from the tables, Show switches objects inside the same
 * frame, and a second Connect disposes the frame and makes a new one. hasVersion looks for a Node
 * with a matching version label, so tests check which versions are drawn after each command.
 * closeWindows clears the static component, connection, connect string and workarea, so every test
 * connects afresh.
 */
package oracle.repos.tools.version;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import oracle.repos.tools.Gui;
import oracle.repos.tools.Repo;
import oracle.repos.tools.version.history.Node;
import oracle.repos.tools.version.history.VHistoryView;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class EmbeddedVHVTest
{
    @AfterEach
    void closeWindows()
    {
        EmbeddedComponent.component = null;
        EmbeddedComponent.repCon = null;
        EmbeddedComponent.connectstring = null;
        EmbeddedComponent.workAreaId = null;
        Gui.closeAll();
    }

    private static JFrame frame()
    {
        return ((EmbeddedVHV) EmbeddedComponent.component).hostFrame;
    }

    private static VHistoryView view()
    {
        return (VHistoryView) Gui.find(frame(), c -> c instanceof VHistoryView);
    }

    private static boolean hasVersion(String label)
    {
        // Searches the current view, so after Show or Requery it finds the new nodes rather than
        // stale ones.
        return Gui.find(view(), c -> c instanceof Node && ((Node) c).getVersionNumberLabel().equals(label)) != null;
    }

    @Test
    void connectRequeryShowAndCloseAsTheHostDoes() throws Exception
    {
        String connect = Repo.create(Repo.HISTORY);
        EmbeddedVHV.main(new String[] {"Connect", "1", "14", connect, "501", "0", "700", "500"});
        JFrame frame = frame();
        assertTrue(frame.isShowing());
        assertEquals("Version History View PRIMARY_ACCESS_FILE - h.txt", frame.getTitle());
        assertTrue(hasVersion("DEV.1"));

        // Adds version 16 of h.txt and version 31 of a new object 2, g.txt, straight into the
        // table. The open view does not show label 5 until Requery reads again.
        Repo.execute(connect,
            "INSERT INTO i$sdd_object_versions (irid, ivid, name, logical_type_id, state, version_label)"
            + " VALUES (1, 16, 'h.txt', 1, 'I', '5'), (2, 31, 'g.txt', 1, 'I', '1')");
        // Links version 14 to the new 16 for object 1, and gives object 2's version 31 a row of
        // its own.
        Repo.execute(connect, "INSERT INTO i$sdd_version_associations VALUES"
            + " (1, 14, 16, 'N', 1, 5, 'five', 'ann', SYSDATE, SYSDATE), (2, 31, 31, 'R', 1, 1, 'g', 'ann', SYSDATE, NULL)");
        assertFalse(hasVersion("5"));
        EmbeddedVHV.main(new String[] {"Requery"});
        assertTrue(hasVersion("5"));

        VHistoryView first = view();
        // Show moves to object 2, version 31, in the same frame. The title and the drawn nodes
        // switch to g.txt, and DEV.1 disappears.
        EmbeddedVHV.main(new String[] {"Show", "2", "31"});
        assertNotSame(first, view());
        assertSame(frame, frame());
        assertEquals("Version History View PRIMARY_ACCESS_FILE - g.txt", frame.getTitle());
        assertTrue(hasVersion("1") && !hasVersion("DEV.1"));

        EmbeddedVHV.main(new String[] {"Connect", "1", "14", connect, "501", "0", "700", "500"});
        assertFalse(frame.isDisplayable(), "a second Connect disposes the old frame");
        frame = frame();
        assertTrue(frame.isShowing() && hasVersion("DEV.1"));

        // This close box disposes the frame rather than only hiding it.
        Gui.closeBox(frame);
        assertFalse(frame.isDisplayable());
    }

    @Test
    void aStandaloneViewIsViewOnly() throws Exception
    {
        EmbeddedVHV.main(new String[] {"Connect", "1", "14", Repo.create(Repo.HISTORY), "501", "0", "700", "500"});
        Node four = (Node) Gui.find(view(), c -> c instanceof Node && ((Node) c).getVersionNumberLabel().equals("4"));
        // Sent on the event thread as a single click of button 1 at 10,10 inside the node for
        // version 4.
        SwingUtilities.invokeAndWait(() -> four.dispatchEvent(new java.awt.event.MouseEvent(
            four, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 10, 10, 1, false, 1)));
        assertTrue(view().isViewOnly());
        // The component named "ci" must stay disabled after the click.
        Component ci = Gui.find(view(), c -> "ci".equals(c.getName()));
        assertFalse(ci.isEnabled(), "check in stays off in a view-only viewer");
    }

    private static String alertOf(String... args) throws Exception
    {
        return Gui.alertOf(w -> EmbeddedVHV.main(args));
    }

    @Test
    void otherFormsShowAlert17065() throws Exception
    {
        // Show before any Connect, a Connect with too few arguments, and an unknown command all
        // report 17065.
        assertTrue(alertOf("Show", "1", "14").contains("17065"), "Show before any Connect");
        assertTrue(alertOf("Connect", "1", "14").contains("17065"));
        assertTrue(alertOf("Open").contains("17065"));
    }
}
