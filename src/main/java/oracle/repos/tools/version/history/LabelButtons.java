/*
 * Builds a small titled panel of three grouped checkboxes and forwards their events to the VGraph
 * passed in, which it repaints after every mode change. The graph is stored in vg only at the end
 * of the constructor, so no listener may fire before then.
 */
package oracle.repos.tools.version.history;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import oracle.bali.ewt.layout.EqualColumnLayout;

/**
 * Three mutually exclusive checkboxes that pick the graph's label mode: Hide sets LABEL_NONE, Show
 * Major sets LABEL_MAJOR, Show All sets LABEL_ALL.
 */
public class LabelButtons extends JComponent {
	JCheckBox showNoLabelsButton;
	JCheckBox showMajorLabelsButton;
	JCheckBox showAllLabelsButton;
	JPanel p1,p2,p3;
	ButtonGroup group = new ButtonGroup();
	VGraph vg;
	
	public LabelButtons(VGraph graph) {
		this.setLayout(new EqualColumnLayout());
		this.setSize(120,100);
		
		add(showNoLabelsButton = new JCheckBox("Hide"),BorderLayout.NORTH);
		add(showMajorLabelsButton = new JCheckBox("Show Major"),BorderLayout.CENTER);
		add(showAllLabelsButton = new JCheckBox("Show All"),BorderLayout.SOUTH);
		
		group.add(showNoLabelsButton);
		group.add(showMajorLabelsButton);
		group.add(showAllLabelsButton);
		
		// Hide starts selected, and this runs before any listener is attached, so it does not call
		// setLabelMode; a listener firing here would find vg still null.
		showNoLabelsButton.setSelected(true);
				
		showNoLabelsButton.addItemListener(new NoLabelsItemListener());
		showMajorLabelsButton.addItemListener(new MajorLabelsItemListener());
		showAllLabelsButton.addItemListener(new AllLabelsItemListener());
		this.setBorder(new TitledBorder("Notes Mode"));
		
		vg = graph;
	}

	/**
	 * The listeners ignore whether their box was selected or deselected. On a ButtonGroup switch,
	 * the old box fires its deselect before the new box fires its select, so the new box's mode is
	 * the one set last.
	 */
	class MajorLabelsItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			LabelButtons.this.vg.setLabelMode(VGraph.LABEL_MAJOR);
			LabelButtons.this.vg.repaint();
		}
	}
	
	class NoLabelsItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			LabelButtons.this.vg.setLabelMode(VGraph.LABEL_NONE);
			LabelButtons.this.vg.repaint();
		}		
	}
	
	class AllLabelsItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			LabelButtons.this.vg.setLabelMode(VGraph.LABEL_ALL);
			LabelButtons.this.vg.repaint();
		}
	}
}
