/*
 * Modal dialog listing the workarea names that the workarea service returns for the version id
 * ivid, with OK and Help buttons. init stores the connection and both ids and runs query to refill
 * the list, while the three-argument constructor only stores them, so names appear only after
 * init. runDialog shows the dialog from a SwingWorker thread. OK and window closing only hide it,
 * so one instance can be refilled and shown again.
 */
package oracle.repos.tools.version.history;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import oracle.repos.services.GID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.workarea.WorkareaService;
import oracle.repos.tools.cws.help.CWIHelpDriver;
import oracle.repos.tools.cws.help.nullHelp.CWHelpDriver;
import oracle.repos.tools.cws.international.CWSwingResourcePicker;
import oracle.repos.tools.version.diffmerge.SwingWorker;

public class WorkareaDialog extends JDialog {
    /**
     * Backing data for workareas; query clears and refills it, then passes it to setListData.
     */
    Vector list;
    JList workareas;
    RepositoryConnection reposCon;
    public JButton helpButton;
    JButton okButton;
    ResourcePanel resourcePanel = new ResourcePanel();
    JPanel buttonPanel;
    GID irid,ivid;
    CWIHelpDriver helpDriver;
    CWSwingResourcePicker m_rp = null;
    
    public WorkareaDialog(JFrame f, String frameName) {
        // Modal, so show blocks the calling thread until the dialog is hidden.
        super(f, frameName, true);
        m_rp = new CWSwingResourcePicker("oracle.repos.tools.version.history");
        
        setName("WorkareaDialog");
        resourcePanel.setName("WorkareaDialog");
        resourcePanel.setLayout(new BorderLayout());
        helpButton = new JButton();
        okButton = new JButton();
        buttonPanel = new JPanel();
        list = new Vector();
        workareas=new JList(list);
        workareas.setVisibleRowCount(8);
        workareas.setBorder(new TitledBorder(m_rp.getString("WorkareaDialog.name.text")));
        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.setName("panel");
        okButton.setName("Ok");
        buttonPanel.add(okButton);
        helpButton.setName("Help");
        
        buttonPanel.add(helpButton);
        okButton.addActionListener(new OKActionListener());
        helpButton.addActionListener(new HelpActionListener());
        resourcePanel.add(workareas, BorderLayout.CENTER);
        resourcePanel.add(buttonPanel, BorderLayout.SOUTH);
        getContentPane().add(resourcePanel);
        addWindowListener(new WL(this));
        m_rp.start(this);
    }
    
    public WorkareaDialog(RepositoryConnection con, GID ird, GID ivd) {
        // Null owner and title; the list starts empty and stays so until init runs query.
        this(null, null);
        list.clear();
        reposCon = con;
        irid = ird;
        ivid = ivd;
    }
    
    
    /**
     * Sets the connection and ids, then fills the list afresh.
     */
    public void init(RepositoryConnection con, GID ird, GID ivd) throws ReposServiceException {
        reposCon = con;
        irid = ird;
        ivid = ivd;
        query();
    }
    
    /**
     * Showing a modal dialog blocks, so show runs in the worker's construct rather than on the
     * caller's thread; any exception or error from it is dropped and construct returns null.
     */
    public void runDialog(){
        SwingWorker worker= new SwingWorker(){
            
            public Object construct(){
                try{
                    
                    show();
                }
                catch(Exception ex){
                }
                catch(Error er){
                }
                return null;
            }
            
            public void finished(){
            }
        };
        worker.start();
    }
    
    public void setHelpDriver(CWIHelpDriver hd){
        helpDriver = hd;
        // The CWHelpDriver type gets a disabled Help button; any other driver leaves the button's
        // enabled state unchanged.
        if(hd instanceof CWHelpDriver)
            helpButton.setEnabled(false);
    }
    
    private void query() throws ReposServiceException {
        workareas.removeAll();
        list.clear();
        WorkareaService was = new WorkareaService(reposCon);
        // A null result puts one "no workareas" message in the list in place of names; an empty
        // Vector leaves the list empty.
        Vector names= was.findAllWorkareaNames(ivid);
        if(names!=null){
            Enumeration eNames = names.elements();
            while(eNames.hasMoreElements())
                list.add((String)eNames.nextElement());
        }
        else{
            list.add(m_rp.getString("WorkareaDialog.noworkareas.text"));
        }
        workareas.setListData(list);    // the list shows the Vector's new contents
    }
    
    class OKActionListener implements ActionListener{
        public void actionPerformed(ActionEvent e) {
            setVisible(false);
        }
    }
    
    class HelpActionListener implements ActionListener{
        public void actionPerformed(ActionEvent e) {
            // Help does nothing until setHelpDriver has supplied a driver.
            if( helpDriver!=null )
                helpDriver.helpButton(WorkareaDialog.this, m_rp.getString("WorkareaDialog.help"));
        }
    }
    
    /**
     * Holds the dialog explicitly since it is static; closing hides the dialog the same way OK
     * does, leaving it reusable.
     */
    static class WL extends WindowAdapter {
        
        private final WorkareaDialog dialog;
        
        WL(WorkareaDialog dialog) {
            this.dialog = dialog;
            
        }
        
        
        public void windowClosing(WindowEvent e){
            dialog.setVisible(false);
        }
    }
    
    
}
