package oracle.repos.tools.cws.ui;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Stand-in for the tools framework's toolbar button: a flat icon button whose border shows only
 * while the mouse is over it.
 */
public class CWRolloverButton extends JButton
{
    public CWRolloverButton(Icon icon)
    {
        super(icon);
        setRolloverEnabled(true);
        setFocusPainted(false);
        setBorderPainted(false);
        getModel().addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                setBorderPainted(getModel().isRollover());
            }
        });
    }
}
