/*
 * Forwards each action event from the dialog's Cancel button to its package-private handler, which
 * hides the dialog.
 */
package oracle.repos.tools.uiutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LockedDialog_cancelButton_actionAdapter implements ActionListener {
  LockedDialog adaptee;

  LockedDialog_cancelButton_actionAdapter(LockedDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.cancelButton_actionPerformed(e);
  }
}
