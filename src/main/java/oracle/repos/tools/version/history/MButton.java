/*
 * A button with empty text whose getName returns the name given at construction.
 */
package oracle.repos.tools.version.history;

import javax.swing.JButton;

class MButton extends JButton {
		String butName;
		
		MButton(String name) {
			super("");
			butName = name;
		}
		public String getName() {
			return butName;
		}
	}
