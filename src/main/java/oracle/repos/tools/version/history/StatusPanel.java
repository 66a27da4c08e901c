/*
 * Shows details of the version graph's target node in a two-row Swing grid: five labels on top,
 * five read-only fields below. The status field shows one of a fixed set of localized messages,
 * each with its own colour. A three-deep stack of message indices backs it: setStatus pushes,
 * popStatus goes back to the entry below, and clearStatus sets a base message and empties the
 * stack. updateStatus reads the target node from the owning VGraph and its parent frame, fills the
 * fields, and picks the status message from the node's type bits. When no visible target exists it
 * blanks the panel, and the on flag keeps label enabling to changes of state only.
 */
package oracle.repos.tools.version.history;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import oracle.repos.services.OracleDateConvert;
import oracle.repos.tools.cws.international.CWSwingResourcePicker;

/**
 * 
 * Class StatusPanel : A small status area showing the details of the
 * target node of the version graph.
 */
public class StatusPanel
extends JComponent
{
  JTextField	branchField;
  JTextField	versionField;
  JTextField	notesField;
  JTextField	dateField;
  JTextField	statusField;
  JLabel		branchLabel;
  JLabel		versionLabel;
  JLabel		notesLabel;
  JLabel		dateLabel;
  JLabel		statusLabel;
  VGraph		vg;
  /**
   * Static, so one formatter is shared by every panel; it only renders the file modification date
   * in updateStatus.
   */
  static OracleDateConvert odc = new OracleDateConvert();

  final int			STACKHEIGHT = 3;
  int[]				messageStack; // Stack of the indices of previous messages
  /**
   * Index of the top entry in messageStack; -1 means empty, and setStatus never lets it exceed
   * STACKHEIGHT - 1.
   */
  int				stackPos = -1;
  /**
   * messages and messageColor are parallel arrays indexed by the MES_ constants below, so both
   * must stay sized by MES_MAX.
   */
  String[]			messages;
  Color[]			messageColor;
  CWSwingResourcePicker	m_rp	  = null;
  static final int	MES_OPERATION_FAILED	 = 0;
  static final int	MES_OPERATION_COMPLETE	 = 1;
  static final int	MES_OPERATION_NOTIMPLEMENTED  = 2;
  static final int	MES_CHECKING_OUT		  = 3;
  static final int	MES_CHECKED_OUT		  = 4;
  static final int	MES_CHECKED_OUT_LOCK   = 5;
  static final int	MES_CHECKING_IN		  = 6;
  static final int	MES_CHECKED_IN		  = 7;
  static final int	MES_REFRESHING		  = 8;
  static final int	MES_MERGING			  = 9;
  static final int	MES_COMPARING		  = 10;
  static final int	MES_REVOKING		  = 11;
  /**
   * MES_MAX is the number of messages, not a message itself; every index from 0 to 11 is filled in
   * the constructor.
   */
  static final int	MES_MAX				  = 12;
  /**
   * True while the panel shows node data, so updateStatus enables or disables the labels only when
   * this changes.
   */
  boolean			on;

  /**
   * sets up a group of components
   * 
   * @param v The ancestor VGraph.
   */
  public StatusPanel(VGraph v)
  {
    super();
    // Components fill row by row, so adding the five labels first puts each one above the field
    // added in the same order.
    setLayout(new GridLayout(2, 5));
    m_rp = new CWSwingResourcePicker(StatusPanel.class);
    setName("StatusPanel");
    vg	= v;
    messageStack	= new int[STACKHEIGHT];
    messages		= new String[MES_MAX];
    messageColor	= new Color[MES_MAX];
    // Ongoing operations get blue, finished states black, and the not-implemented message magenta.
    messages[MES_OPERATION_FAILED]		= new String(m_rp.getString("StatusPanel.MES_OPERATION_FAILED.text"));
    messageColor[MES_OPERATION_FAILED]	= Color.black;
    messages[MES_OPERATION_COMPLETE]	= new String(m_rp.getString("StatusPanel.MES_OPERATION_COMPLETE.text"));
    messageColor[MES_OPERATION_COMPLETE]  = Color.black;
    messages[MES_OPERATION_NOTIMPLEMENTED]
      = new String(m_rp.getString("StatusPanel.MES_OPERATION_NOTIMPLEMENTED.text"));
    messageColor[MES_OPERATION_NOTIMPLEMENTED] = Color.magenta;
    messages[MES_CHECKING_IN]	= new String(m_rp.getString("StatusPanel.MES_CHECKING_IN.text"));
    messageColor[MES_CHECKING_IN]		= Color.blue;
    messages[MES_REVOKING]	= new String(m_rp.getString("StatusPanel.MES_REVOKING.text"));
    messageColor[MES_REVOKING]		= Color.blue;
    messages[MES_CHECKED_IN]	= new String(m_rp.getString("StatusPanel.MES_CHECKED_IN.text"));
    messageColor[MES_CHECKED_IN]		= Color.black;
    messages[MES_CHECKING_OUT]	= new String(m_rp.getString("StatusPanel.MES_CHECKING_OUT.text"));
    messageColor[MES_CHECKING_OUT]		= Color.blue;
    messages[MES_CHECKED_OUT]	= new String(m_rp.getString("StatusPanel.MES_CHECKED_OUT.text"));
    messageColor[MES_CHECKED_OUT]		= Color.black;
    messages[MES_CHECKED_OUT_LOCK] =
      new String(m_rp.getString("StatusPanel.MES_CHECKED_OUT_LOCK.text"));
    messageColor[MES_CHECKED_OUT_LOCK]	   = Color.black;
    messages[MES_REFRESHING]	= new String(m_rp.getString("StatusPanel.MES_REFRESHING.text"));
    messageColor[MES_REFRESHING]	= Color.blue;
    messages[MES_COMPARING]	= new String(m_rp.getString("StatusPanel.MES_COMPARING.text"));
    messageColor[MES_COMPARING]	   = Color.blue;
    messages[MES_MERGING]	    = new String(m_rp.getString("StatusPanel.MES_MERGING.text"));
    messageColor[MES_MERGING]	   = Color.blue;

    add(branchLabel = new JLabel());
    branchLabel.setName("branchLabel");
    branchLabel.setEnabled(false);
    add(versionLabel = new JLabel());
    versionLabel.setName("versionLabel");
    versionLabel.setEnabled(false);
    add(notesLabel = new JLabel());
    notesLabel.setName("notesLabel");
    notesLabel.setEnabled(false);
    add(dateLabel = new JLabel());
    dateLabel.setName("dateLabel");
    dateLabel.setEnabled(false);
    add(statusLabel = new JLabel());
    statusLabel.setName("statusLabel");
    statusLabel.setEnabled(false);
    add(branchField		 = new JTextField(""));
    branchField.setName("branchLabel");
    branchField.setEditable(false);
    add(versionField	   = new JTextField(""));
    versionField.setEditable(false);
    versionField.setName("versionLabel");
    add(notesField	  = new JTextField(""));
    notesField.setEditable(false);
    notesField.setName("notesLabel");
    add(dateField		   = new JTextField(""));
    dateField.setEditable(false);
    dateField.setName("dateLabel");
    add(statusField	 = new JTextField(""));
    statusField.setEditable(false);
    statusField.setName("statusLabel");
    setBorder(new TitledBorder("Status"));
    m_rp.start(this);
    // Starts false although the labels start disabled, so the first updateStatus with a visible
    // target enables them.
    on = false;
  }

  /**
   * set the status message
   * 
   * @param message The index of the message to set the status to.
   */
  public void setStatus(int message)
  {
    // When the stack is full, stackPos stays at 2 and the top slot is overwritten; pushing A, B,
    // C, D leaves A, B, D.
    if (stackPos < STACKHEIGHT - 1)
    {
      stackPos++;
    }
    // if
    messageStack[stackPos]  = message;
    // The message must be in 0..MES_MAX-1, or both array reads throw.
    statusField.setForeground(messageColor[message]);
    statusField.setText(messages[message]);
    statusField.repaint();
  }

  /**
   * Drops the top entry and shows the one below it; if the stack ends up empty, shows the given
   * fallback without pushing it. With stack [A, B], popStatus(X) shows A, and a second call shows
   * X.
   */
  public void popStatus(int message)
  {
    if (stackPos > -1)
    {
      stackPos--;
    }
    // if
    if (stackPos > -1)
    {
      statusField.setForeground(messageColor[messageStack[stackPos]]);
      statusField.setText(messages[messageStack[stackPos]]);
      statusField.repaint();
    }
    else
    {
      statusField.setForeground(messageColor[message]);
      statusField.setText(messages[message]);
      statusField.repaint();
    } // else
  }

  /**
   * clear the status message back to default
   * 
   * @param message The index of the message to use as the base status.
   */
  public void clearStatus(int message)
  {
    setStatus(message);
    // The message is displayed but not left on the stack, so the next popStatus falls straight
    // back to its own argument.
    stackPos  = -1;
  }

  /**
   * Updates the status area with the data for the appropriate node
   * panel if visible, else blank space
   */
  public void updateStatus()
  {
    // A target that exists but is hidden is treated the same as no target.
    if ( (vg.getTargetNode() != null) && vg.getTargetNode().isVisible())
    {
      if (!on)
      {
        // going 'on'
        branchLabel.setEnabled(true);
        versionLabel.setEnabled(true);
        notesLabel.setEnabled(true);
        dateLabel.setEnabled(true);
        statusLabel.setEnabled(true);
      } // if
      on				= true;
      VHistoryView vhv	= vg.parentFrame;
      Node  n			= vg.getTargetNode();
      versionField.setText(n.getVersionNumberLabel());
      versionField.setToolTipText(versionField.getText());
      branchField.setText(vhv.getBranchName(n));
      branchField.setToolTipText(branchField.getText());
      // The date comes from the parent frame, not from the node, and is formatted through the
      // shared converter.
      dateField.setText(odc.formatDateToDateString(vhv.getFileModDate(n)));
      dateField.setToolTipText(dateField.getText());
      // In-context checkout notes, when present, take precedence over the node's ordinary notes.
      notesField.setText((n.getInContextCONotes() == null) ? n.getNotes()
                         : n.getInContextCONotes());
      notesField.setToolTipText(notesField.getText());
      // Special cases to show the status of a node (bits of the node type)
      if ( (n.getType() & Node.NODE_CHECKED_OUT) > 0)
      {
        // Within the checked-out case, NODE_LOCKED selects the locked variant of the message.
        if ( (n.getType() & Node.NODE_LOCKED) > 0)
        {
          // clearStatus rather than setStatus, so each update makes the node's state the base
          // message and discards any stacked operation messages.
          clearStatus(MES_CHECKED_OUT_LOCK);
        }
        else
        {
          clearStatus(MES_CHECKED_OUT);
        }
        // else
        if ( (n.getType() & Node.NODE_CHECKED_OUT_IN_CONTEXT) > 0)
        {
          // The label text follows the NODE_CHECKED_OUT_IN_CONTEXT bit, separately from which
          // notes string filled the field above.
          notesLabel.setText(m_rp.getString("StatusPanel.coNotesLabel.text"));
          notesLabel.setToolTipText(m_rp.getString("StatusPanel.coNotesLabel.tooltip"));
        }
        else
        {
          notesLabel.setText(m_rp.getString("StatusPanel.notesLabel.text"));
          notesLabel.setToolTipText(m_rp.getString("StatusPanel.notesLabel.tooltip"));
        }
      } // if
      else
      {
        // Any node without the checked-out bit reports checked in, whatever its locked bit.
        clearStatus(MES_CHECKED_IN);
        notesLabel.setText(m_rp.getString("StatusPanel.notesLabel.text"));
        notesLabel.setToolTipText(m_rp.getString("StatusPanel.notesLabel.tooltip"));
      } // else
    }
    else
    {
      // blank it out
      if (on)
      {
        // Only runs on the change from on to off, so repeated calls with no target leave the
        // components alone; label texts are disabled but not cleared.
        branchLabel.setEnabled(false);
        versionLabel.setEnabled(false);
        notesLabel.setEnabled(false);
        dateLabel.setEnabled(false);
        statusLabel.setEnabled(false);
        branchField.setText("");
        versionField.setText("");
        notesField.setText("");
        dateField.setText("");
        statusField.setText("");
        on = false;
      } // if
    }
  }
}
// class StatusPanel
