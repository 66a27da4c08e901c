/*
 * Builds a dialog that edits check-in notes, prefilled from a NoteHolder, with a sync option and
 * OK and Cancel buttons. The adapter classes forward clicks to the two handlers. OK copies the
 * text and sync choice into the holder and marks it ok, Cancel only hides the dialog, and the
 * caller reads the holder afterwards.
 */
package oracle.repos.tools.uiutil;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class NotesDialog extends JDialog {
  JPanel panel1 = new JPanel();
  JPanel panel2 = new JPanel();
  JPanel panel3 = new JPanel();

  JLabel objectNameLabel = new JLabel();
  JButton yesButton = new JButton();
  JLabel commentsLabel = new JLabel();
  JTextArea commentsTextArea = new JTextArea();
  JButton cancelButton = new JButton();
  JCheckBox synchCheckBox = new JCheckBox();
  NoteHolder notes;

  public NotesDialog(Frame frame, String title, boolean modal, NoteHolder notes) {
    super(frame, title, modal);
    this.notes = notes;
    try {
      yesButton.setLabel("   OK    ");
      commentsLabel.setText("Please enter check in notes or comments:");
      cancelButton.setLabel("Cancel");
      cancelButton.addActionListener(new NotesDialog_cancelButton_actionAdapter(this));
      yesButton.addActionListener(new NotesDialog_yesButton_actionAdapter(this));
      panel1.setLayout( new BorderLayout() );
      // Prefilled through getText, so notes past 2000 characters are cut in the editor.
      commentsTextArea.setText(notes.getText());
      synchCheckBox.setText("Synchronize with OS files");
      panel1.add(commentsTextArea);
      panel1.add(commentsLabel, BorderLayout.NORTH);
      panel1.add(panel2, BorderLayout.SOUTH);
      panel1.setBorder(BorderFactory.createTitledBorder(title));
      panel2.setLayout( new BorderLayout() );
      panel2.add(yesButton, BorderLayout.WEST);
      panel2.add(cancelButton, BorderLayout.EAST);
      panel3.setLayout( new BorderLayout() );
      panel3.add(synchCheckBox, BorderLayout.CENTER);
      // panel2 was added to panel1 above; adding it here moves it, since an AWT component has one
      // parent, so the buttons sit beside the checkbox.
      panel3.add(panel2, BorderLayout.EAST);
      add(panel1);
      add(panel3, BorderLayout.SOUTH);
      if (!notes.hasMapping()) {
        synchCheckBox.setEnabled(false);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public NotesDialog(Frame frame, String title, boolean modal) {
    this(frame, title, modal, new NoteHolder());
  }

  public void setNoteHolder(NoteHolder notes) {
    this.notes = notes;
  }

  void yesButton_actionPerformed(ActionEvent e) {
    notes.setText(commentsTextArea.getText());
    notes.setOk();
    // No lock value is set here, so the holder's lock flag keeps its earlier state.
    notes.setSynch(synchCheckBox.isSelected());
    setVisible(false);
  }

  void cancelButton_actionPerformed(ActionEvent e) {
    setVisible(false);
  }
}
