/*
 * Paints a bevelled frame of nested 3D rectangles inside a component's own insets, in the
 * component's background colour. It also reports the enlarged insets that leave room for that
 * frame. The owner calls paint from its own painting and lays out children inside
 * getModifiedCompInsets, so both use the same thickness. Lowered and raised styles repeat one
 * bevel, while inset and outset split the rings into an outer and an inner group of opposite
 * bevels.
 */
package oracle.repos.tools.uiutil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

class ComponentBorder
{
    /**
     * Style codes passed as the constructor's style argument; any other value makes paint draw
     * nothing.
     */
    final static int id_lowered  = 0;
    final static int id_raised   = 1;
    final static int id_inset    = 2;
    final static int id_outset   = 3;

    private Component m_comp = null;
    private int  m_id = id_lowered;
    private int  m_thickness = 1;

    ComponentBorder(Component comp, int style, int borderSize)
    {
        super();
        m_comp = comp;
        m_id   = style;
        m_thickness = borderSize;

        // A split style needs at least two rings: with thickness 1 the outer group, thickness/2
        // rings, would be empty.
        if ((m_thickness == 1) &&
            (m_id == id_inset || m_id == id_outset)) {
            m_thickness = 2;
        }
    }

    ComponentBorder(Component comp, int style)
    {
        this(comp, style, 1);
    }

    void paint(Graphics g)
    {
        Dimension    sz     = m_comp.getSize();
        Insets       insets = (m_comp instanceof Container) ? ((Container)m_comp).getInsets() : (new Insets(0,0,0,0));

        // draw3DRect covers width+1 by height+1 pixels, so one is taken off each.
        int          tl_x   = insets.left,
                     tl_y   = insets.top,
                     width  = (sz.width - insets.left - insets.right - 1),
                     height = (sz.height - insets.top - insets.bottom - 1),
                     i;

        Color        old_c  = g.getColor();

        g.setColor(m_comp.getBackground());

        switch (m_id) {
            case id_lowered:
            case id_raised:
                // Each ring moves in one pixel and shrinks by two; for a 100x50 component with no
                // insets, ring 1 starts at (1,1) with width 97 and height 47.
                for (i = 0; i < m_thickness; i++) {
                    g.draw3DRect((tl_x + i),
                                 (tl_y + i),
                                 (width - 2*i),
                                 (height - 2*i),
                                 (m_id == id_raised));
                }
                break;

            case id_inset:
            case id_outset:
                {
                    boolean raised_first = (m_id == id_outset);
                    // For thickness 3 the outer ring gets the first bevel and the inner two the
                    // opposite one; i carries over into the next loop.
                    for (i = 0; i < (m_thickness/2)  ; i++) {
                        g.draw3DRect((tl_x + i),
                                     (tl_y + i),
                                     (width - 2*i),
                                     (height - 2*i),
                                     raised_first);
                    }
                    for (   ; i < m_thickness  ; i++) {
                        g.draw3DRect((tl_x + i),
                                     (tl_y + i),
                                     (width - 2*i),
                                     (height - 2*i),
                                     (!raised_first));
                    }
                }

                break;

            default:
                break;
        }

        g.setColor(old_c);
    }

    Insets getModifiedCompInsets()
    {
        Insets insets = (m_comp instanceof Container) ? ((Container)m_comp).getInsets() : (new Insets(0,0,0,0));
        // Adds the border thickness on every side, so thickness 2 over zero insets gives 2 on each
        // side.
        return (new Insets(insets.top + m_thickness,
                           insets.left + m_thickness,
                           insets.bottom + m_thickness,
                           insets.right + m_thickness)
               );
    }
}
