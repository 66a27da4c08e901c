package oracle.repos.tools;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import oracle.repos.rs.rsj.CRSjInProcDispatch;

import org.junit.jupiter.api.function.Executable;

/** Test helper: finds showing windows and components, and presses buttons as a user would. */
public class Gui
{
    /** Waits up to ten seconds for a showing window that passes the test. */
    public static Window waitForWindow(Predicate<Window> test) throws InterruptedException
    {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && test.test(w)) return w;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no such window showing");
    }

    public static Component find(Container c, Predicate<Component> test)
    {
        for (Component child : c.getComponents()) {
            if (test.test(child)) return child;
            if (child instanceof Container) {
                Component found = find((Container) child, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static Component button(Container c, String text)
    {
        return find(c, b -> (b instanceof AbstractButton && text.equals(((AbstractButton) b).getText()))
                            || (b instanceof Button && text.equals(((Button) b).getLabel())));
    }

    /** The named item of the menu bar of c's window; its menu is opened and closed first, as a user does, which enables its items. */
    public static JMenuItem menuItem(Component c, String name) throws Exception
    {
        JMenuBar bar = SwingUtilities.getRootPane(c).getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            JMenu menu = bar.getMenu(i);
            for (Component item : menu.getMenuComponents())
                if (name.equals(item.getName())) {
                    SwingUtilities.invokeAndWait(() -> { menu.setSelected(true); menu.setSelected(false); });
                    return (JMenuItem) item;
                }
        }
        return null;
    }

    /** Clicks the close box of the window, on the event thread. */
    public static void closeBox(Window w) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
    }

    /** Clicks the close box of the window and fails unless the host is told the command next. */
    public static void assertCloseBoxTellsTheHost(Window w, String command) throws Exception
    {
        int sent = CRSjInProcDispatch.getDispatched().size();
        closeBox(w);
        String told = CRSjInProcDispatch.getDispatched().get(sent).toString();
        if (!told.startsWith(command)) throw new AssertionError("the host was told " + told + ", not " + command);
    }

    /** The text of a uiutil MessageBox (its label keeps the text private). */
    public static String messageText(Window box) throws Exception
    {
        Component label = find(box, c -> c instanceof oracle.repos.tools.uiutil.MultiLnLabel);
        java.lang.reflect.Field text = label.getClass().getDeclaredField("m_text");
        text.setAccessible(true);
        return (String) text.get(label);
    }

    /** Runs the action and returns the text of the message box it shows, after pressing OK. */
    public static String alertOf(WindowAction action) throws Exception
    {
        String[] text = new String[1];
        Thread answer = answer(w -> w instanceof oracle.repos.tools.cws.dialogs.CWMessageBox, w -> {
            text[0] = messageText(w);
            press(button(w, "OK"));
        });
        action.run(null);
        answer.join(5000);
        return text[0];
    }

    /** Presses the button on the event thread, as a click would. */
    public static void press(Component b) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            if (b instanceof AbstractButton) {
                ((AbstractButton) b).doClick();
            } else {
                Button button = (Button) b;
                java.awt.event.ActionEvent e = new java.awt.event.ActionEvent(
                    button, java.awt.event.ActionEvent.ACTION_PERFORMED, button.getActionCommand());
                for (java.awt.event.ActionListener l : button.getActionListeners()) l.actionPerformed(e);
            }
        });
    }

    /** From another thread: when a window passing the test shows, lets act run on it. */
    public static Thread answer(Predicate<Window> test, WindowAction act)
    {
        Thread t = new Thread(() -> {
            try {
                act.run(waitForWindow(test));
            } catch (Throwable e) {
                s_failure = e;
                disposeAll();
            }
        });
        t.start();
        return t;
    }

    public interface WindowAction
    {
        void run(Window w) throws Exception;
    }

    /** From another thread: presses the named button of the first showing window that has one. */
    public static Thread answer(String buttonText)
    {
        return answer(w -> button(w, buttonText) != null, w -> press(button(w, buttonText)));
    }

    /**
     * Starts a program's main on a thread of its own while the test works its windows, and gives
     * the status it exits with, on any thread, within five seconds of that (-1 when it does not):
     * a System.exit ends its thread instead of the tests.
     */
    @SuppressWarnings("removal")
    public static int exitStatus(Executable main, Executable whileRunning) throws Throwable
    {
        List<Integer> status = new CopyOnWriteArrayList<>();
        Thread program = new Thread(() -> {
            try {
                main.execute();
            } catch (Throwable e) {
            }
        });
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(java.security.Permission p) { }
            public void checkExit(int code) { status.add(code); throw new SecurityException("exit " + code); }
        });
        try {
            program.start();
            try {
                whileRunning.execute();
            } catch (InvocationTargetException e) {        // an exit on the event thread the test waited for
                if (!(e.getCause() instanceof SecurityException)) throw e;
            }
            program.join(5000);
            return status.isEmpty() ? -1 : status.get(0);
        } finally {
            if (program.isAlive()) disposeAll();          // a main that waits for its window returns now
            program.join(5000);
            System.setSecurityManager(before);
        }
    }

    private static volatile Throwable s_failure;

    /** Disposes every window, and fails when an answering thread failed. */
    public static void closeAll()
    {
        disposeAll();
        Throwable failure = s_failure;
        s_failure = null;
        if (failure != null) throw new AssertionError("answering thread failed", failure);
    }

    /** A frame that stays displayable, so the event thread never shuts down between tests. */
    private static final java.awt.Frame s_keepAlive = new java.awt.Frame();
    static {
        s_keepAlive.addNotify();
    }

    public static void disposeAll()
    {
        try {
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) if (w != s_keepAlive) w.dispose();
            });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
