/*
 * Forwards each action event from the notes dialog's OK button to its handler, which copies the
 * notes and sync choice.
 */
package oracle.repos.tools.uiutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NotesDialog_yesButton_actionAdapter implements ActionListener {
  NotesDialog adaptee;

  NotesDialog_yesButton_actionAdapter(NotesDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.yesButton_actionPerformed(e);
  }
}
