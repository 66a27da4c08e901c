/*
 * Shows each part of the uiutil library in turn, printing what each one returns once its call
 * comes back. The frame, label and progress bar stay up for the whole run, and the same frame owns
 * the later dialogs. The wizard comes last: main waits on the wizard's latch, which end() releases
 * when finishStep or cancelStep runs. That way the wizard's result is only printed after it has
 * been set.
 */
package oracle.repos.tools.uiutil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.util.concurrent.CountDownLatch;

import oracle.repos.tools.uiutil.wizard.EmptyWizardPage;
import oracle.repos.tools.uiutil.wizard.I_WizardPage;
import oracle.repos.tools.uiutil.wizard.NorthSouthPanelledWizard;

/**
 * Example of the uiutil library: shows its parts one after another and prints what each
 * gives back. Each window waits for the user; closing the main frame ends the example.
 */
public class UiutilExample
{
    /**
     * The steps run strictly in this order, so each print reports the state left by the window
     * before it.
     */
    public static void main(String[] args) throws Exception
    {
        // A frame with a word-wrapping label and a progress bar driven by a timer.
        Frame frame = new Frame("uiutil example");
        // The label fills the frame's width, narrower than its text, so its words wrap there.
        frame.setLayout(new BorderLayout());
        MultiLnLabel label = new MultiLnLabel("MultiLnLabel\nwraps its words at the edge of the "
                                              + "width it is given: make the window narrower or "
                                              + "wider and the lines wrap again.");
        label.setFont(new Font("Dialog", Font.PLAIN, 12));
        ProgressBar bar = new ProgressBar(ProgressBar.HORIZONTAL, 300, 30, ComponentBorder.id_inset);
        frame.add(label, BorderLayout.CENTER);
        frame.add(bar, BorderLayout.SOUTH);
        frame.addWindowListener(new SilentWindowClosingListener());
        frame.setSize(420, 160);
        frame.setLocation(100, 100);
        frame.setVisible(true);
        new MyTimer(new Component[] {bar}).start();
        // Compares the label's own preferred size with the size the BorderLayout gives it in the
        // 420x160 frame.
        System.out.println("MultiLnLabel: preferred size " + label.getPreferredSize()
                           + ", shown " + label.getSize());

        // Dialog units to pixels from the frame's font.
        DialogUnitConverter conv = new DialogUnitConverter(frame);
        conv.refreshBaseUnit();
        System.out.println("DialogUnitConverter: 8x8 dialog units = " + conv.getDimension(8, 8));

        // A message box.
        int button = MessageBox.messageBox(frame, "MessageBox\nClick a button.", "MessageBox",
                                           MessageBox.id_ok | MessageBox.id_cancel
                                           | MessageBox.id_yes | MessageBox.id_no);
        // The three flags above are OR-ed into one mask. The value printed is whatever messageBox
        // returns for the clicked button.
        System.out.println("MessageBox: button clicked " + button);

        // Check-in notes.
        NoteHolder notes = new NoteHolder();
        notes.setMappingState(true);
        notes.setText("notes so far");
        NotesDialog notesDialog = new NotesDialog(frame, "NotesDialog", true, notes);
        notesDialog.setSize(420, 220);
        notesDialog.setVisible(true);
        System.out.println("NotesDialog: ok " + notes.getOk() + ", synch " + notes.getSynch()
                           + ", notes \"" + notes.getText() + "\"");

        // Check-out lock, synch and notes.
        NoteHolder lock = new NoteHolder();
        lock.setMappingState(true);
        LockedDialog lockedDialog = new LockedDialog(frame, "LockedDialog", true, lock);
        lockedDialog.setSize(420, 220);
        lockedDialog.setVisible(true);
        System.out.println("LockedDialog: ok " + lock.getOk() + ", locked " + lock.getLocked()
                           + ", synch " + lock.getSynch() + ", notes \"" + lock.getText() + "\"");

        // A two-page wizard whose text fields must not be empty.
        ExampleWizard wizard = new ExampleWizard();
        // go only opens the wizard, so main must wait on the latch. Without the await, m_result
        // could still be null when it is printed.
        wizard.go();
        wizard.m_done.await();
        System.out.println("Wizard: " + wizard.m_result);

        // Runs only after the wizard has ended, so it is the last step of the example.
        bar.setValue(100);
        System.out.println("ProgressBar: value " + bar.getValue());
    }

    /**
     * Supplies the callbacks the base wizard calls. Finish and cancel both go through end, the
     * only place where the latch counts down.
     */
    static class ExampleWizard extends NorthSouthPanelledWizard
    {
        /**
         * Passed to the base class's go, retitled on each step and disposed in end.
         */
        Frame          m_frame = new Frame();
        /**
         * A count of one, so the single countDown in end releases main's await.
         */
        CountDownLatch m_done  = new CountDownLatch(1);
        String         m_result;

        public void go()
        {
            I_WizardPage[] pages = { new ExamplePage(this, "Name:"), new ExamplePage(this, "Place:") };
            go(m_frame, pages, 0, 1);
        }

        protected void callBack_setTitle(int step_idx)
        {
            // step_idx is zero-based, so the +1 shows index 0 as "step 1".
            m_frame.setTitle("Wizard, step " + (step_idx + 1));
        }

        protected void callBack_setLocation(Dimension preferred_size)
        {
            // The preferred size is ignored and the wizard is always placed at 150,150.
            m_frame.setLocation(150, 150);
        }

        public void finishStep()
        {
            // Uses the same one-based numbering as the title.
            end("finished on step " + (getCurStepIdx() + 1));
        }

        public void cancelStep()
        {
            end("cancelled on step " + (getCurStepIdx() + 1));
        }

        public void helpStep()
        {
        }

        private void end(String result)
        {
            // Set before countDown, so main sees this value once await returns.
            m_result = result;
            m_frame.dispose();
            m_done.countDown();
        }
    }

    /**
     * One page: a caption and a text field, and that field is registered for validation and for
     * focus.
     */
    static class ExamplePage extends EmptyWizardPage
    {
        ExamplePage(ExampleWizard wizard, String caption)
        {
            super(wizard);
            TextField field = new TextField(20);
            add(new Label(caption));
            add(field);
            addTextFieldToValidate(field);
            addToFocusManager(field);
        }

        // A page is valid when its text field is not empty.
        public boolean isValidContent(TextField tf)
        {
            // Trimming makes a field of spaces invalid; for example " a " is valid, "   " is not.
            boolean valid = tf.getText().trim().length() > 0;
            System.out.println("ValidTextFieldsListener: \"" + tf.getText() + "\" valid " + valid);
            return valid;
        }
    }
}
