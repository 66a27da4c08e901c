/*
 * Modal dialog showing one version's properties: name, date, author, check-in status and notes,
 * with OK and Help buttons. The constructor builds named, empty labels in a two-column grid and
 * adds the notes and buttons. Only then does it hand the dialog to the resource picker. Callers
 * fill the value labels through the setters, which all color their text blue, then call runDialog,
 * which shows the dialog from a ShowWorker. OK and the window close box only hide it, leaving the
 * instance intact.
 */
package oracle.repos.tools.version.history;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import oracle.bali.ewt.layout.EqualColumnLayout;
import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.WordWrapper;
import oracle.repos.services.GID;
import oracle.repos.services.OracleDateConvert;
import oracle.repos.tools.cws.help.CWIHelpDriver;
import oracle.repos.tools.cws.help.nullHelp.CWHelpDriver;
import oracle.repos.tools.cws.international.CWSwingResourcePicker;
import oracle.repos.tools.version.diffmerge.SwingWorker;

class StatusDialog extends JDialog
{
    MultiLineLabel notes;
    JLabel versionName;
    JLabel versionNameLabel;
    JLabel status;
    JLabel statusLabel;
    JLabel date;
    JLabel dateLabel;
    JLabel who;
    JLabel whoLabel;
    ResourcePanel resourcePanel = new ResourcePanel();

    JPanel panel = new JPanel();
    JPanel panelLeft = new JPanel();
    JPanel panelRight = new JPanel();
    CWIHelpDriver helpDriver;
    JButton okButton;
    public JButton helpButton = new JButton();

    /**
     * Created in the constructor; it supplies the notes border title, the status texts and the
     * help key, each read by resource key.
     */
    CWSwingResourcePicker m_rp = null;

    /**
     * One converter shared by every dialog instance.
     */
    static OracleDateConvert odc = new OracleDateConvert();

    public StatusDialog(JFrame f, String frameName)
    {
        super(f, frameName, true);

        this.m_rp = new CWSwingResourcePicker("oracle.repos.tools.version.history");

        setName("Properties");

        BorderLayout b = new BorderLayout();
        b.setHgap(2);

        this.resourcePanel.setName("Properties");
        this.resourcePanel.setLayout(b);

        this.versionNameLabel = new JLabel("", JLabel.RIGHT);
        this.versionNameLabel.setName("Version");

        this.statusLabel = new JLabel("", JLabel.RIGHT);
        this.statusLabel.setName("Status");

        this.dateLabel = new JLabel("", JLabel.RIGHT);
        this.dateLabel.setName("Date");

        this.whoLabel = new JLabel("", JLabel.RIGHT);
        this.whoLabel.setName("Who");

        b = new BorderLayout();
        b.setHgap(2);

        this.notes = new MultiLineLabel("");

        this.panel.setLayout(b);
        this.panel.setName("panel");
        // Both columns use EqualColumnLayout(6), and captions and values are added in pairs below.
        // Row n on the left therefore labels row n on the right: version, date, who, status.
        this.panelLeft.setLayout(new EqualColumnLayout(6));
        this.panelLeft.setName("panelleft");
        this.panelRight.setLayout(new EqualColumnLayout(6));

        this.panel.add(this.panelLeft, "West");
        this.panel.add(this.panelRight);

        this.panelLeft.add(this.versionNameLabel);
        this.panelRight.add(this.versionName = new JLabel("", JLabel.LEFT));

        this.panelLeft.add(this.dateLabel);
        this.panelRight.add(this.date = new JLabel("", JLabel.LEFT));

        this.panelLeft.add(this.whoLabel);
        this.panelRight.add(this.who = new JLabel("", JLabel.LEFT));

        this.panelLeft.add(this.statusLabel);
        this.panelRight.add(this.status = new JLabel("", JLabel.LEFT));

        this.notes.setAlignment(SwingConstants.TOP);
        this.notes.setTextWrapper(WordWrapper.getTextWrapper());

        JPanel notesPanel = new JPanel();
        notesPanel.setName("notesPanel");
        notesPanel.setLayout(new BorderLayout());
        notesPanel.setBorder(new TitledBorder(this.m_rp.getString("Properties.name.text")));
        notesPanel.add(this.notes, "Center");
        this.resourcePanel.add(notesPanel);

        this.okButton = new JButton();
        this.okButton.setName("Ok");

        this.helpButton.setName("Help");
        this.helpButton.addActionListener(new HelpActionListener());

        // The caption/value grid sits West, the notes panel added earlier without a constraint
        // takes Center, and the button row goes South.
        this.resourcePanel.add(this.panel, "West");
        JPanel c = new JPanel();
        c.setName("c");
        c.setLayout(new FlowLayout());
        c.add(this.okButton);
        c.add(this.helpButton);
        this.resourcePanel.add(c, "South");
        getContentPane().add(this.resourcePanel);
        this.okButton.addActionListener(new OKActionListener());

        // start runs last, after every component is created, named and added.
        this.m_rp.start(this);

        addWindowListener(new WL(this));
    }

    public void setHelpDriver(CWIHelpDriver hd) {
        this.helpDriver = hd;
        // Only a CWHelpDriver from the nullHelp package disables Help; a later call with another
        // driver does not re-enable the button.
        if ((hd instanceof CWHelpDriver)) {
            this.helpButton.setEnabled(false);
        }
    }

    /**
     * The dialog is modal, so show() blocks until the dialog is hidden. That call is made in
     * ShowWorker.construct(), not here.
     */
    public void runDialog() {
        SwingWorker worker = new ShowWorker(this);
        worker.start();
    }

    public void setDate(Date d)
    {
        this.date.setText(odc.formatDateToDateString(d));
        this.date.setForeground(Color.blue);
    }

    public void setVersionName(String objectName, String branch, GID id) {
        // The three parts are joined with semicolons using id's toString; a null argument appears
        // as "null". For example, "EMP" and "MAIN" give "EMP;MAIN;" followed by the id's text.
        this.versionName.setText("" + objectName + ";" + branch + ";" + id);
        this.versionName.setForeground(Color.blue);
    }

    public void setStatus(int type) {
        // type is tested as a bit mask, so other bits set alongside do not change which text
        // shows.
        if ((type & Node.NODE_CHECKED_OUT) > 0) {
            this.status.setText(this.m_rp.getString("Properties.CO.text"));
            // Lock text replaces the CO text. NODE_LOCKED without NODE_CHECKED_OUT still shows CI.
            if ((type & Node.NODE_LOCKED) > 0) {
                this.status.setText(this.m_rp.getString("Properties.Lock.text"));
            }
            this.status.setForeground(Color.blue);
        } else {
            this.status.setText(this.m_rp.getString("Properties.CI.text"));
            this.status.setForeground(Color.blue);
        }
    }

    public void setWho(String w) {
        this.who.setText(w);
        this.who.setForeground(Color.blue);
    }

    // Shows the notes with all carriage returns removed
    public void setNotes(String text) {
        String out = "";
        int start = 0;
        // A null text clears the label to empty; otherwise each piece between carriage returns is
        // appended. For example, with "a\r\nb\r", i=1 adds "a" and sets start to 2, and i=4 adds
        // "\nb" and sets start to 5. indexOf then returns -1 and the empty tail is added, giving
        // "a\nb".
        if (text != null) {
            int i;
            if ((i = text.indexOf('\r')) != -1) {
                for (; i != -1; i = text.indexOf('\r', start)) {
                    String found = text.substring(start, i);
                    out = out + found;
                    start = i + 1;
                }
                String found = text.substring(start);
                out = out + found;
            } else {
                out = text;
            }
        }
        this.notes.setText(out);
        this.notes.setForeground(Color.blue);
    }

    class OKActionListener
            implements ActionListener
    {
        OKActionListener()
        {
        }

        public void actionPerformed(ActionEvent e)
        {
            // Hiding the modal dialog lets the show() call in ShowWorker.construct() return.
            StatusDialog.this.setVisible(false);
        }
    }

    class HelpActionListener
            implements ActionListener
    {
        HelpActionListener()
        {
        }

        public void actionPerformed(ActionEvent e)
        {
            // helpDriver stays null until setHelpDriver is called, and until then Help does
            // nothing.
            if (StatusDialog.this.helpDriver != null)
                StatusDialog.this.helpDriver.helpButton(StatusDialog.this, StatusDialog.this.m_rp.getString("Properties.help"));
        }
    }

    /**
     * Closing the window only hides the dialog, the same as OK.
     */
    static class WL extends WindowAdapter
    {
        private final StatusDialog statusDialog;

        WL(StatusDialog statusDialog)
        {
            this.statusDialog = statusDialog;
        }

        public void windowClosing(WindowEvent e)
        {
            this.statusDialog.setVisible(false);
        }
    }

    static class ShowWorker extends SwingWorker
    {
        private final StatusDialog statusDialog;

        ShowWorker(StatusDialog statusDialog)
        {
            this.statusDialog = statusDialog;
        }

        /**
         * Any Exception or Error from show() is dropped and finished() does nothing, so runDialog
         * gives its caller no outcome.
         */
        public Object construct() {
            try {
                this.statusDialog.show();
            }
            catch (Exception ex)
            {
            }
            catch (Error er) {
            }
            return null;
        }

        public void finished()
        {
        }
    }
}
