package oracle.repos.tools.cws.ui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;

/**
 * Stand-in for the tools framework's colour choice control: a button that opens a colour chooser.
 * The chosen colour is kept as the selected colour and announced as the bound property
 * "selectedColor" (also when setSelectedColor changes it). The callers paint the button in the
 * colour with setBackground.
 */
public class CWColourChoice extends JButton
{
    public static final Color ORANGE = Color.orange;
    public static final Color RED = Color.red;
    public static final Color BLUE = Color.blue;

    private Color m_selectedColor = null;

    public CWColourChoice(String label)
    {
        super(label);
        addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                Color c = JColorChooser.showDialog(CWColourChoice.this, getText(), m_selectedColor);
                if (c != null)
                    setSelectedColor(c);
            }
        });
    }

    public Color getSelectedColor()
    {
        return m_selectedColor;
    }

    public void setSelectedColor(Color c)
    {
        Color old = m_selectedColor;
        m_selectedColor = c;
        firePropertyChange("selectedColor", old, c);
    }
}
