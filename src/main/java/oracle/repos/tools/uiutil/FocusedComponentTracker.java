/*
 * Remembers which of a set of registered components last gained focus, by attaching one shared
 * listener to each.
 */
package oracle.repos.tools.uiutil;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class FocusedComponentTracker
{
    private Component         m_focusedComp = null;
    private MyFocusListener   m_listener    = new MyFocusListener();

    public FocusedComponentTracker()
    {
        super();
    }

    public void add(Component c)
    {
        // The first component added is the answer until any registered component gains focus.
        if (m_focusedComp == null) m_focusedComp = c;
        c.addFocusListener(m_listener);
    }

    public Component getFocusedComponent()
    {
        return m_focusedComp;
    }

    class MyFocusListener implements FocusListener
    {
        public void focusGained(FocusEvent e)
        {
            m_focusedComp = (Component)e.getSource();
        }

        /**
         * Losing focus changes nothing, so the last holder is kept.
         */
        public void focusLost(FocusEvent e)
        {
        }
    }
}
