/*
 * Builds a dialog that collects check-out notes, a lock choice and a sync choice, and writes them
 * into a NoteHolder when OK is pressed. The two adapter classes forward button clicks to the
 * handlers here. The dialog is only hidden, so the caller reads the holder afterwards, with getOk
 * telling OK from Cancel.
 */
package oracle.repos.tools.uiutil;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class LockedDialog extends JDialog {
  JPanel panel1 = new JPanel();
  JPanel panel2 = new JPanel();
  JPanel panel3 = new JPanel();
  JPanel panel4 = new JPanel();

  JLabel objectNameLabel = new JLabel("Enter notes and lock status.");
  JButton yesButton = new JButton();
  JButton cancelButton = new JButton();
  JCheckBox reserveCheckBox = new JCheckBox();
  JCheckBox synchCheckBox = new JCheckBox();
  JTextArea commentsTextArea = new JTextArea();

  NoteHolder notes;

  public LockedDialog(Frame frame, String title, boolean modal, NoteHolder notes) {
    super(frame, title, modal);
    this.notes = notes;
    yesButton.setText("OK");
    cancelButton.setText("Cancel");
    reserveCheckBox.setText("Lock check out");
    synchCheckBox.setText("Synchronize with OS files");
    cancelButton.addActionListener(new LockedDialog_cancelButton_actionAdapter(this));
    yesButton.addActionListener(new LockedDialog_yesButton_actionAdapter(this));
    panel1.setLayout( new BorderLayout() );
    panel2.setLayout( new BorderLayout() );
    panel3.setLayout( new BorderLayout() );
    panel4.setLayout( new BorderLayout() );
    panel1.add(commentsTextArea, BorderLayout.CENTER);
    panel1.add(objectNameLabel, BorderLayout.NORTH);
    panel2.add(reserveCheckBox, BorderLayout.NORTH);
    panel2.add(synchCheckBox, BorderLayout.SOUTH);
    panel3.add(yesButton, BorderLayout.WEST);
    panel3.add(cancelButton, BorderLayout.EAST);
    panel4.add(panel2, BorderLayout.CENTER);
    panel4.add(panel3, BorderLayout.EAST);
    panel1.add(panel4, BorderLayout.SOUTH);
    add(panel1);
    // The sync checkbox is enabled only if the holder given at construction has a mapping;
    // setNoteHolder does not revisit it.
    if (!notes.hasMapping()) {
      synchCheckBox.setEnabled(false);
    }
  }

  public LockedDialog(Frame frame, String title, boolean modal) {
    // A fresh holder reports no mapping, so this form always starts with sync disabled.
    this(frame, title, modal, new NoteHolder());
  }

  public void setNoteHolder(NoteHolder notes) {
    this.notes = notes;
  }

  void yesButton_actionPerformed(ActionEvent e) {
    // Each setter marks the holder modified, so pressing OK always leaves modified() true even if
    // nothing changed.
    notes.setLocked(reserveCheckBox.isSelected());
    notes.setSynch(synchCheckBox.isSelected());
    notes.setText(commentsTextArea.getText());
    notes.setOk();
    setVisible(false);
  }

  void cancelButton_actionPerformed(ActionEvent e) {
    // Cancel writes nothing, leaving the holder's ok flag as it was.
    setVisible(false);
  }
}
