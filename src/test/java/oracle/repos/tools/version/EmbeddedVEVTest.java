/*
 * Drives EmbeddedVEV, the host entry to the event view, through its command words. Connect and
 * ConnectWithDate build a hostFrame holding a VEventView, Show swaps in a new view inside the same
 * frame, and Test opens one after win32hWnd is cleared. The component lives in the static
 * EmbeddedComponent.component, which the helpers read and closeWindows clears. Unknown commands
 * and failed connections do not throw; they raise an alert whose text is checked for a code.
 */
package oracle.repos.tools.version;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JFrame;

import oracle.repos.tools.Gui;
import oracle.repos.tools.Repo;
import oracle.repos.tools.version.event.VEventView;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class EmbeddedVEVTest
{
    @AfterEach
    void closeWindows()
    {
        EmbeddedComponent.component = null;
        Gui.closeAll();
    }

    private static VEventView view()
    {
        // Reads the frame from the current static component, so it always reflects the latest
        // Connect.
        return (VEventView) Gui.find(((EmbeddedVEV) EmbeddedComponent.component).hostFrame, c -> c instanceof VEventView);
    }

    @Test
    void connectShowAndCloseAsTheHostDoes() throws Exception
    {
        String connect = Repo.create(Repo.EVENTS);
        EmbeddedVEV.main(new String[] {"Connect", "1", "11", connect, "0", "600", "400"});
        JFrame frame = ((EmbeddedVEV) EmbeddedComponent.component).hostFrame;
        assertTrue(frame.isShowing());
        VEventView first = view();

        // Show with another version replaces the view but must keep the same frame.
        EmbeddedVEV.main(new String[] {"Show", "1", "12"});
        assertNotSame(first, view());
        assertSame(frame, ((EmbeddedVEV) EmbeddedComponent.component).hostFrame);

        EmbeddedVEV.main(new String[] {"Connect", "1", "12", connect, "0", "600", "400"});
        assertFalse(frame.isDisplayable(), "a second Connect disposes the old frame");
        frame = ((EmbeddedVEV) EmbeddedComponent.component).hostFrame;
        // ConnectWithDate adds a date pattern, making eight arguments.
        EmbeddedVEV.main(new String[] {"ConnectWithDate", "1", "11", connect, "0", "dd.MM.yyyy", "600", "400"});
        assertFalse(frame.isDisplayable(), "so does a ConnectWithDate");
        frame = ((EmbeddedVEV) EmbeddedComponent.component).hostFrame;
        assertTrue(frame.isShowing());

        Gui.assertCloseBoxTellsTheHost(frame, "CKN_VEV_BROWSER_HIDDEN");
        assertFalse(frame.isVisible());
    }

    @Test
    void testFormOpensStandaloneInANewProcessState() throws Exception
    {
        EmbeddedComponent.win32hWnd = null;
        EmbeddedVEV.main(new String[] {"Test", "1", "11", Repo.create(Repo.EVENTS)});
        assertTrue(((EmbeddedVEV) EmbeddedComponent.component).hostFrame.isShowing());
        assertNotNull(view());
    }

    private static String alertOf(String... args) throws Exception
    {
        // Runs the call and returns the text of the alert it raises.
        return Gui.alertOf(w -> EmbeddedVEV.main(args));
    }

    @Test
    void unknownCommandAndFailedConnectionShowTheirAlerts() throws Exception
    {
        assertTrue(alertOf("Open", "1").contains("17065"));
        assertTrue(alertOf("Show", "1", "11").contains("17065"), "Show before any Connect");
        // An empty connect string makes the connection fail with a different code than the unknown
        // command.
        assertTrue(alertOf("Connect", "1", "11", "", "0", "600", "400").contains("3120"));
    }
}
