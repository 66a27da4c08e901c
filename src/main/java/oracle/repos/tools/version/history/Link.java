package oracle.repos.tools.version.history;

import java.awt.Graphics;

import oracle.bali.ewt.graphics.GraphicUtils;

/**
 * Edge between two nodes. type is a bit set of the LINK_ constants, so one link can carry several
 * kinds at once.
 */
public class Link {
	Node parent;
	Node child;
	int type;

	public final static int LINK_SUCCESSOR = 1;
	public final static int LINK_BRANCH = 2;
	public final static int LINK_MERGE = 4;
	public final static int LINK_GAP = 8;

	public Link(Node parent, Node child, int linkType) {
		this.parent = parent;
		this.child = child;
		this.type = linkType;
	}
	
	public int getType() {
		return type;
	}
	
	public Node getParent() {
		return parent;
	}

	public Node getChild() {
		return child;
	}

	public void paintMe(Graphics g, int typemask) {
		// A link with no kind in typemask neither draws nor updates the child's hide state below.
		if ((this.type & typemask) <= 0)
			return;
		// typemask specifies which links to this view - 
		// this.type specifies which links actually exist between the nodes
		int ytoloc = 0;
		int xtoloc = 0;
		int yfromloc = 0;
		int xfromloc = 0;
		
		// The child must already be added to a VGraph; with no parent nothing is drawn.
		VGraph graph = (VGraph)this.child.getParent();
		if (graph == null)
			return;
		
		// We want to line up the paths from the FROM node and the TO node, so they may
		// run parallel for a ways (look better) instead of crisscrossing - the 'modx'
		// values will index into the nodes sufficiently to achieve that.
		
		ytoloc =  graph.getStartY() + (this.child.getDepth() * (graph.getNodeSize() + (graph.getNodeSize() / 3)));
		xtoloc =  graph.getStartX() + (this.child.getWidth() * (graph.getNodeSize() * 2));
		yfromloc = graph.getStartY() + (this.parent.getDepth() * (graph.getNodeSize() + (graph.getNodeSize() / 3)));
		xfromloc = graph.getStartX() + (this.parent.getWidth() * (graph.getNodeSize() * 2));
		
		int modxfrom = xfromloc + (this.parent.getSize().width / 2);
		int modxto = xtoloc + (this.parent.getSize().width / 2);
		
		// The line runs from just above the parent's bottom edge to just below the child's top
		// edge.
		int modyfrom = yfromloc + this.parent.getSize().height - 1;
		int modyto = ytoloc + 1;
				
		// Painting also spreads hiding. A hidden non-merge child is marked as hiding its own
		// children, so its links hide the next level when they paint. A merge child stays visible
		// and only loses or regains NODE_NOPROMOTE.
		if ((this.parent.isHidingChildren()) && (!this.child.isHiding())) {
			// this block toggles 'hide' on immmediate "ghost" children...
			if ((this.type & Link.LINK_MERGE) <= 0) {  // non merge node...						
				this.child.setVisible(false);
				this.child.setHiding(true);
				this.child.setHidingChildren(true);  // others might be visible
			} else {
				this.child.removeTypeFlag(Node.NODE_NOPROMOTE);
			}
		} else if ((!this.parent.isHidingChildren()) && (this.child.isHiding())) {
			if ((this.type & Link.LINK_MERGE) <= 0) { // non merge node...
				this.child.setVisible(true);
				this.child.setHiding(false);
				this.child.setHidingChildren(false);
			} else {
				this.child.addTypeFlag(Node.NODE_NOPROMOTE);
			}
		}
		
		// Both ends must be displayed and not hiding, so the state changes above can make a link
		// vanish on this same paint.
		if ((this.child.isDisplay()) && (this.parent.isDisplay()) && 
			(!this.child.isHiding()) && (!this.parent.isHiding()))
		{
			if ((this.type & Link.LINK_MERGE) <= 0) 
			{
				g.setColor(java.awt.Color.black);
				
				if ((this.type & Link.LINK_GAP) > 0) 
				{
					GraphicUtils.drawDottedLine(g, modxfrom, modyfrom, modxto, modyto);
				} 
				else 
				{
					g.drawLine(modxfrom,modyfrom,modxto,modyto);
				}
			} else {					
				// Try to draw something like a "U" or "C" from the parent back to the child.
				// Also need to add little lines at the end of the horizontal line to
				// indicate "child" of ... arrow ...
				g.setColor(java.awt.Color.black);
				
				// A merge link is a dog-leg with horizontal stubs half a node long and an arrow
				// head nodeSize/6 in from the child end. Aligned ends get a wider stub joined by a
				// vertical line on the right: nodeSize 30 gives 15 + 6 = 21.
				int toEndLineLength = (graph.getNodeSize() / 2);
				if (modxto < modxfrom) {
					g.drawLine(modxto, modyto, modxto + toEndLineLength, modyto);             // to horiz
					g.drawLine(modxfrom, modyfrom, modxfrom - toEndLineLength, modyfrom); // from horiz
					g.drawLine(modxto + toEndLineLength, modyto, modxfrom - toEndLineLength, modyfrom);
					
					g.drawLine(modxto + toEndLineLength/3, modyto, modxto + toEndLineLength/3 + toEndLineLength/3, modyto-2);   // arrow head.
					g.drawLine(modxto + toEndLineLength/3, modyto, modxto + toEndLineLength/3 + toEndLineLength/3, modyto+2);   // arrow head.
					
				} else if (modxto > modxfrom) {
					g.drawLine(modxto, modyto, modxto - toEndLineLength, modyto);             // to horiz
					g.drawLine(modxfrom, modyfrom, modxfrom + toEndLineLength, modyfrom); // from horiz
					g.drawLine(modxto - toEndLineLength, modyto, modxfrom + toEndLineLength, modyfrom);  // middle line
					
					g.drawLine(modxto - toEndLineLength/3, modyto, modxto - toEndLineLength/3 - toEndLineLength/3, modyto-2);   // arrow head.
					g.drawLine(modxto - toEndLineLength/3, modyto, modxto - toEndLineLength/3 - toEndLineLength/3, modyto+2);   // arrow head.
				}
				else if (modxto == modxfrom) 
				{
					// equal, draw a concave show from both to one side
					toEndLineLength += graph.getNodeSize() / 5;
					//draw top line
					g.drawLine(modxto, modyto, modxto + toEndLineLength, modyto);    

					//draw bottom line from and to
					g.drawLine(modxfrom, modyfrom, modxto + toEndLineLength, modyfrom); 
					
					//draw middle line
					g.drawLine(modxto + toEndLineLength, modyto, modxto + toEndLineLength, modyfrom); 
					
					//draw top arrow head
					g.drawLine(modxto + toEndLineLength/3, modyto, modxto + toEndLineLength/3 + toEndLineLength/3, modyto-2);   // arrow head				
					//draw bottom arrow head
					g.drawLine(modxto + toEndLineLength/3, modyto, modxto + toEndLineLength/3 + toEndLineLength/3, modyto+2);   // arrow head										
				}
			}
		}
	}
}
