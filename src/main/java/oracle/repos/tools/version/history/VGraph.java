package oracle.repos.tools.version.history;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.repos.tools.cws.log.CWLog;
import oracle.repos.tools.cws.persist.CWILeaf;
import oracle.repos.tools.cws.persist.settings.CWSettings;
import oracle.repos.tools.cws.ui.CWColourChoice;

/**
 * VGraph extends JPanel to create the "drawing area" for visual tree
 */
public class VGraph extends JPanel {

// fields

    // a list of all of our paintable Link objects
    Vector allLinks;

    // the Viewer object that we are a part of (all interaction goes through)
    VHistoryView parentFrame;

    // reference to registry for storing persistent info
    CWSettings reg;

    // the currently selected node
    private Node targetNode;

    // the currently marked node (for result of filtered)
    private Node markerNode;

    // the previously selected node - from going from one node to another
    private Node previousNode;

    // the node which represents our current location
    private Node weAreHereNode;

    // the right-click menu
    PopMenu pm;

// layout variables

    // the highest "width" - for sizing the layout
    int hiWidth;

    // the highest "depth" - for sizing the layout
    int hiDepth;

    // the x-position of the top of the tree
    int startX;

    // the y-position of the top of the tree
    int startY;

    // the size (both dimensions) of our node objects
    int nodeSize;

    // are there nodes which the user can promote?
    boolean promotionCandidates = false;

    // are there nodes which the user can demote?
    boolean demotionCandidates = false;

    // User is restricted to view only
    boolean m_bViewOnly = false;

// state

    // we have right-click/popup menu option to hide nodes that aren't
    // major or have sub-branches
    public boolean hideInsignificant = false;

    // DEFAULT = MODE_LEAF | MODE_CO
    // which kinds of nodes do we highlight?
    int highlightMode = MODE_LEAF | MODE_CO;

    // we allow user to set color of highlight, also registry stuff
    private Color MajorModeColor = CWColourChoice.ORANGE;
    private Color LeafModeColor = CWColourChoice.RED;
    private Color COModeColor = CWColourChoice.BLUE;

    // do we label all nodes, just major nodes or none?
    private int labelMode = LABEL_NONE;

    private int m_vdispPref = VDISP_VLABEL;


    // ----------- CONSTANT -----------------------------

    // Constants
    static final int DEFAULTNODESIZE = 50;
    public static final int MODE_LEAF = 0x01; //not leaf or check out, just leaf
    public static final int MODE_MAJOR = 0x02;
    public static final int MODE_CO = 0x04;

    public static final int LABEL_ALL = 1;
    public static final int LABEL_MAJOR = 2;
    public static final int LABEL_NONE = 3;

    // Preferences
    private static final String LEAF_COLOR_KEY = "Leaf Color";
    private static final String CO_COLOR_KEY = "Check Out Color";
    private static final String MAJOR_COLOR_KEY = "Major Color";
    private static final String LABEL_MODE_KEY = "Label Mode";

    // Version Description
    public static final int VDISP_VLABEL = 0;
    public static final int VDISP_BRANCH = 1;


// constructor

    /**
     * construct me
     */
    public VGraph(VHistoryView parent) {
// set our parentFrame field - so we can refer to our parents functions
        parentFrame = parent;
        reg = new CWSettings();
// set background to be white - what else ?!
        setBackground(Color.white);
// set layout to be null - the nodes paint themselves so Graph isn't handling that
        setLayout(null);
// set up the miscellaneous fields:

// initialize node selection info
        targetNode = null;
        markerNode = null;
        previousNode = null;
        weAreHereNode = null;

// create the link vector
        allLinks = new Vector();

        hiWidth = 0;
        hiDepth = 0;

        // The margins stay at the default size; alterNodeSize scales only nodeSize.
        startY = DEFAULTNODESIZE;

        nodeSize = DEFAULTNODESIZE;

        startX = DEFAULTNODESIZE;

// create our popmenu - no id known, this is just a base for all nodes
        pm = new PopMenu(parent);
        // Only the menu is switched to view-only here. m_bViewOnly stays false until setViewOnly
        // is called.
        if (parent.isViewOnly())
            pm.setViewOnly();

        // The popup menu is a child component. removeAll removes only Node and JLabel children, so
        // the menu survives a rebuild.
        add(pm);

// get the mode states from the registry, if present - else just use the defaults
        // The setters called below register the current state

        try {
            // All keys below, and those written later by the setters and setTargetNode, live in
            // this context. It is set only here.
            reg.setContext("VHV");
            // Get the current User settings from registry
            if (parentFrame.r != null && parentFrame.r.pbc != null) {
                // Progress runs 0 to 4 of 4, one step per setting, and only when a progress bar
                // was supplied.
                parentFrame.r.pbc.reportProgress(0, 4, "Read User settings...");
            }
            CWILeaf leaf = null;
            // Leaf Color
            if (!reg.doesLeafExist(LEAF_COLOR_KEY)) {
                setLeafColor(LeafModeColor);
            } else {
                leaf = (CWILeaf) reg.readObjectFromContainer(LEAF_COLOR_KEY);
                // only a string value is used
                if (leaf.getDataType() != 2)
                    setLeafColor(LeafModeColor);
                else {
                    String strValue = (String) leaf.getValue();
                    // The setters store a colour as the decimal of getRGB with alpha included, so
                    // an opaque colour reads back negative. Color.decode accepts that and drops
                    // the alpha byte, so "-65536" gives opaque red.
                    setLeafColor(Color.decode(strValue));
                }
            }
            if (parentFrame.r != null && parentFrame.r.pbc != null) {
                parentFrame.r.pbc.reportProgress(1, 4, null);
            }
            // Check Out Color
            if (!reg.doesLeafExist(CO_COLOR_KEY)) {
                setCheckOutColor(COModeColor);
            } else {
                leaf = (CWILeaf) reg.readObjectFromContainer(CO_COLOR_KEY);
                if (leaf.getDataType() != 2)
                    setCheckOutColor(COModeColor);
                else {
                    String strValue = (String) leaf.getValue();
                    setCheckOutColor(Color.decode(strValue));
                }
            }
            if (parentFrame.r != null && parentFrame.r.pbc != null) {
                parentFrame.r.pbc.reportProgress(2, 4, null);
            }
            // Major Color
            if (!reg.doesLeafExist(MAJOR_COLOR_KEY)) {
                setMajorColor(MajorModeColor);
            } else {
                leaf = (CWILeaf) reg.readObjectFromContainer(MAJOR_COLOR_KEY);
                if (leaf.getDataType() != 2)
                    setMajorColor(MajorModeColor);
                else {
                    String strValue = (String) leaf.getValue();
                    setMajorColor(Color.decode(strValue));
                }
            }
            if (parentFrame.r != null && parentFrame.r.pbc != null) {
                parentFrame.r.pbc.reportProgress(3, 4, null);
            }
            // Label Mode
            if (!reg.doesLeafExist(LABEL_MODE_KEY)) {
                setLabelMode(labelMode);
            } else {
                leaf = (CWILeaf) reg.readObjectFromContainer(LABEL_MODE_KEY);
                if (leaf.getDataType() != 2)
                    setLabelMode(labelMode);
                else {
                    String strValue = (String) leaf.getValue();
                    // Any integer is accepted here, so a stored value outside 1 to 3 becomes the
                    // label mode.
                    setLabelMode(Integer.parseInt(strValue));
                }
            }
            if (parentFrame.r != null && parentFrame.r.pbc != null) {
                parentFrame.r.pbc.reportProgress(4, 4, null);
            }
        } catch (Exception er) {
            // Exceptions here are non-fatal-- the registry is safe to ignore
            if (CWLog.TRACE_LEVEL_5) {
                CWLog.trace(5, this, "GetRegistryModes: " + er);
            }
            // Each setter is passed its own field, so settings read before the failure (a bad
            // number or a null leaf) are kept. Only the rest fall back to defaults, and every
            // setter writes its value back to the registry.
            setLeafColor(LeafModeColor);
            setCheckOutColor(COModeColor);
            setMajorColor(MajorModeColor);
            setLabelMode(labelMode);
        }
    }

    /**
     * Set User flag as being View Only
     */
    public void setViewOnly() {
        m_bViewOnly = true;
        pm.setViewOnly();
    }

    /**
     * Return val of View Only
     */
    public boolean viewOnly() {
        return m_bViewOnly;
    }

    /**
     * Create the first NodeBranch on the graph
     * @param label           -- label for the node
     * @param type            -- branch, version, etc
     * @param branchName      -- branch name of this node
     * @return top node
     */
    public Node createFirstNode(String label, int type, String branchName) {
        NodeBranch n;
        // The type argument is not used. The first node always gets NODE_INITIAL at depth 0,
        // column 0, so hiWidth and hiDepth need no update.
        n = new NodeBranch(label, Node.NODE_INITIAL, 0, 0, branchName);
        add(n);
        add(n.getNotesLabel());
        add(n.getBranchLabel());
        n.setVisible(true);
        n.setEnabled(true);
        return n;
    }

// These node adding functions correspond with the firstNode

    /**
     * Used to add next node to be succeeding another Node object (add Link for it too!)
     * returns the new Node object
     * @param parent -- The parent for the successor
     * @param label -- a String that is the version number
     * @param type -- leaf, major, check out, etc
     *
     * @return new Node for caller
     */
    public Node addSuccessorNode(Node parent, String label, int type) {

        Node n;

        int d; // depth of successor
        d = parent.getDepth() + 1;

        // A successor stays in its parent's column, one row lower.
        n = new Node(label, type, d, parent.getWidth());

// add self and LabelNotes
        add(n);
        add(n.getNotesLabel());

// make sure visible
        n.setVisible(true);
        n.setEnabled(true);
// add the Link (successor)
        createLink(parent, n, Link.LINK_SUCCESSOR);

// Set parent children
        parent.addChildren();
        if (d > hiDepth)
            hiDepth = d;

        return n;
    }

    /**
     * Used to add next node to be Source Branch parent
     * returns the new NodeBranch object
     * @param parent - The Parent Node
     * @param label - Version number
     * @param type - leaf, major, etc
     * @param branchName - branch name
     * @return new Node for caller
     */
    public Node addBranchNode(Node parent, String label, int type, String branchName) {
        NodeBranch n;

        int d; // depth of successor
        int w; // width = branch number
        d = parent.getDepth() + 1;

        // A branch starts to the right of the columns taken by the parent's earlier children. With
        // parent width 1 and 2 children it starts at 3; with no children, at 2.
        if (parent.getChildren() > 0) {
            w = parent.getWidth() + parent.getChildren();
        } else {
            w = parent.getWidth() + 1;
        }

        // The branch is then pushed past every column used so far, so it never shares a column
        // with an existing branch. With w 3 and hiWidth 5 it ends at 6, and after this loop w
        // always exceeds hiWidth.
        while (w <= hiWidth) {
            w++;
        }
        // Every branch node gets NODE_BRANCH added to the caller's type.
        n = new NodeBranch(label, type | Node.NODE_BRANCH, d, w, branchName);
        add(n);
        add(n.getNotesLabel());
        add(n.getBranchLabel());

// add the Link (owner)
        createLink(parent, n, Link.LINK_BRANCH);

// Set parent children / parent has branch node
        parent.addChildren();
        parent.setBranchParent();

        if (w > hiWidth)
            hiWidth = w;
        if (d > hiDepth)
            hiDepth = d;

        return n;
    }

    /**
     * Used to add node to be successor on a merge
     * returns the new Node object
     * and link it to from node
     */
    public Node addMergeNode(Node from, Node to, String label, int type) {
        Node n;
        int d; // depth of successor
        d = to.getDepth() + 1;

        // Merge results get NODE_MERGE and NODE_NOPROMOTE, and the source gets NODE_MERGE_ORIGIN
        // below. killInsignificantNode never hides a node with NODE_MERGE or NODE_MERGE_ORIGIN, so
        // both ends of a merge stay shown.
        n = new Node(label, type | Node.NODE_MERGE, d, to.getWidth());
        n.addTypeFlag(Node.NODE_NOPROMOTE);
        add(n);
        add(n.getNotesLabel());

// add the Links (merged, successor)
        createLink(from, n, Link.LINK_MERGE);
        // There are two links: LINK_MERGE from the merge source and LINK_SUCCESSOR from 'to'.
        // findParent and findChild follow only the second.
        createLink(to, n, Link.LINK_SUCCESSOR);
// Set parent children
        to.addChildren();
        from.addTypeFlag(Node.NODE_MERGE_ORIGIN);
        if (d > hiDepth)
            hiDepth = d;
        return n;
    }


    /**
     * This marks the existing node 'to' as a merge target instead of adding a node. hiDepth is
     * still raised to one row below 'to'.
     */
    public void forceMergeNode(Node from, Node to) {
        int d; // depth of successor
        d = to.getDepth() + 1;
        to.addTypeFlag(Node.NODE_MERGE);
        from.addTypeFlag(Node.NODE_MERGE_ORIGIN);
        createLink(from, to, Link.LINK_MERGE);
        if (d > hiDepth)
            hiDepth = d;
    }

    /**
     * Returns required size of Graph
     * @return Dimension size of Graph
     */
    public Dimension getPreferredSize() {
        int x, y;
        // Width is the left margin plus two node sizes per column, with one spare column past
        // hiWidth. At the default size 50 with hiWidth 2 this is 50 + 3 * 100 = 350.
        x = startX + ((hiWidth + 1) * (nodeSize * 2)); //x = max width + 1 * nodes
        // Height uses one node plus a third of one per row (integer division), with one spare row.
        // At size 50 and hiDepth 4 it is 50 + 5 * (50 + 16) = 380.
        y = startY + ((hiDepth + 1) * (nodeSize + (nodeSize / 3))); //y = max depth + 1 * nodes + 1/3 for links
        Dimension d = new Dimension(x, y);
        return d;
    }

    /**
     * Sets the targetNode from a version string
     */
    public void setTargetNode(String strVersion) {
        // Null, empty and unknown versions all leave no target.
        if (strVersion != null && strVersion.length() != 0) {
            setTargetNode(findNode(strVersion));
        } else {
            setTargetNode((Node) null);
        }

    }

    /**
     * Sets the targetNode and lets that object
     * know that it is the target so as to highlight itself
     * @param t node to set
     */
    public void setTargetNode(Node t) {
        // GET THE OLD NODE
        Node n = null;
        // targetNode is replaced and both nodes repainted before the registry write, so a registry
        // failure never undoes the selection. With t null, the first call on t throws
        // NullPointerException, which the catch below only traces, and the selection is still
        // cleared.
        CWILeaf leaf1 = null;
        CWILeaf leaf2 = null;
        CWILeaf leaf3 = null;
        if (targetNode != null)
            n = targetNode;
// SET THE NEW NODE
        targetNode = t;
// CALL REPAINT ON TARGET
        if (n != null)
            n.repaint();
        if (targetNode != null)
            targetNode.repaint();

        try {
            // check if the registry exists, if not create new one
            boolean bres = reg.doesLeafExist("Label");
            // Whether "Label" exists alone decides if all four entries are added or overwritten.
            if (!bres) {
                // Label
                leaf1 = reg.createLeafObject("Label");
                leaf1.addValue(t.getVersionNumberLabel());
                reg.addObjectToContainer(leaf1);
                // Position
                leaf1 = reg.createLeafObject("Position");
                leaf1.addValue(t.getLocation().toString());
                reg.addObjectToContainer(leaf1);
                // Size
                leaf1 = reg.createLeafObject("Size");
                leaf1.addValue(t.getSize().toString());
                reg.addObjectToContainer(leaf1);
                // Status
                leaf1 = reg.createLeafObject("Status");
                int type = t.getType();
                // Status is stored as true only for a checked-out node.
                boolean val = ((type & Node.NODE_CHECKED_OUT) > 0) ? true : false;
                leaf1.addValue(val);
                reg.addObjectToContainer(leaf1);
            } else {
                // write new values
                // Label
                leaf1 = reg.createLeafObject("Label");
                leaf1.addValue(t.getVersionNumberLabel());
                reg.writeObjectToContainer(leaf1);
                // Position
                leaf1 = reg.createLeafObject("Position");
                leaf1.addValue(t.getLocation().toString());
                reg.writeObjectToContainer(leaf1);
                // Size
                leaf1 = reg.createLeafObject("Size");
                leaf1.addValue(t.getSize().toString());
                reg.writeObjectToContainer(leaf1);
                // Status
                leaf1 = reg.createLeafObject("Status");
                int type = t.getType();
                boolean val = ((type & Node.NODE_CHECKED_OUT) > 0) ? true : false;
                leaf1.addValue(val);
                reg.writeObjectToContainer(leaf1);
            }
        } catch (Exception er) {
            // Exceptions here are non-fatal-- the registry is safe to ignore
            if (CWLog.TRACE_LEVEL_5) {
                CWLog.trace(5, this, "Make registry: node and add" + er);
            }
        }
    }

    /**
     * Sets the markerNode from a version string
     */
    public void setMarkerNode(String strVersion) {
        if (strVersion != null && strVersion.length() != 0) {
            setMarkerNode(findNode(strVersion));
        } else {
            setMarkerNode((Node) null);
        }
    }

    /**
     * Sets the markerNode and lets that object
     * know that it is the target so as to highlight itself
     * @param t node to set
     */
    public void setMarkerNode(Node t) {
        // GET THE OLD NODE
        Node n = null;
        if (markerNode != null)
            n = markerNode;
// SET THE NEW NODE
        markerNode = t;
// CALL REPAINT ON MARKER/FILTER
        if (n != null)
            n.repaint();
        if (markerNode != null)
            markerNode.repaint();

    } //end set marker

    /**
     * returns the currently selected node
     * @return node
     */
    public Node getTargetNode() {
        return targetNode;
    }

    /**
     * returns the currently Marked node
     * @return node
     */
    public Node getMarkerNode() {
// Node can be visible and invisible -- only return a visible one
        if (markerNode != null && !(markerNode.isVisible()))
            return null;
        else
            return markerNode;
    }

    /**
     * module accessor for weAreHereNode
     */
    public Node getWeAreHereNode() {
        return weAreHereNode;
    }

    /**
     * module accessor for weAreHereNode
     * version number can be null sometimes; treat as empty string instead
     */
    public void setWeAreHereNode(String strVersion) {
        if (strVersion != null && strVersion.length() != 0) {
            setWeAreHereNode(findNode(strVersion));
        } else {
            setWeAreHereNode((Node) null);
        }
    }

    public void setWeAreHereNode(Node n) {
        weAreHereNode = n;
    }

    /**
     * returns size of a single node (with possible exceptions)
     * @return int
     */
    public int getNodeSize() {
        return nodeSize;
    }

    /**
     * accessor for pop menu
     * @return PopMenu object
     */
    public PopMenu getPopMenu() {
        return pm;
    }

    /**
     * Walk the list of children and reset their location
     */
    public void resetLocation() {
        Component c[] = getComponents();
        int n = getComponentCount(); //returns int of components added
        for (int i = 0; i < n; i++)
            if (c[i] instanceof Node)
                ((Node) c[i]).resetLocation();
    }

    /**
     * Alter the size of the nodes by that percentage.
     * Returns the previous node size.
     */
    public int alterNodeSize(int percent) {
        int prev = nodeSize;

        // The percent is applied to the default size, not the current one, with integer division:
        // 80 gives 40, 33 gives 16, 0 gives 0.
        nodeSize = (DEFAULTNODESIZE * percent) / 100;

        invalidate();
        parentFrame.invalidate();
        Dimension d1 = getPreferredSize();
        Dimension d2 = getSize();

        // Nodes are repositioned only when shrinking.
        if (nodeSize < prev) {
            resetLocation();
        }
        // The panel only grows here; a smaller preferred size keeps the current size.
        if (d1.width > d2.width || d1.height > d2.height)
            setSize(Math.max(d1.width, d2.width), Math.max(d1.height, d2.height));

        return prev;
    }

    /**
     * Reset the node size back to 100%
     * use this by itself if you are altering the percent every time
     * use alterNodeSize() if you always want to return the before-node size
     */
    public void resetNodeSize() {
        // Unlike alterNodeSize, nothing is invalidated, repositioned or resized here.
        nodeSize = DEFAULTNODESIZE;
    }

    /**
     * create a link between the two passed-in parameters
     * add the link to the allLinks vector
     */
    public void createLink(Node p, Node c, int type) {
        // Links are only appended, with no duplicate check; removeAll is the only place they are
        // cleared.
        Link l = new Link(p, c, type);
        allLinks.addElement(l);
    }

    /**
     * recreate the link vector each time a visual tree changes
     * and remove all the previous components
     */
    public void removeAll() {

// remove all the previous nodes and labels
        Component c = null;
        int n = getComponentCount(); //returns int of components added
        // Walking from the end keeps the remaining indices valid while components are removed.
        // This overrides JPanel.removeAll and leaves other children, such as the popup menu, in
        // place. Selection fields are left as they are.
        for (int i = n - 1; i >= 0; i--) {
// get a reference to the actual component
            c = getComponent(i);
// null check
            if ((c instanceof Node || c instanceof JLabel) && c != null)
                super.remove(c);
        }

// finally, clear our allLinks vector
        allLinks.removeAllElements();

// reset our highest width and depth
        hiWidth = 0;
        hiDepth = 0;
    }

    /**
     * returns in integer of various nodes to highlight
     */
    public int getHighlightMode() {
        return highlightMode;
    }

    /**
     * add the passed in flag
     */
    public void addHighlightFlag(int flag) {
        // Flags are OR-ed in, so adding or removing one twice has no further effect.
        highlightMode |= flag;
    }

    /**
     * remove the passed in flag
     */
    public void removeHighlightFlag(int flag) {
        highlightMode &= ~flag;
    }

    /**
     * Gets the label setting
     * @return 1 - all labels
     * @return 2 - major labels
     * @return 3 - no labels
     */
    public int getLabelMode() {
        return labelMode;
    }

    /**
     * Sets label setting
     * 1 - all labels
     * 2 - major labels
     * 3 - no labels
     */
    public void setLabelMode(int lm) {
        // Any int is accepted and persisted, not only the LABEL_ constants.
        labelMode = lm;
        try {
            CWILeaf leaf = null;
            // Add registry entry
            leaf = reg.createLeafObject(LABEL_MODE_KEY);
            leaf.addValue("" + lm);
            if (!reg.doesLeafExist(LABEL_MODE_KEY)) {
                reg.addObjectToContainer(leaf);
            } else {
               reg.writeObjectToContainer(leaf);
            }
        } catch (Exception er) {
            // Exceptions here are non-fatal-- the registry is safe to ignore
            if (CWLog.TRACE_LEVEL_5) {
                CWLog.trace(5, this, "setLabelMode " + er);
            }
        }
    }

    /**
    * get version description preferences
    */
    public int getVDispPref() {
        return m_vdispPref;
    }

    /**
     * set Version Description preference
     */
    public void setVDispPref(int vdispPref) {
        // This is kept only in memory, unlike the label mode and colours.
        m_vdispPref = vdispPref;
    }


    /**
     * Modify the version number of the child based on type of parent
     * @param parent      parent node that changed
     * @param child       the node which needs a new version number
     * @param type        type of link that parent and child have
     */
    public void modifyVersionNumber(Node parent, Node child, int type) {
        String main = parent.getVersionNumberLabel();
        int val;
        String res;
        switch (type) {
            case Link.LINK_BRANCH: // branch node
                val = parent.getChildren();
                res = main + "." + val + ".0";
                break;
            default: // normal successor node
                // The last dot-separated part is incremented: "1.2.3" becomes "1.2.4", and with no
                // dot "5" becomes "6". A non-numeric last part throws NumberFormatException to the
                // caller.
                String end = main.substring(main.lastIndexOf('.') + 1); //+1 b/c that get's the last '.'
                String start = main.substring(0, main.lastIndexOf('.') + 1); //so we can re-add '.'
                Integer i = Integer.valueOf(end);
                val = i.intValue();
                val += 1;
                res = start + val;
                break;
        }
        child.setVersionNumberLabel(res);
    }

    /*************
     * Graph Navigation via Arrows
     ***************************/

    /**
     * moves the display one node up
     */
    public void moveNodeUp(int flagset) {
        if (targetNode != null) {
            // targetNode is moved before setTargetNode runs, so setTargetNode sees the new node as
            // the old one too. That is why the previous node is repainted explicitly below.
            previousNode = targetNode;
            targetNode = findParent(targetNode);
            if (targetNode != null) {
                setTargetNode(targetNode);
                previousNode.repaint();
                targetNode.updateOnNodeChange(flagset);
            } else { //there was no parent
                targetNode = previousNode;
            }
        }
    }

    /**
     * moves the display one node down
     */
    public void moveNodeDown(int flagset) {
        if (targetNode != null) {
            previousNode = targetNode;
            targetNode = findChild(targetNode);
            if (targetNode != null) {
                setTargetNode(targetNode);
                previousNode.repaint();
                targetNode.updateOnNodeChange(flagset);
            } else { //there was no child
                targetNode = previousNode;
            }
        }
    }

    /**
     * moves the display one node left
     */
    public void moveNodeLeft(int flagset) {
        if (targetNode != null) {
// create objects
            Node child = null;
            Link l = null;
            previousNode = targetNode;
// this function is similar to findChild and findParent
            Enumeration e = allLinks.elements();
            // Only a branch head (the child of a LINK_BRANCH link) moves left, to its owner via
            // moveNodeUp. Any other node stays put.
            while (e.hasMoreElements()) {
                l = (Link) e.nextElement();
                child = l.getChild();
                // only a branch node moves up to its owner
                if (child == targetNode && l.getType() == Link.LINK_BRANCH)
                    moveNodeUp(flagset);
                else
                    continue;
                break;
            }
        }
    }

    /**
     * moves the display one node right
     */
    public void moveNodeRight(int flagset) {
        if (targetNode != null) {
// create objects
            Node parent = null;
            Node child = null;
            previousNode = targetNode;
// this function is similar to findChild and findParent
            int width = targetNode.getWidth();
            Enumeration e = allLinks.elements();
            while (e.hasMoreElements()) {
                Link l = (Link) e.nextElement();
                child = l.getChild();
                if (child == targetNode && l.getType() == Link.LINK_BRANCH) {
                    targetNode = moveNextBranch(l.getParent(), width);
                    if (targetNode == null) //there was no child
                        targetNode = previousNode;
                    break;
                }
                parent = l.getParent();
                if (parent == targetNode && l.getType() == Link.LINK_BRANCH) {
                    targetNode = l.getChild(); // I can add to children... may need to select left-most later
                    break;
                }
            }
            // Nothing is repainted or updated when no move was found.
            if (targetNode != previousNode) {
                setTargetNode(targetNode);
                previousNode.repaint();
                targetNode.updateOnNodeChange(flagset);
            }
        }
    }

    /**
     * get next child of parent, with a higher branch no
     */
    public Node moveNextBranch(Node n, int width) {
        Node parent = null;
        Node child = null;
        Node retNode = null;
        // width is the caller's copy; the search is for the nearest column to the right.
        width++;
        Enumeration e = allLinks.elements();
        while (e.hasMoreElements()) {
            Link l = (Link) e.nextElement();
            parent = l.getParent();
            if (parent == n && l.getType() == Link.LINK_BRANCH) {
                child = l.getChild();
                // addBranchNode can leave gaps between branches of one owner, so the nearest
                // branch to the right is kept.
                if( child.getWidth() >= width && (retNode == null || child.getWidth() < retNode.getWidth()) ) {
                    retNode=child;
                }
            }
        }
        return retNode;
    }


// ---------------------- MISC. ACCESSORS ---------------------------//
    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    /**
     * Gets the maximum Height needed to draw the graph
     * @return int
     */
    public int getMaxHeight() {
        // Unlike getPreferredSize, this uses half a node between rows and no spare row. At size 50
        // and hiDepth 4 it gives 50 + 4 * 75 = 350.
        return startY + ((hiDepth) * (nodeSize + (nodeSize / 2))); //y = max depth * nodes + 1/2 for links
    }

    /**
     * Gets the maximum Width needed to draw the graph
     * @return int
     */
    public int getMaxWidth() {
        // There is no spare column here. At size 50 and hiWidth 2 this is 50 + 2 * 100 = 250.
        return startX + ((hiWidth) * (nodeSize * 2)); //x = max width * nodes
    }

// ---------- Version Tree (Back-End) ---------------
    /**
     * This gets the Node object that matches the version number
     * given (as string parm)
     */
    public Node findNode(String strVersionLabel) {
        Node nFound = null;

        Component c;
        int n = getComponentCount();
//version number CAN be null
        if (strVersionLabel == null)
            return null;

        // The first match in component order wins. Every Node's version label must be non-null.
        for (int i = 0; i < n; i++) {
            c = getComponent(i);
            if (c instanceof Node) {
                Node nd = (Node) c;
                String strLabel = nd.getVersionNumberLabel();
                if (strLabel.equals(strVersionLabel)) {
                    nFound = nd;
                    break;
                }
            }
        }
        return nFound;
    }

    //end findNode

    /**
     * kill all insignificant Node objects
     * and link each displayed node whose parent is hidden to
     * its nearest ancestor that is still displayed
     */
    public void killInsignificantNode() {
        Node nFound = null;
        Component c;
        int n = getComponentCount();
        String weAreHereNodeString;
        // With no current-location node, each node's toString is compared with "Here" instead,
        // ignoring case.
        if (weAreHereNode != null)
            weAreHereNodeString = weAreHereNode.getVersionNumberLabel();
        else
            weAreHereNodeString = "Here";
        for (int i = 0; i < n; i++) {
            c = getComponent(i);
            if (c instanceof Node) {

                Node nd = (Node) c;

                //Only show the deep nodes and the we are here node
                int type = nd.getType();
                // A node is hidden only if it has children, has none of the type bits tested below, is
                // not a branch parent and is not the current-location node, so leaves are
                // always kept. Hidden nodes stay components, and getMarkerNode returns null for
                // them.
                if (
                        ((type & Node.NODE_BRANCH) == 0) &&
                        ((type & Node.NODE_CHECKED_OUT) == 0) &&
                        ((type & Node.NODE_INITIAL) == 0) &&
                        ((type & Node.NODE_INITIAL) == 0) &&
                        ((type & Node.NODE_LEAF) == 0) &&
                        (nd.getChildren() != 0) &&
                        ((type & Node.NODE_MERGE) == 0) &&
                        ((type & Node.NODE_MERGE_ORIGIN) == 0) &&
                        (!nd.isBranchParent()) &&
                        !(nd.toString().equalsIgnoreCase(weAreHereNodeString))
                        )
                {
                    nd.setDisplay(false);
                    nd.setVisible(false); // hiding it
                }
            }
        }

        //------ Determine and create roots ----------//
        // If a node is not display, trace its parent until we find display
        Node parent;
        // For each shown node whose parent is hidden, a LINK_GAP link is added from the nearest
        // shown ancestor. If every ancestor is hidden, no link is added.
        for (int i = 0; i < n; i++) {
            c = getComponent(i);
            if (c instanceof Node) {
                Node nd = (Node) c;
                if (nd.isDisplay()) {
                    parent = findParent(nd);
                    Node rootParent = parent;
                    if (parent != null && parent.isDisplay() == false) {
                        // Search up the parent chain until we find the first display parent
                        while (rootParent != null && !(rootParent.isDisplay()))
                            rootParent = findParent(rootParent);
                        // Call a link from rootParent to nd
                        if (rootParent != null)
                            createLink(rootParent, nd, Link.LINK_GAP);
                    }
                }
            }
        } // end for all visible nodes - linking roots

        //------- Patch graph's depth -------------//
        Node child = null;
        // This repeats until no successor, branch or gap link between two shown nodes spans over one
        // row. Each pass stops after one change, because lowering a depth can affect links already
        // checked. Depths only decrease and stay at least 1, so the loop ends. hiDepth is not
        // lowered here.
        boolean change = true;
        while (change) {
            change = false;
            Enumeration e = allLinks.elements();
            while (e.hasMoreElements()) {
                Link l = (Link) e.nextElement();
                // Change Successor and tobeerased links
                if ((l.getType() == Link.LINK_SUCCESSOR) || (l.getType() == Link.LINK_GAP)) {
                    child = l.getChild();
                    parent = l.getParent();
                    // If disp child has difference of 2 or more, patch
                    if (child.isDisplay() && parent.isDisplay()) {
                        if ((child.getDepth() - parent.getDepth()) > 1) {
                            child.setDepth(parent.getDepth() + 1);
                            change = true;
                            break;
                        }
                    }
                } // end link of type Successor or tobeerased
                else if (l.getType() == Link.LINK_BRANCH) {
                    child = l.getChild();
                    parent = l.getParent();
                    // If disp child has difference of 2 or more, patch
                    if (child.isDisplay() && parent.isDisplay()) {
                        if ((child.getDepth() - parent.getDepth()) > 1) {
                            child.setDepth(parent.getDepth() + 1);
                            change = true;
                            break;
                        }
                    }
                }
            } // end while link enum still not done
        }
    } //end killInsignificantNode

    /**
     * align the graph for check-outs and check-ins
     */
    public void coCleanup() {
        // targetNode must be set, because it is used below without a null check, after
        // refreshGraph.
        parentFrame.refreshGraph();
// pop run status bar
        parentFrame.status_panel.popStatus(StatusPanel.MES_CHECKED_OUT);

        // relabel appropriately
        parentFrame.bb.setCicoButtons(true);

//checks for checked in files - version stamp radio button in PopMenu
//we have to use this to tell the difference b/t the gray vs. black labels
        targetNode.addTypeFlag(Node.NODE_CHECKED_OUT_IN_CONTEXT);

//set inner list that shuts off details button and handles version stamps
        if (targetNode.getCicolist() != null)
            targetNode.getCicolist().markOld();

        //repaint just selected node
        targetNode.repaint();
        parentFrame.status_panel.repaint();
    } //end coCleanup

    /**
     * This gets the parent Node object of the Node object
     * Caller MUST reset targetNode (if targetNode is not null)
     */
    public Node findParent(Node n) {
        Node child = null;
        Link l = null;
        Node parent = null;
        Enumeration e = allLinks.elements();
        while (e.hasMoreElements()) {
            l = (Link) e.nextElement();
            child = l.getChild();
            if (child == n) { // from the node
                // Merge and gap links are skipped. So a merge result's parent is
                // 'to', and the upward walk in killInsignificantNode follows the original tree.
                // The first matching link in creation order wins.
                if (l.getType() == Link.LINK_SUCCESSOR || l.getType() == Link.LINK_BRANCH) {
                    parent = l.getParent();
                    break;
                }
            }
        }
        return parent;
    } //end findParent

    /**
     * This gets the child Node object of the target Node object
     * Caller MUST reset targetNode (if targetNode is not null)
     */
    public Node findChild(Node n) {
        Node child = null;
        Node parent = null;
        Enumeration e = allLinks.elements();
        while (e.hasMoreElements()) {
            Link l = (Link) e.nextElement();
            parent = l.getParent();
            // Only successor links are followed, so a node whose only children are branches has no
            // child here.
            if (parent == n && l.getType() == Link.LINK_SUCCESSOR) {
                child = l.getChild();
                break;
            }
        }
        return child;
    } //end findChild

    /**
     * Used to repaint the nodes in the right order.
     * If the targetNode is not previous, then the previous won't be on top
     */
    public void repaintNodes() {
        Component c;
        int n = getComponentCount();
        for (int i = 0; i < n; i++) {
            c = this.getComponent(i);
            if (c instanceof Node) {
                Node nd = (Node) c;
                // Painting directly draws the nodes in component order right now. A node not yet
                // displayed has no Graphics and is queued instead.
                Graphics g = nd.getGraphics();
                if (g != null) {
                    nd.paint(g);
                    g.dispose();
                } else
                    nd.repaint();
            }
        }
    }

// ---------------------- GRAPH PAINT FUNCTION ---------------------------//
    public void paint(Graphics g) {
        // Children are painted first, so the links are drawn over the nodes.
        super.paint(g);

// check for visible toggle
        boolean wasTargetVisible = ((targetNode != null) ? targetNode.isVisible() : false);

// now draw in each link, but only on top (to preserve the disappear)
        Enumeration e = allLinks.elements();
        // There are two passes: every kind but merge links, then the merge links. Whatever
        // the second pass draws lands on top of the first.
        while (e.hasMoreElements()) {
            Link l = (Link) e.nextElement();
            l.paintMe(g, Link.LINK_SUCCESSOR | Link.LINK_BRANCH | Link.LINK_GAP);
        }

        e = allLinks.elements();
        while (e.hasMoreElements()) {
            Link l = (Link) e.nextElement();
            l.paintMe(g, Link.LINK_MERGE);
        }

// flush status only if target flushed
        if (targetNode != null && wasTargetVisible != targetNode.isVisible())
            parentFrame.status_panel.repaint();

    } //end paint



//----- COLORS FOR OBJECTS----------------------------

    public void setLeafColor(Color c) {
        // The field is set before the registry write, so it holds c even when the write fails. A
        // null c fails at getRGB and is only traced.
        LeafModeColor = c;
        try {
            CWILeaf leaf = null;
            // Add registry entry
            leaf = reg.createLeafObject(LEAF_COLOR_KEY);
            // The colour is stored as the signed decimal of getRGB, which the constructor reads
            // back with Color.decode.
            leaf.addValue("" + c.getRGB());
            if (!reg.doesLeafExist(LEAF_COLOR_KEY)) {
                reg.addObjectToContainer(leaf);
            } else {
               reg.writeObjectToContainer(leaf);
            }
        } catch (Exception er) {
            // Exceptions here are non-fatal-- the registry is safe to ignore
            if (CWLog.TRACE_LEVEL_5) {
                CWLog.trace(5, this, "setLeafColor " + er);
            }
        }
    } // end setLeafColor

    public void setCheckOutColor(Color c) {
        COModeColor = c;
        try {
            CWILeaf leaf = null;
            // Add registry entry
            leaf = reg.createLeafObject(CO_COLOR_KEY);
            leaf.addValue("" + c.getRGB());
            if (!reg.doesLeafExist(CO_COLOR_KEY)) {
                reg.addObjectToContainer(leaf);
            } else {
               reg.writeObjectToContainer(leaf);
            }
        } catch (Exception er) {
            // Exceptions here are non-fatal-- the registry is safe to ignore
            if (CWLog.TRACE_LEVEL_5) {
                CWLog.trace(5, this, "setCheckOutColor " + er);
            }
        }
    } // end setCheckOutColor

    public void setMajorColor(Color c) {
        MajorModeColor = c;
        try {
            CWILeaf leaf = null;
            // Add registry entry
            leaf = reg.createLeafObject(MAJOR_COLOR_KEY);
            leaf.addValue("" + c.getRGB());
            if (!reg.doesLeafExist(MAJOR_COLOR_KEY)) {
                reg.addObjectToContainer(leaf);
            } else {
               reg.writeObjectToContainer(leaf);
            }
        } catch (Exception er) {
            // Exceptions here are non-fatal-- the registry is safe to ignore
            if (CWLog.TRACE_LEVEL_5) {
                CWLog.trace(5, this, "setMajorColor " + er);
            }
        }
    } // end setMajorColor

    public Color getLeafColor() {
        return LeafModeColor;
    }

    public Color getCheckOutColor() {
        return COModeColor;
    }

    public Color getMajorColor() {
        return MajorModeColor;
    }


} // end class oracle.repos.tools.version.history.VGraph
