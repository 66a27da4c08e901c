/*
 * A Node that also carries a bold branch-name label placed just above it. The constructor cuts the
 * name to NOTES_LABEL_MAX characters plus "..", and the label stays hidden until paint shows it.
 * setFontData repeats Node's measuring and also sizes the branch label in a bold font two points
 * larger, made once and shared by every instance. paint runs Node's drawing first, then positions
 * the branch label and sets its visibility from the display preference and label mode.
 */
package oracle.repos.tools.version.history;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JLabel;

public class NodeBranch extends Node {

  JLabel branchLabel;
  static Font branchFont = null;

  public NodeBranch(String fullNotes, int t, int d, int w, String branchName) {
    super(fullNotes,t,d,w);
    String reducedName = null;

    // Names longer than 16 characters are cut to 16 and ".." is added; setBranchLabelName sets
    // text without this cut.
    if (branchName.length() > NOTES_LABEL_MAX) {
      reducedName = branchName.substring(0, NOTES_LABEL_MAX);
      reducedName = reducedName + "..";
    } else {
      reducedName = branchName;
    }

    branchLabel = new JLabel(reducedName, JLabel.CENTER);
    branchLabel.setBackground(Color.white);
    branchLabel.setForeground(Color.black);

    // Node.paint replaces this size with the parent's node size.
    setSize(50,20);
    branchLabel.setVisible(false);
  }

  public void setVisible(boolean vis) {
    super.setVisible(vis);
    // Only hiding is passed to the branch label; paint decides when it is shown.
    if (vis==false) branchLabel.setVisible(vis);
  }

  public JLabel getBranchLabel () {
    return branchLabel;
  }

  public void setBranchLabelName(String name) {
    branchLabel.setText(name);
  }

  public void setFontData() {
    versionChars=new char[versionNumberLabel.length()+1];
    shortVersionChars=new char[shortVersionNumberLabel.length()+1];

    Font f = getFont();
    if (f==null) {
       System.out.println("No font");
       return ;
    }
    FontMetrics fm = getFontMetrics(f);
    versionNumberLabelFontWidth = fm.stringWidth(getVersionNumberLabel());
    shortVersionNumberLabelFontWidth = fm.stringWidth(shortVersionNumberLabel);
    fontHeight=fm.getAscent() + fm.getDescent();
    notesLabel.setSize(fm.stringWidth(notesLabel.getText()), fontHeight);

    // The bold font is built from the first instance's font and kept in a static field, so later
    // nodes reuse it even if their own font differs.
    if (branchFont==null) {
      branchFont = new Font(f.getName(),Font.BOLD, f.getSize()+2);
    }
    branchLabel.setFont(branchFont);
    fm = getFontMetrics(branchLabel.getFont());

    // fontHeight is overwritten with the branch font's height, and Node.paint then uses that value
    // to centre the version text.
    fontHeight=fm.getAscent() + fm.getDescent();
    branchLabel.setSize(fm.stringWidth(branchLabel.getText()), fontHeight);

    getVersionNumberLabel().getChars(0,getVersionNumberLabel().length(),versionChars,0);
    shortVersionNumberLabel.getChars(0,shortVersionNumberLabel.length(),shortVersionChars,0);
  }

  public void paint (Graphics g) {
    super.paint(g);

    VGraph v = (VGraph) getParent();

    Dimension d = getSize();
    int mody = v.getStartY()+ (super.getDepth()*(v.getNodeSize() + v.getNodeSize()/3));
    int modx = v.getStartX()+ (super.getWidth()*(v.getNodeSize()*2));

    Dimension ld = branchLabel.getSize();
    // Centres the branch label horizontally on the node with its bottom edge at the node's top.
    branchLabel.setLocation(modx+(d.width/2)-(ld.width/2),mody-ld.height);

    // VDISP_BRANCH shows the branch label regardless of label mode.
    if (v.getVDispPref()==VGraph.VDISP_BRANCH) {
        branchLabel.setVisible(true);
    } else {
        switch (v.getLabelMode()) {
            case VGraph.LABEL_ALL:
            case VGraph.LABEL_MAJOR:
                branchLabel.setVisible(true);
            break;
            case VGraph.LABEL_NONE:
                branchLabel.setVisible(false);
            break;
        }
    }

  }

}
