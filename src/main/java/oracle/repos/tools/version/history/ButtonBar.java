/*
 * Builds the toolbar of the version history view, which holds a refresh button, three dialog
 * buttons, check-out, check-in and revoke buttons, toggles for hiding insignificant nodes, the
 * status panel and the notes label mode, a node-colour drawer and a resizer slider. Every listener
 * reaches the enclosing VHistoryView through getParent and calls it or its vg graph, so the bar
 * must sit directly inside a VHistoryView before any control fires, or the cast throws. Versioning
 * and dialog buttons start disabled, and the view turns them on through setCicoButtons and
 * setConfigsButton. Check-in and revoke act only when findCheckouts reports exactly one check-out
 * on the target node.
 */
package oracle.repos.tools.version.history;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import oracle.bali.ewt.drawer.Drawer;
import oracle.repos.tools.cws.icon.CWIcon;
import oracle.repos.tools.cws.international.CWSwingResourcePicker;
import oracle.repos.tools.cws.ui.CWRolloverButton;

class ButtonBar
    extends JToolBar
{
    /**
     * The ci, co and revokeCO trio is switched together by setCicoButtons, setViewOnly and
     * disableVersioningButtons, and the three dialog buttons by setConfigsButton.
     */
    JButton refreshButton;
    JButton infoDialogButton;
    JButton configsDialogButton;
    JButton workareaDialogButton;
    JButton ciButton;
    JButton coButton;
    JButton revokeCOButton;

    /**
     * Drawer holding the graph's ModeButtons; closeDrawers delegates to it.
     */
    Drawer nodeColourButton;
    JToggleButton showStatusButton;
    JToggleButton hideInsignificantButton;

	/**
	 * Grouped in bg, so choosing one notes mode deselects the other two; the constructor
	 * preselects the one matching the graph's current label mode.
	 */
	JToggleButton notesNoneButton;
	JToggleButton notesAllButton;
	JToggleButton notesMajorButton;

    Resizer sl;

    ButtonGroup bg; // for notes button group
    
    /**
     * Created first in the constructor and started only at its end, once every child has been
     * named and added.
     */
    CWSwingResourcePicker m_rp = null;

    public final int TOOLBAR_REFRESH   = 1;
    public final int TOOLBAR_HIDEINSIGNIFICANT   = 15;
    public final int TOOLBAR_INFO      = 2;
    public final int TOOLBAR_CONFIGS   = 7;
    public final int TOOLBAR_WORKAREA  = 14;
    public final int TOOLBAR_CI        = 3;
    public final int TOOLBAR_CO        = 4;
    public final int TOOLBAR_NOTESNONE        = 10;
    public final int TOOLBAR_NOTESALL        = 11;
    public final int TOOLBAR_NOTESMAJOR        = 12;
    public final int TOOLBAR_NODECOLOUR        = 13;
    public final int TOOLBAR_REVOKECO  = 5;
    public final int TOOLBAR_STATUS    = 6;

    /**
     * Instance fields, so each ButtonBar fetches its own icons while it is constructed, before the
     * constructor body runs; all except the status icon come from CWIcon.gimmage by name.
     */
    private final Image TOOLBAR_REFRESH_IMAGE   = CWIcon.gimmage("refresh");
    private final Image TOOLBAR_HIDEINSIGNIFICANT_IMAGE   = CWIcon.gimmage("HideInsignificant");
    private final Image TOOLBAR_INFO_IMAGE      = CWIcon.gimmage("Properties");
    private final Image TOOLBAR_CONFIGS_IMAGE   = CWIcon.gimmage("which_configuration1");
    private final Image TOOLBAR_WORKAREA_IMAGE  = CWIcon.gimmage("which_workarea1");
    private final Image TOOLBAR_CI_IMAGE        = CWIcon.gimmage("Checkin");
    private final Image TOOLBAR_CO_IMAGE        = CWIcon.gimmage("Checkout");
    private final Image TOOLBAR_REVOKECO_IMAGE  = CWIcon.gimmage("UndoCheckout");
    /**
     * status.gif is loaded from beside this class instead of through CWIcon.
     */
    private final Image TOOLBAR_STATUS_IMAGE   = Toolkit.getDefaultToolkit().getImage(
    		ButtonBar.class.getResource("status.gif"));

    private final Image TOOLBAR_NOTESNONE_IMAGE  = CWIcon.gimmage("NotesNone");
    private final Image TOOLBAR_NOTESALL_IMAGE  = CWIcon.gimmage("NotesAll");
    private final Image TOOLBAR_NOTESMAJOR_IMAGE  = CWIcon.gimmage("NotesMajor");
    private final Image TOOLBAR_NODECOLOUR_IMAGE  = CWIcon.gimmage("NodeColour");

    /**
     * Set only by setViewOnly and never cleared; while it is true, setCicoButtons changes nothing.
     */
    boolean m_bViewOnly = false;


    /**
     * Creates and wires every control, then adds them in display order, which differs from
     * creation order: check-out comes before check-in, and the notes toggles run All, Major, None.
     * Afterwards it disables the versioning and dialog buttons and syncs the notes group with the
     * graph.
     */
    public ButtonBar( final VGraph vg )
    {
    	m_rp = new CWSwingResourcePicker(ButtonBar.class);

        setName("ToolBar");

        refreshButton = toolButton(TOOLBAR_REFRESH_IMAGE, "Refresh");
        refreshButton.addActionListener(new refreshActionListener());

        infoDialogButton = toolButton(TOOLBAR_INFO_IMAGE, "infoDialog");
        infoDialogButton.addActionListener(new infoActionListener());

        configsDialogButton = toolButton(TOOLBAR_CONFIGS_IMAGE, "configsDialog");
        configsDialogButton.addActionListener(new configsActionListener());

        workareaDialogButton = toolButton(TOOLBAR_WORKAREA_IMAGE, "workareaDialog");
        workareaDialogButton.addActionListener(new workareaActionListener());

        ciButton = toolButton(TOOLBAR_CI_IMAGE, "ci");
        ciButton.addActionListener(new ciActionListener());

        coButton = toolButton(TOOLBAR_CO_IMAGE, "co");
        coButton.addActionListener(new coActionListener());

        revokeCOButton = toolButton(TOOLBAR_REVOKECO_IMAGE, "revokeCO");
        revokeCOButton.addActionListener(new RevokeActionListener());

        showStatusButton = toolToggleButton(TOOLBAR_STATUS_IMAGE, "showStatus");
        showStatusButton.addActionListener(new statusActionListener());
 
        hideInsignificantButton = toolToggleButton(TOOLBAR_HIDEINSIGNIFICANT_IMAGE, "hideInsignificant");
        hideInsignificantButton.addActionListener(new hideInsignificantListener());
 
    	// Create and add the labels mode button group. 
    	bg = new ButtonGroup();

    	// The ButtonGroup keeps at most one of these three toggles selected; each one's listener
    	// writes a single label mode and repaints.
    	notesAllButton = toolToggleButton(TOOLBAR_NOTESALL_IMAGE, "notesAll");
    	notesAllButton.addActionListener(new NotesAllActionListener());
    	bg.add(notesAllButton);

    	notesNoneButton = toolToggleButton(TOOLBAR_NOTESNONE_IMAGE, "notesNone");
    	notesNoneButton.addActionListener(new NotesNoneActionListener());
    	bg.add(notesNoneButton);

    	notesMajorButton = toolToggleButton(TOOLBAR_NOTESMAJOR_IMAGE, "notesMajor");
    	notesMajorButton.addActionListener(new NotesMajorActionListener());
    	bg.add(notesMajorButton);

        // Unlike the fixed 25 by 25 buttons, the drawer is given only a minimum size of 85 by 25.
        nodeColourButton = new NodeColorDrawer(vg);
        nodeColourButton.setName("chooseNode");
        nodeColourButton.setMinimumSize(new Dimension(85,25));


        sl = new Resizer(50,200,vg);
        sl.setName("slider");

        add(refreshButton);
        addSeparator();
        add(infoDialogButton);
        add(configsDialogButton);
        add(workareaDialogButton);
        addSeparator();
        add(coButton);
        add(ciButton);
        add(revokeCOButton);
        addSeparator();
        add(hideInsignificantButton);
        addSeparator();
        add(showStatusButton);
        addSeparator();
        add(notesAllButton);
        add(notesMajorButton);
        add(notesNoneButton);
        addSeparator();
        add(nodeColourButton);
        addSeparator();
        add(sl);
        // Disabled after being added, so the bar opens with check-in, check-out, revoke and the
        // dialogs inert until the view calls setCicoButtons and setConfigsButton.
        coButton.setEnabled(false);

        ciButton.setEnabled(false);

        revokeCOButton.setEnabled(false);

        configsDialogButton.setEnabled(false);

        workareaDialogButton.setEnabled(false);

        infoDialogButton.setEnabled(false);
        
        // JToggleButton.setSelected fires no ActionEvent, so this sync runs no notes listener and
        // does not write the label mode back to the graph.
        int lm = vg.getLabelMode() ;
        // The "none" listener writes LABEL_NONE, which falls into the else branch.
        if (lm == VGraph.LABEL_MAJOR)  
        		notesMajorButton.setSelected(true) ;
        else if (lm == VGraph.LABEL_ALL)  
        		notesAllButton.setSelected(true) ;
    	else  
    			notesNoneButton.setSelected(true);
    	
       // Called last, after every child has been named and added to the bar.
       m_rp.start(this);
    }



    /*
     * toolButton: genericised method for creating JButtons
     */
    public JButton toolButton(Image image, String name)
    {
        // The CWRolloverButton is returned as a JButton; preferred, minimum and maximum sizes are
        // all pinned to 25 by 25, so the toolbar layout can neither stretch nor shrink it.
        CWRolloverButton button;
        ImageIcon im = new ImageIcon(image);
        // Create rollover button
        button = new CWRolloverButton(im);
        button.setName(name);
        button.setPreferredSize(new Dimension(25,25));
        button.setMaximumSize(new Dimension(25,25));
        button.setMinimumSize(new Dimension(25,25));
        return button;
    }

    /*
     * as above for Toggle button
     */
    public JToggleButton toolToggleButton(Image image, String name)
    {
        // A plain JToggleButton with rollover turned on, given the same fixed 25 by 25 size as
        // toolButton.
        ImageIcon im = new ImageIcon(image);
        JToggleButton button = new JToggleButton(im);
        button.setRolloverEnabled(true);
        button.setName(name);
        button.setPreferredSize(new Dimension(25,25));
        button.setMaximumSize(new Dimension(25,25));
        button.setMinimumSize(new Dimension(25,25));
        return button;
    }

    /**
     * Disables the three versioning buttons and latches m_bViewOnly; no method clears the flag, so
     * later setCicoButtons calls have no effect.
     */
    public void setViewOnly() {
    	m_bViewOnly = true;
        coButton.setEnabled(false);
        ciButton.setEnabled(false);
        revokeCOButton.setEnabled(false);
    }
    
    /**
     * Reports the enabled state, not a selection; setCicoButtons, setViewOnly and
     * disableVersioningButtons are the writers of that state.
     */
    public boolean isCIButton() {
        return ciButton.isEnabled();
    }

    public boolean isCOButton() {
        return coButton.isEnabled();
    }

    public boolean isConfigsDialogButton() {
        return configsDialogButton.isEnabled();
    }

    /**
     * Enables or disables the workarea and info buttons together with configs, so
     * isConfigsDialogButton stands for all three.
     */
    public void setConfigsButton(boolean state) {
        configsDialogButton.setEnabled(state);
        workareaDialogButton.setEnabled(state);
        infoDialogButton.setEnabled(state);
    }

    /**
     * true enables check-in and revoke and disables check-out, and false does the reverse, so
     * check-out is never enabled at the same time as the other two; the call is ignored after
     * setViewOnly.
     */
    public void setCicoButtons(boolean state) {
    	if (!m_bViewOnly) {
	        ciButton.setEnabled(state);
	        revokeCOButton.setEnabled(state);
	        coButton.setEnabled(!state);
    	}
    }
    
    /**
     * Unlike setCicoButtons, this turns all three off at once and ignores m_bViewOnly.
     */
    public void disableVersioningButtons() {
    	ciButton.setEnabled(false);
        revokeCOButton.setEnabled(false);
        coButton.setEnabled(false);
    }

    /**
     * Sets the toggle without firing its ActionListener, so enableStatusPanel is not called; this
     * mirrors a state the view already has.
     */
    public void setStatusButton(boolean state) {
        showStatusButton.setSelected(state);
    }
    
    public void closeDrawers() {
    	nodeColourButton.closePopupLater();
    }


    /**
     * Sets MES_CHECKING_OUT and checks out the graph's target node. On success, coCleanup runs
     * only when isDispatchServer is false; on failure this method pops no status and leaves the
     * buttons as they were.
     */
    public void coTargetNode() {
        VHistoryView v = (VHistoryView)getParent();
        v.status_panel.setStatus(StatusPanel.MES_CHECKING_OUT);

        if (v.checkOut(v.vg.getTargetNode()))
            if (!v.isDispatchServer)
                v.vg.coCleanup();
    }

    /**
     * Proceeds only when the target has exactly one check-out. Zero or several pops the status to
     * MES_OPERATION_NOTIMPLEMENTED and leaves everything else unchanged.
     */
    public void ciTargetNode() {
            VHistoryView v = (VHistoryView)getParent();
            Node n;
            Cicolist cicolist;

            v.status_panel.setStatus(StatusPanel.MES_CHECKING_IN);

            n = v.vg.getTargetNode();
            cicolist = v.findCheckouts(n);
            if (cicolist.getCheckouts() == 1) {
                // On success it refreshes the graph, clears the check-out list, pops
                // MES_CHECKED_IN and resizes the canvas, and only then flips the buttons to the
                // checked-in state, with check-out on and check-in and revoke off.
                if (v.checkIn(cicolist.getCOIvid(0))) {
                    v.refreshGraph();
                    cicolist.clear();
                    v.status_panel.popStatus(StatusPanel.MES_CHECKED_IN);
                    v.resizeCanvas();

                    setCicoButtons(false);	// since now a checked in node
                }
                else {
                    v.status_panel.popStatus(StatusPanel.MES_OPERATION_FAILED);
                }
            }
            else {
                v.status_panel.popStatus(StatusPanel.MES_OPERATION_NOTIMPLEMENTED);
            }
    }


    public void revokeTargetNode() {
            VHistoryView v = (VHistoryView)getParent();
            Node n;
            Cicolist cicolist;

            n = v.vg.getTargetNode();
            cicolist = v.findCheckouts(n);
            // Unlike ciTargetNode, MES_REVOKING is set only after the count check, so with zero or
            // several check-outs only MES_OPERATION_NOTIMPLEMENTED is popped.
            if (cicolist.getCheckouts() == 1) {
                v.status_panel.setStatus(StatusPanel.MES_REVOKING);
                if (v.revoke(cicolist.getCOIvid(0))) {
                    // On a dispatch server the graph is not refreshed, the list is not cleared and
                    // no status is popped, yet the buttons below are still reset.
                    if (!v.isDispatchServer) {
                        v.refreshGraph();
                        cicolist.clear();
                        v.status_panel.popStatus(StatusPanel.MES_OPERATION_COMPLETE);
                    }

                	setCicoButtons(false);	// since now a checked in node
                }
                else {
                    v.status_panel.popStatus(StatusPanel.MES_OPERATION_FAILED);
                }
            }
            else {
                v.status_panel.popStatus(StatusPanel.MES_OPERATION_NOTIMPLEMENTED);
            }
    }




    /**
     * Drawer whose content is a ModeButtons built for the graph, shown with the node-colour icon
     * and oriented to SwingConstants.BOTTOM.
     */
    private class NodeColorDrawer
    extends Drawer
	{
		NodeColorDrawer( VGraph vg)
		{
			super(new ModeButtons(vg));
			setIcon(new ImageIcon(TOOLBAR_NODECOLOUR_IMAGE));
			setOrientation(SwingConstants.BOTTOM);
		}
	}

  /**
   * Each notes listener writes its label mode and only repaints the graph, because the ButtonGroup
   * has already moved the selection by the time actionPerformed runs.
   */
  private class NotesAllActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            VHistoryView v = (VHistoryView)getParent();
            v.vg.setLabelMode(VGraph.LABEL_ALL);
            v.vg.repaint() ;
        }
    }
  private class NotesNoneActionListener implements ActionListener {
      public void actionPerformed(ActionEvent e) {
          VHistoryView v = (VHistoryView)getParent();
          v.vg.setLabelMode(VGraph.LABEL_NONE);
          v.vg.repaint() ;
      }
  }
  private class NotesMajorActionListener implements ActionListener {
      public void actionPerformed(ActionEvent e) {
          VHistoryView v = (VHistoryView)getParent();
          v.vg.setLabelMode(VGraph.LABEL_MAJOR);
          v.vg.repaint() ;
      }
  }

  /**
   * Flips the graph's hideInsignificant flag and calls refreshGraph rather than just repaint; the
   * toggle's selected state is never read, so button and flag stay in step only while each click
   * is the flag's sole writer.
   */
  private class hideInsignificantListener implements ActionListener {
      public void actionPerformed(ActionEvent e) {
          VHistoryView v = (VHistoryView)getParent();
          v.vg.hideInsignificant = !v.vg.hideInsignificant;
          v.refreshGraph();
      }
  }

  /**
   * Passes the toggle's state after the click, which is true when it is now pressed, to
   * enableStatusPanel.
   */
  private class statusActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            VHistoryView v = (VHistoryView)getParent();

            v.enableStatusPanel(showStatusButton.isSelected());
        }
    }
    /**
     * The three versioning listeners only forward to coTargetNode, revokeTargetNode and
     * ciTargetNode, which are public and so can also run without a click.
     */
    private class coActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            coTargetNode();
        }
    }
    private class RevokeActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            revokeTargetNode();
        }
    }
    private class ciActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            ciTargetNode();
        }
    }
    /**
     * The dialog listeners hand off straight to the parent view's whichWorkarea,
     * whichConfiguration and propertiesDialog.
     */
    private class workareaActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            VHistoryView v = (VHistoryView)getParent();
            v.whichWorkarea();
        }
    }
    private class configsActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            VHistoryView v = (VHistoryView)getParent();
            v.whichConfiguration();
        }
    }
    private class infoActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            VHistoryView v = (VHistoryView)getParent();
            v.propertiesDialog();
        }
    }

    /**
     * Package-private, unlike the other listeners; all the work of a refresh is left to the parent
     * view's refreshGraph.
     */
    class refreshActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {

            // get parent of this ButtonBar

            VHistoryView v = (VHistoryView)getParent();
            v.refreshGraph();
        }
    }
}
