/*
 * Draws one version as a node in a version-history graph and holds that version's notes, version
 * label, checkout state and grid position; every method that reads layout casts getParent() to
 * VGraph, so the node must sit inside one. The int field type is a bit set of the NODE_* flags,
 * which refresh rewrites from the frame's checkout lookup and paint reads to choose highlight
 * fills and label visibility. A click on the node goes through the inner listener ML to
 * updateOnNodeChange, which selects the node, may refresh its checkout data, shows the popup on
 * the right button and updates the status panel and buttons. Position comes from depth (row) and
 * width (column) scaled by the parent's node size; paint repeats that placement on every call and
 * moves the notes label under the node.
 */
package oracle.repos.tools.version.history;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

import oracle.repos.tools.cws.log.CWLog;

public class Node extends Component  {

  /**
   * Shortened notes shown below the node; its full text is the tooltip, and paint sets its
   * visibility from the parent's label mode.
   */
  JLabel   notesLabel;
  String   notes;
  /**
   * Set by refresh: null when the version is not checked out in context, "" when it is but the
   * checkout has no notes.
   */
  String   inContextCONotes;
  String   versionNumberLabel;
  /**
   * First half of versionNumberLabel plus "~", drawn instead of the full label when the full label
   * is wider than the node.
   */
  String   shortVersionNumberLabel;
  Cicolist cicolist;
  /**
   * Bitwise OR of the NODE_* flags below.
   */
  int type;
  protected int depth;
  /**
   * Incremented by addChildren; a count of zero makes the node a leaf for leaf highlighting.
   */
  private int children;
  /**
   * Grid column, not pixels; getWidth returns this instead of the component's pixel width.
   */
  private int width;
  /**
   * A value of zero or less tells paint to call setFontData before drawing.
   */
  int versionNumberLabelFontWidth;
  int shortVersionNumberLabelFontWidth;
  /**
   * Ascent plus descent of the measured font, used to centre the version text vertically.
   */
  int fontHeight;
  char shortVersionChars[];
  char versionChars[];
  boolean hidingChildren;
  boolean hasBranch;
  boolean hiding;
  /**
   * When true, paint draws nothing and setVisible keeps the node and its label hidden.
   */
  boolean noDisplay;

  /**
   * Each flag is a distinct bit, so several can be set in type at once and tested with a mask.
   */
  public static final int NODE_CHECKED_OUT_IN_CONTEXT = 0x100;
  public static final int NODE_MERGE_ORIGIN           = 0x80;
  public static final int NODE_LEAF                   = 0x40;
  public static final int NODE_LOCKED                 = 0x20;
  public static final int NODE_NOPROMOTE              = 0x10;
  public static final int NODE_MERGE                  = 8;
  public static final int NODE_BRANCH                 = 4;
  public static final int NODE_CHECKED_OUT            = 2;
  public static final int NODE_INITIAL                = 1;


  /**
   * Most characters of notes or branch name shown before the text is cut and ".." appended.
   */
  public static final int NOTES_LABEL_MAX = 16;

  public Node (String fullNotes, int t, int d) {
    notes = fullNotes;
    notesLabel = produceLabel(notes);
    cicolist = null;
    type=t;
    depth=d;
    children=0;
    width=0;
    hasBranch=false;
    hiding=false;
    noDisplay = false;

    versionNumberLabelFontWidth=0;
    versionNumberLabel="";
    shortVersionNumberLabel="";
    fontHeight = 0;

    // Placeholder size; paint resets the node to the parent's node size on every call.
    setSize(20,20);
    notesLabel.setSize(20,10);
    notesLabel.setForeground(Color.blue);
    addMouseListener(new ML());
  }

  public Node (String fullNotes, int t, int d, int w) {
    this(fullNotes,t,d);
    width=w;
  }

  /**
   * Builds the notes label. Leading carriage returns are dropped first; if a carriage return then
   * falls before index 16 the text is cut there, else text longer than 16 characters is cut to 16,
   * and ".." is added in both cases. Example: "Fix bug\rmore" gives "Fix bug.." and a 20-character
   * single line gives its first 16 characters plus "..". An empty string stays empty, which paint
   * later hides.
   */
  JLabel produceLabel (String s) {
    JLabel newLabel = null;
    String reduced = null;
    int in = s.indexOf('\r');
    // Repeats until the first character is not a carriage return, so an empty first line never
    // becomes the label; a string of only carriage returns ends up empty.
    while (in == 0) {
      s = s.substring(1);
      in = s.indexOf('\r');
    }

    if ((in > -1) && (in < NOTES_LABEL_MAX)) {
        // search for a carriage return
      reduced = s.substring(0,in);
      reduced = reduced + "..";
    } else if (s.length() > NOTES_LABEL_MAX) {
      reduced = s.substring(0, NOTES_LABEL_MAX);
      reduced = reduced + "..";

    } else {
      reduced = s;
    }

    newLabel = new JLabel(reduced, JLabel.CENTER);
    newLabel.setBackground(Color.white);
    newLabel.setOpaque(true);

    newLabel.setToolTipText(s);

    return newLabel;
  }

  public JLabel getNotesLabel () {
    return notesLabel;
  }

  public String getNotes() {
    return notes;
  }

  public String getInContextCONotes() {
    return inContextCONotes;
  }

  public int getDepth () {
    return depth;
  }
  public boolean isDisplay () {
    return (!noDisplay);
  }
  public void setDisplay (boolean isVisible) {
    noDisplay = !isVisible;
  }
  /**
   * Also raises the parent's hiDepth to the deepest depth seen, so the parent must already be set.
   */
  public void setDepth (int d) {
    VGraph v = (VGraph) getParent();
    depth = d;
    if (d > v.hiDepth) {
      v.hiDepth=d;
    }
  }

  public Cicolist getCicolist() {
    return cicolist;
  }
  public void setCicolist(Cicolist cl) {
    cicolist = cl;
  }

  public int getWidth () {
    return width;
  }

  /**
   * Pixel bounds from the component's size, since getWidth gives the grid column; Swing paints
   * each child within these.
   */
  public Rectangle getBounds (Rectangle rv) {
    rv.setBounds(getX(), getY(), getSize().width, getSize().height);
    return rv;
  }

  public void setVersionNumberLabel (String verNum) {
    versionNumberLabel=(verNum==null)?"":verNum;
    shortVersionNumberLabel=versionNumberLabel.substring(0,versionNumberLabel.length()/2);
    shortVersionNumberLabel=shortVersionNumberLabel+"~";
    versionNumberLabelFontWidth=0;    // paint measures the new label again
  }

  public String toString() {
    return versionNumberLabel;
  }

  /**
   * The char arrays are allocated before the font check, so paint can draw them even without a
   * font; with no font the widths stay zero and paint tries again on its next call. Measures both
   * version labels, the font height, and sizes the notes label to its text.
   */
  public void setFontData() {
    versionChars=new char[versionNumberLabel.length()+1];
    shortVersionChars=new char[shortVersionNumberLabel.length()+1];

    Font f = getFont();
    if (f==null) {
       if (CWLog.TRACE_LEVEL_5) CWLog.trace(5,this,"No font found");
       return ;
    }
    FontMetrics fm = getFontMetrics(f);
    versionNumberLabelFontWidth = fm.stringWidth(getVersionNumberLabel());
    shortVersionNumberLabelFontWidth = fm.stringWidth(shortVersionNumberLabel);
    fontHeight=fm.getAscent() + fm.getDescent();
    notesLabel.setSize(fm.stringWidth(notesLabel.getText()), fontHeight);

    getVersionNumberLabel().getChars(0,getVersionNumberLabel().length(),versionChars,0);
    shortVersionNumberLabel.getChars(0,shortVersionNumberLabel.length(),shortVersionChars,0);
  }

  public String getVersionNumberLabel() {
    return versionNumberLabel;
  }

  public void addChildren () {
    children++;
  }

  public boolean isBranchParent () {
    return hasBranch;
  }
  public void setBranchParent () {
    hasBranch=true;
  }

  public void addWidth () {
    width++;
  }
  public boolean isHidingChildren () {
    return hidingChildren;
  }
  public boolean isHiding() {
    return hiding;
  }
  public void setHiding(boolean hide) {
    hiding=hide;
  }
  public boolean isCheckedOut () {
    if ((type & NODE_CHECKED_OUT) > 0) {
      return true;
    } else {
      return false;
    }
  }
  public boolean isCheckedOutInContext () {
    if ((type & NODE_CHECKED_OUT_IN_CONTEXT) > 0) {
      return true;
    } else {
      return false;
    }
  }

  public void setHidingChildren(boolean hide) {
    hidingChildren=hide;
  }

  public void addTypeFlag(int flag) {
    type |= flag;
  }

  public void removeTypeFlag(int flag) {
    type &= (~flag);
  }

  public int getType() {
    return type;
  }

  /**
   * Computes the grid position as y = startY + depth*(nodeSize + nodeSize/3) and x = startX +
   * width*2*nodeSize; with node size 30, start (10,10), depth 2 and column 1 this gives (70, 90).
   * resetLocation and paint use the same formula.
   */
  public Point getLocation() {
    VGraph v = (VGraph) getParent();
    int mody = v.getStartY()+ (depth*(v.getNodeSize() + v.getNodeSize()/3));
    int modx = v.getStartX()+ (width*(v.getNodeSize()*2));

    return new Point(modx,mody);
  }

  public int getChildren() {
    return children;
  }

  public void setVisible(boolean vis) {
    // A node marked noDisplay stays hidden whatever is asked, and its notes label always follows
    // the node.
    if (noDisplay==false) {
        super.setVisible(vis);
        notesLabel.setVisible(vis);
    } else {
        super.setVisible(false);
        notesLabel.setVisible(false);
    }
  }

  /*******************************************************************************************
  ** updateOnNodeChange
  **
  ** Decide what to enable/disable based on selected node.
  **
  *******************************************************************************************/

  public void updateOnNodeChange (int flagset) {

    VHistoryView vhv = ((VGraph) getParent()).parentFrame;

    // The wait cursor stays until the last step resets the normal cursor.
    setCursor(vhv.getWaitCursor());

    // A checked-out node rereads its checkouts only when it has no checkout list yet or the stored
    // one reports itself old.
    if ((type & NODE_CHECKED_OUT) > 0) {
      if ((getCicolist()==null)||(getCicolist().isOld())) {
        refresh();
      }
    }

    ((VGraph) getParent()).setTargetNode(this);
    vhv.changeSelection(this);

    // The click's modifiers carry BUTTON3_MASK for the right button; the popup opens two thirds of
    // the way across and down the node.
    if ((flagset & InputEvent.BUTTON3_MASK) > 0) {
      Dimension d = getSize();
      int xpos = (2*d.width)/3;
      int ypos = (2*d.height)/3;
      ((VGraph) getParent()).getPopMenu().showPopup(this, xpos, ypos);
    }

    vhv.status_panel.updateStatus();
    vhv.bb.setConfigsButton(true);
    // Checkin/checkout buttons are enabled only for a checkout in the current context.
    if ((type & NODE_CHECKED_OUT_IN_CONTEXT) > 0) {
      vhv.bb.setCicoButtons(true);
    } else {
      vhv.bb.setCicoButtons(false);
    }
    setCursor(vhv.getNormalCursor());

   }

  /**
   * Returns without change for a null graph; otherwise places the node on its grid cell and
   * centres the notes label horizontally just under it.
   */
  public void resetLocation(VGraph v) {
    if (v==null) return ;

    int mody = v.getStartY()+ (depth*(v.getNodeSize() + v.getNodeSize()/3));
    int modx = v.getStartX()+ (width*(v.getNodeSize()*2));
    setLocation(modx,mody);

    Dimension ld = notesLabel.getSize();
    Dimension d = getSize();
    notesLabel.setLocation(modx+(d.width/2)-(ld.width/2),mody+d.height);
  }

  public void resetLocation() {
    VGraph v = (VGraph) getParent();
    resetLocation(v);
  }

  /**
   * Nothing changes when the frame's r is null. Otherwise asks the frame for this node's
   * checkouts, sets or clears the checked-out, in-context and locked flags, pushes the matching
   * status message, repaints, and stores the list last so updateOnNodeChange skips refresh until
   * that list is old.
   */
  public void refresh() {
    VHistoryView vhv = ((VGraph) getParent()).parentFrame;
    if (vhv.r==null) {
      return ;
    }

    vhv.status_panel.setStatus(StatusPanel.MES_REFRESHING);
    Cicolist cl=vhv.findCheckouts(this);
    if (cl.getCheckouts()>0) {
		if (cl.isInContextCO()) {
			addTypeFlag(NODE_CHECKED_OUT_IN_CONTEXT);
			if (cl.getInContextCONotes()==null) {
				inContextCONotes="";
			}else{
				inContextCONotes=cl.getInContextCONotes();
			}
		} else {
			removeTypeFlag(NODE_CHECKED_OUT_IN_CONTEXT);
			inContextCONotes=null;
		}
      addTypeFlag(NODE_CHECKED_OUT);
      if (cl.isLocked()) {
        addTypeFlag(NODE_LOCKED);
        vhv.status_panel.popStatus(StatusPanel.MES_CHECKED_OUT_LOCK);
      } else {
        removeTypeFlag(NODE_LOCKED);
        vhv.status_panel.popStatus(StatusPanel.MES_CHECKED_OUT);
      }
    } else {
      // No checkouts clears all three checkout flags together, so no stale in-context or lock
      // state is left.
      removeTypeFlag(NODE_CHECKED_OUT);
      removeTypeFlag(NODE_CHECKED_OUT_IN_CONTEXT);
      removeTypeFlag(NODE_LOCKED);
      inContextCONotes=null;
      vhv.status_panel.popStatus(StatusPanel.MES_CHECKED_IN);
    }

    repaint();
    vhv.status_panel.repaint();
    setCicolist(cl);
  }

  /**
   * Routes mouse events: a press marks the node as target at once, and a click runs the full
   * selection update with the event's modifiers.
   */
  class ML implements MouseListener {
    public void mouseClicked (MouseEvent e) {

      int flagset = e.getModifiers();
      updateOnNodeChange(flagset);

    }

    public void mousePressed (MouseEvent e) {
      ((VGraph) getParent()).setTargetNode(Node.this);
    }

    public void mouseReleased (MouseEvent e) {
    }

    public void mouseEntered (MouseEvent e) {
    }

    public void mouseExited (MouseEvent e) {
    }
  }

  /**
   * Recomputes size and position on every call, then draws in layers: target corners, marker
   * triangle, state fill or outline, the location arrow, and the version text last so it sits on
   * top.
   */
  public void paint (Graphics g) {
    if (noDisplay==true) {
      return;
    }
    super.paint(g);

    VGraph v = (VGraph) getParent();

    // Fonts are measured lazily here because getFont can return null until the component is in a
    // container.
    if (versionNumberLabelFontWidth <= 0) {
      setFontData();
    }

    setSize(v.getNodeSize(),v.getNodeSize());
    Dimension d = getSize();
    Dimension vd = v.getSize();

    int mody = v.getStartY()+ (depth*(v.getNodeSize() + v.getNodeSize()/3));
    int modx = v.getStartX()+ (width*(v.getNodeSize()*2));
    setLocation(modx,mody);

    g.setColor(Color.black);

    if (v.getTargetNode() == this) {
      // Corner strokes are one sixth of the node width, inset 2 pixels; a 30-pixel node gets
      // 5-pixel blue corners.
      int rect = d.width/6;
      g.setColor(Color.blue);
      g.drawLine(2,2,2+rect,2);
      g.drawLine(2,2,2,2+rect);

      g.drawLine(2,2+d.height-4-rect,2,2+d.height-4);
      g.drawLine(2,2+d.height-4,2+rect,2+d.height-4);

      g.drawLine(2+d.width-4,2,2+d.width-4,2+rect);
      g.drawLine(2+d.width-4-rect,2,2+d.width-4,2);

      g.drawLine(2+d.width-4-rect,2+d.height-4,2+d.width-4,2+d.height-4);
      g.drawLine(2+d.width-4,2+d.height-4-rect,2+d.width-4,2+d.height-4);

    }

    if (v.getMarkerNode() == this) {
      int rect = d.width/6;

      g.setColor(Color.red);
      int[] xp = {3,3,3+rect};
      int[] yp = {3,3+rect,3};

      g.fillPolygon(xp,yp,3);
     }

    // A node hiding its children is filled gray and skips highlight colouring and the outline.
    if (isHidingChildren()) {
      g.setColor(Color.gray);
      g.fillArc(1,1,d.width-2,d.height-2,0,360);

    } else {
      g.setColor(Color.black);
      int himode = v.getHighlightMode();

      // Highlight fills run in order major, leaf, checked-out, so a later match
      // paints over an earlier one.
      if ((himode & VGraph.MODE_MAJOR) > 0) {
        if ((hasBranch) || ((type & NODE_BRANCH)>0) || ((type & NODE_MERGE)>0) || ((type & NODE_MERGE_ORIGIN)>0)) {
          g.setColor(v.getMajorColor());
          g.fillArc(1,1,d.width-2,d.height-2,0,360);
        }
      }

      if ((himode & VGraph.MODE_LEAF) > 0) {
        if ((children==0) || ((type & NODE_LEAF)>0)) {
          g.setColor(v.getLeafColor());
          g.fillArc(1,1,d.width-2,d.height-2,0,360);
        }
      }

      if ((himode & VGraph.MODE_CO) > 0) {
        if ((type & NODE_CHECKED_OUT)>0) {
          g.setColor(v.getCheckOutColor());
          g.fillArc(1,1,d.width-2,d.height-2,0,360);
        }
      }

      // Colour still black means no highlight fill ran, so only the outline is drawn, plus an
      // inner ring for the initial version.
      if (g.getColor() == Color.black) {
        if ((type & NODE_INITIAL) > 0) {
          g.drawArc(4,4,d.width-8,d.height-8, 0, 360);
        }
        g.drawArc(1,1,d.width-2,d.height-2,0,360);
      }
   }

    if (v.getWeAreHereNode() == this) {
      // With a 30-pixel node, arrow_size is 10 and head_length 6; 6 is below (5*5)/2 = 12, so
      // line_width drops to 2 and the extra head strokes are skipped. A 60-pixel node keeps width
      // 5 and draws them. The head lines use d.width where a height is expected, which matches
      // because the size was just set square.
      int arrow_size = d.width/3;
      int head_length = d.width/5;

      int line_width=5;
      int line_width_max=line_width;

      if (head_length < ((5*line_width)/2)) line_width=2;
      g.setColor(Color.black);

      //tail
      g.fillRoundRect((arrow_size - head_length), (d.height - arrow_size), head_length, line_width,line_width/2,line_width/2);
      g.fillRoundRect((arrow_size -line_width+1), (d.height - arrow_size), line_width, head_length,line_width/2,line_width/2);

      //head
      g.drawLine(line_width_max, d.height-line_width_max, arrow_size, d.height-arrow_size);
      g.drawLine(line_width_max, d.width-line_width_max-1, arrow_size-1, d.width-arrow_size);
      g.drawLine(line_width_max+1, d.width-line_width_max, arrow_size, d.width-arrow_size+1);

      if (line_width == line_width_max) {
        g.drawLine(line_width_max-1, d.width-line_width_max-1, arrow_size-2, d.width-arrow_size);
        g.drawLine(line_width_max+1, d.width-line_width_max+1, arrow_size, d.width-arrow_size+2);
        g.drawLine(line_width_max-1, d.width-line_width_max-2, arrow_size-3, d.width-arrow_size);
        g.drawLine(line_width_max+2, d.width-line_width_max-1, arrow_size, d.width-arrow_size+1);
      }
    }

    Dimension ld = notesLabel.getSize();
    int nlocx=modx+(d.width/2)-(ld.width/2);
    int nlocy=mody+d.height;
    notesLabel.setLocation(nlocx,nlocy);

    String txt = notesLabel.getText();

    switch (v.getLabelMode()) {
      case VGraph.LABEL_ALL:
          notesLabel.setVisible(true);
          break;
      case VGraph.LABEL_MAJOR:
          // LABEL_MAJOR shows notes only for branch or merge nodes; NODE_MERGE_ORIGIN alone does not
          // count.
          if ((!hasBranch) && ((type & NODE_BRANCH)<=0) && ((type & NODE_MERGE)<=0)) {
              notesLabel.setVisible(false);
          } else {
              notesLabel.setVisible(true);
          }
          break;
      case VGraph.LABEL_NONE:
          notesLabel.setVisible(false);
          break;
      }
      // Notes of "." or empty stay hidden whatever the label mode chose.
      if (txt.equalsIgnoreCase(".") || txt.equalsIgnoreCase("")) {
          notesLabel.setVisible(false);
      }

      g.setColor(Color.black);

      // The full version label is drawn only when the node is wider than its measured text;
      // otherwise the shortened label is used.
      if (d.width > versionNumberLabelFontWidth) {
        g.drawChars(versionChars,0,versionNumberLabel.length(),(d.width/2)-(versionNumberLabelFontWidth/2),(d.height/2)+(fontHeight/2));
      } else {
        g.drawChars(shortVersionChars,0,shortVersionNumberLabel.length(),(d.width/2)-(shortVersionNumberLabelFontWidth/2),(d.height/2)+(fontHeight/2));
      }

  }

}
