/*
 * Disposes of whichever window raised a closing event, with no prompt; the constructor taking a
 * window ignores its argument and keeps nothing.
 */
package oracle.repos.tools.uiutil;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class SilentWindowClosingListener extends WindowAdapter {
	public SilentWindowClosingListener() {
		super();
	}
	
	public SilentWindowClosingListener(final Window wnd) {
		super();
	}

	public void windowClosing(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			( (Window)(e.getSource()) ).dispose();
		}	
	}
}
