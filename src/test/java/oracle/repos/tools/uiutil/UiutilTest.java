/*
 * Tests for the uiutil dialogs, widgets, wizard and helpers, run against real windows. A dialog
 * that blocks its caller is driven by starting a Gui.answer thread first, which waits for the
 * window, checks it and presses a button while the test thread is still inside the blocking call.
 * A failure on that thread is held until the @AfterEach step, which disposes every window and
 * rethrows it. Demo main methods run through Gui.exitStatus, so their System.exit ends only their
 * own thread.
 */
package oracle.repos.tools.uiutil;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import oracle.repos.tools.Gui;
import oracle.repos.tools.uiutil.validtextfields.I_ValidTextFieldsConsumer;
import oracle.repos.tools.uiutil.validtextfields.ValidTextFieldsListener;
import oracle.repos.tools.uiutil.wizard.EmptyWizardPage;
import oracle.repos.tools.uiutil.wizard.I_WizardPage;
import oracle.repos.tools.uiutil.wizard.NorthSouthPanelledWizard;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class UiutilTest
{
    @AfterEach
    void closeWindows()
    {
        // Without this, an assertion that failed on an answering thread would be lost, and windows
        // from one test would remain showing into the next.
        Gui.closeAll();
    }

    @Test
    void messageBoxReturnsTheButtonClickedAndShowsOnScreen() throws Throwable
    {
        // The answer must be started before messageBox, because messageBox does not return until a
        // button or the close box ends the dialog.
        Gui.answer(w -> w instanceof MessageBox, w -> {
            assertTrue(w.getX() >= 0 && w.getY() >= 0, "box is on the screen");
            Dimension ok = Gui.button(w, "OK").getSize();
            assertEquals(ok, Gui.button(w, "Cancel").getSize(), "equal cells");
            Gui.press(Gui.button(w, "No"));
        });
        // The button flags are ORed together, and the call returns the id of the button pressed,
        // here No.
        assertEquals(MessageBox.id_no, MessageBox.messageBox(null, "a\nb", "title", MessageBox.id_all | MessageBox.id_no));

        Frame owner = new Frame();
        // An owner at (300, 200) sized 400 by 300 has its centre at (500, 350); the check allows
        // one pixel for halving an odd width or height.
        owner.setBounds(300, 200, 400, 300);
        owner.setVisible(true);
        Gui.answer(w -> w instanceof MessageBox, w -> {
            assertTrue(Math.abs(w.getX() + w.getWidth() / 2 - 500) <= 1
                       && Math.abs(w.getY() + w.getHeight() / 2 - 350) <= 1, "box is centred on its owner");
            Gui.press(Gui.button(w, "OK"));
        });
        assertEquals(MessageBox.id_ok, MessageBox.messageBox(owner, "over the owner", "title", MessageBox.id_ok));

        Gui.answer(w -> w instanceof MessageBox, Gui::closeBox);
        // Closing the box with its close box instead of a button makes messageBox return 0.
        assertEquals(0, MessageBox.messageBox(null, "closed", "title", MessageBox.id_ok));

        // The test closes the demo's box, and the demo is expected to exit with status 0.
        assertEquals(0, Gui.exitStatus(() -> MessageBox.main(new String[0]),              // the demo
            () -> Gui.closeBox(Gui.waitForWindow(w -> w instanceof MessageBox))));
    }

    @Test
    void multiLnLabelSizesToItsLines()
    {
        JPanel panel = new JPanel();
        MultiLnLabel label = new MultiLnLabel("one");
        panel.add(label);
        label.setFont(new Font("Dialog", Font.PLAIN, 12));
        int lineHeight = label.getFontMetrics(label.getFont()).getHeight();
        label.setText("one two\nthree");
        // Two text lines give twice the line height plus 2; with a 15-pixel line that is 32.
        assertEquals(2 * lineHeight + 2, label.getPreferredSize().height);
        label.setText(null);
        assertEquals(2 * lineHeight + 2, label.getPreferredSize().height, "null keeps the text");
    }

    @Test
    void progressBarKeepsItsValueWithinZeroToHundred() throws Throwable
    {
        ProgressBar bar = new ProgressBar(ProgressBar.HORIZONTAL, 200, 30);
        // setValue clamps its argument: 150 is stored as 100, and -5 is stored as 0.
        bar.setValue(150);
        assertEquals(100, bar.getValue());
        bar.setValue(-5);
        assertEquals(0, bar.getValue());

        assertEquals(0, Gui.exitStatus(() -> ProgressBar.main(new String[0]),            // the demo
            () -> Gui.closeBox(Gui.waitForWindow(w -> Gui.find(w, c -> c instanceof ProgressBar) != null))));
    }

    @Test
    void notesDialogOkWritesNotesAndSynchCancelDoesNot() throws Exception
    {
        NoteHolder notes = new NoteHolder();
        notes.setMappingState(true);
        notes.setText("old");
        Gui.answer(w -> w instanceof NotesDialog, w -> {
            NotesDialog d = (NotesDialog) w;
            assertEquals("old", d.commentsTextArea.getText());
            // The text area and check box are changed on the event thread, and the button label
            // must match exactly, padding spaces included, because Gui.button compares with
            // equals.
            SwingUtilities.invokeAndWait(() -> { d.commentsTextArea.setText("new notes"); d.synchCheckBox.setSelected(true); });
            Gui.press(Gui.button(w, "   OK    "));
        });
        // The notes are checked after setVisible returns, by which time the answering thread has
        // pressed OK.
        new NotesDialog(null, "Check in", true, notes).setVisible(true);
        assertTrue(notes.getOk());
        assertTrue(notes.getSynch());
        assertEquals("new notes", notes.getText());

        NoteHolder cancelled = new NoteHolder();
        // This presses Cancel on the first showing window that has a Cancel button, so it is
        // started before the dialog opens.
        Gui.answer("Cancel");
        NotesDialog d = new NotesDialog(null, "Check in", true, cancelled);
        // This holder never had setMappingState(true), so the synch check box starts disabled.
        assertFalse(d.synchCheckBox.isEnabled(), "no mapping, no synch");
        d.setVisible(true);
        assertFalse(cancelled.getOk());
    }

    @Test
    void lockedDialogOkWritesLockSynchAndNotes() throws Exception
    {
        NoteHolder notes = new NoteHolder();
        notes.setMappingState(true);
        Gui.answer(w -> w instanceof LockedDialog, w -> {
            JCheckBox lock = (JCheckBox) Gui.button(w, "Lock check out");
            JTextArea text = (JTextArea) Gui.find(w, c -> c instanceof JTextArea);
            SwingUtilities.invokeAndWait(() -> { lock.setSelected(true); text.setText("why"); });
            Gui.press(Gui.button(w, "OK"));
        });
        new LockedDialog(null, "Check out", true, notes).setVisible(true);
        assertTrue(notes.getOk());
        assertTrue(notes.getLocked());
        // The synch box was never ticked in this dialog, so the holder reports false.
        assertFalse(notes.getSynch());
        assertEquals("why", notes.getText());
    }

    @Test
    void noteHolderKeepsTwoThousandCharacters()
    {
        NoteHolder notes = new NoteHolder();
        notes.setText("x".repeat(2500));
        // Text longer than 2000 characters is cut to its first 2000, so 2500 x's leave 2000.
        assertEquals(2000, notes.getText().length());
    }

    /**
     * Each of the two pages holds one field, valid when it is non-empty; the first starts with
     * "a", so the first page is valid from the start.
     */
    static class TwoPageWizard extends NorthSouthPanelledWizard
    {
        Frame  m_frame = new Frame();
        String m_end   = "";
        TextField[] m_fields = { new TextField("a", 10), new TextField("", 10) };

        public void go()
        {
            I_WizardPage[] pages = new I_WizardPage[2];
            for (int i = 0; i < 2; i++) {
                TextField field = m_fields[i];
                pages[i] = new EmptyWizardPage(this) {
                    {
                        add(new Label("Value:"));
                        add(field);
                        addTextFieldToValidate(field);
                        addToFocusManager(field);
                    }
                    public boolean isValidContent(TextField tf) { return tf.getText().length() > 0; }
                };
            }
            go(m_frame, pages, 0, 1);
        }

        /**
         * The title carries the step index, so the second page shows "Step 1".
         */
        protected void callBack_setTitle(int step) { m_frame.setTitle("Step " + step); }
        protected void callBack_setLocation(Dimension size) { m_frame.setLocation(10, 10); }
        public void finishStep() { m_end = "finish"; }
        public void cancelStep() { m_end = "cancel"; }
        public void helpStep() { }
    }

    private static boolean enabled(Frame f, String label)
    {
        return Gui.button(f, label).isEnabled();
    }

    @Test
    void wizardStepsForwardAndBackWithTheRightButtons() throws Exception
    {
        TwoPageWizard wizard = new TwoPageWizard();
        // The wizard is built on the event thread, and the sleep gives the field validation time
        // to set the buttons before they are checked.
        SwingUtilities.invokeAndWait(wizard::go);
        Thread.sleep(300);
        Frame f = wizard.m_frame;
        assertFalse(enabled(f, "< Back"));
        assertTrue(enabled(f, "Next >"), "first page is valid");
        assertFalse(enabled(f, "Finish"));

        Gui.press(Gui.button(f, "Next >"));
        Thread.sleep(300);
        assertEquals(1, wizard.getCurStepIdx());
        assertTrue(enabled(f, "< Back"), "Back on the last page");
        assertFalse(enabled(f, "Next >"));
        assertTrue(enabled(f, "Finish"));
        assertEquals("Step 1", f.getTitle());

        Gui.press(Gui.button(f, "< Back"));
        assertEquals(0, wizard.getCurStepIdx());
        Gui.press(Gui.button(f, "Cancel"));
        assertEquals("cancel", wizard.m_end);
    }

    @Test
    void validTextFieldsListenerTellsWhenAllFieldsAreValid() throws Exception
    {
        StringBuilder said = new StringBuilder();
        I_ValidTextFieldsConsumer consumer = new I_ValidTextFieldsConsumer() {
            public void textFieldsBecomeValid() { said.append("valid "); }
            public void textFieldsBecomeInvalid() { said.append("invalid "); }
            public boolean isValidContent(TextField tf) { return tf.getText().length() > 0; }
        };
        Frame f = new Frame();
        TextField a = new TextField("a");
        TextField b = new TextField("");
        f.add(a, "North");
        f.add(b, "South");
        f.pack();
        f.setVisible(true);
        ValidTextFieldsListener listener = new ValidTextFieldsListener(consumer);
        listener.add(a);
        listener.add(b);
        listener.start();
        // Trace: start() reports the empty b as invalid; b becoming "b" makes both valid; a
        // changing to "a2" changes nothing; a emptied is invalid again.
        SwingUtilities.invokeAndWait(() -> b.setText("b"));
        SwingUtilities.invokeAndWait(() -> a.setText("a2"));
        SwingUtilities.invokeAndWait(() -> a.setText(""));
        // The sleep and the empty invokeAndWait let queued notifications run before the log is
        // read.
        Thread.sleep(300);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("invalid valid invalid ", said.toString());
    }

    @Test
    void dialogUnitConverterScalesByTheFont()
    {
        Label c = new Label();
        c.setFont(new Font("Dialog", Font.PLAIN, 24));
        DialogUnitConverter conv = new DialogUnitConverter(c);
        conv.refreshBaseUnit();
        int height = c.getFontMetrics(c.getFont()).getHeight();
        // At 24 points, eight vertical dialog units equal one font line height.
        assertEquals(height, conv.toY(8));
        assertEquals(new Dimension(conv.toX(8), conv.toY(8)), conv.getDimension(8, 8));
        // Four horizontal units exceed 7 pixels only because the large font widens the unit.
        assertTrue(conv.toX(4) > 7, "wider than the default unit");
    }

    @Test
    void silentWindowClosingListenerDisposesTheWindow() throws Exception
    {
        Frame f = new Frame();
        f.addWindowListener(new SilentWindowClosingListener());
        f.setVisible(true);
        // WINDOW_CLOSING reaches the listener, which disposes the frame, so the frame is no longer
        // displayable.
        Gui.closeBox(f);
        assertFalse(f.isDisplayable());
    }
}
