/*
 * Collects the settings for a version event report and fills a two-column Display with the query
 * results. The constructor builds three checkboxes, two date editors and a summary label. The
 * caller then registers a repository connection, a ReportPosition and a Display;
 * displayQueryResults does nothing until the last two are set, and it needs the connection's
 * ReadBranch whenever a branch column is shown. A run builds a Query from the basis vector and the
 * checked options, then sizes the Display from the ReportPosition layout. It writes each
 * VersionEvent's fields row by row, with note lines spread over extra right-side rows. The panel
 * shares the static VersionEvent.labels and VersionEvent.dateConvert with other code.
 */
package oracle.repos.tools.version.event;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import oracle.bali.ewt.dateEditor.DateEditor;
import oracle.bali.ewt.text.MultiLineLabel;
import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.version.ReadBranch;
import oracle.repos.services.version.ReadLabel;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.cws.dialogs.CWMessageBox;
import oracle.repos.tools.cws.international.CWSwingResourcePicker;
import oracle.repos.tools.cws.log.CWLog;

class SettingsPanel extends JPanel implements CWSwingResourcePicker.ResourceBase
{
    
    /**
     * Holds the start date, end date and ExCO checkboxes, in that order, so the first component is
     * the start date box.
     */
    JPanel buttonPanel;
    JPanel datePanel;

    MultiLineLabel summaryArea;
    DateEditor startDateEditor;
    DateEditor endDateEditor;

    JCheckBox excludeCOBox;
    JCheckBox startDateBox;
    JCheckBox endDateBox;

    /**
     * These set the editors' initial enabled state and match the unchecked boxes, so neither date
     * limits a query until its box is ticked.
     */
    final boolean  DEFAULT_START_DATE = false;
    final boolean  DEFAULT_END_DATE = false;
    final long DEFAULT_DAYS_BEFORE_START = 10;
    // The start date defaults to this many days before the editor's initial date.
    
    // Busy cursor and the cursor it replaces
    Cursor wait_cursor;
    Cursor old_cursor;

    /**
     * Supplies the localized strings for the border titles and the bad date message, looked up by
     * key.
     */
    CWSwingResourcePicker m_rp = null; 
     
    /**
     * These stay null until the register methods are called, and displayQueryResults tests rp and
     * dp before doing anything.
     */
    ReportPosition rp;
    RepositoryConnection reposCon;
    /**
     * The panel keeps the caller's vector itself, not a copy; registerRepositoryConnection fills
     * it through getAllLabels and reads its elements as GID.
     */
    Vector basis;
    Display dp;
    /**
     * Created in registerRepositoryConnection and used to turn an event's branch into a name for
     * the BRANCH column.
     */
    ReadBranch branches;
       
    public SettingsPanel(Vector b)
    {
        m_rp = new CWSwingResourcePicker(SettingsPanel.class);
        
        setName("SettingsPanel");
        setLayout(new BorderLayout());
       
        basis = b;
        rp = null;
        reposCon = null;
        dp = null;
        
        wait_cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
     
        buttonPanel = new JPanel();
        buttonPanel.setName("buttonPanel");
        buttonPanel.setLayout(new GridLayout(1, 4));

        /* Create the Panel to hold the Date Range section of the Panel */
        datePanel = new JPanel();
        datePanel.setLayout(new FlowLayout());
        datePanel.setName("datePanel");

        basis.elements();
        basis.size();
        summaryArea = new MultiLineLabel();
        summaryArea.setBorder(new TitledBorder(m_rp.getString("SettingsPanel.summaryArea.Title")));
     
        startDateEditor = new DateEditor();
        startDateEditor.setDateFormat(VersionEvent.dateConvert.getOutDateFormat());
        Date d = startDateEditor.getDate();
        long mills = d.getTime(); // Date in Milliseconds 
        // DEFAULT_DAYS_BEFORE_START is a long, so the product is computed in long: 10 * 86,400,000
        // gives 864,000,000 ms, ten days earlier.
        mills = mills - (DEFAULT_DAYS_BEFORE_START * 24*60*60*1000); // Setting the time 
        Date newDate = new Date(mills); 
        Calendar c = Calendar.getInstance(); 
        c.setTime(newDate);
        // HOUR is the 12-hour field, so AM with HOUR 6 gives 06:00; 06 is an octal literal equal
        // to 6. Seconds and milliseconds are not reset.
        c.set(Calendar.AM_PM, Calendar.AM); 
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR, 06);
        startDateEditor.setDate(c.getTime());
        
        JPanel startDateEditorContainer = new JPanel();
        startDateEditorContainer.add(startDateEditor);
        
        startDateEditorContainer.setBorder(new TitledBorder(m_rp.getString("SettingsPanel.startDate.Title")));
        
        // Starts disabled; startDateBoxActionListener later enables the editor whenever the box is
        // checked.
        startDateEditor.setEnabled(DEFAULT_START_DATE);

        endDateEditor = new DateEditor();
        endDateEditor.setDateFormat(VersionEvent.dateConvert.getOutDateFormat());
        JPanel endDateEditorContainer = new JPanel();
        endDateEditorContainer.add(endDateEditor);
        
        endDateEditorContainer.setBorder(new TitledBorder(m_rp.getString("SettingsPanel.endDate.Title")));
        endDateEditor.setEnabled(DEFAULT_END_DATE);

        startDateBox = new JCheckBox();
        startDateBox.setName("StartDate");
        // Each date box drives its editor's enabled state through an item listener, and
        // displayQueryResults reads the boxes, not the editors, to decide which dates apply.
        startDateBox.addItemListener(new startDateBoxActionListener());
        startDateBox.setSelected(false);
        startDateBox.requestDefaultFocus();
        startDateBox.requestFocus();

        endDateBox = new JCheckBox();
        endDateBox.setName("EndDate");
        endDateBox.addItemListener(new endDateBoxActionListener());
        startDateBox.setSelected(false);

        excludeCOBox = new JCheckBox();
        excludeCOBox.setName("ExCO");
        excludeCOBox.addItemListener(new excludeCOBoxActionListener());

        datePanel.add(startDateEditorContainer);
        datePanel.add(endDateEditorContainer);
        
        buttonPanel.add(startDateBox);
        buttonPanel.add(endDateBox);
        buttonPanel.add(excludeCOBox);

        // BorderLayout puts a component added with no constraint in CENTER, so the date editors
        // sit between the summary and the checkboxes.
        add(summaryArea, BorderLayout.NORTH);
        add(buttonPanel, BorderLayout.SOUTH);
        add(datePanel);
                
        m_rp.start(this);
    }

    /*
     * Moves the focus to the first control of the button panel.
     */
    void requestEmbeddedFocus()
    {
        // The guard handles an empty panel; otherwise focus goes to the start date checkbox, the
        // first one added.
        Component[] comp = buttonPanel.getComponents();
        if (comp != null && comp.length > 0) {
            comp[0].requestFocus();
        }
        return;
    }

    /**
     * Saves the current cursor so norm_curs can restore it. dp must already be registered. A
     * second call before norm_curs would save the wait cursor as the one to restore.
     */
    public void wait_curs()
    {
        old_cursor = getCursor();
        setCursor(wait_cursor);
        dp.setCursor(wait_cursor);
        
    } 
    public void norm_curs()
    {
        setCursor(old_cursor); 
        dp.setCursor(old_cursor);
    }

    /**
     * Replaces the shared static VersionEvent.labels and fills basis through getAllLabels. It
     * builds one summary line per GID, ending in a newline, and returns the element count taken
     * after filling. For two GIDs it returns 2 and shows "nameA\nnameB\n". This must run before
     * displayQueryResults shows a branch column, since it creates branches.
     */
    public int registerRepositoryConnection(RepositoryConnection rc)
    {
        Enumeration e;
        GID irid;
        String name;
        reposCon = rc;
        branches = new ReadBranch(reposCon);
        VersionEvent.labels = new ReadLabel(reposCon);
        VersionEvent.labels.getAllLabels(basis);
        e = basis.elements();
        int j = basis.size();
        name = "";
        while (e.hasMoreElements()) {
            irid = (GID)e.nextElement();
            name += VersionEvent.labels.findName(irid) + "\n";
        }
        summaryArea.setText(name);
        return j;
    }

    void registerReportPosition(ReportPosition r)
    {
        rp = r;
    }

    void registerDisplay(Display d)
    {
        dp = d;
    }

    /**
     * Replaces only the start date; the end date editor keeps its value.
     */
    void setDateEditor(Date d)
    {
        startDateEditor.setDate(d);
    }

    /**
     * Runs only when both a Display and a ReportPosition are registered; every path past that
     * check restores the cursor.
     */
    public void displayQueryResults()
    {
        if (dp != null && rp != null) {
            wait_curs();
            Query q = new Query(reposCon);
            q.setObjectBasis(basis);
            String s;
            Date startDate;
            Date endDate;
            if (startDateBox.isSelected()) {
                s = startDateEditor.getDateString();
                q.setStartPeriod(s);
            }
            if (endDateBox.isSelected()) {
                // The end bound moves to 06:00 AM on the day after the chosen end date. The
                // calendar is lenient by default, so 31 January rolls to 1 February 06:00.
                Calendar c = Calendar.getInstance();
                c.setTime(endDateEditor.getDate());
                c.set(Calendar.DATE, c.get(Calendar.DATE)+1);
                c.set(Calendar.HOUR, 06);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.AM_PM, Calendar.AM);
                s = VersionEvent.dateConvert.formatDateToDateString(c.getTime());
                q.setEndPeriod(s);
                // The order check uses the raw editor dates, not the shifted end, and runs only
                // when both boxes are checked. If start comes after end, a message is shown only
                // when a Frame ancestor exists. The method then returns without running the query.
                if (startDateBox.isSelected()) {
                    startDate = startDateEditor.getDate();
                    endDate = endDateEditor.getDate();
                    if (startDate.after(endDate)) {
                        Component next = getParent();
                        while ((next != null) && !(next instanceof Frame)) {
                            next = next.getParent();
                        }
                        if (next != null) {
                            CWMessageBox mb;
                            mb = new CWMessageBox((Frame)next, m_rp.getString("SettingsPanel.buttonPanel.BadDateMessage"), 3, 8);
                            mb.runDialog();
                        }
                        norm_curs();
                        return;
                    }
                }
            }
            if (excludeCOBox.isSelected()) {
                q.setExcludeCO();
            }
            
            // Tip exclusion and date ordering are applied on every run, whatever the checkboxes
            // say.
            q.setExcludeTip();
            q.setOrderByDate();

            Vector results = null;
            try {
                // On CWException the alert is shown over the enclosing frame and results stays
                // null, which leads to the reset below.
                results = q.execute();
            } catch (CWException ex) {
                ex.showAlert((Frame)SwingUtilities.getAncestorOfClass(Frame.class, this));
            }
            
            // A null result, none or failed, resets the display to 1 and stops. The cursor is
            // restored on every exit path.
            if (results == null) {
                dp.resetDisplay(1);
                norm_curs();
                return;
            }
            int lefttotal;
            int righttotal = 0;
            int maxtotal;
            int i;
            int lineCount = 0;
            int leftLines = 0;
            int rightLines = 0;
            lefttotal = rp.getTotalLeftSideComponents();
            righttotal = rp.getTotalRightSideComponents();
            // Each event gets maxtotal rows plus one separator row, which matches the increment at
            // the end of the event loop.
            maxtotal = righttotal > lefttotal ? righttotal : lefttotal;

            int k = 0;
            // Notes shown on the right side may span several lines
            if (rp.findRightSideComponent(ReportPosition.POSITION_NOTES) != -1) {
                // For 3 events with maxtotal 4 this gives 3*5-1 = 14 rows. Each event's notes then
                // add one row per newline beyond what fits: with righttotal 4, maxtotal 4 and two
                // newlines, k grows by 2.
                k = results.size() * (maxtotal + 1) - 1;
                String strText = null;
                int nCount = 0;
                Enumeration e = results.elements();
                VersionEvent ve;
                while (e.hasMoreElements()) {
                    ve = (VersionEvent)e.nextElement();
                    strText = ve.getNotes();
                    if (strText == null)
                        strText = new String();
                    nCount = 0;
                    for (int jj = 0; jj < strText.length(); jj++) {
                        if (strText.charAt(jj) == '\n')
                            nCount++;
                    }
                    if (righttotal + nCount > maxtotal) {
                        k = k + righttotal + nCount - maxtotal;
                    }
                }
            } else {
                k = results.size() * (maxtotal + 1) - 1;
            }
            // The Display is sized before any row is written; dp.increment then moves on to each
            // event's next block.
            dp.resetDisplay(k);
            if( CWLog.TRACE_LEVEL_5 ) {
                CWLog.trace(5,this,"VEV Processing events..") ;
            } 
            Enumeration e = results.elements();
            VersionEvent ve;
            while (e.hasMoreElements()) {
                ve = (VersionEvent)e.nextElement();
                leftLines = 0;
                rightLines = 0;
                // The left side writes column 0 at row i. It uses the short date, and notes go in
                // as one unsplit value.
                for (i=0; i<lefttotal; i++) {
                    switch (rp.getLeftSideComponent(i)) {
                    case ReportPosition.POSITION_NAME :
                        dp.setAttribute(0, i, ve.getName());
                        leftLines++;
                        break;
                    case ReportPosition.POSITION_DATE :
                        dp.setAttribute(0, i, ve.getShortDate()); 
                        leftLines++;
                        break;
                    case ReportPosition.POSITION_LABEL :
                        dp.setAttribute(0, i, ve.getLabel()); 
                        leftLines++;
                        break;
                    case ReportPosition.POSITION_USER :
                        dp.setAttribute(0, i, ve.getUser()); 
                        leftLines++;
                        break;
                    case ReportPosition.POSITION_BRANCH :
                        dp.setAttribute(0, i, branches.findBranchName(ve.getBranch())); 
                        leftLines++;
                        break;
                    case ReportPosition.POSITION_NOTES :
                        dp.setAttribute(0, i, ve.getNotes());
                        leftLines++;
                        break;
                    case ReportPosition.POSITION_ACTION :
                        dp.setAttribute(0, i, ve.getActionString());
                        leftLines++;
                        break;
                    }
                }
                // lineCount counts the extra rows used by note lines and shifts each later
                // right-side item down by that many; it restarts at zero for each event.
                lineCount = 0;
                for (i=0; i<righttotal; i++) {
                    switch (rp.getRightSideComponent(i)) {
                    case ReportPosition.POSITION_NAME :
                        dp.setAttribute(1, i+lineCount, ve.getName());
                        rightLines++;
                        break;
                    case ReportPosition.POSITION_DATE :
                        dp.setAttribute(1, i+lineCount, ve.getDate());
                        rightLines++;
                        break;
                    case ReportPosition.POSITION_LABEL :
                        dp.setAttribute(1, i+lineCount, ve.getLabel());
                        rightLines++;
                        break;
                    case ReportPosition.POSITION_USER :
                        dp.setAttribute(1, i+lineCount, ve.getUser());
                        rightLines++;
                        break;
                    case ReportPosition.POSITION_BRANCH :
                        dp.setAttribute(1, i+lineCount, branches.findBranchName(ve.getBranch()));
                        rightLines++;
                        break;
                    case ReportPosition.POSITION_NOTES :
                        // each line of the notes goes on its own highlighted row
                        String text = ve.getNotes();
                   
                        String found = null;
                        int start = 0;
                        if (text == null) {
                            text = new String();
                        }
                        // This reuses k as a search index; the row count was already passed to
                        // resetDisplay, so the display size is not affected.
                        if ((k = text.indexOf('\n')) == -1) {
                            dp.setAttribute(1, i+lineCount, ">" + text);
                            dp.setTextHighlight(1, i+lineCount);
                            rightLines++;
                            break;
                        } else {
                            while (k != -1) {
                                found = text.substring(start, k);
                                // Removes a trailing carriage return so CRLF notes show no stray
                                // character. Notes "a\r\nb" give rows ">a" and ">b", with
                                // rightLines 2 and lineCount 1.
                                if (found.length() > 0 && found.charAt(found.length()-1) == '\r') {
                                    found = found.substring(0, found.length() -1);
                                }
                                dp.setAttribute(1, i+lineCount, ">" + found);
                                dp.setTextHighlight(1, i+lineCount);
                                rightLines++;
                                lineCount++;
                                start = k + 1;
                                k = text.indexOf('\n', start);
                            }
                            // Writes the text after the last newline, so notes ending in "\n"
                            // produce a final empty ">" row. This matches the newline count used
                            // for sizing.
                            found = text.substring(start);
                            dp.setAttribute(1, i+lineCount, ">" + found);
                            dp.setTextHighlight(1, i+lineCount);
                            rightLines++;
                            break;
                        }

                    case ReportPosition.POSITION_ACTION :
                        dp.setAttribute(1, i+lineCount, ve.getActionString());
                        rightLines++;
                        break;
                    }
                }
                
                // Advances by the taller side plus one separator row. Only positions matched by a
                // case are counted.
                if (leftLines > rightLines)
                    dp.increment(leftLines+1);
                else
                    dp.increment(rightLines+1);
            }
            
            norm_curs(); 
        } 
    }
    
    /**
     * Keeps the end date editor usable only while its box is checked.
     */
    class endDateBoxActionListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent e)
        {
            endDateEditor.setEnabled(endDateBox.isSelected());
        }
    }
    
    /**
     * Keeps the start date editor usable only while its box is checked.
     */
    class startDateBoxActionListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent e)
        {
            startDateEditor.setEnabled(startDateBox.isSelected());
        }
    }
    
    /**
     * Takes no action; the box state is read only when displayQueryResults runs.
     */
    class excludeCOBoxActionListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent e)
        {
        }
    }
           
}
