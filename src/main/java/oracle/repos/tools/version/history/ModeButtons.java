/*
 * Builds a titled panel of three rows, each pairing a CWColourChoice with a JCheckBox, and seeds
 * them from the VGraph's current highlight mode and colours. Checkbox events add or remove one
 * highlight flag on the graph, then ask its parent frame to redraw. Colour events copy the chosen
 * colour into the graph and repaint it. The graph is stored in vg only after all seeding, so a
 * handler that runs during construction finds vg null.
 */
package oracle.repos.tools.version.history;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import oracle.bali.ewt.layout.EqualColumnLayout;
import oracle.repos.tools.cws.international.CWSwingResourcePicker;
import oracle.repos.tools.cws.ui.CWColourChoice;

/**
 * Three rows, each a colour choice plus a checkbox. They toggle the highlight flags MODE_LEAF,
 * MODE_MAJOR and MODE_CO on the graph and set each kind's colour.
 */
public class ModeButtons extends ResourcePanel {
	JCheckBox showLeafNodesButton;
	JCheckBox showMajorNodesButton;
	JCheckBox showCONodesButton;
	JPanel topPanel;
	JPanel middlePanel;
	JPanel bottomPanel;
	
	CWColourChoice colorLeafNodesButton;
	CWColourChoice colorMajorNodesButton;
	CWColourChoice colorCONodesButton;
	
	Dimension prefSize;
	
    /**
     * Created in the constructor with this class, and started only once every child has been added
     * and named.
     */
    CWSwingResourcePicker m_rp = null;
	
	VGraph vg;
	
	public ModeButtons(VGraph graph) {
        m_rp = new CWSwingResourcePicker(ModeButtons.class);
		
		setName("ModeButtons");
		EqualColumnLayout el = new EqualColumnLayout();
		el.setInteriorGap(8);
		
		this.setLayout(el);
		
		topPanel = new JPanel();
		topPanel.setName("top");
		topPanel.setLayout(new EqualColumnLayout());
		
		middlePanel = new JPanel();
		middlePanel.setName("middle");
		middlePanel.setLayout(new EqualColumnLayout());
		
		bottomPanel = new JPanel();
		bottomPanel.setName("bottom");
		bottomPanel.setLayout(new EqualColumnLayout());
		
		//  - top
		//    - leaf check / checkbox
		//  - middle
		//    - major check / checkbox
		//  - bottom
		//    - checkout check / checkbox
		
		this.add(topPanel);
		this.add(middlePanel);
		this.add(bottomPanel);
		
		topPanel.add(colorLeafNodesButton = new CWColourChoice(""), BorderLayout.WEST);
		middlePanel.add(colorMajorNodesButton = new CWColourChoice(""), BorderLayout.WEST);
		bottomPanel.add(colorCONodesButton = new CWColourChoice(""), BorderLayout.WEST);
		
		topPanel.add(showLeafNodesButton = new JCheckBox(), BorderLayout.CENTER);
		showLeafNodesButton.setName("Leaf");
		middlePanel.add(showMajorNodesButton = new JCheckBox(), BorderLayout.CENTER);
		showMajorNodesButton.setName("Major");
		bottomPanel.add(showCONodesButton = new JCheckBox(), BorderLayout.CENTER);
		showCONodesButton.setName("CO");
		
		// Returned unchanged by getPreferredSize, so the panel asks for 100 by 190 whatever its
		// contents measure.
		prefSize = new Dimension(100,190);
		
		// The highlight mode is a bitmask, so each checkbox reflects one bit independently. For
		// example, a mode with the leaf and checkout bits set checks Leaf and CO but leaves Major
		// clear.
		int flag = graph.getHighlightMode();
		if ((flag & VGraph.MODE_CO) > 0) showCONodesButton.setSelected(true);
		if ((flag & VGraph.MODE_LEAF) > 0) showLeafNodesButton.setSelected(true);
		if ((flag & VGraph.MODE_MAJOR) > 0) showMajorNodesButton.setSelected(true);
		
	
		// Item listeners are attached after the initial setSelected calls, so seeding does not
		// trigger them. Each handler dereferences vg and vg.parentFrame, and vg is still null at
		// this point.
		showLeafNodesButton.addItemListener(new ShowLeafItemListener());
		showMajorNodesButton.addItemListener(new ShowMajorItemListener());
		showCONodesButton.addItemListener(new ShowCOItemListener());
		
		// Property listeners are attached before setSelectedColor is called below. If that call
		// reports a selectedColor change, the handler only sets the background, because its null
		// check skips the graph while vg is unset. The explicit setBackground calls cover the case
		// where no event is fired.
		colorLeafNodesButton.addPropertyChangeListener(new LeafPropertyChangeListener());
		colorCONodesButton.addPropertyChangeListener(new COPropertyChangeListener());
		colorMajorNodesButton.addPropertyChangeListener(new MajorPropertyChangeListener());	
		
		colorLeafNodesButton.setSelectedColor(graph.getLeafColor());
		colorLeafNodesButton.setBackground(graph.getLeafColor());
		
		colorMajorNodesButton.setSelectedColor(graph.getMajorColor());
		colorMajorNodesButton.setBackground(graph.getMajorColor());
		
		colorCONodesButton.setSelectedColor(graph.getCheckOutColor());
		colorCONodesButton.setBackground(graph.getCheckOutColor());
		
		this.setBorder(new TitledBorder("Highlight mode"));
		
		// Runs after every child has been created and given its name.
		m_rp.start(this);
		
		vg = graph;
	}

	public Dimension getPreferredSize() {
		return prefSize;
	}

	 static class MyCWColourChoice extends CWColourChoice {
		 private final ModeButtons owner;
			 
		 public MyCWColourChoice(ModeButtons owner, String label) 
		 {
			 super(label);
			 this.owner = owner;
		 }
		 
	 }
	
	 
	/**
	 * Reacts only to the selectedColor property; other property changes on the choice are ignored.
	 * The background is updated even for a null colour, but the graph keeps its previous colour
	 * unless the colour and vg are both non-null.
	 */
	class MajorPropertyChangeListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			if (evt.getPropertyName().equals("selectedColor")) {
				Color c = ModeButtons.this.colorMajorNodesButton.getSelectedColor();
				ModeButtons.this.colorMajorNodesButton.setBackground(c);
				
				if ((c != null) && (ModeButtons.this.vg !=null)) {
					ModeButtons.this.vg.setMajorColor(c);
					ModeButtons.this.vg.repaint();
				}
				
			}
		}
	}
	
	class COPropertyChangeListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			if (evt.getPropertyName().equals("selectedColor")) {
				Color c = ModeButtons.this.colorCONodesButton.getSelectedColor();
				ModeButtons.this.colorCONodesButton.setBackground(c);
				
				if ((c != null) && (ModeButtons.this.vg !=null) ) {
					ModeButtons.this.vg.setCheckOutColor(c);
					ModeButtons.this.vg.repaint();
				}
			}
		}
	}
	
	class LeafPropertyChangeListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			if (evt.getPropertyName().equals("selectedColor")) {
				Color c = ModeButtons.this.colorLeafNodesButton.getSelectedColor();
				ModeButtons.this.colorLeafNodesButton.setBackground(c);
				if ((c != null) && (ModeButtons.this.vg !=null)) {
					ModeButtons.this.vg.setLeafColor(c);
					ModeButtons.this.vg.repaint();
				}
			}
			
		}
		
	}
	
	/**
	 * Unlike the label buttons, these handlers check the state change, so unchecking clears only
	 * MODE_CO and leaves the other highlight bits as they were. Invalidate marks the graph for
	 * layout; then the node colour popup is told to close and the parent frame redraws. This
	 * requires parentFrame and its bb to be set.
	 */
	class ShowCOItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
		
			if (e.getStateChange() == ItemEvent.SELECTED)  {
				ModeButtons.this.vg.addHighlightFlag(VGraph.MODE_CO);
			} else { 
				ModeButtons.this.vg.removeHighlightFlag(VGraph.MODE_CO);
			}
			ModeButtons.this.vg.invalidate();
			ModeButtons.this.vg.parentFrame.bb.nodeColourButton.closePopupLater();
			ModeButtons.this.vg.parentFrame.redraw();
		}
	}
	
	/**
	 * Same pattern for MODE_LEAF: set the bit on select, clear it otherwise, then invalidate and
	 * redraw through the parent frame.
	 */
	class ShowLeafItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				ModeButtons.this.vg.addHighlightFlag(VGraph.MODE_LEAF);
			} else
				ModeButtons.this.vg.removeHighlightFlag(VGraph.MODE_LEAF);
			
			ModeButtons.this.vg.invalidate();
			ModeButtons.this.vg.parentFrame.bb.nodeColourButton.closePopupLater();
			ModeButtons.this.vg.parentFrame.redraw();
		}
	}
	
	/**
	 * Same pattern for MODE_MAJOR, toggling just that bit.
	 */
	class ShowMajorItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				ModeButtons.this.vg.addHighlightFlag(VGraph.MODE_MAJOR);
			} else
				ModeButtons.this.vg.removeHighlightFlag(VGraph.MODE_MAJOR);
		
			ModeButtons.this.vg.invalidate();
			ModeButtons.this.vg.parentFrame.bb.nodeColourButton.closePopupLater();
			ModeButtons.this.vg.parentFrame.redraw();
		}
	}
}
