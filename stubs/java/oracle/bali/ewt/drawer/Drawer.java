package oracle.bali.ewt.drawer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Stand-in for the widget library's drawer: a button that opens a popup "drawer" holding the
 * given content. The orientation is the side the drawer opens to, a SwingConstants value:
 * TOP (1), LEFT (2), BOTTOM (3, the default) or RIGHT (4). A click outside closes it, as does
 * closePopupLater.
 */
public class Drawer extends JButton
{
    private JPopupMenu m_popup = new JPopupMenu();
    private int        m_orientation = SwingConstants.BOTTOM;

    public Drawer(Component content)
    {
        m_popup.add(content);
        addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                openPopup();
            }
        });
    }

    public void setOrientation(int orientation)
    {
        m_orientation = orientation;
    }

    /**
     * Closes the drawer once the events now queued are handled, so a control in the drawer
     * finishes its own work first.
     */
    public void closePopupLater()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                m_popup.setVisible(false);
            }
        });
    }

    private void openPopup()
    {
        Dimension size = m_popup.getPreferredSize();

        if (m_orientation == SwingConstants.TOP)
            m_popup.show(this, 0, -size.height);
        else if (m_orientation == SwingConstants.LEFT)
            m_popup.show(this, -size.width, 0);
        else if (m_orientation == SwingConstants.RIGHT)
            m_popup.show(this, getWidth(), 0);
        else
            m_popup.show(this, 0, getHeight());
    }
}
