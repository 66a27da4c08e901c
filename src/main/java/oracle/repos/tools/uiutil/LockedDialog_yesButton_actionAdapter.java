/*
 * Forwards each action event from the dialog's OK button to its package-private handler, which
 * saves the choices.
 */
package oracle.repos.tools.uiutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LockedDialog_yesButton_actionAdapter implements ActionListener {
  LockedDialog adaptee;

  LockedDialog_yesButton_actionAdapter(LockedDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.yesButton_actionPerformed(e);
  }
}
