/*
 * A slider with Min, Default and Max buttons that sets the node size of a VGraph. The slider model
 * holds sizes offset by minVal, running from 0 to maxVal - minVal, so size = value + minVal. The
 * buttons set the model and then size and repaint the graph themselves. The model's change
 * listener also pushes each new value to the graph and redraws its parent frame.
 */
package oracle.repos.tools.version.history;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.bali.ewt.layout.EqualRowLayout;

public class Resizer extends JComponent
{
    JSlider bar;
    DefaultBoundedRangeModel boundModel;
    JButton minButton;
    JButton maxButton;
    JButton defButton;
    int maxVal;
    int minVal;
    int currentVal;
    VGraph vg;
    JPanel buttonGroup;

    public Resizer(int min, int max, VGraph v)
    {
        int borderSize = 10;
        int xsize = 90;
        int ysize = 100;

        // DefaultBoundedRangeModel rejects a value below its minimum or a value plus extent above
        // its maximum. Construction therefore needs minVal at most 100 and maxVal at least 110.
        // For example, min 20 and max 200 give a range of 0..180 that starts at 80.
        this.maxVal = max;
        this.minVal = min;

        setLayout(new BorderLayout());
        this.buttonGroup = new JPanel();
        this.buttonGroup.setLayout(new EqualRowLayout());
        this.minButton = new JButton("Min");
        this.buttonGroup.add(this.minButton);
        this.minButton.addActionListener(new MinButtonListener());
        this.defButton = new JButton("Default");
        this.buttonGroup.add(this.defButton);
        this.defButton.addActionListener(new DefButtonListener());
        this.maxButton = new JButton("Max");
        this.buttonGroup.add(this.maxButton);
        this.maxButton.addActionListener(new MaxButtonListener());

        // Slider values are node sizes offset by minVal; 100 is the default size
        this.boundModel = new DefaultBoundedRangeModel(this.currentVal = 100 - this.minVal, 10, 0, this.maxVal - this.minVal);

        // The listener is registered before vg is assigned below; it fires only on later value
        // changes, by which time vg is set.
        this.boundModel.addChangeListener(new SliderChangeListener());

        this.bar = new JSlider(this.boundModel);
        this.bar.setMajorTickSpacing(10);
        this.bar.setPaintTrack(true);
        this.bar.setPaintTicks(true);

        add(this.bar);
        add(this.buttonGroup, BorderLayout.SOUTH);

        this.vg = v;
    }

    public void minimizeSlider()
    {
        this.boundModel.setValue(0);
        this.vg.alterNodeSize(this.minVal);
        this.vg.repaint();
    }

    public void maximizeSlider()
    {
        // The model keeps value plus its extent of 10 within the maximum, so this stores maxVal -
        // minVal - 10. The listener sizes nodes to maxVal - 10, and the next line then sets
        // maxVal.
        this.boundModel.setValue(this.maxVal - this.minVal);
        this.vg.alterNodeSize(this.maxVal);
        this.vg.repaint();
    }

    public void defaultSlider() {
        // When the value actually changes, the listener first sets size 100; resetNodeSize then
        // runs whether or not the slider moved.
        this.boundModel.setValue(100 - this.minVal);
        this.vg.resetNodeSize();
        this.vg.repaint();
    }

    class SliderChangeListener
            implements ChangeListener
    {
        SliderChangeListener()
        {
        }

        public void stateChanged(ChangeEvent e)
        {
            Resizer.this.vg.alterNodeSize(Resizer.this.boundModel.getValue() + Resizer.this.minVal);
            Resizer.this.vg.parentFrame.redraw();
        }
    }

    class DefButtonListener
            implements ActionListener
    {
        DefButtonListener()
        {
        }

        public void actionPerformed(ActionEvent e)
        {
            Resizer.this.defaultSlider();
        }
    }

    class MaxButtonListener
            implements ActionListener
    {
        MaxButtonListener()
        {
        }

        public void actionPerformed(ActionEvent e)
        {
            Resizer.this.maximizeSlider();
        }
    }

    class MinButtonListener
            implements ActionListener
    {
        MinButtonListener()
        {
        }

        public void actionPerformed(ActionEvent e)
        {
            Resizer.this.minimizeSlider();
        }
    }
}
