/*
 * Forwards each action event from the notes dialog's Cancel button to its package-private handler,
 * which hides it.
 */
package oracle.repos.tools.uiutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NotesDialog_cancelButton_actionAdapter implements ActionListener {
  NotesDialog adaptee;

  NotesDialog_cancelButton_actionAdapter(NotesDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.cancelButton_actionPerformed(e);
  }
}
